package com.jalrevik.gesture;

import android.view.View;
import android.view.ViewGroup;

/**
 * The zoom and pan state of a gesture layout, kept as its children's scale and translation.
 */
public class GestureController {
    private final ViewGroup layout;

    public GestureController(ViewGroup layout) {
        this.layout = layout;
    }

    /** Back to no zoom and no pan. */
    public void reset() {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            child.setScaleX(1f);
            child.setScaleY(1f);
            child.setTranslationX(0f);
            child.setTranslationY(0f);
        }
    }
}
