/*
 * Opens one picture, lets the user go back, save or pass it to the beauty editor. filePath,
 * outputPath and mainBitmap are set in onCreate; a beauty result can replace filePath and
 * mainBitmap. saveImage writes mainBitmap to outputPath as JPEG, asks the media scanner to index
 * it and sets the result. It then opens the share screen and finishes, so the caller receives the
 * result.
 */
package com.edit.imageeditlibrary.editimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.base.common.ShareActivity;
import com.base.common.toast.ToastUtil;
import com.base.common.util.ShareAppRegistry;
import com.base.common.util.media.MediaScanNotifier;
import com.edit.imageeditlibrary.R;

import image.beauty.com.imagebeauty.BeautyActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The photo editor: opens on one picture and shows it. Save writes the picture to the output path,
 * hands that path back to the screen that opened the editor and opens the share screen for it.
 */
public class EditImageActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Extra keys. EXTRA_OUTPUT is the same "extra_output" key that the share screen and the beauty
     * result use.
     */
    public static final String FILE_PATH = "file_path";
    public static final String EXTRA_OUTPUT = "extra_output";
    public static final String IMAGE_FROM_WHERE = "image_from_where";
    /**
     * The request code that callers of start should match in their onActivityResult.
     */
    public static final int REQUEST_EDIT_IMAGE = 9;

    private String filePath;
    private String outputPath;
    private Bitmap mainBitmap;

    /**
     * Opens the editor on srcPath for a result. The picture is saved to outPath or, when that is
     * empty, to a new IMG_yyyyMMdd_HHmmss.jpg in the app's DCIM folder.
     */
    public static void start(Activity activity, String srcPath, String outPath, String fromWhere) {
        Intent intent = new Intent(activity, EditImageActivity.class);
        intent.putExtra(FILE_PATH, srcPath);
        intent.putExtra(EXTRA_OUTPUT, outPath);
        intent.putExtra(IMAGE_FROM_WHERE, fromWhere);
        activity.startActivityForResult(intent, REQUEST_EDIT_IMAGE);
        // Slide-in enter animation, none on exit; closing plays activity_out.
        activity.overridePendingTransition(R.anim.activity_in, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_image);
        filePath = getIntent().getStringExtra(FILE_PATH);
        outputPath = getIntent().getStringExtra(EXTRA_OUTPUT);
        // Both null and empty select the default: DCIM/Camera on Android 10 and later, otherwise
        // the app's own DCIM folder. The name is IMG_, eight date digits, an underscore, six time
        // digits and ".jpg".
        if (TextUtils.isEmpty(outputPath)) {
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                    ShareAppRegistry.useCameraFolder() ? "Camera" : "Oppo Camera");
            outputPath = new File(dir, "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg").getPath();
        }
        // decodeFile returns null for a missing or unreadable file. The screen then closes before
        // any listener is attached, with no result set.
        mainBitmap = BitmapFactory.decodeFile(filePath);
        if (mainBitmap == null) {
            ToastUtil.makeText(this, R.string.edit_load_failed).show();
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.main_image)).setImageBitmap(mainBitmap);
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.save_btn).setOnClickListener(this);
        findViewById(R.id.beauty_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_btn) {
            onBackPressed();
        } else if (view.getId() == R.id.save_btn) {
            saveImage();
        } else if (view.getId() == R.id.beauty_btn) {
            // The beauty editor gets the same output path, and its answer arrives in
            // onActivityResult.
            BeautyActivity.start(this, filePath, outputPath, "single_image_to_beauty");
        }
    }

    /**
     * Shows the photo that the beauty editor saved, when it hands one back.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result is used only for request code 2 with RESULT_OK, non-null data and a decodable
        // output file; otherwise the shown picture stays.
        Bitmap beautified = requestCode == 2 && resultCode == RESULT_OK && data != null
                ? BitmapFactory.decodeFile(data.getStringExtra(EXTRA_OUTPUT)) : null;
        if (beautified != null) {
            mainBitmap = beautified;
            // Later beauty runs start from the beautified file, and save reports it as FILE_PATH.
            filePath = data.getStringExtra(EXTRA_OUTPUT);
            ((ImageView) findViewById(R.id.main_image)).setImageBitmap(mainBitmap);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, R.anim.activity_out);
    }

    private void saveImage() {
        File file = new File(outputPath);
        // Creates the DCIM subfolder when it does not exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Always written as JPEG at quality 100, and try-with-resources closes the stream.
            mainBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            // On a write error the editor stays open and no result is set.
            ToastUtil.makeText(this, R.string.edit_save_failed).show();
            return;
        }
        // Creating the notifier starts the scan, so the gallery lists the new file.
        new MediaScanNotifier(getApplicationContext(), outputPath);
        // Set before finish so the caller gets both the source and the saved path.
        setResult(RESULT_OK, new Intent().putExtra(FILE_PATH, filePath).putExtra(EXTRA_OUTPUT, outputPath));
        Intent intent = new Intent(this, ShareActivity.class);
        // False makes the share screen's home button open the home screen rather than return to a
        // camera.
        intent.putExtra("enter_from_camera", false);
        intent.putExtra(EXTRA_OUTPUT, outputPath);
        startActivity(intent);
        // Finishing delivers the result to the caller while the share screen opens on top.
        finish();
        overridePendingTransition(R.anim.activity_in, 0);
    }
}
