/*
 * Lays out the camera screen's preview, bars and controls from the chosen aspect ratio and screen
 * size, and turns on-screen icons to follow device rotation. The ratio string ("4x3", "1x1" or
 * anything else, laid out as full screen) comes from shared preferences. In video mode it follows
 * the video size; otherwise it follows the camera resolution, with separate keys for the front and
 * rear cameras. updatePreviewLayout first computes the preview's top margin and height, positions
 * the other views from that and from the bottom bar's margin, and then reports the preview size to
 * the camera controller. updateBlurMaskLayout reads the preview's layout params, so it must run
 * after updatePreviewLayout, as updateFloatingCameraButton does. rotateViews keeps lastRotation
 * between calls so that stickers turn only by the change since the previous call.
 */
package com.oppo.camera.main.ui;

import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.Surface;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.edit.imageeditlibrary.editimage.util.DensityUtil;
import com.oppo.camera.main.glessential.CameraController;
import com.oppo.camera.main.sticker.StickerView;
import com.oppo.camera.main.sticker.StickerItem;
import com.oppo.camera.main.util.PreviewSizeCallback;
import com.oppo.camera.main.util.SizeCallback;
import com.oppo.camera.main.util.ScreenUtil;
import com.oppo.reno5.expert.selfie.camera.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Keeps no layout state beyond preferences and rotation values; each method writes positions
 * straight into the activity's views' layout params every time it runs.
 */
public final class CameraLayoutController {
    public final CameraActivity activity;

    /**
     * Default shared preferences of the activity, read again on every update, so a changed ratio
     * or video size takes effect on the next call.
     */
    SharedPreferences prefs;

    /**
     * Degrees added to the display rotation before rotateViews inverts it into the icon angle;
     * nothing in this class assigns it, so it stays 0 unless set from outside.
     */
    public int rotationOffset;

    /**
     * Icon angle applied by the previous rotateViews call; stickers are rotated by the difference
     * from it rather than to an absolute angle.
     */
    private int lastRotation = 0;

    /**
     * Package-private, so only code in this package creates it; the preferences are fetched once
     * here from the activity.
     */
    CameraLayoutController(CameraActivity activity) {
        this.activity = activity;
        this.prefs = PreferenceManager.getDefaultSharedPreferences(activity);
    }

    /**
     * Refreshes the preview layout, shows or hides the floating camera button from the
     * "preference_floating_camera_button" flag (off by default), then resizes the blur mask. The
     * blur mask step must stay last because it copies the preview's freshly written top margin and
     * height.
     */
    public final void updateFloatingCameraButton() {
        updatePreviewLayout();
        boolean isFloatingCameraButtonEnabled = this.prefs.getBoolean("preference_floating_camera_button", false);
        View floatingButtonView = this.activity.findViewById(R.id.floating_camera_button);
        if (isFloatingCameraButtonEnabled) {
            floatingButtonView.setVisibility(View.VISIBLE);
        } else {
            floatingButtonView.setVisibility(View.GONE);
        }
        updateBlurMaskLayout();
    }

