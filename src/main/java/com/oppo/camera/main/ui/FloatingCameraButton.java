/*
 * Draws a draggable capture button as a bitmap centred on a stored point and reports taps to a
 * listener. init loads the default image, the display size and the saved centre from default
 * shared preferences. onTouchEvent shows the pressed image for a touch inside the bitmap and moves
 * the centre once the finger passes the touch slop. On release it either fires the listener or
 * ends the drag, then restores the normal image. setImageResource changes the base image, and
 * getPressedRes maps that image to its pressed counterpart.
 */
package com.oppo.camera.main.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.oppo.reno5.expert.selfie.camera.R;

public class FloatingCameraButton extends View {
    Context context;

    private Bitmap bitmap;
    private Paint paint;
    private int imageRes;
    /**
     * Half the bitmap height, also used as the half-width. Hit testing and clamping therefore
     * treat the image as a square.
     */
    private float halfBitmapSize = 0;
    /**
     * Centre of the drawn bitmap in view coordinates.
     */
    private float positionX, positionY;
    /**
     * Start point of the current gesture; a drag is detected by distance from this point.
     */
    private float downX, downY;
    private int touchSlop;
    /**
     * Display size from WindowManager, used to keep the centre on screen while dragging.
     */
    private int screenWidth, screenHeight;

    private OnClickListener clickListener;
    /**
     * Set once a move passes the touch slop, so ACTION_UP treats the gesture as a drag rather than
     * a tap. It is cleared on that ACTION_UP.
     */
    private boolean dragged = false;

    public FloatingCameraButton(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public FloatingCameraButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public FloatingCameraButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * With no stored position, the centre sits half a bitmap in from the left edge and halfway
     * down the screen. For example, a 200-pixel bitmap on a 1920-pixel-high display centres at
     * (100, 960).
     */
    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        imageRes = R.drawable.ic_take_photo;
        bitmap = BitmapFactory.decodeResource(getResources(), imageRes);
        // getHeight() returns an int, so the division truncates: a 151-pixel bitmap gives 75.
        halfBitmapSize = bitmap.getHeight() / 2;

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();
        positionX = PreferenceManager.getDefaultSharedPreferences(context).getFloat("float_button_position_x", halfBitmapSize);
        positionY = PreferenceManager.getDefaultSharedPreferences(context).getFloat("float_button_position_y", screenHeight / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(Color.RED);
        // Recomputed on every draw because the press swap or setImageResource may have loaded a
        // bitmap of a different size.
        halfBitmapSize = bitmap.getHeight() / 2;
        canvas.drawBitmap(bitmap, positionX - halfBitmapSize, positionY - halfBitmapSize, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getVisibility() != View.VISIBLE) return false;

        float curX, curY;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // A press outside the bitmap square returns false, so this view does not receive
                // the rest of that gesture.
                if (downY < positionY - halfBitmapSize || downY > positionY + halfBitmapSize
                        || downX < positionX - halfBitmapSize || downX > positionX + halfBitmapSize) {
                    return false;
                } else {
                    bitmap = BitmapFactory.decodeResource(getResources(), getPressedRes());
                }
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                curX = event.getX();
                curY = event.getY();
                // Each axis is limited separately, so pushing past an edge freezes that axis while
                // the other still follows. For example, with a half-size of 100 on a
                // 1080-pixel-wide display, x only updates when 100 < x < 980.
                if ((Math.abs(curX - downX) > touchSlop) || (Math.abs(curY - downY) > touchSlop)) {
                    dragged = true;
                    if ((curX > halfBitmapSize) && (curX < screenWidth - halfBitmapSize)) {
                        positionX = curX;
                    }
                    if ((curY > halfBitmapSize) && (curY < screenHeight - halfBitmapSize)) {
                        positionY = curY;
                    }
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (dragged) {
                    dragged = false;
                } else {
                    // A tap without a drag calls the listener, which must already be set through
                    // setOnFloatingCBClickListener.
                    clickListener.onClick();
                }
                // Restores the unpressed image after both taps and drags.
                bitmap = BitmapFactory.decodeResource(getResources(), imageRes);
                invalidate();
                break;
            default:
                invalidate();
                break;
        }
        return true;
    }

    public void setOnFloatingCBClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    interface OnClickListener {
        void onClick();
    }

    public void setImageResource(int resId) {
        imageRes = resId;
        bitmap = BitmapFactory.decodeResource(getResources(), resId);
        invalidate();
    }

    /**
     * Reads two flags from default preferences on each call. If either flag is set, prime images
     * map to their pressed versions and any other image maps to the pressed prime photo. Otherwise
     * the photo, record and record-end images map to their pressed versions, with the pressed
     * photo image as the fallback.
     */
    public int getPressedRes() {
        if (PreferenceManager.getDefaultSharedPreferences(CameraApplication.getAppContext()).getBoolean("take_filter_photo_to_prime", false) ||
                PreferenceManager.getDefaultSharedPreferences(CameraApplication.getAppContext()).getBoolean("take_sticker_photo_to_prime", false)) {
            switch (imageRes){
                case R.drawable.ic_prime_take_photo:
                    return R.drawable.ic_prime_take_photo_pressed;
                case R.drawable.ic_prime_record:
                    return R.drawable.ic_prime_record_pressed;
                default:
                    return R.drawable.ic_prime_take_photo_pressed;
            }
        } else {
            switch (imageRes) {
                case R.drawable.ic_take_photo:
                    return R.drawable.ic_take_photo_pressed;
                case R.drawable.ic_record:
                    return R.drawable.ic_record_pressed;
                case R.drawable.ic_record_end:
                    return R.drawable.ic_record_end_pressed;
                default:
                    return R.drawable.ic_take_photo_pressed;
            }
        }
    }

    public float getFloatButtonPositionX() {
        return positionX;
    }

    public float getFloatButtonPositionY() {
        return positionY;
    }
}
