/*
 * Holds composing text as two parallel lists of StrSegment, one list per layer, and rebuilds a
 * layer's string by joining its segments in order. A layer index other than 0 or 1 throws from the
 * array lookup. Writers either replace trailing segments or reset a whole layer. Readers get the
 * joined string, the segment count or a single segment.
 */
package com.googlecode.brinerel.legacy;

import java.util.ArrayList;

/**
 * Composing text in two layers: 0 holds the raw letters, 1 the pre-converted spelling.
 */
public class ComposingText {
    private final ArrayList[] layers = {new ArrayList(), new ArrayList()};

    public String getString(int layer) {
        StringBuilder sb = new StringBuilder();
        for (Object segment : layers[layer]) {
            sb.append(((StrSegment) segment).string);
        }
        return sb.toString();
    }

    public String toString(int layer) {
        return getString(layer);
    }

    public int size(int layer) {
        return layers[layer].size();
    }

    public StrSegment getStrSegment(int layer, int i) {
        return (StrSegment) layers[layer].get(i);
    }

    /**
     * Replaces the last n segments of the layer with the given ones; n = 0 appends them.
     */
    public void replaceStrSegment(int layer, StrSegment[] segments, int n) {
        ArrayList list = layers[layer];
        // The loop stops early once the list is empty, so an n larger than the size just clears
        // the layer. For example, n = 3 on two segments removes both and then appends the new
        // ones.
        for (int i = 0; i < n && !list.isEmpty(); i++) {
            list.remove(list.size() - 1);
        }
        for (StrSegment segment : segments) {
            list.add(segment);
        }
    }

    public void clearLayer(int layer) {
        layers[layer].clear();
    }

    public void setStrSegments(int layer, StrSegment[] segments) {
        clearLayer(layer);
        replaceStrSegment(layer, segments, 0);
    }
}
