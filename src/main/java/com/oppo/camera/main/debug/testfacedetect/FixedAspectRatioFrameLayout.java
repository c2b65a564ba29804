/*
 * Sizes this FrameLayout to the largest box with a fixed 480:640 width-to-height ratio that fits
 * inside the space offered, then measures its children at exactly that size.
 */
package com.oppo.camera.main.debug.testfacedetect;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FixedAspectRatioFrameLayout extends FrameLayout {
    private int aspectWidth = 480;
    private int aspectHeight = 640;
    
    public FixedAspectRatioFrameLayout(Context context) {
        super(context);
    }
    public FixedAspectRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public FixedAspectRatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only the sizes of the incoming specs are read, not their modes, and both results are passed
     * on as EXACTLY. Example: 1080x1920 needs height 1080*640/480=1440, which is not above 1920,
     * so the layout becomes 1080x1440; 1080x1200 is too short, so width becomes 1200*480/640=900.
     * Integer division truncates both results.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (height < width * aspectHeight / aspectWidth) {
            width = height * aspectWidth / aspectHeight;
        } else {
            height = width * aspectHeight / aspectWidth;
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
