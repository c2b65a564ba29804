package com.jalrevik;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.base.common.toast.ToastUtil;

import java.io.InputStream;

/**
 * The cut-out tool: the picked photo (the intent's data) is fitted to the canvas, the user makes its
 * background transparent, and Save crops the photo's area back out and saves it (SaveBitmapTask).
 * Stand-in: separating a subject from its background has no served package. Here a tap clears the
 * pixels joined to the tapped one through pixels of a near colour (a magic wand).
 */
public class CutOutActivity extends AppCompatActivity {
    /** Largest sum of the ARGB channels' differences from the tapped colour that is still cleared. */
    private static final int TOLERANCE = 96;
    CutoutModels.ImageRequest imageRequest;
    ImageView canvasView;
    Bitmap resultBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cutout);
        imageRequest = new CutoutModels.ImageRequest((byte) 0);
        imageRequest.uri = getIntent().getData();
        final Bitmap photo = loadPhoto();
        if (photo == null) {
            ToastUtil.makeText(this, R.string.error).show();
            finish();
            return;
        }
        canvasView = (ImageView) findViewById(R.id.cutout_image);
        canvasView.post(new Runnable() {
            @Override
            public void run() {
                resultBitmap = BitmapFitter.fitBitmap(photo, canvasView.getWidth(), canvasView.getHeight());
                canvasView.setImageBitmap(resultBitmap);
            }
        });
        canvasView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN && resultBitmap != null) {
                    clearBackground((int) event.getX(), (int) event.getY());
                    canvasView.invalidate();
                }
                return true;
            }
        });
        findViewById(R.id.cutout_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SaveBitmapTask(CutOutActivity.this).execute(resultBitmap);
            }
        });
    }

    private Bitmap loadPhoto() {
        try (InputStream in = getContentResolver().openInputStream(imageRequest.uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    /** Floods from (x, y) over the pixels within TOLERANCE of its colour and makes them transparent. */
    private void clearBackground(int x, int y) {
        int width = resultBitmap.getWidth();
        int height = resultBitmap.getHeight();
        if (x < 0 || y < 0 || x >= width || y >= height) {
            return;
        }
        int[] pixels = new int[width * height];
        resultBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int seed = pixels[y * width + x];
        boolean[] taken = new boolean[pixels.length];
        int[] queue = new int[pixels.length];
        int head = 0;
        int tail = 0;
        queue[tail++] = y * width + x;
        taken[y * width + x] = true;
        while (head < tail) {
            int p = queue[head++];
            int[] neighbours = {p % width > 0 ? p - 1 : -1, p % width < width - 1 ? p + 1 : -1, p - width, p + width};
            for (int n : neighbours) {
                if (n >= 0 && n < pixels.length && !taken[n] && isNear(pixels[n], seed)) {
                    taken[n] = true;
                    queue[tail++] = n;
                }
            }
            pixels[p] = Color.TRANSPARENT;
        }
        resultBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    private static boolean isNear(int color, int seed) {
        return Math.abs(Color.alpha(color) - Color.alpha(seed)) + Math.abs(Color.red(color) - Color.red(seed))
                + Math.abs(Color.green(color) - Color.green(seed)) + Math.abs(Color.blue(color) - Color.blue(seed)) <= TOLERANCE;
    }
}
