/*
 * A mutable value holding one segment's text and the raw-letter span it came from. ComposingText
 * stores these in its layers.
 */
package com.googlecode.brinerel.legacy;

/**
 * A piece of composing text; from and to are the positions of the raw letters it covers.
 */
public class StrSegment {
    public String string;
    public int from;
    public int to;

    public StrSegment(String string, int from, int to) {
        this.string = string;
        this.from = from;
        this.to = to;
    }
}