    /**
     * All work happens inside one try: any exception or OutOfMemoryError ends the method silently,
     * keeping params already applied, leaving later views unchanged and reporting no preview size.
     * Nothing happens when activity is null.
     */
    public final void updatePreviewLayout() {
        String param;
        try {
            if (this.activity != null) {
                // In video mode the default video size depends on total memory: the front camera
                // uses VGA at 1024 or less and HD above it; the rear camera uses VGA at 1024 or
                // less, HD up to 2048 and FHD above that.
                if (CameraActivity.isModeFlagSet()) {
                    String videoSize;
                    if (this.activity.glRender.isFrontCamera) {
                        if (CameraApplication.getTotalMemory() <= 1024L) {
                            videoSize = this.prefs.getString("front_camera_video_size", "video_size_vga");
                        } else {
                            videoSize = this.prefs.getString("front_camera_video_size", "video_size_hd");
                        }
                    } else if (CameraApplication.getTotalMemory() <= 1024L) {
                        videoSize = this.prefs.getString("rear_camera_video_size", "video_size_vga");
                    } else if (CameraApplication.getTotalMemory() > 1024L && CameraApplication.getTotalMemory() <= 2048L) {
                        videoSize = this.prefs.getString("rear_camera_video_size", "video_size_hd");
                    } else {
                        videoSize = this.prefs.getString("rear_camera_video_size", "video_size_fhd");
                    }
                    param = CameraActivity.getVideoSizeRatio(videoSize);
                } else {
                    String resolutionKey;
                    if (this.activity.glRender.isFrontCamera) {
                        resolutionKey = "front_camera_resolution";
                    } else {
                        resolutionKey = "rear_camera_resolution";
                    }
                    // A single space is the default meaning no resolution has been chosen; it maps
                    // to "fs", while any other value is reduced to a ratio string by
                    // parseAspectRatio.
                    String resolution = this.prefs.getString(resolutionKey, " ");
                    if (resolution.equals(" ")) {
                        param = "fs";
                    } else {
                        param = CameraActivity.parseAspectRatio(resolution);
                    }
                }
                View previewLayoutView = this.activity.findViewById(R.id.preview);
                View galleryView = this.activity.findViewById(R.id.civ_gallery);
                View videoSwitchView = this.activity.findViewById(R.id.ib_switch_video);
                View topBarView = this.activity.findViewById(R.id.top_bar);
                // Heights are read from the views as last measured, so before the first layout
                // pass they are 0, and the room test and the centring below then work with zeros.
                int topBarHeight = topBarView.getHeight();
                View bottomBarView = this.activity.findViewById(R.id.bottom_bar);
                View beautyView = this.activity.findViewById(R.id.ib_beauty);
                View stickerView = this.activity.findViewById(R.id.sticker_view);
                View blurView = this.activity.findViewById(R.id.blur_view);
                View maskView1 = this.activity.findViewById(R.id.mask_square1);
                View maskView2 = this.activity.findViewById(R.id.mask_square2);
                View collageIndicator = this.activity.findViewById(R.id.rl_collage_indicator);
                View tpbView = this.activity.findViewById(R.id.tpb);
                View videoProgressView = this.activity.findViewById(R.id.video_progress);
                View takePhotoCountView = this.activity.findViewById(R.id.take_photo_count);
                Resources resources = this.activity.getResources();
                // These casts require each listed view's parent to use RelativeLayout params; any
                // other type throws ClassCastException, which the catch below absorbs.
                RelativeLayout.LayoutParams previewLayoutParams = (RelativeLayout.LayoutParams) previewLayoutView.getLayoutParams();
                RelativeLayout.LayoutParams bottomBarParams = (RelativeLayout.LayoutParams) bottomBarView.getLayoutParams();
                RelativeLayout.LayoutParams stickerParams = (RelativeLayout.LayoutParams) stickerView.getLayoutParams();
                RelativeLayout.LayoutParams tpbParams = (RelativeLayout.LayoutParams) tpbView.getLayoutParams();
                RelativeLayout.LayoutParams takePhotoCountParams = (RelativeLayout.LayoutParams) takePhotoCountView.getLayoutParams();
                RelativeLayout.LayoutParams videoProgressParams = (RelativeLayout.LayoutParams) videoProgressView.getLayoutParams();
                RelativeLayout.LayoutParams galleryParams = (RelativeLayout.LayoutParams) galleryView.getLayoutParams();
                RelativeLayout.LayoutParams videoSwitchParams = (RelativeLayout.LayoutParams) videoSwitchView.getLayoutParams();
                RelativeLayout.LayoutParams blurParams = (RelativeLayout.LayoutParams) blurView.getLayoutParams();
                RelativeLayout.LayoutParams mask1Params = (RelativeLayout.LayoutParams) maskView1.getLayoutParams();
                RelativeLayout.LayoutParams mask2Params = (RelativeLayout.LayoutParams) maskView2.getLayoutParams();
                RelativeLayout.LayoutParams collageIndicatorParams = (RelativeLayout.LayoutParams) collageIndicator.getLayoutParams();
                // The preview always spans the full screen width; only its height and top margin
                // change with the ratio.
                int previewWidth = ScreenUtil.getScreenWidth();
                int screenHeight = ScreenUtil.getScreenHeight();
                int controlsHeight = beautyView.getHeight() + galleryView.getHeight() / 2;
                int previewWidthX4 = previewWidth * 4;
                // Height left for bars and controls once a 4:3 preview (width × 4 / 3) is placed;
                // for example, width 1080 gives a 1440 preview, leaving 900 on a 2340 screen.
                int spaceBelowPreview = screenHeight - previewWidthX4 / 3;
                // Twice the control height (beauty button plus half the gallery button) is tested
                // against the space left after the top bar; with controls 300 and top bar 150, 600
                // < 900 − 150 = 750, so this branch is taken.
                if (controlsHeight * 2 < spaceBelowPreview - topBarHeight) {
                    // Enough room: the 4:3 preview sits below the top bar
                    bottomBarParams.topMargin = previewWidthX4 / 3 + topBarHeight;
                    switch (param) {
                        case "4x3":
                            previewLayoutParams.topMargin = topBarHeight;
                            previewLayoutParams.height = previewWidthX4 / 3;
                            topBarView.setBackgroundColor(resources.getColor(R.color.camera_bar_ratio));
                            bottomBarView.setBackgroundColor(resources.getColor(R.color.camera_bar_ratio));
                            break;
                        case "1x1":
                            // The square is centred inside the 4:3 area; at width 1080 it is 360
                            // shorter, so it starts 180 below the top bar.
                            previewLayoutParams.topMargin = topBarHeight + (previewWidthX4 / 3 - previewWidth) / 2;
                            previewLayoutParams.height = previewWidth;
                            topBarView.setBackgroundColor(resources.getColor(R.color.camera_bar_ratio));
                            bottomBarView.setBackgroundColor(resources.getColor(R.color.camera_bar_ratio));
                            break;
                        // Any ratio other than "4x3" and "1x1", including "fs" and other video
                        // ratios, is laid out full screen from the top.
                        default:
                            previewLayoutParams.topMargin = 0;
                            // In full screen, the navigation bar height is added to the height while a
                            // navigation bar exists and is not hidden.
                            if (ScreenUtil.hasNavigationBar(CameraApplication.getInstance()) && !ScreenUtil.navigationBarHidden) {
                                previewLayoutParams.height = BarUtils.getNavBarHeight() + screenHeight;
                            } else {
                                previewLayoutParams.height = screenHeight;
                            }
                            topBarView.setBackgroundColor(resources.getColor(R.color.camera_bar_full));
                            bottomBarView.setBackgroundColor(resources.getColor(R.color.camera_bar_full));
                            break;
                    }
                } else {
                    // Not enough room: the 4:3 preview starts at the top of the screen
                    beautyView.getHeight();
                    galleryView.getHeight();
                    // The same 4:3 height as previewWidthX4 / 3, but with no top bar offset, since
                    // the preview here starts at the top of the screen.
                    bottomBarParams.topMargin = ScreenUtil.getScreenWidth() * 4 / 3;
                    switch (param) {
                        case "4x3":
                            previewLayoutParams.topMargin = 0;
                            previewLayoutParams.height = previewWidthX4 / 3;
                            // Because the 4:3 preview starts at 0 here, only the bottom bar keeps
                            // the ratio colour and the top bar takes the full-screen colour.
                            topBarView.setBackgroundColor(resources.getColor(R.color.camera_bar_full));
                            bottomBarView.setBackgroundColor(resources.getColor(R.color.camera_bar_ratio));
                            break;
                        case "1x1":
                            // With no top bar offset, a 1080-wide square starts (1440 − 1080) / 2
                            // = 180 from the top.
                            previewLayoutParams.topMargin = (previewWidthX4 / 3 - previewWidth) / 2;
                            previewLayoutParams.height = previewWidth;
                            topBarView.setBackgroundColor(resources.getColor(R.color.camera_bar_ratio));
                            bottomBarView.setBackgroundColor(resources.getColor(R.color.camera_bar_ratio));
                            break;
                        default:
                            previewLayoutParams.topMargin = 0;
                            if (ScreenUtil.hasNavigationBar(CameraApplication.getInstance()) && !ScreenUtil.navigationBarHidden) {
                                previewLayoutParams.height = BarUtils.getNavBarHeight() + screenHeight;
                            } else {
                                previewLayoutParams.height = screenHeight;
                            }
                            topBarView.setBackgroundColor(resources.getColor(R.color.camera_bar_full));
                            bottomBarView.setBackgroundColor(resources.getColor(R.color.camera_bar_full));
                            break;
                    }
                }
                // The sticker layer, collage indicator and blur view receive the preview's top
                // margin and height, so overlays line up with the image.
                stickerParams.topMargin = previewLayoutParams.topMargin;
                stickerParams.height = previewLayoutParams.height;
                previewLayoutView.setLayoutParams(previewLayoutParams);
                stickerView.setLayoutParams(stickerParams);
                collageIndicatorParams.topMargin = previewLayoutParams.topMargin;
                collageIndicatorParams.height = previewLayoutParams.height;
                collageIndicator.setLayoutParams(collageIndicatorParams);
                blurParams.topMargin = stickerParams.topMargin;
                blurParams.height = stickerParams.height;
                blurView.setLayoutParams(blurParams);
                // Controls under the bottom bar are centred between the bar's top and the screen
                // bottom, then pushed down by a sixth of the free space. With bar top 1590, screen
                // 2340 and shutter 200, the free space is 550 and the extra is 91, so the shutter
                // top is 275 + 1590 + 91 = 1956. These use the bar's margin before the shift
                // below, so they do not move with it.
                int bottomMargin = (screenHeight - bottomBarParams.topMargin - tpbView.getHeight()) / 6;
                tpbParams.topMargin = ((screenHeight - bottomBarParams.topMargin) - tpbView.getHeight()) / 2 + bottomBarParams.topMargin + bottomMargin;
                videoProgressParams.topMargin = ((screenHeight - bottomBarParams.topMargin) - videoProgressView.getHeight()) / 2 + bottomBarParams.topMargin + bottomMargin;
                galleryParams.topMargin = ((screenHeight - bottomBarParams.topMargin) - galleryView.getHeight()) / 2 + bottomBarParams.topMargin + bottomMargin;
                videoSwitchParams.topMargin = ((screenHeight - bottomBarParams.topMargin) - videoSwitchView.getHeight()) / 2 + bottomBarParams.topMargin + bottomMargin;
                // Shifts the bottom bar by screen shape after the controls are placed: above 2.05
                // adds 80 dp, above 1.9 up to 2.05 adds 25 dp, above 1.52 up to 1.9 leaves it as
                // is, and 1.52 or less subtracts 30 dp. The masks, pro mode, zoom lens and seek
                // bar later read this shifted value.
                if (CameraActivity.screenAspectRatio > 2.05d) {
                    bottomBarParams.topMargin += Math.round(DensityUtil.dpToPx(CameraApplication.getInstance(), 80.0f));
                    bottomBarView.setLayoutParams(bottomBarParams);
                } else if (CameraActivity.screenAspectRatio > 1.9d && CameraActivity.screenAspectRatio <= 2.05d) {
                    bottomBarParams.topMargin += Math.round(DensityUtil.dpToPx(CameraApplication.getInstance(), 25.0f));
                    bottomBarView.setLayoutParams(bottomBarParams);
                } else if (CameraActivity.screenAspectRatio > 1.52d) {
                    bottomBarView.setLayoutParams(bottomBarParams);
                } else {
                    bottomBarParams.topMargin -= Math.round(DensityUtil.dpToPx(CameraApplication.getInstance(), 30.0f));
                    bottomBarView.setLayoutParams(bottomBarParams);
                }
                // The photo count sits above the shutter by the shutter's height plus 100 dp when
                // the aspect ratio exceeds 1.9, or 80 dp otherwise.
                if (CameraActivity.screenAspectRatio > 1.9d) {
                    takePhotoCountParams.topMargin = (tpbParams.topMargin - tpbView.getHeight()) - Math.round(DensityUtil.dpToPx(CameraApplication.getInstance(), 100.0f));
                } else {
                    takePhotoCountParams.topMargin = (tpbParams.topMargin - tpbView.getHeight()) - Math.round(DensityUtil.dpToPx(CameraApplication.getInstance(), 80.0f));
                }
                tpbView.setLayoutParams(tpbParams);
                takePhotoCountView.setLayoutParams(takePhotoCountParams);
                videoProgressView.setLayoutParams(videoProgressParams);
                galleryView.setLayoutParams(galleryParams);
                videoSwitchView.setLayoutParams(videoSwitchParams);
                RecyclerView effectList = (RecyclerView) this.activity.findViewById(R.id.effect_list);
                RecyclerView filterList = (RecyclerView) this.activity.findViewById(R.id.filter_list);
                RecyclerView onlineEffectList = (RecyclerView) this.activity.findViewById(R.id.online_effect_list);
                RecyclerView stickerList = (RecyclerView) this.activity.findViewById(R.id.sticker_list);
                RecyclerView stickerTabList = (RecyclerView) this.activity.findViewById(R.id.sticker_tab_list);
                FrameLayout beautyLayout = (FrameLayout) this.activity.findViewById(R.id.beauty_layout);
                View stickerTabDivider = this.activity.findViewById(R.id.sticker_tab_divider);
                View effectTopDivider = this.activity.findViewById(R.id.effect_top_divider);
                View effectBottomDivider = this.activity.findViewById(R.id.effect_bottom_divider);
                // In square mode, two masks cover the strips from the top bar to the preview and
                // from the preview's bottom to the shifted bottom bar. With top bar 150 and the
                // preview at 330, 1080 high, the first mask starts at 150 and is 180 high; the
                // second starts at 1410.
                if (param.equals("1x1")) {
                    mask1Params.topMargin = topBarView.getHeight();
                    mask1Params.height = previewLayoutParams.topMargin - mask1Params.topMargin;
                    mask2Params.topMargin = previewLayoutParams.topMargin + previewWidth;
                    mask2Params.height = bottomBarParams.topMargin - mask2Params.topMargin;
                    maskView1.setVisibility(View.VISIBLE);
                    maskView2.setVisibility(View.VISIBLE);
                    stickerTabDivider.setVisibility(View.GONE);
                    effectList.setBackgroundColor(resources.getColor(R.color.camera_list_background));
                    onlineEffectList.setBackgroundColor(resources.getColor(R.color.camera_list_background));
                    filterList.setBackgroundColor(resources.getColor(R.color.camera_list_background));
                    stickerList.setBackgroundColor(resources.getColor(R.color.camera_list_background));
                    effectTopDivider.setBackgroundColor(resources.getColor(R.color.camera_list_background));
                    effectBottomDivider.setBackgroundColor(resources.getColor(R.color.camera_list_background));
                    stickerTabList.setBackgroundColor(resources.getColor(R.color.camera_list_background));
                    // A scenes effect is kept only in full-screen mode; in 1x1 and 4x3, a local
                    // broadcast asks its receiver to remove it whenever one is applied.
                    if (CameraApplication.scenesEffectApplied) {
                        LocalBroadcastManager.getInstance(CameraApplication.getInstance()).sendBroadcast(new Intent("remove_scenes_effect_when_not_full_mode"));
                    }
                } else if (param.equals("4x3")) {
                    maskView1.setVisibility(View.GONE);
                    maskView2.setVisibility(View.GONE);
                    stickerTabDivider.setVisibility(View.GONE);
                    effectList.setBackgroundColor(resources.getColor(R.color.camera_list_background));
                    onlineEffectList.setBackgroundColor(resources.getColor(R.color.camera_list_background));
                    filterList.setBackgroundColor(resources.getColor(R.color.camera_list_background));
                    stickerList.setBackgroundColor(resources.getColor(R.color.camera_list_background));
                    effectTopDivider.setBackgroundColor(resources.getColor(R.color.camera_list_background));
                    effectBottomDivider.setBackgroundColor(resources.getColor(R.color.camera_list_background));
                    stickerTabList.setBackgroundColor(resources.getColor(R.color.camera_list_background));
                    if (CameraApplication.scenesEffectApplied) {
                        LocalBroadcastManager.getInstance(CameraApplication.getInstance()).sendBroadcast(new Intent("remove_scenes_effect_when_not_full_mode"));
                    }
                } else {
                    maskView1.setVisibility(View.GONE);
                    maskView2.setVisibility(View.GONE);
                    if (this.activity != null) {
                        if (this.activity.menuPanelShown) {
                            // With menuPanelShown, the sticker tab divider
                            // is hidden while the filter list or beauty panel is shown.
                            if (filterList.getVisibility() == View.VISIBLE || beautyLayout.getVisibility() == View.VISIBLE) {
                                stickerTabDivider.setVisibility(View.GONE);
                            } else {
                                stickerTabDivider.setVisibility(View.VISIBLE);
                            }
                        } else {
                            stickerTabDivider.setVisibility(View.VISIBLE);
                        }
                    }
                    effectList.setBackgroundColor(resources.getColor(R.color.camera_list_background));
                    onlineEffectList.setBackgroundColor(resources.getColor(R.color.camera_list_background));
                    filterList.setBackgroundColor(resources.getColor(R.color.camera_list_background));
                    stickerList.setBackgroundColor(resources.getColor(R.color.camera_list_background));
                    stickerTabList.setBackgroundColor(resources.getColor(R.color.camera_list_background));
                    effectTopDivider.setBackgroundColor(resources.getColor(R.color.camera_list_background));
                    effectBottomDivider.setBackgroundColor(resources.getColor(R.color.camera_list_background));
                }
                // Mask params are written in every mode, although the masks are only sized and
                // shown in 1x1.
                maskView1.setLayoutParams(mask1Params);
                maskView2.setLayoutParams(mask2Params);
                RelativeLayout proModeLayout = (RelativeLayout) this.activity.findViewById(R.id.pro_mode);
                RelativeLayout.LayoutParams proModeParams = (RelativeLayout.LayoutParams) proModeLayout.getLayoutParams();
                // The pro-mode panel ends at the bottom bar's shifted top, or overlaps it by 25 dp
                // when the aspect ratio exceeds 1.9.
                if (CameraActivity.screenAspectRatio > 1.9d) {
                    proModeParams.topMargin = (bottomBarParams.topMargin - proModeLayout.getHeight()) + Math.round(DensityUtil.dpToPx(CameraApplication.getInstance(), 25.0f));
                } else {
                    proModeParams.topMargin = bottomBarParams.topMargin - proModeLayout.getHeight();
                }
                proModeLayout.setLayoutParams(proModeParams);
                View zoomLensLayout = this.activity.findViewById(R.id.zoom_lens_layout);
                RelativeLayout.LayoutParams zoomLensLayoutParams = (RelativeLayout.LayoutParams) zoomLensLayout.getLayoutParams();
                // The zoom lens row starts exactly at the bottom bar's shifted top.
                zoomLensLayoutParams.topMargin = bottomBarParams.topMargin;
                zoomLensLayout.setLayoutParams(zoomLensLayoutParams);
                View colorTemperatureSeekBarView = this.activity.findViewById(R.id.sb_color_temperature);
                RelativeLayout.LayoutParams colorTemperatureSeekBarParams = (RelativeLayout.LayoutParams) colorTemperatureSeekBarView.getLayoutParams();
                if (CameraActivity.screenAspectRatio > 1.9d) {
                    // The seek bar is placed above the bottom bar by 50 dp on tall
                    // screens, or 45 otherwise.
                    colorTemperatureSeekBarParams.topMargin = bottomBarParams.topMargin - SizeUtils.dp2px(50.0f);
                } else {
                    colorTemperatureSeekBarParams.topMargin = bottomBarParams.topMargin - SizeUtils.dp2px(45.0f);
                }
                colorTemperatureSeekBarView.setLayoutParams(colorTemperatureSeekBarParams);
                // Re-anchors the video timer, which depends on pro mode rather than on the ratio.
                updateVideoTimeLayout();
                int previewHeight = previewLayoutParams.height;
                // The size is passed on only for a positive height; previewSizeCallback takes
                // precedence, and when it is set, sizeCallback is not called.
                if (previewHeight > 0) {
                    CameraController cameraController = this.activity.cameraController;
                    PreviewSizeCallback previewSizeCallback = cameraController.previewSizeCallback;
                    SizeCallback sizeCallback = cameraController.sizeCallback;
                    if (previewSizeCallback != null) {
                        previewSizeCallback.setPreviewSize(previewWidth, previewHeight);
                        return;
                    }
                    if (sizeCallback != null) {
                        sizeCallback.setPreviewSize(previewWidth, previewHeight);
                    }
                }
            }
        } catch (Resources.NotFoundException e) {
        } catch (Exception e2) {
        } catch (OutOfMemoryError e3) {
        }
    }

