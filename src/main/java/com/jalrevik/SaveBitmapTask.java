/*
 * Saves a cut-out result in two background stages. The outer task picks a timestamped .png path
 * under DCIM, crops the passed bitmap to BitmapFitter.drawRect off the main thread, then shows a
 * save dialog or replays the format and quality remembered in default shared preferences.
 * Confirming a choice scales resultBitmap to the chosen width and starts the inner SaveTask, which
 * writes PNG or JPEG to savePath, rewriting its extension to match, then opens ShareActivity on
 * success. savePath, resultBitmap and selectedOption are shared by both stages, so a confirm must
 * set selectedOption before SaveTask reads it.
 */
package com.jalrevik;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.base.common.ShareActivity;
import com.base.common.toast.ToastUtil;
import com.base.common.util.PackageUtil;
import com.base.common.util.media.MediaScanNotifier;
import com.base.common.utils.SaveOptionUtils;
import com.base.common.util.ShareAppRegistry;
import com.blankj.utilcode.util.ImageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

final class SaveBitmapTask extends AsyncTask<Bitmap, Void, Bitmap> {
    /**
     * Held weakly so the task does not keep the activity from being collected.
     */
    final WeakReference<CutOutActivity> activityRef;
    /**
     * Cropped result; scaleToSelectedSize replaces it with its scaled copy, and that copy is what
     * SaveTask writes.
     */
    Bitmap resultBitmap;
    /**
     * Set in onPreExecute with a .png name; saveImage may swap the extension, and the share screen
     * and media scan use the final value.
     */
    String savePath;
    /**
     * Choice from the save dialog, read by scaleToSelectedSize and saveImage and reset to null
     * after each save attempt completes.
     */
    com.base.common.save.SaveOption selectedOption;
    /**
     * Latest save stage; a new confirm cancels it before starting another.
     */
    SaveTask saveTask;
    /**
     * Names come from a timestamp with second resolution, so two saves within one second get the
     * same name, and the save helpers delete an existing file of that name first.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");

    /**
     * Second stage: shows a loading dialog on the main thread, writes resultBitmap in the
     * background, then reports the outcome.
     */
    final class SaveTask extends AsyncTask<Bitmap, Void, Boolean> {
        private Dialog progressDialog;

        private SaveTask() {
        }

        SaveTask(byte b) {
            this();
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            // Created before doInBackground starts and dismissed in onPostExecute, so it covers
            // the whole write.
            this.progressDialog = new com.base.common.loading.LoadingDialog(SaveBitmapTask.this.activityRef.get());
            this.progressDialog.show();
        }

        @Override
        protected final Boolean doInBackground(Bitmap... params) {
            // Runs on a worker thread; params[0] is the resultBitmap passed to execute.
            return saveImage(params);
        }

