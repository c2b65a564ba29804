package com.oppo.camera.main.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedHashMap;

/**
 * The overlay over the preview that holds the placed stickers, by id. A tap on a sticker takes it
 * off; when the last one goes, the dismiss listener hears of it. Touches elsewhere go on to the
 * preview below.
 */
public class StickerView extends View {
    private final LinkedHashMap<Integer, StickerItem> bank = new LinkedHashMap<>();
    private int nextId;
    private Integer touchedId;
    private StickerDismissListener dismissListener;

    public interface StickerDismissListener {
        void onStickerDismissed();
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinkedHashMap<Integer, StickerItem> getBank() {
        return bank;
    }

    /** Draws the stickers again. */
    public void refresh() {
        invalidate();
    }

    public void setStickerDismissListener(StickerDismissListener listener) {
        dismissListener = listener;
    }

    /** Places the picture in the middle of the view, half as wide as the view. */
    public void addSticker(Bitmap bitmap) {
        StickerItem item = new StickerItem(bitmap);
        float scale = getWidth() / 2f / bitmap.getWidth();
        item.matrix.setScale(scale, scale);
        item.matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
        bank.put(nextId++, item);
        invalidate();
    }

    public void clear() {
        bank.clear();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchedId = null;
            for (Integer id : bank.keySet()) {
                if (bank.get(id).contains(event.getX(), event.getY())) {
                    touchedId = id;
                }
            }
            return touchedId != null;
        }
        if (event.getAction() == MotionEvent.ACTION_UP && touchedId != null && bank.get(touchedId).contains(event.getX(), event.getY())) {
            bank.remove(touchedId);
            invalidate();
            if (bank.isEmpty() && dismissListener != null) {
                dismissListener.onStickerDismissed();
            }
        }
        return touchedId != null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (StickerItem item : bank.values()) {
            item.draw(canvas);
        }
    }

    /** The picture of a downloaded sticker: the file itself, or the first picture in its folder. */
    public static Bitmap loadPicture(String path) {
        File[] files = new File(path).isDirectory() ? new File(path).listFiles() : new File[] {new File(path)};
        if (files == null) {
            return null;
        }
        Arrays.sort(files);
        for (File file : files) {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
            if (bitmap != null) {
                return bitmap;
            }
        }
        return null;
    }
}