    /**
     * Anchors the video-time row below the top bar, or below the cancel-pro-mode control when pro
     * mode is on. addRule with BELOW replaces any earlier BELOW anchor, so repeated calls switch
     * between the two.
     */
    public final void updateVideoTimeLayout() {
        View llVideoTimeLayout = this.activity.findViewById(R.id.ll_video_time);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llVideoTimeLayout.getLayoutParams();
        if (!this.activity.isProModeOn()) {
            layoutParams.addRule(RelativeLayout.BELOW, R.id.top_bar);
        } else {
            layoutParams.addRule(RelativeLayout.BELOW, R.id.cancel_pro_mode);
        }
        llVideoTimeLayout.setLayoutParams(layoutParams);
    }

    /**
     * Copies the preview's top margin and height onto the blur mask, whose parent uses FrameLayout
     * params. The values come from the params object that updatePreviewLayout wrote, so they are
     * current even before a layout pass.
     */
    public final void updateBlurMaskLayout() {
        RelativeLayout.LayoutParams previewLayoutParams = (RelativeLayout.LayoutParams) this.activity.findViewById(R.id.preview).getLayoutParams();
        View blurMaskView = this.activity.findViewById(R.id.iv_blur_mask);
        FrameLayout.LayoutParams blurMaskLayoutParams = (FrameLayout.LayoutParams) blurMaskView.getLayoutParams();
        blurMaskLayoutParams.topMargin = previewLayoutParams.topMargin;
        blurMaskLayoutParams.height = previewLayoutParams.height;
        blurMaskView.setLayoutParams(blurMaskLayoutParams);
    }

