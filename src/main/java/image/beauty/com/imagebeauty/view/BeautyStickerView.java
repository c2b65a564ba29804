package image.beauty.com.imagebeauty.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import image.beauty.com.imagebeauty.BeautyActivity;

import java.util.ArrayList;

/**
 * The decor stickers over the photo, each with its own opacity. A sticker is dragged with a
 * finger; the one last added or touched is the current one, which the opacity slider sets.
 */
public class BeautyStickerView extends View {

    static class Sticker {
        Bitmap bitmap;
        RectF rect;
        int alpha = 255;
    }

    public BeautyActivity activity;
    private final ArrayList<Sticker> stickers = new ArrayList<>();
    private Sticker current;
    private float lastX, lastY;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public BeautyStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context instanceof BeautyActivity) {
            activity = (BeautyActivity) context;
        }
    }

    /** Puts bitmap at the centre of the photo, a third of the photo's width wide. */
    public void addSticker(Bitmap bitmap) {
        RectF photo = activity.mainImage.getBitmapRect();
        float width = photo.width() / 3;
        float height = width * bitmap.getHeight() / bitmap.getWidth();
        current = new Sticker();
        current.bitmap = bitmap;
        current.rect = new RectF(photo.centerX() - width / 2, photo.centerY() - height / 2,
                photo.centerX() + width / 2, photo.centerY() + height / 2);
        stickers.add(current);
        invalidate();
    }

    /** The current sticker's opacity, 0 to 255. */
    public void setStickerAlpha(int alpha) {
        if (current != null) {
            current.alpha = alpha;
            invalidate();
        }
    }

    public void clear() {
        stickers.clear();
        current = null;
        invalidate();
    }

    /** A new bitmap: the photo with the stickers drawn in at their places and opacities. */
    public Bitmap getSaveBitmap() {
        Bitmap result = activity.mainBitmap.copy(Bitmap.Config.ARGB_8888, true);
        RectF photo = activity.mainImage.getBitmapRect();
        float scale = result.getWidth() / photo.width();
        Canvas canvas = new Canvas(result);
        for (Sticker sticker : stickers) {
            RectF rect = new RectF((sticker.rect.left - photo.left) * scale, (sticker.rect.top - photo.top) * scale,
                    (sticker.rect.right - photo.left) * scale, (sticker.rect.bottom - photo.top) * scale);
            paint.setAlpha(sticker.alpha);
            canvas.drawBitmap(sticker.bitmap, null, rect, paint);
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Sticker sticker : stickers) {
            paint.setAlpha(sticker.alpha);
            canvas.drawBitmap(sticker.bitmap, null, sticker.rect, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            for (Sticker sticker : stickers) {
                if (sticker.rect.contains(event.getX(), event.getY())) {
                    current = sticker;
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && current != null) {
            current.rect.offset(event.getX() - lastX, event.getY() - lastY);
            invalidate();
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
