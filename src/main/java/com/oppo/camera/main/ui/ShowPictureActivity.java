/*
 * Shows a photo just taken, whose path and capture rotation arrive as intent extras. The user can
 * discard it, keep it, edit it into a new file, or send it through a share panel that slides up
 * from the bottom. onCreate decodes the file, sizes the image view by aspect ratio and applies the
 * EXIF rotation. It also starts a background scan whose results set the per-app flags that the
 * share buttons read. An orientation listener, enabled between onResume and onPause, re-rotates
 * the shared bitmap field as the device turns and tracks the applied angle in rotationOffset.
 * Leaving by cancel or back deletes the photo file and its media store row unless save was tapped
 * first; save instead hands the path to ShareActivity after a 500 ms spinner, and a local
 * receiver_finish broadcast closes the screen from elsewhere.
 */
package com.oppo.camera.main.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.hardware.SensorManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.common.ShareActivity;
import com.base.common.ShareAppInfo;
import com.base.common.toast.ToastUtil;
import com.base.common.util.ShareAppRegistry;
import com.base.common.util.media.MediaScanNotifier;
import com.edit.imageeditlibrary.editimage.EditImageActivity;
import com.oppo.camera.main.loading.RotateLoading;
import com.oppo.camera.main.util.ScreenUtil;
import com.oppo.camera.main.util.ToolbarHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One onClick serves the root view, cancel, save, share and edit areas; the per-app share buttons
 * and the panel's down button get their own anonymous listeners in onCreate.
 */