    /**
     * Sets the main ratio icon and, when the collage fragment and its view exist, marks the
     * matching sub-button as selected. The ratio is derived exactly as in updatePreviewLayout, so
     * both must change together for the icon to match the layout. Unlike that method, this one has
     * no try around its work.
     */
    public final void updateCollageButtonIcon() {
        String param;
        ImageButton collageButton = (ImageButton) this.activity.findViewById(R.id.ib_collage);
        if (CameraActivity.isModeFlagSet()) {
            String videoSize;
            if (this.activity.glRender.isFrontCamera) {
                if (CameraApplication.getTotalMemory() <= 1024L) {
                    videoSize = this.prefs.getString("front_camera_video_size", "video_size_vga");
                } else {
                    videoSize = this.prefs.getString("front_camera_video_size", "video_size_hd");
                }
            } else if (CameraApplication.getTotalMemory() <= 1024L) {
                videoSize = this.prefs.getString("rear_camera_video_size", "video_size_vga");
            } else if (CameraApplication.getTotalMemory() > 1024L && CameraApplication.getTotalMemory() <= 2048L) {
                videoSize = this.prefs.getString("rear_camera_video_size", "video_size_hd");
            } else {
                videoSize = this.prefs.getString("rear_camera_video_size", "video_size_fhd");
            }
            param = CameraActivity.getVideoSizeRatio(videoSize);
        } else {
            String resolutionKey;
            if (this.activity.glRender.isFrontCamera) {
                resolutionKey = "front_camera_resolution";
            } else {
                resolutionKey = "rear_camera_resolution";
            }
            param = this.prefs.getString(resolutionKey, " ");
            if (param.equals(" ")) {
                param = "fs";
            } else {
                param = CameraActivity.parseAspectRatio(param);
            }
        }
        // Any ratio other than "1x1" and "4x3" shows the full-screen icon.
        switch (param) {
            case "1x1":
                collageButton.setImageResource(R.drawable.ic_ratio_1x1);
                break;
            case "4x3":
                collageButton.setImageResource(R.drawable.ic_ratio_4x3);
                break;
            default:
                collageButton.setImageResource(R.drawable.ic_ratio_fs);
                break;
        }
        Fragment f = this.activity.getFragmentManager().findFragmentById(R.id.fragment_collage);
        if (f != null) {
            View fv = f.getView();
            if (fv != null) {
                ImageButton subCollageButton4x3 = (ImageButton) fv.findViewById(R.id.ib_ratio_4x3);
                ImageButton subCollageButton1x1 = (ImageButton) fv.findViewById(R.id.ib_ratio_1x1);
                ImageButton subCollageButton16x9 = (ImageButton) fv.findViewById(R.id.ib_ratio_16x9);
                int ratioIndex = -1;
                // Each case compares the hash and then confirms the exact string with equals, so a
                // different string with the same hash leaves ratioIndex at -1.
                switch (param.hashCode()) {
                    case 3277:
                        if (param.equals("fs")) {
                            ratioIndex = 2;
                            break;
                        }
                        break;
                    case 50858:
                        if (param.equals("1x1")) {
                            ratioIndex = 1;
                            break;
                        }
                        break;
                    case 53743:
                        if (param.equals("4x3")) {
                            ratioIndex = 0;
                            break;
                        }
                        break;
                }
                // Index 0 selects the 4:3 sub-button and 1 the square one; 2 and any unmatched
                // ratio select 16:9, so a video ratio other than these also highlights 16:9.
                switch (ratioIndex) {
                    case 0:
                        subCollageButton16x9.setImageResource(R.drawable.ratio_16x9);
                        subCollageButton1x1.setImageResource(R.drawable.ratio_1x1);
                        subCollageButton4x3.setImageResource(R.drawable.ratio_4x3_slt);
                        return;
                    case 1:
                        subCollageButton16x9.setImageResource(R.drawable.ratio_16x9);
                        subCollageButton1x1.setImageResource(R.drawable.ratio_1x1_slt);
                        subCollageButton4x3.setImageResource(R.drawable.ratio_4x3);
                        return;
                    case 2:
                        subCollageButton16x9.setImageResource(R.drawable.ratio_16x9_slt);
                        subCollageButton1x1.setImageResource(R.drawable.ratio_1x1);
                        subCollageButton4x3.setImageResource(R.drawable.ratio_4x3);
                        return;
                    default:
                        subCollageButton16x9.setImageResource(R.drawable.ratio_16x9_slt);
                        subCollageButton1x1.setImageResource(R.drawable.ratio_1x1);
                        subCollageButton4x3.setImageResource(R.drawable.ratio_4x3);
                        return;
                }
            }
        }
    }

