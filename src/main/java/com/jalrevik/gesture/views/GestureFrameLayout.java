package com.jalrevik.gesture.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.jalrevik.gesture.GestureController;

/**
 * A layout whose content can be zoomed and panned; its controller holds that state.
 */
public class GestureFrameLayout extends FrameLayout {
    private final GestureController controller = new GestureController(this);

    public GestureFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GestureController getController() {
        return controller;
    }
}
