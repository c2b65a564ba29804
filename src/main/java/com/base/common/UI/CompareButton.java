package com.base.common.UI;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.edit.imageeditlibrary.BaseCommonActivity;

import java.util.ArrayList;

/**
 * While held, shows the photo as it was before the open tool: the editor's main bitmap, with the
 * tool's overlays in the work place hidden. Letting go shows the tool's preview again.
 */
public class CompareButton extends ImageView {
    private Drawable preview;
    private int imageVisibility;
    private final ArrayList<View> hidden = new ArrayList<>();

    public CompareButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!(getContext() instanceof BaseCommonActivity)) {
            return false;
        }
        BaseCommonActivity activity = (BaseCommonActivity) getContext();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            preview = activity.mainImage.getDrawable();
            activity.mainImage.setImageBitmap(activity.mainBitmap);
            // a tool may show its work in place of the photo's view
            imageVisibility = activity.mainImage.getVisibility();
            activity.mainImage.setVisibility(VISIBLE);
            FrameLayout workPlace = activity.workPlaceLayout;
            for (int i = 0; i < workPlace.getChildCount(); i++) {
                View child = workPlace.getChildAt(i);
                if (child != activity.mainImage && child != this && child.getVisibility() == VISIBLE) {
                    child.setVisibility(INVISIBLE);
                    hidden.add(child);
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            activity.mainImage.setImageDrawable(preview);
            activity.mainImage.setVisibility(imageVisibility);
            for (View child : hidden) {
                child.setVisibility(VISIBLE);
            }
            hidden.clear();
        }
        return true;
    }
}
