/*
 * Runs a photo beauty editor. It loads the chosen photo on a worker thread into mainBitmap, then
 * lets the pager fragments and overlay views edit it in numbered modes held in currentMode, and
 * one click listener commits, undoes or discards each edit. Fragments and views reach back through
 * their activity field. Local broadcasts carry titles, errors and finish requests back into
 * actionReceiver, while ShareAppRegistry flags record whether the image is saved and where it came
 * from. Saving goes through a size and format dialog, or through stored choices. The bitmap is
 * then scaled, written in SaveImageTask and handed to the share screen, and onDestroy releases
 * bitmaps, back-references and tasks.
 */
package image.beauty.com.imagebeauty;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.base.common.ShareActivity;
import com.base.common.UI.CompareButton;
import com.base.common.helper.ResultHelper;
import com.base.common.imageanim.MySeekBarView;
import com.base.common.loading.LoadingDialog;
import com.base.common.save.SaveDialog;
import com.base.common.save.SaveDialogListener;
import com.base.common.save.SaveOption;
import com.base.common.save.SaveSize;
import com.base.common.toast.ToastUtil;
import com.base.common.util.ActivityHelper;
import com.base.common.util.media.MediaScanNotifier;
import com.base.common.util.PackageUtil;
import com.base.common.util.SaveSizeUtil;
import com.base.common.util.ShareAppRegistry;
import com.jalrevik.gesture.views.GestureFrameLayout;
import com.oppo.reno5.expert.selfie.camera.mainfactory.PrimeView;
import com.edit.imageeditlibrary.BaseActivity;
import com.edit.imageeditlibrary.BaseCommonActivity;
import com.edit.imageeditlibrary.editimage.utils.BitmapUtils;
import com.edit.imageeditlibrary.editimage.view.imagezoom.ImageViewTouch;
import com.edit.imageeditlibrary.editimage.view.imagezoom.ImageViewTouchBase;
import com.umeng.analytics.MobclickAgent;