    /**
     * Turns icons to stay upright relative to the device, animating each from its current angle,
     * then rotates stickers by the change since the last call. Any exception, such as a view
     * missing from the layout, ends the method early and skips the sticker step and the
     * lastRotation update.
     */
    public final void rotateViews() {
        try {
            // Converts the Surface rotation constant to degrees; any value other than 90, 180 or
            // 270 counts as 0.
            int iconOrientation = this.activity.getWindowManager().getDefaultDisplay().getRotation();
            switch (iconOrientation) {
                case Surface.ROTATION_90:
                    iconOrientation = 90;
                    break;
                case Surface.ROTATION_180:
                    iconOrientation = 180;
                    break;
                case Surface.ROTATION_270:
                    iconOrientation = 270;
                    break;
                default:
                    iconOrientation = 0;
                    break;
            }
            // Icons turn opposite to the display rotation plus offset, kept within 0..359.
            // ROTATION_90 with offset 0 gives (360 − 90) % 360 = 270; ROTATION_270 with offset 90
            // gives (360 − 0) % 360 = 0, where the outer modulo turns 360 into 0.
            iconOrientation = (360 - ((iconOrientation + this.rotationOffset) % 360)) % 360;
            float f = iconOrientation;
            rotateView(this.activity.findViewById(R.id.ib_switch_camera), f);
            rotateView(this.activity.findViewById(R.id.ib_flash), f);
            rotateView(this.activity.findViewById(R.id.ib_collage), f);
            rotateView(this.activity.findViewById(R.id.ib_more), f);
            rotateView(this.activity.findViewById(R.id.ib_beauty), f);
            rotateView(this.activity.findViewById(R.id.ib_filter), f);
            rotateView(this.activity.findViewById(R.id.ib_switch_video), f);
            rotateView(this.activity.findViewById(R.id.ib_compare), f);
            rotateView(this.activity.findViewById(R.id.ib_random_filter), f);
            rotateView(this.activity.findViewById(R.id.civ_gallery), f);
            rotateView(this.activity.findViewById(R.id.ib_led), f);
            rotateView(this.activity.findViewById(R.id.ib_sticker), f);
            rotateView(this.activity.findViewById(R.id.ll_video_time), f);
            rotateView(this.activity.findViewById(R.id.take_photo_count), f);
            rotateView(this.activity.findViewById(R.id.show_message), f);
            rotateView(this.activity.findViewById(R.id.ib_color_temperature), f);
            rotateView(this.activity.findViewById(R.id.ib_auto_collage), f);
            rotateView(this.activity.findViewById(R.id.ib_video_size), f);
            rotateView(this.activity.findViewById(R.id.vidoe_size_uhd_layout), f);
            rotateView(this.activity.findViewById(R.id.vidoe_size_fhd_layout), f);
            rotateView(this.activity.findViewById(R.id.vidoe_size_hd_layout), f);
            rotateView(this.activity.findViewById(R.id.vidoe_size_1_1_layout), f);
            rotateView(this.activity.findViewById(R.id.vidoe_size_vga_layout), f);
            rotateView(this.activity.findViewById(R.id.fragment_collage).findViewById(R.id.ib_ratio_16x9), f);
            rotateView(this.activity.findViewById(R.id.fragment_collage).findViewById(R.id.ib_ratio_1x1), f);
            rotateView(this.activity.findViewById(R.id.fragment_collage).findViewById(R.id.ib_ratio_4x3), f);
            rotateView(this.activity.findViewById(R.id.fragment_collage).findViewById(R.id.ib_collage_1x2), f);
            rotateView(this.activity.findViewById(R.id.fragment_collage).findViewById(R.id.ib_collage_2x1), f);
            rotateView(this.activity.findViewById(R.id.fragment_collage).findViewById(R.id.ib_collage_2x2), f);
            rotateView(this.activity.findViewById(R.id.fragment_collage).findViewById(R.id.ib_collage_1x3), f);
            rotateView(this.activity.findViewById(R.id.fragment_collage).findViewById(R.id.ib_collage_3x1), f);
            rotateView(this.activity.findViewById(R.id.fragment_collage).findViewById(R.id.ib_collage_3x3), f);
            // Views that the collage controller lists as rotatable receive the same target angle.
            rotateViewList(this.activity.collageController.rotatableViews, f);
            StickerView stickerView = (StickerView) this.activity.findViewById(R.id.sticker_view);
            LinkedHashMap<Integer, StickerItem> stickerMap = stickerView.getBank();
            // Stickers turn by the difference from the previous icon angle: going from 0 to 270
            // calls rotateBy(270), and going back calls rotateBy(-270); invalidate then redraws
            // them.
            for (Integer key : stickerMap.keySet()) {
                stickerMap.get(key).rotateBy(iconOrientation - lastRotation);
            }
            stickerView.invalidate();
            // Saved only after every view and sticker has been handled, so the next call measures
            // its difference from this angle.
            lastRotation = iconOrientation;
        } catch (Exception e) {
        } catch (OutOfMemoryError e2) {
        }
    }

    /**
     * Applies the same target angle to each view in list order; an empty list does nothing.
     */
    private static void rotateViewList(ArrayList<View> viewList, float degree) {
        for (View view : viewList) {
            rotateView(view, degree);
        }
    }

    /**
     * Animates a view from its current rotation towards the target angle over 100 ms with an
     * ease-in-out curve.
     */
    private static void rotateView(View view, float degree) {
        float currentRotation = view.getRotation();
        float delta = degree - currentRotation;
        // Turn the shorter way round
        if (delta > 181.0f) {
            delta -= 360.0f;
        } else if (delta < -181.0f) {
            delta += 360.0f;
        }
        // rotationBy is relative, so the final rotation is the current value plus delta, which can
        // lie outside 0..359 while equalling the target modulo 360.
        view.animate().rotationBy(delta).setDuration(100).setInterpolator(new AccelerateDecelerateInterpolator()).start();
    }
}