        @Override
        protected final void onPostExecute(final Boolean result) {
            super.onPostExecute(result);
            this.progressDialog.dismiss();
            // The follow-up runs 200 ms after the dialog closes, on the main thread where
            // onPostExecute itself runs.
            new Handler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    // Auto-unboxed; saveImage only returns true or false, never null.
                    if (result) {
                        Intent intent = new Intent(SaveBitmapTask.this.activityRef.get(), ShareActivity.class);
                        intent.putExtra("enter_from_camera", false);
                        // By now savePath carries the extension saveImage chose, so the share
                        // screen gets the file that was written.
                        intent.putExtra("extra_output", SaveBitmapTask.this.savePath);
                        SaveBitmapTask.this.activityRef.get().startActivity(intent);
                        // Slide-in animation for the share screen and none for this one.
                        SaveBitmapTask.this.activityRef.get().overridePendingTransition(R.anim.activity_in, 0);
                        MediaScanNotifier.scanFile(SaveBitmapTask.this.activityRef.get().getApplicationContext(), SaveBitmapTask.this.savePath);
                    } else {
                        ToastUtil.makeText(SaveBitmapTask.this.activityRef.get(), R.string.error).show();
                    }
                    // Cleared after success and failure alike, so each later save needs a new
                    // confirm.
                    SaveBitmapTask.this.selectedOption = null;
                }
            }, 200);
        }

        /**
         * Returns false without writing when no path was set or no option was picked, and for any
         * format other than .png or .jpg.
         */
        private Boolean saveImage(Bitmap... params) {
            if (TextUtils.isEmpty(SaveBitmapTask.this.savePath)) {
                return false;
            }
            if (SaveBitmapTask.this.selectedOption == null) {
                return false;
            }
            try {
                String extension = SaveBitmapTask.this.selectedOption.format;
                // The path is built ending in .png, so this keeps it, while the .jpg branch turns
                // IMG_<timestamp>.png into IMG_<timestamp>.jpg.
                if (".png".equals(extension)) {
                    SaveBitmapTask.this.savePath = SaveBitmapTask.this.savePath.replace(".jpg", ".png");
                    return SaveBitmapTask.saveAsPng(params[0], SaveBitmapTask.this.savePath);
                } else if (".jpg".equals(extension)) {
                    SaveBitmapTask.this.savePath = SaveBitmapTask.this.savePath.replace(".png", ".jpg");
                    return SaveBitmapTask.saveAsJpeg(params[0], SaveBitmapTask.this.savePath);
                } else {
                    return false;
                }
            } catch (Exception e) {
                // Exceptions thrown outside the helpers' own try blocks, such as while creating
                // the folder, end here as a failure.
                return false;
            }
        }
    }

    SaveBitmapTask(CutOutActivity cutOutActivity) {
        this.activityRef = new WeakReference<>(cutOutActivity);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // Only the first matching check sets savePath; if none matches it stays null and saveImage
        // later refuses to write. Each path ends in IMG_, the timestamp and .png.
        if (ShareAppRegistry.useCameraFolder()) {
            // The whole relative path including the file name is passed as the directory type, so
            // getPath yields the full file path under external storage.
            this.savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "IMG_" + this.dateFormat.format(new Date()) + ".png").getPath();
        } else if (PackageUtil.isOneS20Camera(this.activityRef.get().getPackageName())) {
            this.savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "one s20 camera" + File.separator + "IMG_" + this.dateFormat.format(new Date()) + ".png").getPath();
        } else if (PackageUtil.isOs13Camera(this.activityRef.get().getPackageName())) {
            this.savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "os13 camera" + File.separator + "IMG_" + this.dateFormat.format(new Date()) + ".png").getPath();
        } else if (PackageUtil.isCoolMiCamera(this.activityRef.get().getPackageName())) {
            this.savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "cool mi camera" + File.separator + "IMG_" + this.dateFormat.format(new Date()) + ".png").getPath();
        } else if (PackageUtil.isOneS10Camera(this.activityRef.get().getPackageName())) {
            this.savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "one s10 camera" + File.separator + "IMG_" + this.dateFormat.format(new Date()) + ".png").getPath();
        } else if (PackageUtil.isS20Camera(this.activityRef.get().getPackageName())) {
            this.savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "s20 camera" + File.separator + "IMG_" + this.dateFormat.format(new Date()) + ".png").getPath();
        } else if (PackageUtil.isOppoCamera(this.activityRef.get().getPackageName())) {
            this.savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "Oppo Camera" + File.separator + "IMG_" + this.dateFormat.format(new Date()) + ".png").getPath();
        } else if (PackageUtil.isMixCamera(this.activityRef.get().getPackageName())) {
            this.savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "mix camera" + File.separator + "IMG_" + this.dateFormat.format(new Date()) + ".png").getPath();
        } else if (PackageUtil.isOneHwCamera(this.activityRef.get().getPackageName())) {
            this.savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "one hw camera" + File.separator + "IMG_" + this.dateFormat.format(new Date()) + ".png").getPath();
        } else if (PackageUtil.isPhotoEditor(this.activityRef.get().getPackageName())) {
            this.savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "photo editor" + File.separator + "IMG_" + this.dateFormat.format(new Date()) + ".png").getPath();
        }
    }

    @Override
    protected final Bitmap doInBackground(Bitmap... params) {
        // Runs off the main thread; returns null when cropping fails, and onPostExecute reports
        // that with an error toast.
        return cropBitmap(params);
    }

    @Override
    protected final void onPostExecute(Bitmap result) {
        super.onPostExecute(result);
        if (result != null) {
            this.resultBitmap = result;
            // The dialog is shown by default; only a confirm with needShowDialog false turns this
            // flag off.
            if (PreferenceManager.getDefaultSharedPreferences(this.activityRef.get().getApplicationContext()).getBoolean("cutout_save_dialog_need_show", true)) {
                showSaveDialog();
                return;
            }
            // Remembered values, written by onConfirm together with the flag above.
            String qualityStr = PreferenceManager.getDefaultSharedPreferences(this.activityRef.get().getApplicationContext()).getString("cutout_save_quality_without_show_save_dialog", null);
            String formatStr = PreferenceManager.getDefaultSharedPreferences(this.activityRef.get().getApplicationContext()).getString("cutout_save_format_without_show_save_dialog", null);
            // Falls back to the default dialog if either remembered value is missing.
            if (qualityStr == null || formatStr == null) {
                showSaveDialog();
                return;
            }
            ArrayList<com.base.common.save.QualityOption> qualityOptions = SaveOptionUtils.createQualityOptions(this.activityRef.get().getResources(), this.resultBitmap.getWidth(), this.resultBitmap.getHeight());
            // Preselects the remembered quality and format instead of the defaults used by
            // showSaveDialog.
            com.base.common.save.SaveDialog saveDialog = new com.base.common.save.SaveDialog(this.activityRef.get(), qualityStr, formatStr, this.savePath, qualityOptions, new com.base.common.save.SaveDialogListener() {
                @Override
                public final void onConfirm(com.base.common.save.SaveOption option, boolean needShowDialog) {
                    // Opting out stores the flag and the chosen quality name and format, so later
                    // saves go straight to the remembered choice.
                    if (!needShowDialog) {
                        PreferenceManager.getDefaultSharedPreferences(SaveBitmapTask.this.activityRef.get().getApplicationContext()).edit().putBoolean("cutout_save_dialog_need_show", false).apply();
                        String qualityValue = SaveOptionUtils.getQualityName(option);
                        Context context = SaveBitmapTask.this.activityRef.get().getApplicationContext();
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("cutout_save_quality_without_show_save_dialog", qualityValue).putString("cutout_save_format_without_show_save_dialog", option.format).apply();
                    }
                    // Must be set before scaleToSelectedSize reads it here and before SaveTask
                    // reads it in the background.
                    SaveBitmapTask.this.selectedOption = option;
                    // Only a successful scale starts a save; otherwise an error toast is shown and
                    // no file is written.
                    if (SaveBitmapTask.this.scaleToSelectedSize()) {
                        if (SaveBitmapTask.this.saveTask != null) {
                            // Cancelling with interrupt stops an earlier save that is still
                            // pending or running before the new one starts.
                            SaveBitmapTask.this.saveTask.cancel(true);
                        }
                        SaveBitmapTask.this.saveTask = new SaveTask();
                        SaveBitmapTask.this.saveTask.execute(SaveBitmapTask.this.resultBitmap);
                        return;
                    }
                    ToastUtil.makeText(SaveBitmapTask.this.activityRef.get(), R.string.error).show();
                }

                @Override
                public final void onError() {
                    ToastUtil.makeText(SaveBitmapTask.this.activityRef.get(), R.string.error).show();
                }
            });
            // Reuse the remembered choice by confirming it directly when possible
            if (saveDialog.saveButton != null) {
                saveDialog.saveButton.performClick();
                return;
            }
            // With no save button to click, the prefilled dialog is shown for the user to confirm.
            saveDialog.show();
            return;
        }
        // Reached when cropping returned null.
        ToastUtil.makeText(this.activityRef.get(), R.string.error).show();
    }

    // Crops the result to the area the image was drawn into by BitmapFitter
    private static Bitmap cropBitmap(Bitmap... params) {
        try {
            Bitmap originBitmap = params[0];
            if (originBitmap != null) {
                // Coordinates are rounded to whole pixels, e.g. a drawRect of (100,0,300,400)
                // clips from x 100, y 0 with width 200 and height 400. If fitBitmap has not run,
                // drawRect is null and the exception is caught, giving null.
                return ImageUtils.clip(originBitmap, Math.round(BitmapFitter.drawRect.left), Math.round(BitmapFitter.drawRect.top), Math.round(BitmapFitter.drawRect.width()), Math.round(BitmapFitter.drawRect.height()));
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Default dialog preselecting Original quality and .png; its confirm path follows the same
     * steps as the remembered-choice dialog in onPostExecute.
     */
    private void showSaveDialog() {
        ArrayList<com.base.common.save.QualityOption> qualityOptions = SaveOptionUtils.createQualityOptions(this.activityRef.get().getResources(), this.resultBitmap.getWidth(), this.resultBitmap.getHeight());
        new com.base.common.save.SaveDialog(this.activityRef.get(), "Original", ".png", this.savePath, qualityOptions, new com.base.common.save.SaveDialogListener() {
            @Override
            public final void onConfirm(com.base.common.save.SaveOption option, boolean needShowDialog) {
                // Opting out here stores the choice, so the next save skips this dialog.
                if (!needShowDialog) {
                    PreferenceManager.getDefaultSharedPreferences(SaveBitmapTask.this.activityRef.get().getApplicationContext()).edit().putBoolean("cutout_save_dialog_need_show", false).apply();
                    String qualityValue = SaveOptionUtils.getQualityName(option);
                    Context context = SaveBitmapTask.this.activityRef.get().getApplicationContext();
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putString("cutout_save_quality_without_show_save_dialog", qualityValue).putString("cutout_save_format_without_show_save_dialog", option.format).apply();
                }
                SaveBitmapTask.this.selectedOption = option;
                if (SaveBitmapTask.this.scaleToSelectedSize()) {
                    if (SaveBitmapTask.this.saveTask != null) {
                        SaveBitmapTask.this.saveTask.cancel(true);
                    }
                    SaveBitmapTask.this.saveTask = new SaveTask();
                    SaveBitmapTask.this.saveTask.execute(SaveBitmapTask.this.resultBitmap);
                    return;
                }
                ToastUtil.makeText(SaveBitmapTask.this.activityRef.get(), R.string.error).show();
            }

            @Override
            public final void onError() {
                ToastUtil.makeText(SaveBitmapTask.this.activityRef.get(), R.string.error).show();
            }
        }).show();
    }

    /**
     * Scales resultBitmap uniformly so its width equals the chosen quality width; e.g. 1080x720
     * with width 540 gives scale 0.5 and a 540x360 result. Returns false with no option or no
     * quality, or when creation throws or runs out of memory.
     */
    final boolean scaleToSelectedSize() {
        if (this.selectedOption == null) {
            return false;
        }
        com.base.common.save.QualityOption quality = this.selectedOption.quality;
        boolean scaleSuccess = false;
        if (!(quality == null)) {
            int wantedWidth = quality.width;
            try {
                int sourceWidth = this.resultBitmap.getWidth();
                int sourceHeight = this.resultBitmap.getHeight();
                float scale = (float) wantedWidth / sourceWidth;
                Matrix matrix = new Matrix();
                matrix.postScale(scale, scale);
                // Reassigned only when creation succeeds, so a failure leaves the earlier bitmap
                // in place.
                this.resultBitmap = Bitmap.createBitmap(this.resultBitmap, 0, 0, sourceWidth, sourceHeight, matrix, true);
                scaleSuccess = true;
            } catch (Exception e) {
            } catch (OutOfMemoryError e) {
            }
        }
        return scaleSuccess;
    }

    /**
     * Creates the folder of filepath and deletes any existing file there first. Returns false
     * for a null or recycled bitmap or on an exception. PNG is lossless, so the quality value of
     * 100 has no effect.
     */
    public static boolean saveAsPng(Bitmap bitmap, String filepath) {
        if (bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        File file = new File(filepath);
        // A path with no parent folder throws here, outside the try, so the exception reaches the
        // caller.
        file.getParentFile().mkdirs();
        if (file.exists()) {
            file.delete();
        }
        try (FileOutputStream outputStream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.flush();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Same steps as saveAsPng but writes JPEG at quality 100; JPEG has no alpha channel, so the
     * cut-out's transparency is not kept.
     */
    public static boolean saveAsJpeg(Bitmap bitmap, String filepath) {
        if (bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        File file = new File(filepath);
        file.getParentFile().mkdirs();
        if (file.exists()) {
            file.delete();
        }
        try (FileOutputStream outputStream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
