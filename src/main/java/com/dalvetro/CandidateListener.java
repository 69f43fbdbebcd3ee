/*
 * Callback that receives the text of a chosen candidate item.
 */
package com.dalvetro;

public interface CandidateListener {
    public abstract void onCandidateSelected(String item);
}