import image.beauty.com.imagebeauty.fragment.BeautyFilterFragment;
import image.beauty.com.imagebeauty.fragment.BrightColorFragment;
import image.beauty.com.imagebeauty.fragment.BrightEyesFragment;
import image.beauty.com.imagebeauty.fragment.DecorFragment;
import image.beauty.com.imagebeauty.fragment.HairColorFragment;
import image.beauty.com.imagebeauty.fragment.LipstickFragment;
import image.beauty.com.imagebeauty.fragment.RetouchFragment;
import image.beauty.com.imagebeauty.fragment.SkinColorFragment;
import image.beauty.com.imagebeauty.fragment.SlimFaceFragment;
import image.beauty.com.imagebeauty.fragment.SmootherFragment;
import image.beauty.com.imagebeauty.fragment.TeethWhiteFragment;
import image.beauty.com.imagebeauty.model.FacePoint;
import image.beauty.com.imagebeauty.util.BitmapHelper;
import image.beauty.com.imagebeauty.view.BeautyStickerView;
import image.beauty.com.imagebeauty.view.BigEyesView;
import image.beauty.com.imagebeauty.view.BrightEyesView;
import image.beauty.com.imagebeauty.view.CustomViewPager;
import image.beauty.com.imagebeauty.view.HairAndLipColorView;
import image.beauty.com.imagebeauty.view.SlimFaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class BeautyActivity extends BaseCommonActivity {
    /**
     * Half of the display's pixel size, set in onCreate. LoadImageTask uses these as the sampling
     * target and doubles them for the final scale, so a 1080x2400 screen gives 540x1200 for
     * decoding and 1080x2400 for scaling.
     */
    private int halfScreenWidth;
    private int halfScreenHeight;
    /**
     * Static list shared across instances. setFaceList replaces it, and FacePointTask reads it
     * after the detection wait to decide between found and not found.
     */
    public static ArrayList<FacePoint> faceList = new ArrayList<>();
    /**
     * Timestamp pattern for saved file names, giving IMG_<yyyyMMdd_HHmmss>.png under the DCIM
     * subfolder that the save button picks.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
    /**
     * Opens the editor for a photo path. A null or empty path only shows the no_choose toast. The
     * extras are read back in onCreate under the same keys, and request code 2 is what the
     * caller's onActivityResult will see.
     */
    public static void start(Activity activity, String filePath, String outputPath, String imageFromWhere) {
        if (TextUtils.isEmpty(filePath)) {
            ToastUtil.makeText(activity, R.string.no_choose).show();
            return;
        }
        Intent intent = new Intent(activity, BeautyActivity.class);
        intent.putExtra("beautyPhotoPath", filePath);
        intent.putExtra("extra_output", outputPath);
        intent.putExtra("image_from_where", imageFromWhere);
        activity.startActivityForResult(intent, 2);
        activity.overridePendingTransition(com.edit.imageeditlibrary.R.anim.activity_in, 0);
        // Written after the launch so the stored beauty_to_camera flag is false whenever the
        // editor has been opened this way.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("beauty_to_camera", false).apply();
    }
    /**
     * Serves the fragment fields below by page position; it is created in onCreate and set to null
     * in onDestroy.
     */
    private EditPagerAdapter pagerAdapter;
    /**
     * Each fragment is created once in onCreate and given this activity as its activity field
     * before the adapter is attached. The commit and cancel branches then call these same
     * instances directly.
     */
    public RetouchFragment retouchFragment;
    public BeautyFilterFragment beautyFilterFragment;
    public SmootherFragment smootherFragment;
    public BrightColorFragment brightColorFragment;
    public SkinColorFragment skinColorFragment;
    public HairColorFragment hairColorFragment;
    public TeethWhiteFragment teethWhiteFragment;
    public SlimFaceFragment slimFaceFragment;
    public BrightEyesFragment brightEyesFragment;
    public LipstickFragment lipstickFragment;
    public DecorFragment decorFragment;
    /**
     * Overlay editing views found in onCreate. Each one except brightEyesView is paired with a
     * GestureFrameLayout, whose zoom is reset when the mode is committed.
     */
    public HairAndLipColorView hairAndLipView;
    public BigEyesView bigEyesView;
    public SlimFaceView slimFaceView;
    public BrightEyesView brightEyesView;
    public GestureFrameLayout hairGestureView;
    public GestureFrameLayout slimFaceGestureView;
    public GestureFrameLayout bigEyesGestureView;
    public BeautyStickerView stickerView;
    /**
     * Bottom pager of tool pages. Commit and resetEditViews move it back to page 0.
     */
    public CustomViewPager bottomPager;
    public ImageView backButton;
    public ImageView paintButton;
    public ImageView eraserButton;
    public TextView paintText;
    public TextView eraserText;
    public View paintDivider;
    /**
     * Source photo path from the beautyPhotoPath extra. It is used for decoding, for the rotation
     * lookup and for listing save sizes.
     */
    public String beautyPhotoPath;
    /**
     * Only one loader is kept. onCreate cancels any earlier one before starting a new task, and
     * onDestroy cancels it.
     */
    private LoadImageTask loadImageTask;
    /**
     * The decor alpha bar sits in decorSeekBarLayout and is driven through decorAlphaTouchLayout,
     * which forwards touches to it in onCreate.
     */
    public LinearLayout paintAdjustLayout, decorSeekBarLayout;
    public FrameLayout paintSizeTouchLayout, decorAlphaTouchLayout;
    public SeekBar paintAlphaSeekBar, decorAlphaSeekBar;
    public TextView paintSizeText, decorAlphaText;
    public MySeekBarView paintSizeView;
    /**
     * Starts as the extra_output extra. The save button may overwrite it with a DCIM path, and
     * SaveImageTask switches its suffix. ResultHelper and ShareActivity then receive the final
     * value.
     */
    String outputPath;
    /**
     * Decodes the photo off the main thread and installs it as mainBitmap. If that fails, it shows
     * an error and closes the screen.
     */
    final class LoadImageTask extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... params) {
            // Runs on the worker thread; params[0] is the photo path passed to execute in
            // onCreate.
            return decodeBitmap(params);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // Starts as true and is cleared only after a successful rotate, so both a null decode
            // and a failed rotate lead to the closing branch below.
            boolean hasError = true;
            // image has loaded
            if (result != null) {
                mainBitmap = result;
                // The rotation comes from the photo at beautyPhotoPath. rotate returns the bitmap
                // to show, which replaces the decoded one.
                int rotation = ShareAppRegistry.getRotation(beautyPhotoPath);
                try {
                    mainBitmap = ShareAppRegistry.rotate(rotation, mainBitmap);
                    hasError = false;
                } catch (Exception e) {
                    // On a failed rotate, mainBitmap still holds the unrotated decode. It is shown
                    // below, but hasError stays true, so the screen still closes.
                    System.gc();
                } catch (OutOfMemoryError e) {
                    System.gc();
                }
                mainImage.setImageBitmap(mainBitmap);
                mainImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
            }
            // Covers both a null decode and a failed rotate.
            if (hasError) {
                ToastUtil.makeText(BeautyActivity.this, R.string.error).show();
                // The 2000 ms delay leaves the error toast on screen before the activity finishes
                // with its exit animation.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                        overridePendingTransition(0, R.anim.activity_out);
                    }
                }, 2000);
            }
        }

        /**
         * Decodes in two steps: first a sampled decode near half the screen size, then a scale to
         * the full screen size. A failure in either step returns null.
         */
        private Bitmap decodeBitmap(String... params) {
            Bitmap result;
            // Half the screen size is the sampling target, which keeps memory low during the
            // decode. A null result means the file could not be decoded.
            result = BitmapUtils.decodeSampledBitmap(params[0], halfScreenWidth, halfScreenHeight);
            if (result == null) {
                return null;
            }

            try {
                // Scales to twice the half sizes, that is the full screen size. An
                // OutOfMemoryError here becomes null, which onPostExecute treats as an error.
                result = BitmapUtils.scaleBitmap(result, halfScreenWidth * 2, halfScreenHeight * 2);
            } catch (OutOfMemoryError e) {
                result = null;
            }
            return result;
        }
    }
    /**
     * A single listener serves every button wired in onCreate. It matches the clicked view by
     * equality against the button fields in a fixed order.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.equals(exitButton)) {
                // Discards the current mode's unsaved work without touching mainBitmap.
                cancelEdit();
            } else if (view.equals(commitButton)) {
                // Commit is blocked only when the item is marked premium (is_prime_beauty_item)
                // and none of the exemptions apply: the two listed packages, the ad-free purchase,
                // or the monthly subscription. In that case the broadcast asks for the upgrade
                // view (primeView) and nothing is committed.
                if (!PackageUtil.isOneS20Camera(getPackageName())
                        && !PackageUtil.isPhotoEditor(getPackageName())
                        && !PreferenceManager.getDefaultSharedPreferences(BeautyActivity.this).getBoolean("is_remove_ad", false)
                        && !PreferenceManager.getDefaultSharedPreferences(BeautyActivity.this).getBoolean("is_prime_month", false)
                        && PreferenceManager.getDefaultSharedPreferences(BeautyActivity.this).getBoolean("is_prime_beauty_item", false)) {
                    LocalBroadcastManager.getInstance(BeautyActivity.this).sendBroadcast(new Intent("show_prime_view"));
                    return;
                }
                // These UI changes run as soon as the gate passes, before the mode's result is
                // known, so they also happen when the result cannot be made.
                compareButton.setVisibility(View.GONE);
                bottomButtonLayout.setVisibility(View.GONE);
                bannerLayout.setVisibility(View.VISIBLE);
                // The modes fall into three groups. Modes 1, 2, 3, 6, 10 and 11 take the overlay
                // view's getSaveBitmap and recycle the old main bitmap. Modes 4, 5 and 7 copy the
                // fragment's resultBitmap. Modes 8, 9 and 12 each hand off in their own way.
                switch (currentMode) {
                    case 1:
                    case 2:
                        // The overlay's result is fetched first, then it replaces the old main
                        // bitmap, which is recycled. If it can't be made, the photo stays.
                        try {
                            Bitmap result = hairAndLipView.getSaveBitmap();
                            if (mainBitmap != null) {
                                mainBitmap.recycle();
                            }
                            mainBitmap = result;
                        } catch (Exception e) {
                            // notifyError broadcasts fragment_error; actionReceiver then shows a
                            // toast, dismisses both dialogs and resets the views to mode 0.
                            notifyError();
                        } catch (OutOfMemoryError e) {
                            notifyError();
                        }
                        // The overlay and its gesture zoom are reset and hidden whether or not the
                        // result was made.
                        paintAdjustLayout.setVisibility(View.GONE);
                        hairGestureView.getController().reset();
                        hairGestureView.setVisibility(View.GONE);
                        hairAndLipView.reset();
                        hairAndLipView.setVisibility(View.GONE);
                        ShareAppRegistry.isImageSaved = false;
                        break;
                    case 3:
                        // Mode 3 is the same overlay path as modes 1 and 2, plus showing the
                        // bottom pager again.
                        bottomPager.setVisibility(View.VISIBLE);
                        try {
                            Bitmap result = hairAndLipView.getSaveBitmap();
                            if (mainBitmap != null) {
                                mainBitmap.recycle();
                            }
                            mainBitmap = result;
                        } catch (Exception e) {
                            notifyError();
                        } catch (OutOfMemoryError e) {
                            notifyError();
                        }
                        paintAdjustLayout.setVisibility(View.GONE);
                        hairGestureView.getController().reset();
                        hairGestureView.setVisibility(View.GONE);
                        hairAndLipView.reset();
                        hairAndLipView.setVisibility(View.GONE);
                        ShareAppRegistry.isImageSaved = false;
                        break;
                    case 4:
                        // Copies the fragment's result as a mutable bitmap into mainBitmap, then
                        // recycles the fragment's own bitmap so only the copy remains. A missing
                        // or recycled result, or a failed copy, leaves mainBitmap unchanged and
                        // shows a toast.
                        boolean hasBrightColorError = false;
                        if (brightColorFragment.resultBitmap != null && !brightColorFragment.resultBitmap.isRecycled()) {
                            try {
                                brightColorFragment.activity.mainBitmap = brightColorFragment.resultBitmap.copy(brightColorFragment.resultBitmap.getConfig(), true);
                                BitmapHelper.recycle(brightColorFragment.resultBitmap);
                            } catch (Exception e) {
                                hasBrightColorError = true;
                            } catch (OutOfMemoryError e) {
                                hasBrightColorError = true;
                            }
                        } else {
                            hasBrightColorError = true;
                        }
                        if (hasBrightColorError) {
                            ToastUtil.makeText(brightColorFragment.getContext(), R.string.error).show();
                        }
                        ShareAppRegistry.isImageSaved = false;
                        break;
                    case 5:
                        // Same copy-then-recycle step as mode 4, using the skin fragment's result.
                        boolean hasSkinColorError = false;
                        if (skinColorFragment.resultBitmap != null && !skinColorFragment.resultBitmap.isRecycled()) {
                            try {
                                skinColorFragment.activity.mainBitmap = skinColorFragment.resultBitmap.copy(skinColorFragment.resultBitmap.getConfig(), true);
                                BitmapHelper.recycle(skinColorFragment.resultBitmap);
                            } catch (Exception e) {
                                hasSkinColorError = true;
                            } catch (OutOfMemoryError e) {
                                hasSkinColorError = true;
                            }
                        } else {
                            hasSkinColorError = true;
                        }
                        if (hasSkinColorError) {
                            ToastUtil.makeText(skinColorFragment.getContext(), R.string.error).show();
                        }
                        ShareAppRegistry.isImageSaved = false;
                        break;
                    case 6:
                        // Takes the big-eyes result, then clears the view and resets its gesture
                        // zoom so the next use starts from the unzoomed, empty state.
                        try {
                            Bitmap result = bigEyesView.getSaveBitmap();
                            if (mainBitmap != null) {
                                mainBitmap.recycle();
                            }
                            mainBitmap = result;
                        } catch (Exception e) {
                            notifyError();
                        } catch (OutOfMemoryError e) {
                            notifyError();
                        }
                        bigEyesView.clear();
                        bigEyesView.setVisibility(View.GONE);
                        bigEyesGestureView.getController().reset();
                        bigEyesGestureView.setVisibility(View.GONE);
                        ShareAppRegistry.isImageSaved = false;
                        break;
                    case 7:
                        // Same copy-then-recycle step as mode 4, using the teeth fragment's
                        // result.
                        boolean hasError = false;
                        if (teethWhiteFragment.resultBitmap != null && !teethWhiteFragment.resultBitmap.isRecycled()) {
                            try {
                                teethWhiteFragment.activity.mainBitmap = teethWhiteFragment.resultBitmap.copy(teethWhiteFragment.resultBitmap.getConfig(), true);
                                BitmapHelper.recycle(teethWhiteFragment.resultBitmap);
                            } catch (Exception e) {
                                hasError = true;
                            } catch (OutOfMemoryError e) {
                                hasError = true;
                            }
                        } else {
                            hasError = true;
                        }
                        if (hasError) {
                            ToastUtil.makeText(teethWhiteFragment.getContext(), R.string.error).show();
                        }
                        ShareAppRegistry.isImageSaved = false;
                        break;
                    case 8:
                        // Adopts the fragment's result bitmap directly without copying it. If that
                        // result is null, mainBitmap stays as it was and no toast is shown.
                        if (slimFaceFragment.resultBitmap != null) {
                            slimFaceFragment.activity.mainBitmap = slimFaceFragment.resultBitmap;
                        }
                        ShareAppRegistry.isImageSaved = false;
                        break;
                    case 9:
                        // The lipstick fragment's apply() does all of the mode's own commit work
                        // here.
                        lipstickFragment.apply();
                        ShareAppRegistry.isImageSaved = false;
                        break;
                    case 10:
                        // Takes the slim-face result, then clears the view and sets it back to
                        // auto mode before hiding it and resetting its gesture zoom.
                        try {
                            Bitmap result = slimFaceView.getSaveBitmap();
                            if (mainBitmap != null) {
                                mainBitmap.recycle();
                            }
                            mainBitmap = result;
                        } catch (Exception e) {
                            notifyError();
                        } catch (OutOfMemoryError e) {
                            notifyError();
                        }
                        slimFaceView.clear();
                        slimFaceView.setIsAuto(true);
                        slimFaceView.setVisibility(View.GONE);
                        slimFaceGestureView.getController().reset();
                        slimFaceGestureView.setVisibility(View.GONE);
                        ShareAppRegistry.isImageSaved = false;
                        break;
                    case 11:
                        try {
                            Bitmap result = brightEyesView.getSaveBitmap();
                            if (mainBitmap != null) {
                                mainBitmap.recycle();
                            }
                            mainBitmap = result;
                        } catch (Exception e) {
                            notifyError();
                        } catch (OutOfMemoryError e) {
                            notifyError();
                        }
                        // Unlike the other overlay modes, this one sets the image right away; the
                        // common steps below set it again.
                        mainImage.setImageBitmap(mainBitmap);
                        brightEyesView.clear();
                        brightEyesView.setVisibility(View.GONE);
                        ShareAppRegistry.isImageSaved = false;
                        break;
                    case 12:
                        // An OutOfMemoryError from getSaveBitmap is swallowed and leaves
                        // decorBitmap null, which falls into the error branch.
                        Bitmap decorBitmap = null;
                        if (decorFragment.activity.stickerView != null) {
                            try {
                                decorBitmap = decorFragment.activity.stickerView.getSaveBitmap();
                            } catch (OutOfMemoryError e) {
                            }
                            if (decorBitmap != null) {
                                // changeMainBitmap recycles the old main bitmap because the
                                // sticker result is a different object.
                                decorFragment.activity.changeMainBitmap(decorBitmap);
                                decorFragment.close();
                            } else {
                                // Passing the current mainBitmap makes changeMainBitmap skip
                                // recycling, since it is the same object, and only refreshes the
                                // display.
                                decorFragment.activity.changeMainBitmap(decorFragment.activity.mainBitmap);
                                decorFragment.close();
                                ToastUtil.makeText(decorFragment.getContext(), R.string.error).show();
                            }
                        } else {
                            decorFragment.activity.changeMainBitmap(decorFragment.activity.mainBitmap);
                            decorFragment.close();
                            ToastUtil.makeText(decorFragment.getContext(), R.string.error).show();
                        }
                        ShareAppRegistry.isImageSaved = false;
                        break;
                    default:
                        break;
                }
                // These common steps run for every mode, including modes whose result failed. They
                // hide undo, redo and commit, restore their default icons, show mainBitmap fitted
                // to the screen, and go back to page 0 and mode 0.
                redoButton.setVisibility(View.GONE);
                redoButton.setImageResource(R.drawable.ic_redo_select_beauty);
                redoButton.setEnabled(false);
                undoButton.setVisibility(View.GONE);
                undoButton.setImageResource(R.drawable.ic_undo_select_beauty);
                undoButton.setEnabled(false);
                paintDivider.setVisibility(View.GONE);
                commitButton.setVisibility(View.GONE);
                mainImage.setImageBitmap(mainBitmap);
                mainImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
                mainImage.setScaleEnabled(true);
                mainImage.setVisibility(View.VISIBLE);
                bottomPager.setCurrentItem(0);
                currentMode = 0;
                // Writes a JPEG of the committed image at quality 100 to beauty.jpg in the app
                // files folder, overwriting it on each commit. It then points beauty_file_path at
                // that file instead of the original path stored in onCreate. Any failure is
                // ignored, and the commit still stands.
                try {
                    Bitmap copy = Bitmap.createBitmap(mainBitmap);
                    File file = new File(getFilesDir(), "beauty.jpg");
                    FileOutputStream fos = new FileOutputStream(file);
                    copy.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    PreferenceManager.getDefaultSharedPreferences(BeautyActivity.this).edit().putString("beauty_file_path", file.getAbsolutePath()).apply();
                    fos.flush();
                    fos.close();
                } catch (Exception e) {
                }
            } else if (view.equals(backButton)) {
                // Goes through onBackPressed, so the toolbar back button behaves exactly like the
                // hardware back key.
                onBackPressed();
            } else if (view.equals(saveButton)) {
                // The first matching check sets outputPath to DCIM/<folder>/IMG_<timestamp>.png,
                // and useCameraFolder is checked first. If nothing matches, outputPath keeps the
                // extra_output value or the path left by an earlier save.
                if (ShareAppRegistry.useCameraFolder()) {
                    outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".png").getPath();
                } else if (PackageUtil.isOneS20Camera(getPackageName())) {
                    outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "one s20 camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".png").getPath();
                } else if (PackageUtil.isOs13Camera(getPackageName())) {
                    outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator
                            + "os13 camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".png").getPath();
                } else if (PackageUtil.isCoolMiCamera(getPackageName())) {
                    outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator
                            + "cool mi camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".png").getPath();
                } else if (PackageUtil.isOneS10Camera(getPackageName())) {
                    outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator
                            + "one s10 camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".png").getPath();
                } else if (PackageUtil.isS20Camera(getPackageName())) {
                    outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator
                            + "s20 camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".png").getPath();
                } else if (PackageUtil.isOppoCamera(getPackageName())) {
                    outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator
                            + "Oppo Camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".png").getPath();
                } else if (PackageUtil.isMixCamera(getPackageName())) {
                    outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator
                            + "mix camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".png").getPath();
                } else if (PackageUtil.isOneHwCamera(getPackageName())) {
                    outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator
                            + "one hw camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".png").getPath();
                } else if (PackageUtil.isPhotoEditor(getPackageName())) {
                    outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator
                            + "photo editor" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".png").getPath();
                }
                // The flag defaults to true, so the first save always opens the dialog. It is set
                // to false only when a dialog save runs with isChecked false.
                if (PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("beauty_save_dialog_need_show", true)) {
                    saveToGallery();
                } else {
                    // The stored quality and format are the choices saved by an earlier onSave. If
                    // either one is missing, the code falls back to the full dialog.
                    String qualityStr = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("beauty_save_quality_without_show_save_dialog", null);
                    String formatStr = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("beauty_save_format_without_show_save_dialog", null);
                    if (qualityStr == null || formatStr == null) {
                        saveToGallery();
                    } else {
                        // Save sizes are derived from the source photo at beautyPhotoPath, not
                        // from the edited bitmap.
                        ArrayList<SaveSize> sizes = SaveSizeUtil.getSaveSizes(getResources(), beautyPhotoPath);
                        SaveDialog dialog = new SaveDialog(BeautyActivity.this, qualityStr, formatStr, outputPath, sizes, new SaveDialogListener() {
                            @Override
                            public void onSave(SaveOption option, boolean isChecked) {
                                // When isChecked is false, the chosen quality and suffix are
                                // stored and the dialog flag is cleared, so later saves reuse
                                // them.
                                if (!isChecked) {
                                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("beauty_save_dialog_need_show", false).apply();
                                    String qStr = SaveSizeUtil.getQuality(option);
                                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("beauty_save_quality_without_show_save_dialog", qStr).apply();
                                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("beauty_save_format_without_show_save_dialog", option.suffix).apply();
                                }
                                // saveOption has to be set before prepareSaveBitmap, which returns
                                // false when it is null.
                                saveOption = option;
                                progressDialog.show();
                                if (!prepareSaveBitmap()) {
                                    progressDialog.dismiss();
                                    ToastUtil.makeText(BeautyActivity.this, R.string.error).show();
                                    return;
                                }
                                // Cancels any save still running, so that only the newest task
                                // goes on to write.
                                if (saveImageTask != null) {
                                    saveImageTask.cancel(true);
                                }
                                saveImageTask = new SaveImageTask();
                                saveImageTask.execute(saveBitmap);

                            }

                            @Override
                            public void onError() {
                                ToastUtil.makeText(BeautyActivity.this, R.string.error).show();
                            }
                        });
                        // Clicking the dialog's save button in code runs onSave with the stored
                        // choices and no user step; without a button, the dialog is shown instead.
                        if (dialog.saveButton != null) {
                            dialog.saveButton.performClick();
                        } else {
                            dialog.showDialog();
                        }
                    }
                }
            } else if (view.equals(paintButton)) {
                // In mode 2 with a path already drawn, the paint button toggles. If paint is
                // already active (mode 1), a second press deselects it through clearTool;
                // otherwise it selects paint and re-enables drawing.
                if (2 == currentMode && hairAndLipView.pathDrawn) {
                    if (1 == hairAndLipView.getMode()) {
                        paintButton.setImageResource(R.drawable.ic_edit);
                        paintText.setTextColor(Color.WHITE);
                        hairAndLipView.clearTool();
                    } else {
                        paintButton.setImageResource(R.drawable.ic_edit_seclect);
                        eraserButton.setImageResource(R.drawable.ic_eraser_beauty);
                        // The same colour literal marks whichever tool is selected, while the
                        // unselected tool's label turns white.
                        paintText.setTextColor(0xfff7b935);
                        eraserText.setTextColor(Color.WHITE);
                        hairAndLipView.usePaint();
                        hairAndLipView.mode = 1;
                        hairAndLipView.setCanDrawPath(true);
                    }
                } else {
                    // Outside that case, the button only selects paint and sets mode 1, without
                    // calling setCanDrawPath.
                    paintButton.setImageResource(R.drawable.ic_edit_seclect);
                    eraserButton.setImageResource(R.drawable.ic_eraser_beauty);
                    paintText.setTextColor(0xfff7b935);
                    eraserText.setTextColor(Color.WHITE);
                    hairAndLipView.usePaint();
                    hairAndLipView.mode = 1;
                }
            } else if (view.equals(eraserButton)) {
                // Mirrors the paint button: in mode 2 with a path drawn, a second press on an
                // active eraser (mode 2) deselects it; otherwise the eraser is selected.
                if (2 == currentMode && hairAndLipView.pathDrawn) {
                    if (2 == hairAndLipView.getMode()) {
                        eraserButton.setImageResource(R.drawable.ic_eraser_beauty);
                        eraserText.setTextColor(Color.WHITE);
                        hairAndLipView.clearTool();
                    } else {
                        eraserButton.setImageResource(R.drawable.ic_eraser_select);
                        paintButton.setImageResource(R.drawable.ic_edit);
                        paintText.setTextColor(Color.WHITE);
                        eraserText.setTextColor(0xfff7b935);
                        hairAndLipView.useEraser();
                        hairAndLipView.mode = 2;
                        hairAndLipView.setCanDrawPath(true);
                    }
                } else {
                    eraserButton.setImageResource(R.drawable.ic_eraser_select);
                    paintButton.setImageResource(R.drawable.ic_edit);
                    paintText.setTextColor(Color.WHITE);
                    eraserText.setTextColor(0xfff7b935);
                    hairAndLipView.useEraser();
                    hairAndLipView.mode = 2;
                }
            } else if (view.equals(undoButton)) {
                // Modes 1 to 3 share the hair and lip overlay and its path stacks. Modes 6 and 10
                // use their views' own history lists, and any other mode ignores undo.
                if (currentMode == 1
                        |
                        currentMode == 2
                        |
                        currentMode == 3) {
                    HairAndLipColorView colorView = hairAndLipView;
                    if (colorView.currentPath != null) {
                        // Drops any unfinished stroke so that undo acts only on completed paths.
                        colorView.currentPath = null;
                    }
                    if (colorView.paths.size() > 0) {
                        if (colorView.redoPaths == null) {
                            colorView.redoPaths = new ArrayList<>();
                        }
                        // at most 10 steps can be undone
                        if (colorView.undoCount < 10) {
                            colorView.undoCount++;
                            // Moves the newest path onto the redo stack. For example, 4 paths and
                            // undoCount 0 become 3 paths, 1 redo path and undoCount 1, and redo is
                            // enabled.
                            colorView.redoPaths.add(colorView.paths.get(colorView.paths.size() - 1));
                            colorView.paths.remove(colorView.paths.get(colorView.paths.size() - 1));
                            colorView.redraw();
                            colorView.activity.redoButton.setImageResource(R.drawable.redo_click);
                            colorView.activity.redoButton.setEnabled(true);
                            colorView.invalidate();
                        }
                        // Undo is disabled once undoCount reaches 10. For example, with 12 paths,
                        // 2 remain after ten undos, but the button is off.
                        if (colorView.undoCount >= 10) {
                            colorView.activity.undoButton.setImageResource(R.drawable.ic_undo_select_beauty);
                            colorView.activity.undoButton.setEnabled(false);
                        }
                    }
                } else if (currentMode == 6) {
                    BigEyesView eyesView = bigEyesView;
                    if (eyesView.history != null && eyesView.history.size() != 0) {
                        // Pops the newest saved state into currentState; when history becomes
                        // empty, undo is disabled.
                        eyesView.currentState = eyesView.history.get(eyesView.history.size() - 1);
                        eyesView.history.remove(eyesView.history.size() - 1);
                    }
                    if (eyesView.history != null && eyesView.history.size() == 0) {
                        eyesView.activity.undoButton.setImageResource(R.drawable.ic_undo_select_beauty);
                        eyesView.activity.undoButton.setEnabled(false);
                    }
                    eyesView.invalidate();
                } else if (currentMode == 10) {
                    SlimFaceView faceView = slimFaceView;
                    if (faceView.history != null && faceView.history.size() != 0) {
                        // Restores the previous vertex array from history, then rebuilds
                        // displayBitmap by drawing sourceBitmap through that mesh.
                        faceView.verts = faceView.history.get(faceView.history.size() - 1);
                        faceView.history.remove(faceView.history.size() - 1);
                        if (faceView.displayBitmap != null) {
                            faceView.displayBitmap.recycle();
                        }
                        // redraw the mesh with the restored vertices
                        faceView.displayBitmap = Bitmap.createBitmap(faceView.bitmapWidth, faceView.bitmapHeight, Bitmap.Config.ARGB_8888);
                        faceView.meshCanvas = new Canvas(faceView.displayBitmap);
                        faceView.meshCanvas.setDrawFilter(faceView.drawFilter);
                        // drawBitmapMesh expects verts to hold (meshWidth+1)*(meshHeight+1) x,y
                        // pairs. For example, a 20x20 mesh needs 882 floats.
                        faceView.meshCanvas.drawBitmapMesh(faceView.sourceBitmap, faceView.meshWidth, faceView.meshHeight, faceView.verts, 0, null, 0, null);
                        faceView.meshCanvas.setBitmap(faceView.displayBitmap);
                        faceView.invalidate();
                    }
                    if (faceView.history.size() == 0) {
                        faceView.activity.undoButton.setImageResource(R.drawable.ic_undo_select_beauty);
                        faceView.activity.undoButton.setEnabled(false);
                    }
                }
            } else if (view.equals(redoButton)) {
                // Redo always works on the hair and lip overlay, whatever the current mode.
                HairAndLipColorView colorView = hairAndLipView;
                if (colorView.redoPaths != null && colorView.redoPaths.size() > 0) {
                    // Lowering undoCount lets undo run again. For example, going from 10 to 9
                    // re-enables the undo button, which is also set enabled here.
                    colorView.undoCount--;
                    colorView.paths.add(colorView.redoPaths.get(colorView.redoPaths.size() - 1));
                    colorView.redoPaths.remove(colorView.redoPaths.size() - 1);
                    // A redone path is an edit again, so commit is shown if it was hidden.
                    if (!colorView.activity.commitButton.isShown()) {
                        colorView.activity.commitButton.setVisibility(View.VISIBLE);
                    }
                    colorView.activity.undoButton.setImageResource(R.drawable.undo_click);
                    colorView.activity.undoButton.setEnabled(true);
                    colorView.redraw();
                    colorView.invalidate();
                    // When the redo stack empties, redo goes back to its default disabled state.
                    if (colorView.redoPaths.size() == 0) {
                        colorView.activity.redoButton.setImageResource(R.drawable.ic_redo_select_beauty);
                        colorView.activity.redoButton.setEnabled(false);
                    }
                }
            }
        }
    };

    /**
     * Created in onCreate and placed over the work area. FacePointTask shows it; messageHandler,
     * the fragment_error branch, FacePointTask's end and cancel paths, and onDestroy dismiss it.
     */
    public Dialog loadingDialog;
    /** Shows the upgrade view that a blocked commit asks for. */
    private final PrimeView primeView = new PrimeView(this);
    /**
     * Registered in onCreate for the four actions tested below and unregistered in onDestroy, so
     * fragments can talk to this screen through local broadcasts.
     */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The title changes only when the broadcast name equals one of the listed string
            // resources; any other name leaves the current title unchanged.
            if ("fragment_name".equals(action)) {
                String fragmentName = intent.getStringExtra("fragment_name");
                if (fragmentName.equals(getResources().getString(R.string.retouch))) {
                    editNameText.setText(fragmentName);
                } else if (fragmentName.equals(getResources().getString(R.string.beauty_filter))) {
                    editNameText.setText(fragmentName);
                } else if (fragmentName.equals(getResources().getString(R.string.smoother))) {
                    editNameText.setText(fragmentName);
                } else if (fragmentName.equals(getResources().getString(R.string.bright_color))) {
                    editNameText.setText(fragmentName);
                } else if (fragmentName.equals(getResources().getString(R.string.skin_color))) {
                    editNameText.setText(fragmentName);
                } else if (fragmentName.equals(getResources().getString(R.string.hair_color))) {
                    editNameText.setText(fragmentName);
                } else if (fragmentName.equals(getResources().getString(R.string.lipstick))) {
                    editNameText.setText(fragmentName);
                } else if (fragmentName.equals(getResources().getString(R.string.teeth_white))) {
                    editNameText.setText(fragmentName);
                } else if (fragmentName.equals(getResources().getString(R.string.big_eyes))) {
                    editNameText.setText(fragmentName);
                } else if (fragmentName.equals(getResources().getString(R.string.slim_face))) {
                    editNameText.setText(fragmentName);
                } else if (fragmentName.equals(getResources().getString(R.string.bright_eyes))) {
                    editNameText.setText(fragmentName);
                } else if (fragmentName.equals(getResources().getString(R.string.beauty_abs))) {
                    editNameText.setText(fragmentName);
                } else if (fragmentName.equals(getResources().getString(R.string.beauty_pecs))) {
                    editNameText.setText(fragmentName);
                } else if (fragmentName.equals(getResources().getString(R.string.beauty_arm))) {
                    editNameText.setText(fragmentName);
                } else if (fragmentName.equals(getResources().getString(R.string.beauty_eye_lash))) {
                    editNameText.setText(fragmentName);
                } else if (fragmentName.equals(getResources().getString(R.string.beauty_eye_shadow))) {
                    editNameText.setText(fragmentName);
                } else if (fragmentName.equals(getResources().getString(R.string.beauty_contacts))) {
                    editNameText.setText(fragmentName);
                } else if (fragmentName.equals(getResources().getString(R.string.beauty_eye_brow))) {
                    editNameText.setText(fragmentName);
                } else if (fragmentName.equals(getResources().getString(R.string.beauty_blush))) {
                    editNameText.setText(fragmentName);
                }
            } else if (action.equals("receiver_finish")) {
                // receiver_finish closes with the exit animation, while finish_activity just below
                // closes without one.
                finish();
                overridePendingTransition(0, R.anim.activity_out);
            } else if ("finish_activity".equals(action)) {
                finish();
            } else if ("fragment_error".equals(action)) {
                // This branch is the one notifyError reaches. It dismisses both dialogs and
                // returns the screen to mode 0 with mainBitmap shown.
                ToastUtil.makeText(BeautyActivity.this, R.string.error).show();
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                resetEditViews();
            }
        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout has to be set before the findViewById calls below can return the views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beauty);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Integer halves of the display pixels, used by LoadImageTask; an odd width such as 1081
        // gives 540.
        halfScreenWidth = dm.widthPixels / 2;
        halfScreenHeight = dm.heightPixels / 2;
        mainImage = (ImageViewTouch) this.findViewById(R.id.main_image);
        mainImage.setScaleEnabled(true);
        compareButton = (CompareButton) findViewById(R.id.btn_origin);
        workPlaceLayout = (FrameLayout) findViewById(R.id.framelayout_work_place);
        hairAndLipView = (HairAndLipColorView) findViewById(R.id.maView);
        bigEyesView = (BigEyesView) findViewById(R.id.big_eyes_view);
        slimFaceView = (SlimFaceView) findViewById(R.id.slim_face_view);
        brightEyesView = (BrightEyesView) findViewById(R.id.bright_eyes_view);
        stickerView = (BeautyStickerView) findViewById(R.id.beauty_sticker_view);
        hairGestureView = (GestureFrameLayout) findViewById(R.id.maView_gestureView);
        // Each overlay gets its gesture layout so that the commit branches can reset that layout's
        // zoom through getController().
        hairAndLipView.setHairAndLipColorGestureView(hairGestureView);
        slimFaceGestureView = (GestureFrameLayout) findViewById(R.id.slim_face_gestureView);
        slimFaceView.setSlimFaceGestureView(slimFaceGestureView);
        bigEyesGestureView = (GestureFrameLayout) findViewById(R.id.big_eyes_gestureView);
        bigEyesView.setBigEyesGestureView(bigEyesGestureView);
        bottomPager = (CustomViewPager) findViewById(R.id.bottom_fragment_layout);
        // The adapter is created here but attached only after the fragments exist, because getItem
        // returns those fields.
        pagerAdapter = new EditPagerAdapter(getSupportFragmentManager());
        exitButton = (ImageView) findViewById(R.id.btn_exit);
        exitButton.setOnClickListener(clickListener);
        commitButton = (ImageView) findViewById(R.id.btn_commit);
        commitButton.setOnClickListener(clickListener);
        backButton = (ImageView) findViewById(R.id.back_btn);
        backButton.setOnClickListener(clickListener);
        saveButton = (TextView) findViewById(R.id.save_btn);
        saveButton.setOnClickListener(clickListener);
        paintButton = (ImageView) findViewById(R.id.iv_paint);
        paintText = (TextView) findViewById(R.id.iv_paint_text);
        paintButton.setOnClickListener(clickListener);
        eraserButton = (ImageView) findViewById(R.id.iv_eraser);
        eraserText = (TextView) findViewById(R.id.iv_eraser_text);
        eraserButton.setOnClickListener(clickListener);
        paintDivider = findViewById(R.id.ll_paint_divider);
        bannerLayout = (FrameLayout) findViewById(R.id.banner);

        editNameText = (TextView) findViewById(R.id.current_edit_name);
        undoButton = (ImageView) findViewById(R.id.undo);
        // Undo and redo start disabled; an edit enables them.
        undoButton.setEnabled(false);
        undoButton.setOnClickListener(clickListener);
        redoButton = (ImageView) findViewById(R.id.redo);
        redoButton.setEnabled(false);
        redoButton.setOnClickListener(clickListener);
        // Every fragment gets the activity back-reference that the commit branches use, for
        // example brightColorFragment.activity.mainBitmap; onDestroy clears these fields.
        retouchFragment = RetouchFragment.newInstance();
        retouchFragment.activity = this;
        brightColorFragment = BrightColorFragment.newInstance();
        brightColorFragment.activity = this;
        skinColorFragment = SkinColorFragment.newInstance();
        skinColorFragment.activity = this;
        beautyFilterFragment = BeautyFilterFragment.newInstance();
        beautyFilterFragment.activity = this;
        smootherFragment = SmootherFragment.newInstance();
        smootherFragment.activity = this;
        hairColorFragment = HairColorFragment.newInstance();
        hairColorFragment.activity = this;
        teethWhiteFragment = TeethWhiteFragment.newInstance();
        teethWhiteFragment.activity = this;
        slimFaceFragment = SlimFaceFragment.newInstance();
        slimFaceFragment.activity = this;
        brightEyesFragment = BrightEyesFragment.newInstance();
        brightEyesFragment.activity = this;
        lipstickFragment = LipstickFragment.newInstance();
        lipstickFragment.activity = this;
        decorFragment = DecorFragment.newInstance();
        decorFragment.activity = this;
        bottomPager.setAdapter(pagerAdapter);
        paintSizeText = (TextView) findViewById(R.id.sb_text);
        paintAdjustLayout = (LinearLayout) findViewById(R.id.ll_paint_adjust);
        bottomButtonLayout = (RelativeLayout) findViewById(R.id.bottom_btn_layout);
        paintSizeTouchLayout = (FrameLayout) findViewById(R.id.sb_paint_size_touch_layout);
        paintAlphaSeekBar = (SeekBar) findViewById(R.id.sb_alpha);
        paintSizeView = (MySeekBarView) findViewById(R.id.sb_paint_size);
        // A taller touch area forwards each touch to the alpha bar when it is shown, otherwise to
        // the size bar. The event's y becomes the vertical centre of the bar's hit rect, and x is
        // made relative to the bar's left edge and clamped to its width.
        paintSizeTouchLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Rect targetRect = new Rect();
                if (paintAlphaSeekBar.isShown()) {
                    paintAlphaSeekBar.getHitRect(targetRect);
                } else {
                    paintSizeView.getHitRect(targetRect);
                }
                // Example: with a hit rect left of 40 and width of 600, a touch at x=20 becomes 0,
                // at x=700 becomes 600 and at x=340 becomes 300.
                float y = (targetRect.top + targetRect.height() / 2);
                float x = event.getX() - targetRect.left;
                if (x < 0) {
                    x = 0;
                } else if (x > targetRect.width()) {
                    x = targetRect.width();
                }
                MotionEvent barEvent = MotionEvent.obtain(event.getDownTime(), event.getEventTime(), event.getAction(), x, y, event.getMetaState());
                if (paintAlphaSeekBar.isShown()) {
                    return paintAlphaSeekBar.onTouchEvent(barEvent);
                } else {
                    return paintSizeView.onTouchEvent(barEvent);
                }
            }
        });
        // The size bar runs from 0 to 70 and starts at 38, which maps to a paint width of 36 and a
        // radius of 19.
        paintSizeView.setMax(70);
        paintSizeView.setProgress(38);
        paintSizeView.setOnProgressChangedListener(new MySeekBarView.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(int progress) {
                // At 10 or below, the width is held at 8 and the radius at 5. Above that, the
                // width is progress minus 2 and the radius is progress/2 in integer division, so
                // 11 gives 9 and 5, and 70 gives 68 and 35.
                if (progress <= 10) {
                    hairAndLipView.setPaintWidth(8);
                    hairAndLipView.setRadius(5);
                } else {
                    hairAndLipView.setPaintWidth(progress - 2);
                    hairAndLipView.setRadius(progress / 2);
                }
                hairAndLipView.invalidate();
            }
        });

        // The filter alpha views are only looked up here; nothing in this method attaches a
        // listener to them.
        filterSeekBarLayout = (LinearLayout) findViewById(R.id.filter_seekbar_layout);
        filterAlphaTouchLayout = (FrameLayout) findViewById(R.id.filter_alpha_seekbar_touch_layout);
        filterAlphaText = (TextView) findViewById(R.id.filter_alpha_text);
        filterAlphaSeekBar = (SeekBar) findViewById(R.id.filter_alpha_seekbar);
        decorSeekBarLayout = (LinearLayout) findViewById(R.id.decor_seekbar_layout);
        decorAlphaTouchLayout = (FrameLayout) findViewById(R.id.decor_alpha_seekbar_touch_layout);
        decorAlphaText = (TextView) findViewById(R.id.decor_alpha_text);
        decorAlphaSeekBar = (SeekBar) findViewById(R.id.decor_alpha_seekbar);
        // Same forwarding as the paint touch layout, always targeting the decor alpha bar, with x
        // clamped to the bar's width.
        decorAlphaTouchLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Rect targetRect = new Rect();
                decorAlphaSeekBar.getHitRect(targetRect);
                float y = (targetRect.top + targetRect.height() / 2);
                float x = event.getX() - targetRect.left;
                if (x < 0) {
                    x = 0;
                } else if (x > targetRect.width()) {
                    x = targetRect.width();
                }
                MotionEvent barEvent = MotionEvent.obtain(event.getDownTime(), event.getEventTime(), event.getAction(), x, y, event.getMetaState());
                return decorAlphaSeekBar.onTouchEvent(barEvent);
            }
        });
        ActivityHelper.init(this);
        beautyPhotoPath = getIntent().getStringExtra("beautyPhotoPath");
        outputPath = getIntent().getStringExtra("extra_output");
        String fromWhere = getIntent().getStringExtra("image_from_where");
        // Only the exact value single_image_to_beauty sets fromSingleImage. onBackPressed then
        // returns outputPath to the caller instead of just finishing.
        if (fromWhere != null && fromWhere.equals("single_image_to_beauty")) {
            ShareAppRegistry.fromSingleImage = true;
        } else {
            ShareAppRegistry.fromSingleImage = false;
        }
        /** load now */
        if (loadImageTask != null) {
            loadImageTask.cancel(true);
        }
        loadImageTask = new LoadImageTask();
        loadImageTask.execute(beautyPhotoPath);
        // The original path stays stored under beauty_file_path until a commit replaces it with
        // the files-folder snapshot.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("beauty_file_path", beautyPhotoPath).apply();

        progressDialog = createProgressDialog(this);
        loadingDialog = BaseActivity.createLoadingDialog(this);
        // Posted so that it runs after layout, when workPlaceLayout has a real height to centre
        // the dialogs against.
        workPlaceLayout.post(new Runnable() {
            @Override
            public void run() {
                ((LoadingDialog) progressDialog).alignTo(workPlaceLayout);
                LoadingDialog dialog = (LoadingDialog) loadingDialog;
                View workPlace = workPlaceLayout;
                if (workPlace != null) {
                    Window window = dialog.getWindow();
                    if (window != null) {
                        int paddingTop = workPlace.getPaddingTop();
                        int height = workPlace.getHeight();
                        WindowManager.LayoutParams attributes = window.getAttributes();
                        if (attributes != null) {
                            // center the dialog vertically over the work place
                            attributes.gravity = Gravity.TOP;
                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) dialog.contentView.getLayoutParams();
                            // Example: with paddingTop 0, a height of 1200 and content 200 high, y
                            // is 0 + 600 - 100 = 500.
                            attributes.y = paddingTop + height / 2 - layoutParams.height / 2;
                            window.setAttributes(attributes);
                        }
                    }
                }
            }
        });
        IntentFilter filter = new IntentFilter();
        filter.addAction("fragment_name");
        filter.addAction("receiver_finish");
        filter.addAction("finish_activity");
        filter.addAction("fragment_error");
        LocalBroadcastManager.getInstance(this).registerReceiver(actionReceiver, filter);
        // Starts as saved, so backing out before any commit leaves without a prompt. Each commit
        // sets it to false, and a successful save sets it to true again.
        ShareAppRegistry.isImageSaved = true;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking starts here and ends in onPause, so each visit is counted once.
        MobclickAgent.onPageStart("BeautyActivity");
        MobclickAgent.onResume(this);
        // Registered in onResume and unregistered in onPause, so primeView listens only while the
        // screen is in the foreground.
        primeView.register();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("BeautyActivity");
        MobclickAgent.onPause(this);
        primeView.unregister();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // PrimeView gets the result first; the base handling runs only when handleActivityResult
        // returns false.
        if (!PrimeView.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Clears the list held until now before replacing the static reference, so any caller still
     * holding that old list sees it emptied.
     */
    public static void setFaceList(ArrayList<FacePoint> faceList) {
        if (BeautyActivity.faceList != null) {
            BeautyActivity.faceList.clear();
        }
        BeautyActivity.faceList = faceList;
    }

    public static ArrayList<FacePoint> getFaceList() {
        return faceList;
    }

    /**
     * Returns the screen to mode 0 and page 0, shows mainBitmap fitted to the screen, and hides
     * and disables the edit controls. The overlay views are left as they are, so the callers hide
     * those themselves.
     */
    private void resetEditViews() {
        currentMode = 0;
        compareButton.setVisibility(View.GONE);
        bottomPager.setCurrentItem(0);
        bottomButtonLayout.setVisibility(View.GONE);
        bannerLayout.setVisibility(View.VISIBLE);
        mainImage.setImageBitmap(mainBitmap);
        mainImage.setScaleEnabled(true);
        mainImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        mainImage.setVisibility(View.VISIBLE);
        undoButton.setImageResource(R.drawable.ic_undo_select_beauty);
        undoButton.setEnabled(false);
        undoButton.setVisibility(View.GONE);
        redoButton.setImageResource(R.drawable.ic_redo_select_beauty);
        redoButton.setEnabled(false);
        redoButton.setVisibility(View.GONE);
        commitButton.setVisibility(View.GONE);
        paintDivider.setVisibility(View.GONE);
    }

    /**
     * Discards the current mode by closing its fragment or hiding its overlay, then resets the
     * views. mainBitmap is never changed here, so uncommitted work is lost, and mode 0 does
     * nothing.
     */
    private void cancelEdit() {
        switch (currentMode) {
            case 1:
                beautyFilterFragment.close();
                resetEditViews();
                break;
            case 2:
                smootherFragment.close();
                resetEditViews();
                break;
            case 3:
                bottomPager.setVisibility(View.VISIBLE);
                paintAdjustLayout.setVisibility(View.GONE);
                hairGestureView.getController().reset();
                hairGestureView.setVisibility(View.GONE);
                hairAndLipView.reset();
                hairAndLipView.setVisibility(View.GONE);
                resetEditViews();
                break;
            case 4:
                brightColorFragment.close();
                resetEditViews();
                break;
            case 5:
                skinColorFragment.close();
                resetEditViews();
                break;
            case 6:
                hairColorFragment.close();
                resetEditViews();
                break;
            case 7:
                teethWhiteFragment.close();
                resetEditViews();
                break;
            case 8:
                slimFaceFragment.activity.undoButton.setVisibility(View.VISIBLE);
                slimFaceFragment.activity.redoButton.setVisibility(View.VISIBLE);
                // Mode 8 has no close call here; it resets the fragment's seek bar to 0 and then
                // resets the views.
                slimFaceFragment.seekBar.setProgress(0);
                resetEditViews();
                break;
            case 9:
                lipstickFragment.close();
                resetEditViews();
                break;
            case 10:
            // Modes 10 and 11 share a branch that closes the bright-eyes fragment.
            case 11:
                brightEyesFragment.close();
                resetEditViews();
                break;
            case 12:
                decorFragment.close();
                resetEditViews();
                // Clearing is_prime_beauty_item means the premium check in the commit branch no
                // longer blocks after the decor edit is dropped.
                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_prime_beauty_item", false).apply();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Inside a tool, back only cancels that tool and keeps the screen open.
        if (currentMode != 0) {
            cancelEdit();
            return;
        }
        // Once the image is saved, back leaves at once. For a single-image launch, outputPath is
        // returned to the caller; otherwise the screen finishes with the exit animation.
        if (ShareAppRegistry.isImageSaved) {
            if (ShareAppRegistry.fromSingleImage) {
                ResultHelper.returnToCaller(this, outputPath);
            } else {
                finish();
                overridePendingTransition(0, R.anim.activity_out);
            }
        } else {
            // With unsaved changes, a confirmation dialog asks whether to leave.
            View view = View.inflate(this, R.layout.dialog_exit, null);
            TextView title = (TextView) view.findViewById(R.id.exit_msg);
            TextView cancel = (TextView) view.findViewById(R.id.cancel);
            TextView export = (TextView) view.findViewById(R.id.exit);
            title.setText(R.string.exit_or_save);
            final Dialog dialog = new Dialog(this);
            dialog.setContentView(view);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // The platform title divider is looked up by resource name and made transparent only
            // if that view exists.
            View dividerView = dialog.findViewById(
                    getResources().getIdentifier("android:id/titleDivider", null, null));
            if (dividerView != null) {
                dividerView.setBackgroundColor(Color.TRANSPARENT);
            }
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // This button leaves the same way as the saved branch, and nothing is written first.
            export.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (ShareAppRegistry.fromSingleImage) {
                        ResultHelper.returnToCaller(BeautyActivity.this, outputPath);
                    } else {
                        finish();
                        overridePendingTransition(0, R.anim.activity_out);
                    }
                }
            });

            // The window is sized after show(): 330 dp wide, wrap-content high, centred
            // vertically. Touching outside does not close the dialog, and any exception while
            // showing is ignored.
            try {
                dialog.show();
                Window window = dialog.getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = Math.round(com.blankj.utilcode.util.SizeUtils.dp2px(330.0F));
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.gravity = Gravity.CENTER_VERTICAL;
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(false);
                dialog.getWindow().setAttributes(lp);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Sends fragment_error to actionReceiver so that every mode's failure gets the same recovery.
     * If sending throws, only a toast is shown.
     */
    public void notifyError() {
        try {
            Intent intent = new Intent("fragment_error");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        } catch (Exception e) {
            ToastUtil.makeText(BeautyActivity.this, R.string.error).show();
        }
    }

    @Override
    public void changeMainBitmap(final Bitmap bitmap) {
        if (mainBitmap != null && mainBitmap != bitmap) {
            if (!mainBitmap.isRecycled()) {
                mainBitmap.recycle();
            }
        }
        mainBitmap = bitmap;
        mainImage.setImageBitmap(mainBitmap);
        mainImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
    }


    @Override
    public void onDestroy() {
        // Teardown order: the receiver goes first so no broadcast arrives mid-teardown, then the
        // static flags and dialogs, then the overlay bitmaps and back-references, then the tasks,
        // and mainBitmap is recycled last.
        super.onDestroy();
        if (actionReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(actionReceiver);
        }
        // Resetting these static flags means another screen reading ShareAppRegistry does not see
        // this session's values.
        ShareAppRegistry.fromSingleImage = false;
        ShareAppRegistry.isImageSaved = false;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (facePoints != null) {
            facePoints.clear();
            facePoints = null;
        }
        // Recycles each of the overlay's bitmaps, drops its path lists and clears its activity
        // reference, so the view no longer keeps this activity reachable.
        if (hairAndLipView != null) {
            HairAndLipColorView colorView = hairAndLipView;
            if (colorView.maskBitmap != null) {
                colorView.maskBitmap.recycle();
                colorView.maskBitmap = null;
            }
            if (colorView.sourceBitmap != null) {
                colorView.sourceBitmap.recycle();
                colorView.sourceBitmap = null;
            }
            if (colorView.colorBitmap != null) {
                colorView.colorBitmap.recycle();
                colorView.colorBitmap = null;
            }
            if (colorView.cacheBitmap != null) {
                colorView.cacheBitmap.recycle();
                colorView.cacheBitmap = null;
            }
            if (colorView.pathBitmap != null) {
                colorView.pathBitmap.recycle();
                colorView.pathBitmap = null;
            }
            if (colorView.paths != null) {
                colorView.paths.clear();
                colorView.paths = null;
            }
            if (colorView.currentPath != null) {
                colorView.currentPath = null;
            }
            if (colorView.resultBitmap != null) {
                colorView.resultBitmap.recycle();
                colorView.resultBitmap = null;
            }
            if (colorView.lastPath != null) {
                colorView.lastPath = null;
            }
            if (colorView.eraserBitmap != null) {
                colorView.eraserBitmap.recycle();
                colorView.eraserBitmap = null;
            }
            colorView.activity = null;
            hairAndLipView = null;
        }
        if (bigEyesView != null) {
            BigEyesView eyesView = bigEyesView;
            eyesView.clear();
            eyesView.activity = null;
            bigEyesView = null;
        }
        if (slimFaceView != null) {
            SlimFaceView faceView = slimFaceView;
            faceView.clear();
            // The slim-face view's original bitmap is recycled here in addition to what clear()
            // does.
            if (faceView.originalBitmap != null) {
                faceView.originalBitmap.recycle();
                faceView.originalBitmap = null;
            }
            faceView.meshCanvas = null;
            faceView.activity = null;
            slimFaceView = null;
        }
        if (brightEyesView != null) {
            BrightEyesView eyesView = brightEyesView;
            eyesView.clear();
            eyesView.activity = null;
            brightEyesView = null;
        }
        // Dropping the pager, adapter and fragment fields releases this activity's references to
        // them.
        bottomPager = null;
        pagerAdapter = null;
        retouchFragment = null;
        beautyFilterFragment = null;
        smootherFragment = null;
        brightColorFragment = null;
        skinColorFragment = null;
        hairColorFragment = null;
        teethWhiteFragment = null;
        slimFaceFragment = null;
        brightEyesFragment = null;
        lipstickFragment = null;
        decorFragment = null;
        // Cancelling both tasks keeps a late callback from acting on a torn-down screen.
        if (loadImageTask != null) {
            loadImageTask.cancel(true);
            loadImageTask = null;
        }
        if (saveImageTask != null) {
            saveImageTask.cancel(true);
            saveImageTask = null;
        }
        BitmapHelper.recycle(mainBitmap);
        if (messageHandler != null) {
            messageHandler = null;
        }
        // clearRefs drops the task's bitmap and listener even if the cancel arrives after the task
        // has finished.
        if (facePointTask != null) {
            facePointTask.cancel(true);
            facePointTask.clearRefs();
            facePointTask = null;
        }
    }


    /** Shows the slimmed face bitmap posted from a background worker. */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            // Only what==1 is handled, and its obj must be a Bitmap. That bitmap replaces the
            // slim-face displayBitmap (the previous one is recycled), the compare button is shown
            // and the loading dialog is closed. The handler is built while the activity is
            // constructed on the main thread, so this runs there.
            switch (msg.what) {
                case 1:
                    SlimFaceView faceView = slimFaceView;
                    Bitmap bitmap = (Bitmap) msg.obj;
                    if (faceView.displayBitmap != null) {
                        faceView.displayBitmap.recycle();
                    }
                    faceView.displayBitmap = bitmap;
                    faceView.invalidate();
                    if (compareButton != null && !compareButton.isShown()) {
                        compareButton.setVisibility(View.VISIBLE);
                    }
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    break;
            }
        }
    };
    /**
     * True until a FacePointTask finishes, at which point onPostExecute sets it to false.
     */
    public boolean faceDetecting = true;
    /**
     * Holds the points from the latest successful detection; onDestroy clears it.
     */
    public ArrayList<FacePoint> facePoints;
    /**
     * Maps the 12 pager positions to the fragment fields created in onCreate.
     */
    final class EditPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
        public EditPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 to 9 and 11 return the shared fragments; position 10 has no case of its
            // own.
            switch (position) {
                case 0:
                    return retouchFragment;
                case 1:
                    return beautyFilterFragment;
                case 2:
                    return smootherFragment;
                case 3:
                    return brightColorFragment;
                case 4:
                    return skinColorFragment;
                case 5:
                    return hairColorFragment;
                case 6:
                    return teethWhiteFragment;
                case 7:
                    return slimFaceFragment;
                case 8:
                    return lipstickFragment;
                case 9:
                    return brightEyesFragment;
                case 11:
                    return decorFragment;
                default:
                    // Any unlisted position, such as 10, gets a new RetouchFragment whose activity
                    // field is not set here.
                    return RetouchFragment.newInstance();
            }
        }

        @Override
        public int getCount() {
            // Twelve pages, so the pager's positions run from 0 to 11.
            return 12;
        }
    }

    /**
     * Asks for face points through a local broadcast, waits on a shared flag, then reads the
     * static face list. While it runs, the loading dialog is shown.
     */
    public final class FacePointTask extends AsyncTask<String, ArrayList<FacePoint>, ArrayList<FacePoint>> {
        private Bitmap bitmap;
        private FaceDetectListener listener;

        @Override
        protected ArrayList<FacePoint> doInBackground(String... params) {
            // Cleared before the request is sent, so a true value left from an earlier run does
            // not end this wait at once.
            ShareAppRegistry.faceDetectFinished = false;
            Intent intent = new Intent("beauty_function_face_detect_points");
            intent.putExtra("beauty_face_detect_file_path", params[0]);
            // The displayed bitmap's rect inside mainImage is sent along with the file path, as a
            // width, height, left and top.
            intent.putExtra("beauty_face_detect_image_width", mainImage.getBitmapRect().width());
            intent.putExtra("beauty_face_detect_image_height", mainImage.getBitmapRect().height());
            intent.putExtra("beauty_face_detect_image_left", mainImage.getBitmapRect().left);
            intent.putExtra("beauty_face_detect_image_top", mainImage.getBitmapRect().top);
            LocalBroadcastManager.getInstance(BeautyActivity.this).sendBroadcast(intent);
            // wait until the detector reports that it has finished
            for (int i = 0; i < Integer.MAX_VALUE; i++) {
                i++;
                if (ShareAppRegistry.faceDetectFinished) {
                    break;
                }
            }
            ArrayList<FacePoint> allFacePoints = getFaceList();
            // An empty list becomes null, which onPostExecute reports through onFaceNotFound.
            if (allFacePoints.size() == 0) {
                return null;
            }
            return allFacePoints;
        }

        /**
         * The bitmap and listener are kept only until the task ends or is cancelled, when
         * clearRefs drops them.
         */
        public FacePointTask(Bitmap bitmap, FaceDetectListener listener) {
            this.bitmap = bitmap;
            this.listener = listener;
        }

        public void clearRefs() {
            bitmap = null;
            listener = null;
        }

        @Override
        protected void onCancelled() {
            // When cancelled, the task drops its references and closes the loading dialog without
            // calling the listener.
            super.onCancelled();
            clearRefs();
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }

        @Override
        protected void onCancelled(ArrayList<FacePoint> featurePoints) {
            super.onCancelled(featurePoints);
            clearRefs();
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }

        @Override
        protected void onPostExecute(ArrayList<FacePoint> featurePoints) {
            super.onPostExecute(featurePoints);
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            // Sets faceDetecting to false and records facesFound before notifying the listener. A
            // successful run also stores the points in facePoints.
            faceDetecting = false;
            if (featurePoints == null) {
                facesFound = false;
                if (listener != null) {
                    listener.onFaceNotFound();
                }
            } else {
                facesFound = true;
                facePoints = featurePoints;
                if (listener != null) {
                    listener.onFaceDetected(featurePoints);
                }
            }
            clearRefs();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is shown on the main thread before doInBackground starts.
            if (loadingDialog != null) {
                loadingDialog.show();
            }
        }
    }

    /**
     * onDestroy cancels this task and clears its references.
     */
    public FacePointTask facePointTask;
    public boolean facesFound = true;

    SaveImageTask saveImageTask;
    /**
     * Opens the save dialog with Original quality and .jpg as the starting choices. Its onSave
     * follows the same steps as the stored-choice path in the save button branch.
     */
    private void saveToGallery() {
        ArrayList<SaveSize> sizes = SaveSizeUtil.getSaveSizes(getResources(), beautyPhotoPath);
        new SaveDialog(BeautyActivity.this, "Original", ".jpg", outputPath, sizes, new SaveDialogListener() {
            @Override
            public void onSave(SaveOption option, boolean isChecked) {
                if (!isChecked) {
                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("beauty_save_dialog_need_show", false).apply();
                    String qStr = SaveSizeUtil.getQuality(option);
                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("beauty_save_quality_without_show_save_dialog", qStr).apply();
                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("beauty_save_format_without_show_save_dialog", option.suffix).apply();
                }
                saveOption = option;
                progressDialog.show();
                if (!prepareSaveBitmap()) {
                    progressDialog.dismiss();
                    ToastUtil.makeText(BeautyActivity.this, R.string.error).show();
                    return;
                }
                if (saveImageTask != null) {
                    saveImageTask.cancel(true);
                }
                saveImageTask = new SaveImageTask();
                saveImageTask.execute(saveBitmap);

            }

            @Override
            public void onError() {
                ToastUtil.makeText(BeautyActivity.this, R.string.error).show();
            }
        }).showDialog();
    }
    /**
     * Created in onCreate and aligned to the work area. It is shown while a save runs and
     * dismissed when the task ends or is cancelled.
     */
    Dialog progressDialog;

    /**
     * Writes the prepared bitmap to outputPath on a worker thread; on success it opens the share
     * screen.
     */
    public final class SaveImageTask extends AsyncTask<Bitmap, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Bitmap... params) {
            // Without a saveOption, or with a null or recycled bitmap, the result is false and the
            // failure toast follows.
            if (saveOption != null) {
                boolean result = false;
                Bitmap bitmap = params[0];
                if (bitmap == null || (bitmap != null && bitmap.isRecycled())) {
                    return false;
                }
                String suffix = saveOption.suffix;
                // The suffix is swapped to match the chosen format, so IMG_<timestamp>.png becomes
                // IMG_<timestamp>.jpg for the .jpg option. Any other suffix leaves result false.
                if (".png".equals(suffix)) {
                    outputPath = outputPath.replace(".jpg", ".png");
                    result = BitmapUtils.savePng(bitmap, outputPath);
                } else if (".jpg".equals(suffix)) {
                    outputPath = outputPath.replace(".png", ".jpg");
                    result = BitmapUtils.saveJpg(bitmap, outputPath);
                }
                return result;
            }
            return false;
        }

        @Override
        protected void onPostExecute(final Boolean result) {
            super.onPostExecute(result);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // The follow-up runs 200 ms after the progress dialog is dismissed.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (result) {

                        // Only a separately scaled copy is recycled; when saveBitmap is mainBitmap
                        // itself, it stays in use.
                        if (saveBitmap != mainBitmap) {
                            if (saveBitmap != null && !saveBitmap.isRecycled()) {
                                saveBitmap.recycle();
                                saveBitmap = null;
                            }
                        }
                        Intent intent = new Intent(BeautyActivity.this, ShareActivity.class);
                        intent.putExtra("extra_output", outputPath);
                        // The media scan is requested for the saved path before the share screen
                        // opens with that same path.
                        new MediaScanNotifier(getApplicationContext(), outputPath);
                        startActivity(intent);
                        overridePendingTransition(R.anim.activity_in, R.anim.activity_stay_alpha_out);
                        // Marking the image saved lets a later back press leave without the exit
                        // prompt.
                        ShareAppRegistry.isImageSaved = true;
                    } else {
                        saveBitmap = null;
                        ToastUtil.makeText(BeautyActivity.this, R.string.error).show();
                    }
                    // Cleared after both outcomes, so the next save has to pick an option again.
                    saveOption = null;
                }
            }, 200);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onCancelled() {
            // A cancelled save only closes the progress dialog, and no toast is shown.
            super.onCancelled();
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Set by the dialog's onSave and read by prepareSaveBitmap and SaveImageTask; it is reset to
     * null after each save.
     */
    SaveOption saveOption;
    /**
     * Picks the bitmap to save. It returns false without a saveOption or size, or when scaling
     * fails. Otherwise it sets saveBitmap and returns true.
     */
    final boolean prepareSaveBitmap() {
        if (saveOption == null) {
            return false;
        }
        int width = 0;
        int height = 0;
        SaveSize size = saveOption.size;
        if (size == null) {
            return false;
        } else {
            width = size.width;
            height = size.height;
        }
        // Only the width is compared. A 1080x1440 main bitmap with a 2160x2880 size is scaled,
        // while any 1080-wide size reuses mainBitmap. A null mainBitmap leaves saveBitmap null, so
        // SaveImageTask fails.
        if (mainBitmap != null && mainBitmap.getWidth() != width) {
            try {
                saveBitmap = Bitmap.createScaledBitmap(mainBitmap, width, height, true);
            } catch (Exception e) {
                return false;
            } catch (OutOfMemoryError error) {
                return false;
            }
        } else {
            saveBitmap = mainBitmap;
        }
        return true;
    }
}