public class ShowPictureActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The only message code the handler acts on; it is sent with a 500 ms delay after save is
     * tapped.
     */
    private static final int DISMISS_PROGRESS_BAR = 0;
    /**
     * Shown while deleteImageAndFinish works in the background; it stays null if setContentView
     * threw, which is why every use checks for null.
     */
    private ProgressDialog progressDialog;

    /**
     * Set by the save area; once true, cancel and back only close the screen instead of deleting
     * the photo.
     */
    private boolean saveClicked;
    /**
     * Path from the saved_image_file extra. If it is null nothing is decoded, and new File(null)
     * throws inside the share and delete try blocks, so sharing does nothing while delete still
     * finishes the screen.
     */
    String imagePath;
    /**
     * True only for the last aspect-ratio branch (neither square nor 4:3 or 3:4), where the image
     * fills the screen and the button labels turn white.
     */
    private boolean fullScreen = false;

    private FrameLayout rootView, bottomLayout;
    ImageView imageView;
    private LinearLayout buttonLayout;
    private FrameLayout saveLayout;
    private LinearLayout cancelLayout, editLayout;
    private ImageView cancelButton, saveButton, editButton;
    private RotateLoading progressBar;
    private TextView backText, saveText, editText;

    /**
     * Builds the timestamp part of the edited copy's name, IMG_<yyyyMMdd_HHmmss>.jpg, with
     * one-second resolution.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");

    /**
     * All setup sits in one try block, so any Exception or OutOfMemoryError, from inflation
     * through decoding to listener setup, closes the activity instead of crashing it; fields after
     * the failing step stay null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(com.oppo.reno5.expert.selfie.camera.R.layout.activity_show_picture);

            // Registered first, so a receiver_finish sent through LocalBroadcastManager by another
            // screen closes this one; onDestroy unregisters it.
            IntentFilter finishIntent = new IntentFilter();
            finishIntent.addAction("receiver_finish");
            LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, finishIntent);

            // Back can cancel the dialog, but touches outside it cannot; it only covers the short
            // background delete.
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Exiting...");
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            imagePath = getIntent().getStringExtra("saved_image_file");
            int rotation = getIntent().getIntExtra("saved_image_rotation", 0);
            // originalRotation keeps the raw extra. rotationOffset, the angle the bitmap counts as
            // already turned by, starts at 0 for 90 and 270 and at the raw value otherwise: 180
            // stays 180 and 0 stays 0.
            originalRotation = rotation;
            if (rotation == 270) {
                rotation = 0;
            } else if (rotation == 90) {
                rotation = 0;
            }
            rotationOffset = rotation;

            rootView = findViewById(com.oppo.reno5.expert.selfie.camera.R.id.root_view);
            bottomLayout = findViewById(com.oppo.reno5.expert.selfie.camera.R.id.bottom_layout);
            imageView = findViewById(com.oppo.reno5.expert.selfie.camera.R.id.image);
            buttonLayout = findViewById(com.oppo.reno5.expert.selfie.camera.R.id.btn_layout);
            cancelLayout = findViewById(com.oppo.reno5.expert.selfie.camera.R.id.cancel_layout);
            saveLayout = findViewById(com.oppo.reno5.expert.selfie.camera.R.id.save_layout);
            editLayout = findViewById(com.oppo.reno5.expert.selfie.camera.R.id.edit_layout);
            cancelButton = findViewById(com.oppo.reno5.expert.selfie.camera.R.id.btn_cancel);
            saveButton = findViewById(com.oppo.reno5.expert.selfie.camera.R.id.btn_save);
            editButton = findViewById(com.oppo.reno5.expert.selfie.camera.R.id.btn_edit);
            progressBar = findViewById(com.oppo.reno5.expert.selfie.camera.R.id.progress_bar);
            backText = findViewById(com.oppo.reno5.expert.selfie.camera.R.id.back_text);
            saveText = findViewById(com.oppo.reno5.expert.selfie.camera.R.id.save_text);
            editText = findViewById(com.oppo.reno5.expert.selfie.camera.R.id.edit_text);

            rootView.setOnClickListener(this);
            cancelLayout.setOnClickListener(this);
            saveLayout.setOnClickListener(this);
            editLayout.setOnClickListener(this);
            findViewById(com.oppo.reno5.expert.selfie.camera.R.id.share_layout).setOnClickListener(this);

            ToolbarHelper.adjustLayout(buttonLayout, ShowPictureActivity.this);

            // Decoding the full-size file can throw OutOfMemoryError, which the outer catch turns
            // into finish(); a file that fails to decode just leaves the view empty.
            if (imagePath != null) {
                Bitmap defaultBitmap = BitmapFactory.decodeFile(imagePath);
                if (defaultBitmap != null) {
                    int width = defaultBitmap.getWidth();
                    int height = defaultBitmap.getHeight();
                    // The equality tests below compare floats exactly. 4000x3000 gives
                    // 4000f/3000f, the same rounded float as 4.0f/3.0f, so it matches; 1080x1920
                    // gives 0.5625 and falls to the full-screen branch.
                    float ratio = (width * 1.0f) / (height * 1.0f);

                    // Square photo: the view becomes a screen-width square pinned to the top, with
                    // the dark-on-white buttons and no bottom background.
                    if (ratio == 1.0f) {
                        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        FrameLayout.LayoutParams parms = (FrameLayout.LayoutParams) imageView.getLayoutParams();
                        parms.width = ScreenUtil.getScreenWidth();
                        parms.height = ScreenUtil.getScreenWidth();
                        parms.gravity = Gravity.TOP;
                        imageView.setLayoutParams(parms);

                        cancelButton.setImageResource(com.oppo.reno5.expert.selfie.camera.R.drawable.bg_back_picture);
                        saveButton.setImageResource(com.oppo.reno5.expert.selfie.camera.R.drawable.bg_showpic_download);
                        editButton.setImageResource(com.oppo.reno5.expert.selfie.camera.R.drawable.bg_edit_picture);

                        rootView.setBackgroundColor(Color.WHITE);
                        bottomLayout.setBackground(null);

                        backText.setTextColor(Color.BLACK);
                        saveText.setTextColor(Color.BLACK);
                        editText.setTextColor(Color.BLACK);

                        fullScreen = false;
                    } else if (ratio == 4.0f / 3.0f || ratio == 3.0f / 4.0f) {
                        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        FrameLayout.LayoutParams parms = (FrameLayout.LayoutParams) imageView.getLayoutParams();
                        parms.width = ScreenUtil.getScreenWidth();
                        parms.height = Math.round(ScreenUtil.getScreenWidth() / 3.0f * 4.0f);
                        parms.gravity = Gravity.TOP;
                        imageView.setLayoutParams(parms);

                        cancelButton.setImageResource(com.oppo.reno5.expert.selfie.camera.R.drawable.bg_back_picture);
                        saveButton.setImageResource(com.oppo.reno5.expert.selfie.camera.R.drawable.bg_showpic_download);
                        editButton.setImageResource(com.oppo.reno5.expert.selfie.camera.R.drawable.bg_edit_picture);

                        rootView.setBackgroundColor(Color.WHITE);
                        bottomLayout.setBackground(null);

                        backText.setTextColor(Color.BLACK);
                        saveText.setTextColor(Color.BLACK);
                        editText.setTextColor(Color.BLACK);

                        fullScreen = false;
                    } else {
                        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        FrameLayout.LayoutParams parms = (FrameLayout.LayoutParams) imageView.getLayoutParams();
                        parms.width = ScreenUtil.getScreenWidth();
                        parms.height = ScreenUtil.getScreenHeight();
                        parms.gravity = Gravity.TOP;
                        imageView.setLayoutParams(parms);

                        cancelButton.setImageResource(com.oppo.reno5.expert.selfie.camera.R.drawable.bg_back_picture_fs);
                        saveButton.setImageResource(com.oppo.reno5.expert.selfie.camera.R.drawable.bg_showpic_download);
                        editButton.setImageResource(com.oppo.reno5.expert.selfie.camera.R.drawable.bg_edit_picture_fs);

                        rootView.setBackgroundColor(Color.WHITE);
                        bottomLayout.setBackgroundResource(com.oppo.reno5.expert.selfie.camera.R.drawable.ic_bottom_bg);

                        backText.setTextColor(Color.WHITE);
                        saveText.setTextColor(Color.WHITE);
                        editText.setTextColor(Color.WHITE);

                        fullScreen = true;
                    }

                    // Maps the EXIF orientation tag to degrees so the decoded pixels can be turned
                    // upright. Mirrored or unknown tags become 0, and so does any Exception or
                    // Error thrown while reading.
                    int orientation = ExifInterface.ORIENTATION_NORMAL;
                    try {
                        ExifInterface exifInterface = new ExifInterface(imagePath);
                        orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                                ExifInterface.ORIENTATION_NORMAL);
                        switch (orientation) {
                            case ExifInterface.ORIENTATION_ROTATE_180:
                                orientation = 180;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                orientation = 90;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_270:
                                orientation = 270;
                                break;
                            default:
                                orientation = 0;
                                break;
                        }
                    } catch (Exception | Error e) {
                        orientation = 0;
                    }
                    // The rotated result goes into the bitmap field. setDisplayOrientation later
                    // rotates it further and onDestroy recycles it.
                    Matrix matrix = new Matrix();
                    matrix.postRotate(orientation);
                    bitmap = Bitmap.createBitmap(defaultBitmap, 0, 0, defaultBitmap.getWidth(),
                            defaultBitmap.getHeight(), matrix, true);

                    if (bitmap != null && !bitmap.isRecycled()) {
                        imageView.setImageBitmap(bitmap);
                    }
                }
            }

            // The share views are looked up only after the image work; a throw anywhere earlier
            // skips all share wiring because the outer catch finishes the activity.
            sharePanel = findViewById(com.oppo.reno5.expert.selfie.camera.R.id.my_snackbar);
            instagramLayout = findViewById(com.oppo.reno5.expert.selfie.camera.R.id.share_instagram);
            twitterLayout = findViewById(com.oppo.reno5.expert.selfie.camera.R.id.share_twitter);
            whatsappLayout = findViewById(com.oppo.reno5.expert.selfie.camera.R.id.share_whatsapp);
            facebookLayout = findViewById(com.oppo.reno5.expert.selfie.camera.R.id.share_facebook);
            linkedinLayout = findViewById(com.oppo.reno5.expert.selfie.camera.R.id.share_linkedin);
            moreLayout = findViewById(com.oppo.reno5.expert.selfie.camera.R.id.share_more);
            downButton = findViewById(com.oppo.reno5.expert.selfie.camera.R.id.down_btn);

            // Slide the share panel out of view right away and hide it.
            sharePanel.setVisibility(View.VISIBLE);
            // The end listener leaves the panel GONE, which is the state the share, root-view and
            // back handlers test before sliding it.
            ObjectAnimator animator = ObjectAnimator.ofFloat(sharePanel, "translationY", 0, sharePanel.getHeight());
            animator.setDuration(20);
            animator.start();
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    sharePanel.setVisibility(View.GONE);
                }
            });

            // Queries share targets off the main thread. Until it finishes every installed flag is
            // still false, so a tap on an app button in that window shows the not-installed toast.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        loadShareApps();
                    } catch (Exception e) {

                    }
                }
            }).start();

            // Each app button logs an analytics event with its name as the parameter. If the scan
            // found that package, it sends ACTION_SEND restricted to it by setPackage; otherwise
            // it only shows a toast.
            facebookLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(ShowPictureActivity.this, "savepage_click_share_para", "facebook");
                    if (facebookInstalled) {
                        try {
                            Intent share = new Intent(Intent.ACTION_SEND);
                            File file = new File(imagePath);
                            if (file != null && file.exists() && file.isFile()) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    share.setType("image/*");
                                    Uri uri = getImageUri(file);
                                    share.putExtra(Intent.EXTRA_STREAM, uri);
                                } else {
                                    share.setType("image/*");
                                    Uri uri = Uri.fromFile(file);
                                    share.putExtra(Intent.EXTRA_STREAM, uri);
                                }
                            }

                            // If the file is missing the intent still goes out, carrying only the
                            // subject and empty text.
                            share.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(
                                    com.oppo.reno5.expert.selfie.camera.R.string.image_share));
                            share.putExtra(Intent.EXTRA_TEXT, "");
                            share.setPackage("com.facebook.katana");
                            share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(Intent.createChooser(share, getResources().getString(
                                    com.oppo.reno5.expert.selfie.camera.R.string.image_share)));
                        } catch (Exception e) {

                        }
                    } else {
                        try {
                            ToastUtil.makeText(ShowPictureActivity.this, "You have not installed this app").show();
                        } catch (Exception e) {

                        }
                    }
                }
            });

            // Same flow as the button above, gated by instagramInstalled and restricted to the
            // package set below.
            instagramLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(ShowPictureActivity.this, "savepage_click_share_para", "instagram");
                    if (instagramInstalled) {
                        try {
                            Intent share = new Intent(Intent.ACTION_SEND);
                            File file = new File(imagePath);
                            if (file != null && file.exists() && file.isFile()) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    share.setType("image/*");
                                    Uri uri = getImageUri(file);
                                    share.putExtra(Intent.EXTRA_STREAM, uri);
                                } else {
                                    share.setType("image/*");
                                    Uri uri = Uri.fromFile(file);
                                    share.putExtra(Intent.EXTRA_STREAM, uri);
                                }
                            }

                            share.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(
                                    com.oppo.reno5.expert.selfie.camera.R.string.image_share));
                            share.putExtra(Intent.EXTRA_TEXT, "");
                            share.setPackage("com.instagram.android");
                            share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(Intent.createChooser(share, getResources().getString(
                                    com.oppo.reno5.expert.selfie.camera.R.string.image_share)));
                        } catch (Exception e) {

                        }
                    } else {
                        try {
                            ToastUtil.makeText(ShowPictureActivity.this, "You have not installed this app").show();
                        } catch (Exception e) {

                        }
                    }
                }
            });

            // Same flow again, gated by twitterInstalled.
            twitterLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(ShowPictureActivity.this, "savepage_click_share_para", "twitter");
                    if (twitterInstalled) {
                        try {
                            Intent share = new Intent(Intent.ACTION_SEND);
                            File file = new File(imagePath);
                            if (file != null && file.exists() && file.isFile()) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    share.setType("image/*");
                                    Uri uri = getImageUri(file);
                                    share.putExtra(Intent.EXTRA_STREAM, uri);
                                } else {
                                    share.setType("image/*");
                                    Uri uri = Uri.fromFile(file);
                                    share.putExtra(Intent.EXTRA_STREAM, uri);
                                }
                            }

                            share.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(
                                    com.oppo.reno5.expert.selfie.camera.R.string.image_share));
                            share.putExtra(Intent.EXTRA_TEXT, "");
                            share.setPackage("com.twitter.android");
                            share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(Intent.createChooser(share, getResources().getString(
                                    com.oppo.reno5.expert.selfie.camera.R.string.image_share)));
                        } catch (Exception e) {

                        }
                    } else {
                        try {
                            ToastUtil.makeText(ShowPictureActivity.this, "You have not installed this app").show();
                        } catch (Exception e) {

                        }
                    }
                }
            });

            // Same flow again, gated by whatsappInstalled.
            whatsappLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(ShowPictureActivity.this, "savepage_click_share_para", "whatsapp");
                    if (whatsappInstalled) {
                        try {
                            Intent share = new Intent(Intent.ACTION_SEND);
                            File file = new File(imagePath);
                            if (file != null && file.exists() && file.isFile()) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    share.setType("image/*");
                                    Uri uri = getImageUri(file);
                                    share.putExtra(Intent.EXTRA_STREAM, uri);
                                } else {
                                    share.setType("image/*");
                                    Uri uri = Uri.fromFile(file);
                                    share.putExtra(Intent.EXTRA_STREAM, uri);
                                }
                            }

                            share.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(
                                    com.oppo.reno5.expert.selfie.camera.R.string.image_share));
                            share.putExtra(Intent.EXTRA_TEXT, "");
                            share.setPackage("com.whatsapp");
                            share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(Intent.createChooser(share, getResources().getString(
                                    com.oppo.reno5.expert.selfie.camera.R.string.image_share)));
                        } catch (Exception e) {

                        }
                    } else {
                        try {
                            ToastUtil.makeText(ShowPictureActivity.this, "You have not installed this app").show();
                        } catch (Exception e) {

                        }
                    }
                }
            });

            // Same flow again, gated by linkedinInstalled.
            linkedinLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(ShowPictureActivity.this, "savepage_click_share_para", "linkedin");
                    if (linkedinInstalled) {
                        try {
                            Intent share = new Intent(Intent.ACTION_SEND);
                            File file = new File(imagePath);
                            if (file != null && file.exists() && file.isFile()) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    share.setType("image/*");
                                    Uri uri = getImageUri(file);
                                    share.putExtra(Intent.EXTRA_STREAM, uri);
                                } else {
                                    share.setType("image/*");
                                    Uri uri = Uri.fromFile(file);
                                    share.putExtra(Intent.EXTRA_STREAM, uri);
                                }
                            }

                            share.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(
                                    com.oppo.reno5.expert.selfie.camera.R.string.image_share));
                            share.putExtra(Intent.EXTRA_TEXT, "");
                            share.setPackage("com.linkedin.android");
                            share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(Intent.createChooser(share, getResources().getString(
                                    com.oppo.reno5.expert.selfie.camera.R.string.image_share)));
                        } catch (Exception e) {

                        }
                    } else {
                        try {
                            ToastUtil.makeText(ShowPictureActivity.this, "You have not installed this app").show();
                        } catch (Exception e) {

                        }
                    }
                }
            });

            moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(ShowPictureActivity.this, "review_click_share");
                    try {
                        Intent share = new Intent(Intent.ACTION_SEND);
                        File file = new File(imagePath);
                        if (file != null && file.exists() && file.isFile()) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                share.setType("image/*");
                                Uri uri = getImageUri(file);
                                share.putExtra(Intent.EXTRA_STREAM, uri);
                            } else {
                                share.setType("image/*");
                                Uri uri = Uri.fromFile(file);
                                share.putExtra(Intent.EXTRA_STREAM, uri);
                            }
                        }

                        share.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(
                                com.oppo.reno5.expert.selfie.camera.R.string.image_share));
                        share.putExtra(Intent.EXTRA_TEXT, "");
                        share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(Intent.createChooser(share, getResources().getString(
                                com.oppo.reno5.expert.selfie.camera.R.string.image_share)));
                    } catch (Exception e) {

                    }
                }
            });

            // Slides the panel down by its current height over 350 ms and hides it when the
            // animation ends, the same close that root-view taps and back use.
            downButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ObjectAnimator animator = ObjectAnimator.ofFloat(sharePanel, "translationY", 0, sharePanel
                            .getHeight());
                    animator.setDuration(350);
                    animator.start();
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            sharePanel.setVisibility(View.GONE);
                        }
                    });
                }
            });

            // Created here but only enabled in onResume and disabled in onPause. Each callback is
            // wrapped, so an Exception or OutOfMemoryError from re-rotating the bitmap is dropped
            // rather than crashing the screen.
            orientationListener = new OrientationEventListener(ShowPictureActivity.this,
                    SensorManager.SENSOR_DELAY_NORMAL) {
                @Override
                public void onOrientationChanged(int orientation) {
                    try {
                        setDisplayOrientation(orientation);
                    } catch (Exception e) {

                    } catch (OutOfMemoryError error) {

                    }
                }
            };

            // Removes the window's background drawable so only the layout's own backgrounds are
            // drawn.
            getWindow().setBackgroundDrawable(null);
        } catch (Exception e) {
            finish();
        } catch (OutOfMemoryError e) {
            finish();
        }
    }

    /**
     * Turns the shown bitmap to follow how the device is held. Nothing changes until the sensor
     * angle is more than 60 degrees from displayRotation, measured the short way round the circle,
     * which damps jitter. The new angle is rounded to a quarter turn and combined with the
     * display's rotation. The bitmap is then rotated only by the difference from rotationOffset,
     * so that field always holds the total angle already applied.
     */
    private void setDisplayOrientation(int orientation) {
        // ORIENTATION_UNKNOWN arrives when the device lies flat, and the image is left as it is.
        if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) return;
        // Shortest angular distance: orientation 350 against 0 gives 350, folded to 10, so nothing
        // changes.
        int diff = Math.abs(orientation - displayRotation);
        if (diff > 180) {
            diff = 360 - diff;
        }
        // With displayRotation 0, orientation 100 gives diff 100 and passes, while exactly 60
        // stays put.
        if (diff > 60) {
            // Round orientation to a multiple of 90.
            int rounded = ((orientation + 45) / 90 * 90) % 360;
            if (rounded != displayRotation) {
                displayRotation = rounded;
                int degrees = 0;
                // Converts the display's Surface rotation constant to degrees; an unexpected value
                // leaves 0.
                switch (getWindowManager().getDefaultDisplay().getRotation()) {
                    case Surface.ROTATION_0:
                        degrees = 0;
                        break;
                    case Surface.ROTATION_90:
                        degrees = 90;
                        break;
                    case Surface.ROTATION_180:
                        degrees = 180;
                        break;
                    case Surface.ROTATION_270:
                        degrees = 270;
                        break;
                    default:
                        break;
                }
                // Angle that counters both the device turn and the display rotation. With
                // ROTATION_0 and displayRotation 90 this is (360 - 90) % 360 = 270; with
                // displayRotation 0 the outer % 360 maps 360 to 0.
                float targetRotation = (360 - (degrees + displayRotation) % 360) % 360;
                if (targetRotation == 90 || targetRotation == 270) {
                    if (originalRotation == 90 || originalRotation == 270) {
                        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    } else {
                        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    }
                } else {
                    if (originalRotation == 90 || originalRotation == 270) {
                        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    } else {
                        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    }
                }
                // Only the change since the last turn is applied, because the bitmap already
                // carries rotationOffset. Going from 270 back to 0 rotates by 0 - 270 = -270,
                // which postRotate renders the same as 90.
                float rotation = targetRotation - rotationOffset;
                Matrix matrix = new Matrix();
                matrix.postRotate(rotation);
                // Each turn replaces the field with a rotated copy of the current bitmap, so the
                // EXIF correction and all earlier turns stay baked into it.
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                            bitmap.getHeight(), matrix, true);
                    imageView.setImageBitmap(bitmap);
                }
                // Records the total applied angle so the next call works from it.
                rotationOffset = targetRotation;
            }
        }
    }

    /**
     * Dispatches by view id; the per-app share buttons and the down button are handled by their
     * own listeners.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.oppo.reno5.expert.selfie.camera.R.id.cancel_layout:
                // Until save is tapped, leaving discards the photo: deleteImageAndFinish removes
                // the media store row and the file before finishing.
                if (!saveClicked) {
                    deleteImageAndFinish();
                } else {
                    ShowPictureActivity.this.finish();
                    overridePendingTransition(0, com.oppo.reno5.expert.selfie.camera.R.anim.activity_out);
                }
                break;
            case com.oppo.reno5.expert.selfie.camera.R.id.save_layout:
                // Marks the photo as kept and disables the save area so a second tap cannot queue
                // another message. The button gives way to the spinner until the handler fires 500
                // ms later and moves on to ShareActivity.
                saveClicked = true;
                saveLayout.setEnabled(false);
                saveButton.setVisibility(View.GONE);
                progressBar.start();
                handler.sendEmptyMessageDelayed(DISMISS_PROGRESS_BAR, 500);
                break;
            case com.oppo.reno5.expert.selfie.camera.R.id.share_layout:
                MobclickAgent.onEvent(ShowPictureActivity.this, "review_click_share");
                // The panel is made visible before the slide from its height to 0 so the animation
                // is drawn; with no end listener it stays visible until a close path hides it.
                sharePanel.setVisibility(View.VISIBLE);
                ObjectAnimator animator = ObjectAnimator.ofFloat(sharePanel, "translationY", sharePanel.getHeight(), 0);
                animator.setDuration(350);
                animator.start();

                break;
            case com.oppo.reno5.expert.selfie.camera.R.id.edit_layout:
                // Edit needs a path containing a known image extension; otherwise the tap is
                // ignored.
                if (!isImageFile(imagePath)) {
                    return;
                }
                String path;
                // The target folder under DCIM is Camera when ShareAppRegistry.useCameraFolder()
                // returns true and the other named subfolder when it returns false; it is created
                // if absent.
                if (com.base.common.util.ShareAppRegistry.useCameraFolder()) {
                    path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "Camera";
                } else {
                    path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "Oppo Camera";
                }
                File file = new File(path);
                if (!file.exists()) {
                    file.mkdirs();
                }
                // The edited copy gets a fresh timestamped name, so the photo at imagePath is left
                // in place and EditImageActivity receives both paths.
                String fileName = "IMG_" + dateFormat.format(new Date()) + ".jpg";
                file = new File(file, fileName);
                String newPath = file.getAbsolutePath();
                EditImageActivity.start(ShowPictureActivity.this, imagePath, newPath, "single_image_to_edit");
                MobclickAgent.onEvent(ShowPictureActivity.this, "picture_preview_click_edit");
                break;
            // A tap outside the panel closes it if it is visible; otherwise the tap does nothing.
            case com.oppo.reno5.expert.selfie.camera.R.id.root_view:
                if (sharePanel != null && sharePanel.getVisibility() == View.VISIBLE) {
                    ObjectAnimator animator2 = ObjectAnimator.ofFloat(sharePanel, "translationY", 0, sharePanel
                            .getHeight());
                    animator2.setDuration(350);
                    animator2.start();
                    animator2.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            sharePanel.setVisibility(View.GONE);
                        }
                    });
                }
                break;
        }
    }

    /**
     * Matches by substring, not suffix, against the four extensions in all-lower or all-upper
     * case. So photo.jpg passes and photo.Jpg fails, and a .png anywhere in the path also passes;
     * a null path throws inside the try and returns false.
     */
    private static boolean isImageFile(String path) {
        try {
            final String[] imageFormName = {".jpg", ".png", ".bmp", ".gif", ".JPG", ".PNG", ".BMP", ".GIF"};
            for (int i = 0; i < imageFormName.length; i++) {
                if (path.contains(imageFormName[i])) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Built with the no-argument Handler constructor while the activity is created on the main
     * thread, so messages run there and may touch views. On DISMISS_PROGRESS_BAR it stops the
     * spinner, restores the save button, opens ShareActivity and closes this screen.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == DISMISS_PROGRESS_BAR) {
                if (progressBar != null) {
                    progressBar.stop();
                }
                if (saveButton != null) {
                    saveButton.setVisibility(View.VISIBLE);
                    if (fullScreen) {
                        saveButton.setImageResource(com.oppo.reno5.expert.selfie.camera.R.drawable.bg_showpic_download);
                    } else {
                        saveButton.setImageResource(com.oppo.reno5.expert.selfie.camera.R.drawable.bg_showpic_download);
                    }
                }

                // The path goes out as extra_output with enter_from_camera set. The file survives
                // this route because finish() is called directly rather than through
                // deleteImageAndFinish.
                Intent intent = new Intent(ShowPictureActivity.this, ShareActivity.class);
                intent.putExtra("enter_from_camera", true);
                intent.putExtra("extra_output", imagePath);
                startActivity(intent);
                finish();
                overridePendingTransition(com.oppo.reno5.expert.selfie.camera.R.anim.activity_in, 0);
            }
        }
    };

    /**
     * Written by loadShareApps on its background thread and read by the share buttons on the main
     * thread; they start false and nothing here sets them back to false.
     */
    boolean facebookInstalled;
    boolean instagramInstalled;
    boolean twitterInstalled;
    boolean whatsappInstalled;
    boolean linkedinInstalled;

    /**
     * Replaces the static ShareAppRegistry.shareApps list with a fresh query and sets a flag for
     * each target package found. Matching uses contains, so any package name that includes the
     * target string also counts. The query and assignment run under a lock on this class object.
     * Any Exception or OutOfMemoryError leaves the flags as they were.
     */
    public final void loadShareApps() {
        try {
            if (ShareAppRegistry.shareApps != null && ShareAppRegistry.shareApps.size() > 0) {
                ShareAppRegistry.shareApps.clear();
            }
            synchronized (ShowPictureActivity.class) {
                ShareAppRegistry.shareApps = ShareAppRegistry.queryShareApps(getApplicationContext());
                if (ShareAppRegistry.shareApps.size() > 0) {
                    for (ShareAppInfo appInfo : ShareAppRegistry.shareApps) {
                        if (appInfo.packageName.contains("com.facebook.katana")) {
                            facebookInstalled = true;
                        }
                        if (appInfo.packageName.contains("com.instagram.android")) {
                            instagramInstalled = true;
                        }
                        if (appInfo.packageName.contains("com.twitter.android")) {
                            twitterInstalled = true;
                        }
                        if (appInfo.packageName.contains("com.whatsapp")) {
                            whatsappInstalled = true;
                        }
                        if (appInfo.packageName.contains("com.linkedin.android")) {
                            linkedinInstalled = true;
                        }
                    }
                }
            }
        } catch (Exception e) {

        } catch (OutOfMemoryError error) {

        }
    }

    /**
     * The analytics page start and session resume pair with the calls in onPause. The orientation
     * listener runs only while resumed, and the try covers an onCreate that failed before creating
     * it.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ShowPictureActivity");
        MobclickAgent.onResume(this);
        try {
            orientationListener.enable();
        } catch (Exception e) {

        }
    }

    /**
     * Stops orientation callbacks so no bitmap rotation happens while the screen is not in front.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ShowPictureActivity");
        MobclickAgent.onPause(this);
        try {
            orientationListener.disable();
        } catch (Exception e) {

        }
    }

    /**
     * Unregisters the finish receiver, recycles the shown bitmap and drops any pending DISMISS
     * message, so a save tapped just before leaving cannot start ShareActivity after the activity
     * is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (finishReceiver != null) {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
            }
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
            }
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {

        }
    }

    /**
     * The currently shown, already rotated bitmap; shared by onCreate, setDisplayOrientation and
     * onDestroy, and null after recycling.
     */
    Bitmap bitmap;
    /**
     * Bottom share panel: VISIBLE means slid in and GONE means hidden, and each close path
     * animates it down before setting GONE.
     */
    LinearLayout sharePanel;
    private LinearLayout facebookLayout, instagramLayout, twitterLayout, whatsappLayout, linkedinLayout, moreLayout,
            downButton;
    private OrientationEventListener orientationListener;
    /**
     * Last rounded device orientation in degrees (0, 90, 180 or 270), starting at 0; each new
     * sensor angle is compared with it for the 60-degree threshold.
     */
    int displayRotation;
    /**
     * Total angle setDisplayOrientation has applied to the bitmap, seeded in onCreate from the
     * rotation extra.
     */
    float rotationOffset;
    /**
     * Raw rotation extra from the capture screen; it is only read by the scale-type checks in
     * setDisplayOrientation.
     */
    float originalRotation;

    /**
     * Closes this screen with the exit animation when a local broadcast with action
     * receiver_finish arrives, ignoring other actions and null intents. Unlike cancel, this path
     * never deletes the photo.
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (action != null) {
                    if (action.equals("receiver_finish")) {
                        ShowPictureActivity.this.finish();
                        overridePendingTransition(0, com.oppo.reno5.expert.selfie.camera.R.anim.activity_out);
                    }
                }
            }
        }
    };

    /**
     * Back closes an open share panel first; only a press with the panel hidden leaves, making the
     * same delete-or-finish choice as cancel. Returning true consumes the key so default back
     * handling never runs, and other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (sharePanel != null && sharePanel.getVisibility() == View.VISIBLE) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(sharePanel, "translationY", 0, sharePanel.getHeight());
                animator.setDuration(350);
                animator.start();
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        sharePanel.setVisibility(View.GONE);
                    }
                });
            } else {
                if (!saveClicked) {
                    deleteImageAndFinish();
                } else {
                    ShowPictureActivity.this.finish();
                    overridePendingTransition(0, com.oppo.reno5.expert.selfie.camera.R.anim.activity_out);
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public final Uri getImageUri(File file) {
        try {
            String filePath = file.getAbsolutePath();
            Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID},
                    MediaStore.Images.Media.DATA + "=? ",
                    new String[]{filePath}, null);
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                // The cursor is closed before returning on both branches; the id is appended as
                // text to a fixed base URI.
                Uri baseUri = Uri.parse("content://media/external/images/media");
                cursor.close();
                return Uri.withAppendedPath(baseUri, "" + id);
            } else {
                if (cursor != null) {
                    cursor.close();
                }
                if (file.exists()) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, filePath);
                    return getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                } else {
                    return null;
                }
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Discards the photo in an AsyncTask. The dialog is shown on the main thread, the media store
     * row and file are removed in the background, and the screen finishes with the exit animation
     * on the main thread whether or not the delete worked.
     */
    private void deleteImageAndFinish() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                try {
                    if (progressDialog != null && !progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                } catch (Exception e) {

                }
            }

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    File currentFile = new File(imagePath);
                    if (currentFile != null && currentFile.exists()) {
                        // Scans every image row and compares DATA with the file path, deleting
                        // only the first match by _ID; the work grows with the size of the media
                        // library.
                        String[] projection = new String[]{MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA};
                        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                projection, null, null, null);
                        if (cursor != null) {
                            while (cursor.moveToNext()) {
                                String uriPath = cursor.getString(cursor.getColumnIndexOrThrow(
                                        MediaStore.Images.ImageColumns.DATA));
                                String currentPath = currentFile.getPath();
                                if (uriPath != null && uriPath.equals(currentPath)) {
                                    String uid = cursor.getString(cursor.getColumnIndexOrThrow(
                                            MediaStore.Images.ImageColumns._ID));
                                    getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                            MediaStore.Images.ImageColumns._ID + "=" + uid, null);
                                    break;
                                }
                            }
                            cursor.close();
                        }
                        // A MediaScanNotifier is built for the path before the file itself is
                        // removed.
                        new MediaScanNotifier(getApplicationContext(), currentFile.getPath());
                        // The file is deleted even when no media store row matched, and the
                        // returned boolean is not checked.
                        currentFile.delete();
                    }
                } catch (Exception e) {
                    return null;
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {}
                // Runs after the dialog is dismissed, even if the background step threw, so
                // leaving never depends on the delete succeeding.
                finish();
                overridePendingTransition(0, com.oppo.reno5.expert.selfie.camera.R.anim.activity_out);
            }
        }.execute();
    }
}
