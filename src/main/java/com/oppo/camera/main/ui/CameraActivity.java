package com.oppo.camera.main.ui;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaActionSound;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.base.common.loading.LoadingDialog;
import com.base.common.toast.ToastUtil;
import com.base.common.util.media.MediaScanNotifier;
import com.oppo.camera.main.control.LevelControl;
import com.oppo.camera.main.core.CameraCore;
import com.oppo.camera.main.effect.EffectAdapter;
import com.oppo.camera.main.effect.OnlineEffectAdapter;
import com.oppo.camera.main.effect.OnlineScenesAdapter;
import com.oppo.camera.main.effect.model.EffectModel;
import com.oppo.camera.main.filter.base.BaseFilter;
import com.oppo.camera.main.filter.helper.FilterNames;
import com.oppo.camera.main.filter.helper.FilterType;
import com.oppo.camera.main.glessential.CameraController;
import com.oppo.camera.main.glessential.GLCameraController;
import com.oppo.camera.main.glessential.GLRender;
import com.oppo.camera.main.glessential.GLRootView;
import com.oppo.camera.main.sticker.StickerView;
import com.oppo.camera.main.ui.collage.CollageController;
import com.oppo.camera.main.ui.module.CameraControls;
import com.oppo.camera.main.ui.module.ColorTemperatureSeekBar;
import com.oppo.camera.main.ui.module.TakePhotoButton;
import com.oppo.camera.main.ui.picker.ColorPicker;
import com.oppo.camera.main.ui.picker.FocusModePicker;
import com.oppo.camera.main.ui.picker.IsoPicker;
import com.oppo.camera.main.ui.picker.ScenePicker;
import com.oppo.camera.main.ui.picker.WhiteBalancePicker;
import com.oppo.camera.main.ui.seekbar.BubbleSeekBar;
import com.oppo.camera.main.util.AppStateChecker;
import com.oppo.camera.main.util.BitmapSaver;
import com.oppo.camera.main.util.DisplayHelper;
import com.oppo.camera.main.util.MediaFileHelper;
import com.oppo.camera.main.util.PictureNames;
import com.oppo.camera.main.util.RegionUtil;
import com.oppo.camera.main.util.ScreenUtil;
import com.oppo.reno5.expert.selfie.camera.R;
import com.oppo.reno5.expert.selfie.camera.mainfactory.PrimeView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The camera screen: the preview laid out for the stored ratio, with the shutter, flash, switch,
 * focus and zoom controls. The anonymous parts (CameraActivity$NN) and the listeners live in
 * their own files; this class creates them and holds the state they share.
 */
public class CameraActivity extends Activity {
    /** Message of sleepHandler that puts the camera to sleep. */
    static final int MSG_SLEEP = 273;
    /** Idle time before the camera sleeps, in ms. */
    static final long SLEEP_DELAY = 120000L;
    static final long FRONT_FLASH_TIME = 300L;
    static final long FOCUS_AREA_TIME = 5000L;
    static final long CACHE_REFRESH_PERIOD = 7 * 24 * 3600 * 1000L;
    static final int REQUEST_CAMERA = 1;
    static final int REQUEST_MICROPHONE = 2;
    /** Message of mainHandler that starts the long-press recording, once the ring has grown. */
    static final int MSG_RECORD = 275;
    /** The camera opens in video mode. */
    public static final String EXTRA_VIDEO_MODE = "video_mode";
    /** The long-press burst: a shot every BURST_INTERVAL ms, at most BURST_MAX shots. */
    static final long BURST_INTERVAL = 200L;
    static final int BURST_MAX = 20;
    static final long PANEL_FADE_TIME = 200L;
    /** How long a pro-mode list stays open when left alone, in ms. */
    static final long PANEL_TIMEOUT = 3000L;
    /** The HDR wait before the shot, in ms. */
    static final long HDR_TIME = 1000L;
    static final int TIMER_TEXT_SIZE = 60;
    /** The auto collage's shot intervals, in ms, by collageState: manual, 125 ms, 500 ms, 2 s. */
    static final long[] COLLAGE_INTERVALS = {0L, 125L, 500L, 2000L};
    /** The camera mode whose beauty the beauty button brings back (the rear camera's). */
    static final int BEAUTY_MODE_REAR = 10001;
    /** The built-in beauty effects of the effect list. */
    static final List<EffectModel.BeautyParams> BUILT_IN_EFFECTS = Arrays.asList(
            new EffectModel.BeautyParams("natural", 15, 20, 0, 0),
            new EffectModel.BeautyParams("smooth", 30, 30, 0, 0),
            new EffectModel.BeautyParams("slim", 15, 20, 60, 0),
            new EffectModel.BeautyParams("doll", 30, 40, 40, 60));

    // ---- state shared with the listeners ----
    private static CameraActivity instance;
    /** Screen height / width. */
    static float screenAspectRatio;
    static boolean isVideoMode;
    /** The recording running is paused (isRecording tells that one runs). */
    static boolean isRecordingPaused;
    /** Clicks are ignored until the screen is ready (resumed, no camera switch running). */
    static boolean isActivityVisible;
    /** Bounds of the focus ring last drawn with focus-to-shoot on: a tap inside takes a photo. */
    static float focusLeft;
    static float focusTop;
    static float focusRight;
    static float focusBottom;

    // ---- views ----
    TakePhotoButton takePhotoButton;
    ImageView thumbnailView;
    ImageView switchVideoButton;
    View bottomBar;
    View subModeBar;
    View videoSizePanel;
    View glContainer;
    View blurContainer;
    View focusLayout;
    View moreButton;
    View progressBar;
    /** The hint over the shutter around a long-press recording; this layout has none. */
    View defaultCameraHint;
    TextView photoCountLabel;
    View ratioButton;
    /** The video size button, and the icon and label of each size in its panel. */
    ImageView videoSizeButton;
    ImageView uhdItemIcon;
    ImageView fhdItemIcon;
    ImageView hdItemIcon;
    ImageView squareItemIcon;
    ImageView vgaItemIcon;
    TextView uhdItemLabel;
    TextView fhdItemLabel;
    TextView hdItemLabel;
    TextView squareItemLabel;
    TextView vgaItemLabel;
    /** Blinks the recording time while the recording is paused. */
    ObjectAnimator panelAnimator;
    View sleepModeView;
    View frontFlashView;
    ImageView flashButton;
    ImageView frontFlashButton;
    ImageView autoCollageButton;
    ImageView exposureLockButton;
    View exposurePlusView;
    View exposureLessView;
    SeekBar exposureSeekBar;
    TextView messageView;
    TextView cameraLabel;
    FloatingCameraButton floatingCameraButton;
    GLRootView glRootView;
    Dialog permissionDialog;
    Toast toast;
    // filters, effects and beauty
    View beautyButton;
    ImageView filterButton;
    ImageView compareButton;
    View randomFilterButton;
    /** The clear and strength controls of the filter picked. */
    View filterLayout;
    /** The clear control of the effect applied. */
    View effectLayout;
    View scrollPanel;
    RecyclerView effectList;
    RecyclerView onlineEffectList;
    View stickerTabList;
    RecyclerView bottomRecyclerView;
    View beautyLayout;
    TextView[] beautyTabs;
    ViewPager beautyPager;
    ImageView rearFaceIcon;
    ImageView frontFaceIcon;
    FilterListView filterList;
    SeekBar vignetteBar;
    LevelControl levelControl;
    // stickers
    ImageView stickerButton;
    StickerView stickerView;
    AnimationDrawable stickerAnimation;
    // more menu, HDR, food mode and pro mode
    /** The more menu's panel, which fades out. */
    View panelView;
    View hdrWaitView;
    LoadingDialog hdrLoadingView;
    View proHintLayout;
    ImageView colorTemperatureButton;
    ColorTemperatureSeekBar colorTemperatureBar;
    /** The pro-mode hint over the preview: the value of the row open. */
    TextView hintText;
    View sceneLayout;
    View whiteBalanceLayout;
    View colorLayout;
    View isoLayout;
    View exposureLayout;
    ImageView sceneButton;
    ImageView whiteBalanceButton;
    ImageView colorButton;
    ImageView isoButton;
    ImageView exposureButton;
    ImageView focusButton;
    TextView sceneLabel;
    TextView whiteBalanceLabel;
    TextView colorLabel;
    TextView isoLabel;
    TextView exposureLabel;
    TextView focusLabel;
    RecyclerView sceneList;
    RecyclerView whiteBalanceList;
    RecyclerView colorList;
    RecyclerView isoList;
    RecyclerView focusList;
    BubbleSeekBar bubbleSeekBar;

    // ---- camera and helpers ----
    GLRender glRender;
    CameraController cameraController;
    CameraLayoutController layoutController;
    FocusRingRenderer focusRingRenderer;
    CollageController collageController;
    CameraControls cameraControls;
    DisplayHelper displayHelper;
    ShutterListener shutterListener;
    CameraActivityPressStateListener pressStateListener;
    /** The shots of a collage layout, shown in the collage indicator. */
    com.oppo.camera.main.ui.CollageController collageIndicatorHelper;
    final MediaActionSound shutterSound = new MediaActionSound();
    FilterAdapter filterPanel;
    ScenePicker sceneAdapter;
    WhiteBalancePicker whiteBalanceAdapter;
    ColorPicker colorAdapter;
    IsoPicker isoAdapter;
    FocusModePicker focusAdapter;
    /** The downloaded stickers (downloadedPaths) and the online scenes of the sticker panel. */
    OnlineEffectAdapter onlineEffectAdapter;
    OnlineScenesAdapter scenesAdapter;
    final BottomPanelController bottomPanelController = this::hideMenuPanel;
    final MediaActionSound focusSound = new MediaActionSound();
    final Handler mainHandler = new Handler(Looper.getMainLooper(), msg -> {
        if (msg.what == MSG_RECORD) {
            CameraApplication.shutterPressed = true;
            startRecording();
        }
        return msg.what == MSG_RECORD;
    });
    /** Message 0 takes the next shot of the long-press burst. */
    final Handler countdownHandler = new Handler(Looper.getMainLooper(), msg -> {
        if (CameraApplication.longPressCapturing) {
            burstShot();
        }
        return true;
    });
    final Handler sleepHandler = new Handler(Looper.getMainLooper(), msg -> {
        if (msg.what == MSG_SLEEP) {
            goToSleep();
        }
        return true;
    });

    // ---- plain state ----
    /**
     * The more menu's slots: 0 settings, 1 HDR, 2 pro mode, 3 self-timer, 4 touch shot, 8 blur,
     * 9 miniature, 10 food, 11 collage, 12 night.
     */
    ArrayList<String> settingValues;
    final ArrayList<String> downloadedPaths = new ArrayList<>();
    String flashMode;
    String frontFlashMode;
    int currentMode;
    int shutterPressCount;
    long lastRotateTime;
    long lastInteractionTime;
    long lastMenuClickTime;
    /** The values of the camera that the pro-mode lists show. */
    final ArrayList<String> sceneItems = new ArrayList<>();
    final ArrayList<String> whiteBalanceItems = new ArrayList<>();
    final ArrayList<String> colorItems = new ArrayList<>();
    final ArrayList<String> isoItems = new ArrayList<>();
    final ArrayList<String> focusItems = new ArrayList<>();
    /** The auto-close of the pro-mode list open. */
    Runnable panelTimeout;
    /** Seconds of the self-timer still to show, 0 when it does not run, -1 as it ends. */
    int timerCount;
    boolean isShutterTouched;
    final RectF focusRect = new RectF();
    boolean menuPanelShown;
    /** A recording runs (isRecordingPaused tells whether it is paused). */
    boolean isRecording;
    /** Video mode was chosen with the photo/video switch, not only for a long-press recording. */
    boolean videoModeChosen;
    /** A long-press burst runs: its shots are not reviewed one by one. */
    boolean pendingReview;
    /** The thumbnail shows the latest media, ready: a tap goes on with the preview. */
    boolean galleryColorIdle;
    long recordStartTime;
    int burstCount;
    /** The thumbnail before the recording, shown again after it. */
    Drawable thumbnailBefore;
    boolean effectApplied;
    boolean isFoodFlashMode;
    boolean collageEnabled;
    /** A collage was saved. */
    boolean collageActive;
    /** The auto collage: 0 off (each shot by the shutter), else an index of COLLAGE_INTERVALS. */
    int collageState;
    boolean isUiEnabled = true;
    boolean foodEnabledBefore;
    boolean nightEnabledBefore;
    boolean isCaptureResumed;
    boolean isRecordStarted;
    boolean tiltShiftOn;
    boolean tiltLineShift;
    boolean isFilterApplied;
    /** After a random filter, clearing the filter brings the list back to its start once. */
    boolean filterResetPending;
    boolean beautyApplied;
    /** The rear camera's beauty is to come back when the beauty panel opens next. */
    boolean rearBeautyPending;
    boolean isAuxHidden;
    /** The beauty tab shown: skin, tone, facelift or enlarge eyes. */
    boolean beautyDefault = true;
    boolean toneSelected;
    boolean faceliftSelected;
    boolean bigEyesSelected;
    /** The soften level of the rear (0, 15, 30) and front (0, 15) face icons. */
    boolean rearCameraDefault = true;
    boolean rearCameraFlag;
    boolean rearCameraFlagAlt;
    boolean frontCameraDefault = true;
    boolean frontCameraFlag;
    /** A downloaded filter in use, its path and name; a built-in filter picked clears them. */
    String currentFilter;
    String currentFilterName2;

    /** A scene's download dialog keeps the camera awake while it shows. */
    /** Shows the upgrade view that a prime-only capture or download asks for. */
    private final PrimeView primeView = new PrimeView(this);
    private final BroadcastReceiver sleepTimerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("stop_sleep_timer".equals(intent.getAction())) {
                sleepHandler.removeMessages(MSG_SLEEP);
            } else {
                restartSleepTimer();
            }
        }
    };

    /** A collage saved without the screen at hand asks for the review of the latest picture. */
    private final BroadcastReceiver reviewReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            File latest = cameraController.state.getLatestFile();
            if (latest != null) {
                showSavedPicture(latest.getPath());
            }
        }
    };

    /** A scene is made for full screen: the 1x1 and 4x3 ratios take it off. */
    private final BroadcastReceiver sceneReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            clearSticker();
            effectLayout.setVisibility(View.INVISIBLE);
        }
    };

    private final Runnable hideMessage = () -> messageView.setVisibility(View.GONE);
    private final Runnable wholeFrameFocus = () -> {
        if (cameraController.cameraDevice != null && cameraController.cameraDevice.setFocusAreas(null)) {
            cameraController.hasFocusArea = false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_camera);
        AppStateChecker.reset();
        isVideoMode = false;
        isRecordingPaused = false;
        screenAspectRatio = (float) ScreenUtil.getScreenHeight() / ScreenUtil.getScreenWidth();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        flashMode = prefs.getString("preference_flash", "flash_off");
        frontFlashMode = prefs.getString("preference_front_flash", "front_flash_off");
        settingValues = new ArrayList<>(Arrays.asList("setting", "hdr_off", "pro_off", "timer_off", "touch_off", "off", "off",
                "off", "blur_off", "reduction_off", "food_off", "collage_off", "night_off"));
        displayHelper = new DisplayHelper(this);
        findViews();

        glRender = new GLRender();
        glRender.isFrontCamera = prefs.getBoolean("camera_facing_front",
                "default_front_camera".equals(prefs.getString("preference_default_camera", "default_rear_camera")));
        glRender.rootView = glRootView;
        glRootView.render = glRender;
        cameraController = new CameraController(glRender);
        cameraController.previewSizeCallback = glRootView;
        cameraController.touchListener = new ScreenTouchListener(this);
        cameraController.callback = new CameraGestureListener(this);
        glRootView.setOnTouchListener(new GLCameraController(this, cameraController));
        glRootView.setOffsetListener(new CameraActivity$111(this));
        focusRingRenderer = new FocusRingRenderer(this);
        glRootView.overlay = focusRingRenderer;
        collageController = new CollageController(settingValues, new CameraActivity$13(this));
        collageIndicatorHelper = new com.oppo.camera.main.ui.CollageController(this, findViewById(R.id.rl_collage_indicator));
        cameraControls = new CameraControls(findViewById(R.id.more_panel), moreButton);
        layoutController = new CameraLayoutController(this);
        setListeners();

        refreshUi();
        refreshStatusIcons(this);
        IntentFilter sleepTimer = new IntentFilter("stop_sleep_timer");
        sleepTimer.addAction("start_sleep_timer");
        LocalBroadcastManager.getInstance(this).registerReceiver(sleepTimerReceiver, sleepTimer);
        LocalBroadcastManager.getInstance(this).registerReceiver(reviewReceiver, new IntentFilter("show_review_picture"));
        LocalBroadcastManager.getInstance(this).registerReceiver(sceneReceiver, new IntentFilter("remove_scenes_effect_when_not_full_mode"));
        new Thread(new CameraActivity$100(this)).start();
        // Heights are known after the first layout.
        takePhotoButton.post(() -> {
            refreshUi();
            updateFilterLayoutPosition();
        });
    }

    private void findViews() {
        takePhotoButton = findViewById(R.id.tpb);
        thumbnailView = findViewById(R.id.civ_gallery);
        switchVideoButton = findViewById(R.id.ib_switch_video);
        bottomBar = findViewById(R.id.bottom_bar);
        subModeBar = findViewById(R.id.bottom_bar2);
        videoSizePanel = findViewById(R.id.video_size_panel);
        glContainer = findViewById(R.id.preview);
        blurContainer = findViewById(R.id.blur_view);
        focusLayout = findViewById(R.id.focus_layout);
        moreButton = findViewById(R.id.ib_more);
        progressBar = findViewById(R.id.video_progress);
        sleepModeView = findViewById(R.id.sleep_mode_view);
        frontFlashView = findViewById(R.id.front_flash_view);
        flashButton = findViewById(R.id.ib_flash);
        frontFlashButton = findViewById(R.id.ib_led);
        autoCollageButton = findViewById(R.id.ib_auto_collage);
        exposureLockButton = findViewById(R.id.ib_exposure_lock);
        exposurePlusView = findViewById(R.id.exposure_plus);
        exposureLessView = findViewById(R.id.exposure_less);
        exposureSeekBar = findViewById(R.id.sb_exposure);
        photoCountLabel = findViewById(R.id.take_photo_count);
        ratioButton = findViewById(R.id.ib_collage);
        videoSizeButton = findViewById(R.id.ib_video_size);
        uhdItemIcon = findViewById(R.id.video_size_uhd_icon);
        fhdItemIcon = findViewById(R.id.video_size_fhd_icon);
        hdItemIcon = findViewById(R.id.video_size_hd_icon);
        squareItemIcon = findViewById(R.id.video_size_1_1_icon);
        vgaItemIcon = findViewById(R.id.video_size_vga_icon);
        uhdItemLabel = findViewById(R.id.video_size_uhd_text);
        fhdItemLabel = findViewById(R.id.video_size_fhd_text);
        hdItemLabel = findViewById(R.id.video_size_hd_text);
        squareItemLabel = findViewById(R.id.video_size_1_1_text);
        vgaItemLabel = findViewById(R.id.video_size_vga_text);
        messageView = findViewById(R.id.show_message);
        cameraLabel = findViewById(R.id.camera_label);
        floatingCameraButton = findViewById(R.id.floating_camera_button);
        glRootView = findViewById(R.id.gl_root_view);
        beautyButton = findViewById(R.id.ib_beauty);
        filterButton = findViewById(R.id.ib_filter);
        compareButton = findViewById(R.id.ib_compare);
        randomFilterButton = findViewById(R.id.ib_random_filter);
        filterLayout = findViewById(R.id.filter_auxiliary_layout);
        effectLayout = findViewById(R.id.effect_auxiliary_layout);
        scrollPanel = findViewById(R.id.scroll_panel);
        effectList = findViewById(R.id.effect_list);
        onlineEffectList = findViewById(R.id.online_effect_list);
        stickerTabList = findViewById(R.id.sticker_tab_list);
        bottomRecyclerView = findViewById(R.id.sticker_list);
        beautyLayout = findViewById(R.id.beauty_layout);
        beautyTabs = new TextView[] {findViewById(R.id.beauty_tab_skin), findViewById(R.id.beauty_tab_tone),
                findViewById(R.id.beauty_tab_facelift), findViewById(R.id.beauty_tab_eyes)};
        beautyPager = findViewById(R.id.beauty_pager);
        filterList = findViewById(R.id.filter_list);
        vignetteBar = findViewById(R.id.sb_vignette);
        levelControl = findViewById(R.id.filter_level);
        stickerButton = findViewById(R.id.ib_sticker);
        stickerView = findViewById(R.id.sticker_view);
    }

    private void setListeners() {
        shutterListener = new ShutterListener(this);
        takePhotoButton.setOnShutterListener(shutterListener);
        pressStateListener = new CameraActivityPressStateListener(this);
        takePhotoButton.setPressStateListener(pressStateListener);
        takePhotoButton.setOnZoomListener(new ZoomListener(this));
        takePhotoButton.setLongPressListener(new CameraActivityLongPressListener(this));
        thumbnailView.setOnClickListener(new CameraActivityPrimaryClickListener(this));
        switchVideoButton.setOnClickListener(new VideoRecordClickListener(this));
        videoSizeButton.setOnClickListener(new PanelToggleClickListener(this));
        findViewById(R.id.vidoe_size_uhd_layout).setOnClickListener(new CameraActivity$107(this));
        findViewById(R.id.vidoe_size_fhd_layout).setOnClickListener(new CameraActivity$108(this));
        findViewById(R.id.vidoe_size_hd_layout).setOnClickListener(new CameraActivity$109(this));
        findViewById(R.id.vidoe_size_1_1_layout).setOnClickListener(new CameraActivity$110(this));
        findViewById(R.id.vidoe_size_vga_layout).setOnClickListener(new CameraActivity$112(this));
        floatingCameraButton.setOnFloatingCBClickListener(new CameraActivity$103(this));
        flashButton.setOnClickListener(new FlashModeClickListener(this));
        frontFlashButton.setOnClickListener(new FrontFlashClickListener(this));
        findViewById(R.id.ib_switch_camera).setOnClickListener(new SwitchCameraClickListener(this));
        findViewById(R.id.ib_collage).setOnClickListener(new RatioClickListener(this));
        autoCollageButton.setOnClickListener(new CollageClickListener(this));
        findViewById(R.id.ib_home).setOnClickListener(new HomeClickListener(this));
        sleepModeView.setOnClickListener(new WakeUpClickListener(this));
        PreviewTouchListener maskTouch = new PreviewTouchListener(this);
        findViewById(R.id.mask_square1).setOnTouchListener(maskTouch);
        findViewById(R.id.mask_square2).setOnTouchListener(maskTouch);
        // The bars and the switch overlay keep touches from the preview below.
        blurContainer.setOnTouchListener(new CameraActivity$106(this));
        findViewById(R.id.top_bar).setOnTouchListener(new CameraActivity$131(this));
        bottomBar.setOnTouchListener(new NoOpTouchListener(this));
        frontFlashView.setOnClickListener(new EmptyClickListener(this));
        exposureSeekBar.setOnSeekBarChangeListener(new ExposureBarListener());
        exposurePlusView.setOnClickListener(v -> stepExposure(1));
        exposureLessView.setOnClickListener(v -> stepExposure(-1));
        setEffectListeners();
        setMoreListeners();
    }

    private void setEffectListeners() {
        beautyButton.setOnClickListener(new BeautyClickListener(this));
        filterButton.setOnClickListener(new FiltersClickListener(this));
        randomFilterButton.setOnClickListener(new CameraActivity$102(this));
        compareButton.setOnTouchListener(new CameraActivity$101(this));
        findViewById(R.id.ib_clear_filter).setOnClickListener(new FilterClickListener(this));
        vignetteBar.setOnSeekBarChangeListener(new VignetteSeekBarListener(this));
        filterPanel = new FilterAdapter(this);
        filterList.setAdapter(filterPanel);
        EffectAdapter effects = new EffectAdapter(this, BUILT_IN_EFFECTS);
        effects.setOnEffectChangeListener(this::applyEffect);
        effectList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        effectList.setAdapter(effects);
        beautyTabs[0].setOnClickListener(new CameraActivity$18(this));
        beautyTabs[1].setOnClickListener(new CameraActivity$19(this));
        beautyTabs[2].setOnClickListener(new CameraActivity$20(this));
        beautyTabs[3].setOnClickListener(new CameraActivity$21(this));
        LayoutInflater inflater = getLayoutInflater();
        View[] pages = {inflater.inflate(R.layout.beauty_page_skin, beautyPager, false),
                inflater.inflate(R.layout.beauty_page_level, beautyPager, false),
                inflater.inflate(R.layout.beauty_page_level, beautyPager, false),
                inflater.inflate(R.layout.beauty_page_level, beautyPager, false)};
        for (int page = 1; page < pages.length; page++) {
            ((SeekBar) pages[page]).setOnSeekBarChangeListener(new BeautyLevelListener(page));
        }
        rearFaceIcon = pages[0].findViewById(R.id.rear_face_icon);
        frontFaceIcon = pages[0].findViewById(R.id.front_face_icon);
        rearFaceIcon.setOnClickListener(new CameraActivity$113(this));
        frontFaceIcon.setOnClickListener(new CameraActivity$114(this));
        beautyPager.setAdapter(new BeautyPagerAdapter(pages));
        beautyPager.addOnPageChangeListener(new CameraActivity$22(this));
        setStickerListeners();
    }

    private void setStickerListeners() {
        stickerButton.setOnClickListener(new SealStickerClickListener(this));
        findViewById(R.id.ib_clear_sticker).setOnClickListener(new StickerClickListener(this));
        stickerView.setStickerDismissListener(new CameraActivity$122(this));
        onlineEffectAdapter = new OnlineEffectAdapter(this, new ArrayList<>(downloadedPaths));
        onlineEffectAdapter.setOnEffectChangeListener(this::applyOnlineEffect);
        onlineEffectList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        onlineEffectList.setAdapter(onlineEffectAdapter);
        scenesAdapter = new OnlineScenesAdapter(this);
        scenesAdapter.setOnEffectChangeListener(config -> {
            applyOnlineEffect(config);
            CameraApplication.scenesEffectApplied = effectApplied;
        });
        scenesAdapter.setDownloadUrls(RegionUtil.cnDownloadUrls, RegionUtil.usDownloadUrls);
        bottomRecyclerView.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.HORIZONTAL, false));
        bottomRecyclerView.setAdapter(scenesAdapter);
        stickerButton.postDelayed(new CameraActivity$105(this), 1000L);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivityVisible = true;
        primeView.register();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            showPermissionDialog();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActivityVisible = false;
        primeView.unregister();
        sleepHandler.removeMessages(MSG_SLEEP);
        if (isRecording) {
            cameraController.stopPreview();
        }
        glRender.runOnGlThread(new CameraActivity$35(this));
        if (cameraController.deviceController != null) {
            glRender.runOnGlThread(new CameraActivity$12(this));
        }
        glRender.runOnGlThread(cameraController::closeCamera);
        isCaptureResumed = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!PrimeView.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sleepHandler.removeCallbacksAndMessages(null);
        mainHandler.removeCallbacksAndMessages(null);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(sleepTimerReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(reviewReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(sceneReceiver);
        focusSound.release();
        shutterSound.release();
        collageIndicatorHelper.timer.cancel();
        if (instance == this) {
            instance = null;
        }
    }

    /** Every touch while awake restarts the sleep countdown. */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        if (sleepModeView.getVisibility() != View.VISIBLE) {
            restartSleepTimer();
        }
    }

    void restartSleepTimer() {
        lastInteractionTime = System.currentTimeMillis();
        sleepHandler.removeMessages(MSG_SLEEP);
        sleepHandler.sendEmptyMessageDelayed(MSG_SLEEP, SLEEP_DELAY);
    }

    // ---- camera ----

    void openCamera() {
        cameraController.reloadCamera();
        glRender.runOnGlThread(() -> {
            if (!isFinishing()) {
                onCameraOpened();
            }
        });
    }

    private void onCameraOpened() {
        applyCameraSettings();
        setupCameraControls(this);
        refreshUi();
        updateCameraUi(this);
        if (isCaptureResumed && glRender.isFrontCamera && frontFlashMode.equals("front_led_on")) {
            glRender.runOnGlThread(new CameraActivity$139(this, 0));
        } else {
            updateFlashVisibility();
        }
        restartSleepTimer();
        if (getIntent().getBooleanExtra(EXTRA_VIDEO_MODE, false)) {
            getIntent().removeExtra(EXTRA_VIDEO_MODE);
            switchVideoButton.performClick();
        }
    }

    /** Puts the camera to sleep: the overlay shows and the camera closes until a tap wakes it. */
    void goToSleep() {
        sleepModeView.setVisibility(View.VISIBLE);
        glRender.runOnGlThread(cameraController::closeCamera);
    }

    static void switchCameraInternal(CameraActivity activity, int rotation) {
        isActivityVisible = false;
        activity.lastRotateTime = System.currentTimeMillis();
        activity.glRender.runOnGlThread(new CameraActivity$120(activity, rotation));
    }

    /** Shows the frame grabbed before a switch, blurred, turning over. */
    static void rotateThumbnail(CameraActivity activity, Bitmap frame, float degrees) {
        ImageView mask = activity.findViewById(R.id.iv_blur_mask);
        mask.setImageBitmap(Bitmap.createScaledBitmap(frame, Math.max(1, frame.getWidth() / 16), Math.max(1, frame.getHeight() / 16), true));
        mask.setRotationY(0);
        mask.animate().rotationY(degrees).setDuration(500L).start();
    }

    static void updateCameraUi(CameraActivity activity) {
        activity.glRender.runOnGlThread(new CameraActivity$140(activity));
        activity.cameraLabel.post(new CameraActivity$17(activity, activity.cameraLabel));
    }

    static void saveCameraState(CameraActivity activity) {
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putBoolean("camera_facing_front", activity.glRender.isFrontCamera).apply();
    }

    void refreshUi() {
        layoutController.updateFloatingCameraButton();
        layoutController.updateCollageButtonIcon();
    }

    void updateFilterLayoutPosition() {
        takePhotoButton.post(new CameraActivity$2(this));
    }

    /** "4x3", "1x1" or anything else for full screen, from a stored resolution "WxH". */
    static String parseAspectRatio(String resolution) {
        String[] sides = resolution.split("x");
        try {
            int width = Integer.parseInt(sides[0].trim());
            int height = Integer.parseInt(sides[1].trim());
            if (width == height) {
                return "1x1";
            }
            if (width * 3 == height * 4 || height * 3 == width * 4) {
                return "4x3";
            }
        } catch (RuntimeException e) {
            // not "WxH": full screen
        }
        return "fs";
    }

    static String getVideoSizeRatio(String videoSize) {
        switch (videoSize) {
            case "video_size_1_1":
                return "1x1";
            case "video_size_vga":
                return "4x3";
            default:
                return "fs";
        }
    }

    static boolean isModeFlagSet() {
        return isVideoMode;
    }

    // ---- capture ----

    void takePicture() {
        // in video mode the shutter starts and stops the recording
        if (isVideoMode) {
            if (isRecording) {
                cameraController.stopPreview();
                enableMoreButton();
            } else {
                startRecording();
            }
            return;
        }
        if (deferShot()) {
            return;
        }
        if (cameraController.cameraDevice == null) {
            return;
        }
        if (collageEnabled && collageState != 0) {
            collageIndicatorHelper.startTimer(COLLAGE_INTERVALS[collageState]);
            return;
        }
        if (glRender.isFrontCamera && CameraApplication.frontFlashEnabled) {
            // The screen lights the face for the shot.
            frontFlashView.setVisibility(View.VISIBLE);
            frontFlashView.postDelayed(() -> {
                capturePhoto();
                frontFlashView.setVisibility(View.GONE);
            }, FRONT_FLASH_TIME);
        } else {
            capturePhoto();
        }
    }

    private void capturePhoto() {
        MediaFileHelper.capturingMode = currentMode;
        focusRingRenderer.startAnimation(true);
        glRender.prepareCapture();
        final Bitmap photo = withStickers(glRender.processFrame(glRender.captureFrame()));
        if (collageEnabled) {
            collageIndicatorHelper.addBitmap(photo);
        } else {
            savePhoto(photo);
        }
        MediaFileHelper.capturingMode = -1;
        glRootView.invalidate();
    }

    private void savePhoto(final Bitmap photo) {
        try {
            final File file = displayHelper.createOutputFile(PictureNames.newFileName());
            BitmapSaver.save(photo, file.getPath(), e -> {
                if (e != null) {
                    showToast(R.string.photo_not_saved);
                    return;
                }
                cameraController.state.setLatestFile(file);
                cameraController.state.putThumbnail(file.getPath(), ThumbnailUtils.extractThumbnail(photo, 100, 100));
                showSavedPicture(file.getPath());
            });
        } catch (IOException e) {
            showToast(R.string.photo_not_saved);
        }
    }

    /** The photo with the placed stickers drawn in where they show over the preview. */
    private Bitmap withStickers(Bitmap photo) {
        if (!hasStickers() || stickerView.getWidth() == 0) {
            return photo;
        }
        Bitmap result = photo.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        canvas.scale((float) result.getWidth() / stickerView.getWidth(), (float) result.getHeight() / stickerView.getHeight());
        stickerView.draw(canvas);
        return result;
    }

    /** The shutter heard and the capture ring shown, for a shot the auto collage takes. */
    void playShutterEffect() {
        shutterSound.play(MediaActionSound.SHUTTER_CLICK);
        focusRingRenderer.startAnimation(true);
    }

    /** The saved picture goes to the media scanner, becomes the gallery thumbnail and opens for review (not a burst shot). */
    void showSavedPicture(String path) {
        new MediaScanNotifier(getApplicationContext(), path);
        Bitmap thumb = cameraController.state.getThumbnail(path);
        if (thumb == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 8;
            thumb = BitmapFactory.decodeFile(path, options);
        }
        thumbnailView.setImageBitmap(thumb);
        if (pendingReview) {
            return;
        }
        Intent intent = new Intent(this, ShowPictureActivity.class);
        intent.putExtra("saved_image_file", path);
        intent.putExtra("saved_image_rotation", layoutController.rotationOffset);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_in, 0);
    }

    /** A shot of the long-press burst, counted on the screen; the next follows BURST_INTERVAL later. */
    void burstShot() {
        takePicture();
        burstCount++;
        photoCountLabel.setText(String.valueOf(burstCount));
        photoCountLabel.setVisibility(View.VISIBLE);
        if (burstCount < BURST_MAX) {
            countdownHandler.sendEmptyMessageDelayed(0, BURST_INTERVAL);
        }
    }

    /** The long-press burst ends. */
    static void resetLongPressState(CameraActivity activity) {
        activity.countdownHandler.removeMessages(0);
        activity.burstCount = 0;
    }

    // ---- video ----

    /** A recording starts into a new file of the media folder: the shutter stops it, the thumbnail pauses it. */
    void startRecording() {
        cameraController.captureManager.prepareRecording();
        try {
            final File file = displayHelper.createOutputFile(PictureNames.newVideoName());
            glRender.startRecording(file, e -> onVideoSaved(file, e));
        } catch (IOException e) {
            showToast(R.string.video_not_saved);
            return;
        }
        recordStartTime = System.currentTimeMillis();
        isRecording = true;
        isRecordingPaused = false;
        moreButton.setEnabled(false);
        pressStateListener.onReleased();
        thumbnailBefore = thumbnailView.getDrawable();
        thumbnailView.setImageResource(R.drawable.ic_video_play);
        findViewById(R.id.ll_video_time).setVisibility(View.VISIBLE);
    }

    /** The recording has ended: the screen as before it, and the clip opens for review. */
    void onVideoSaved(File file, Exception e) {
        isRecording = false;
        isRecordingPaused = false;
        if (panelAnimator != null) {
            panelAnimator.cancel();
        }
        findViewById(R.id.ll_video_time).setAlpha(1.0f);
        findViewById(R.id.ll_video_time).setVisibility(View.GONE);
        pressStateListener.onReleased();
        thumbnailView.setImageDrawable(thumbnailBefore);
        if (e != null) {
            showToast(R.string.video_not_saved);
            return;
        }
        runOnUiThread(new CameraActivity$48(this, file.getPath()));
    }

    /** Leaving video mode, while isVideoMode still holds: the photo flash back, the photo ratio laid out. */
    static void prepareCameraMode(CameraActivity activity) {
        activity.flashMode = PreferenceManager.getDefaultSharedPreferences(activity).getString("preference_flash", "flash_off");
        refreshStatusIcons(activity);
        activity.glRender.runOnGlThread(new CameraActivity$140(activity));
        activity.mainHandler.post(activity::refreshUi);
    }

    /** Entering video mode: the flash off (video offers the torch only), the video size's ratio laid out. */
    static void prepareVideoMode(CameraActivity activity) {
        activity.flashMode = "flash_off";
        refreshStatusIcons(activity);
        activity.glRender.runOnGlThread(new CameraActivity$140(activity));
        activity.refreshUi();
    }

    /** The recording time shown or hidden. */
    void toggleTimer() {
        View time = findViewById(R.id.ll_video_time);
        time.setVisibility(time.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    static boolean shouldShowDefaultHint(CameraActivity activity) {
        return activity.defaultCameraHint != null;
    }

    void requestMicrophonePermission() {
        ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.RECORD_AUDIO}, REQUEST_MICROPHONE);
    }

    /** The thumbnail's media is ready: the preview goes on. */
    void closeGallery() {
        galleryColorIdle = false;
    }

    static void resumeVideoPreview(CameraActivity activity) {
        if (activity.cameraController.deviceController != null) {
            activity.cameraController.deviceController.startPreview();
        }
    }

    /** Touch shot: the tap takes the photo. */
    void takeTouchShot() {
        takePicture();
    }

    /** The floating shutter acts as the shutter. */
    void onFloatingShutterClick() {
        shutterListener.onShutterClick();
    }

    // ---- ratio and collage ----

    /** Opens the ratio / collage popup (CollageFragment). */
    static void switchRatioMode(CameraActivity activity) {
        activity.subModeBar.setVisibility(View.GONE);
        activity.findViewById(R.id.rl_collage_bg).setVisibility(View.VISIBLE);
    }

    /**
     * The ratio "fs" (16:9), "1x1" or "4x3" for the preview and the photos: a photo ratio is stored
     * for the camera in use, a collage layout is left, and the screen is laid out after delay ms.
     */
    void changeResolution(String ratio, int delay) {
        if (!isModeFlagSet()) {
            String resolution = ratio.equals("1x1") ? "1080x1080" : ratio.equals("4x3") ? "1440x1080" : "1920x1080";
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString(glRender.isFrontCamera
                    ? "front_camera_resolution" : "rear_camera_resolution", resolution).apply();
        }
        collageEnabled = false;
        collageIndicatorHelper.setCollageMode(0);
        findViewById(R.id.rl_collage_indicator).setVisibility(View.GONE);
        mainHandler.postDelayed(this::refreshUi, delay);
    }

    /** Each shutter press fills the next cell of the layout "1x2", "2x1", "2x2", "1x3", "3x1" or "3x3". */
    void setCollageLayout(String layout) {
        collageEnabled = true;
        collageIndicatorHelper.setCollageMode(Arrays.asList("1x2", "2x1", "2x2", "1x3", "3x1", "3x3").indexOf(layout) + 1);
        updateCollageState(this);
    }

    void setGalleryHighlight(boolean highlight) {
        thumbnailView.setSelected(highlight);
    }

    // ---- focus and zoom ----

    /** After a tap focus on the rear camera, the focus goes back to the whole frame a while later. */
    static void restartFocusCheck(CameraActivity activity) {
        activity.mainHandler.removeCallbacks(activity.wholeFrameFocus);
        activity.mainHandler.postDelayed(activity.wholeFrameFocus, FOCUS_AREA_TIME);
        activity.showExposureBar();
    }

    /** Focus started (1) or ended (2): the end is heard. */
    static void onFocusEvent(CameraActivity activity, int code) {
        if (code == 2) {
            activity.focusSound.play(MediaActionSound.FOCUS_COMPLETE);
        }
    }

    void prepareZoom() {
        if (menuPanelShown) {
            hideMenuPanel();
        }
    }

    static void setupZoomUi(CameraActivity activity) {
        activity.hideHintLabel();
    }

    // ---- flash ----

    static Map<String, Integer> buildFlashIconMap() {
        Map<String, Integer> icons = new HashMap<>();
        icons.put("flash_off", R.drawable.ic_flash_off);
        icons.put("flash_auto", R.drawable.ic_flash_auto);
        icons.put("flash_on", R.drawable.ic_flash_on);
        icons.put("flash_torch", R.drawable.ic_flash_torch);
        return icons;
    }

    /** The rear camera shows the flash button, the front one the front flash / LED button. */
    void updateFlashVisibility() {
        refreshStatusIcons(this);
        if (glRender.isFrontCamera) {
            flashButton.setVisibility(View.GONE);
            frontFlashButton.setVisibility(View.VISIBLE);
            if (frontFlashMode.equals("front_led_on")) {
                restoreFrontFlashState(this);
            }
        } else {
            flashButton.setVisibility(View.VISIBLE);
            frontFlashButton.setVisibility(View.GONE);
            hideExposureBar();
        }
    }

    static void refreshStatusIcons(CameraActivity activity) {
        Integer icon = buildFlashIconMap().get(activity.flashMode);
        activity.flashButton.setImageResource(icon != null ? icon : R.drawable.ic_flash_off);
        CameraApplication.frontFlashEnabled = activity.frontFlashMode.equals("front_flash_on");
        activity.frontFlashButton.setImageResource(activity.frontFlashMode.equals("front_flash_on") ? R.drawable.ic_flash_on
                : activity.frontFlashMode.equals("front_led_on") ? R.drawable.ic_led_on : R.drawable.ic_flash_off);
    }

    /** The LED fill light: exposure raised, with its bar. */
    static void restoreFrontFlashState(CameraActivity activity) {
        activity.glRender.runOnGlThread(new CameraActivity$138(activity, 0));
    }

    /** The LED fill light off: exposure back to normal, its bar hidden. */
    void resetFlashControls() {
        if (cameraController.deviceController != null) {
            cameraController.deviceController.setExposureIndex(0);
        }
        hideExposureBar();
    }

    boolean isSeekBarShown() {
        return exposureSeekBar.getVisibility() == View.VISIBLE;
    }

    void hideSeekBarPanel() {
        exposureSeekBar.setVisibility(View.GONE);
        exposurePlusView.setVisibility(View.GONE);
        exposureLessView.setVisibility(View.GONE);
    }

    /** After a tap focus on the rear camera: the exposure bar with its steps, or just the lock while locked. */
    void showExposureBar() {
        int bar = exposureLockButton.isSelected() ? View.INVISIBLE : View.VISIBLE;
        exposureSeekBar.setVisibility(bar);
        exposurePlusView.setVisibility(bar);
        exposureLessView.setVisibility(bar);
        exposureLockButton.setVisibility(View.VISIBLE);
    }

    void unlockExposure() {
        exposureLockButton.setImageResource(R.drawable.ic_exposure_lock);
        exposureLockButton.setSelected(false);
        if (cameraController.cameraCore != null) {
            cameraController.cameraCore.setExposureLock(false);
        }
        showExposureBar();
    }

    private void hideExposureBar() {
        frontFlashButton.setSelected(false);
        hideSeekBarPanel();
        exposureLockButton.setVisibility(View.GONE);
    }

    /** The exposure bar's range is that of the open camera, and so is pro mode's exposure compensation. */
    static void setupCameraControls(CameraActivity activity) {
        if (activity.cameraController.deviceController != null) {
            com.oppo.camera.main.camera.CameraController.ExposureInfo info = activity.cameraController.deviceController.getExposureInfo();
            activity.exposureSeekBar.setMax(info.max);
            float step = activity.cameraController.exposureStep;
            int steps = info.max - info.min;
            activity.bubbleSeekBar.setup(info.min * step, info.max * step, steps, new CameraActivity$14(activity, steps, info.min),
                    new CameraActivity$15(activity, steps, info.min));
            activity.bubbleSeekBar.setProgress(info.index - info.min);
        }
    }

    /** An exposure value with one decimal. */
    static float roundExposureValue(float value) {
        return Math.round(value * 10) / 10f;
    }

    private void stepExposure(int step) {
        exposureSeekBar.setProgress(exposureSeekBar.getProgress() + step);
        setExposure(exposureSeekBar.getProgress());
    }

    private void setExposure(int index) {
        if (cameraController.deviceController != null) {
            try {
                cameraController.deviceController.setExposureIndex(index);
            } catch (RuntimeException e) {
                showToast(R.string.failed_to_adjust_exposure_compensation);
            }
        }
    }

    private class ExposureBarListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                setExposure(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    // ---- more menu slots ----

    boolean isProModeOn() {
        return settingValues.get(2).equals("pro_on");
    }

    boolean isFoodOn() {
        return settingValues.get(10).equals("food_on");
    }

    /** Food mode: its own flash (off or the torch) and the colour temperature button; named in the sub-mode bar. */
    void enableFoodMode() {
        settingValues.set(10, "food_on");
        collageController.menuAdapter.refresh();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        isFoodFlashMode = true;
        flashMode = prefs.getBoolean("preference_open_torch_in_food", false) ? "flash_torch" : "flash_off";
        flashButton.setImageResource(flashMode.equals("flash_torch") ? R.drawable.ic_food_flash_torch : R.drawable.ic_food_flash_off);
        glRender.runOnGlThread(new CameraActivity$140(this));
        colorTemperatureButton.setVisibility(View.VISIBLE);
        colorTemperatureBar.setValue(prefs.getInt("preference_color_temperature_value", 50));
        resetSubMode(this);
    }

    void disableFoodMode() {
        settingValues.set(10, "food_off");
        collageController.menuAdapter.refresh();
        isFoodFlashMode = false;
        flashMode = PreferenceManager.getDefaultSharedPreferences(this).getString("preference_flash", "flash_off");
        refreshStatusIcons(this);
        glRender.runOnGlThread(new CameraActivity$140(this));
        resetColorTemperatureView();
        colorTemperatureButton.setVisibility(View.GONE);
        glRender.setColorTemperature(0);
        resetSubMode(this);
    }

    /** The night scene: the camera's night scene mode; named in the sub-mode bar. */
    void toggleNightScene() {
        settingValues.set(12, settingValues.get(12).equals("night_on") ? "night_off" : "night_on");
        collageController.menuAdapter.refresh();
        applyCameraSettings();
        resetSubMode(this);
    }

    boolean isTiltShiftOn() {
        return tiltShiftOn;
    }

    boolean isTiltLineShift() {
        return tiltLineShift;
    }

    static void refreshModeState(CameraActivity activity) {
        activity.collageController.menuAdapter.refresh();
    }

    static void applyModeLayout(CameraActivity activity) {
        activity.findViewById(R.id.pro_mode).setVisibility(View.VISIBLE);
        activity.subModeBar.setVisibility(View.VISIBLE);
    }

    static void applyNonProLayout(CameraActivity activity) {
        activity.findViewById(R.id.pro_mode).setVisibility(View.GONE);
    }

    void resetModePanels() {
        focusLayout.setSelected(false);
    }

    static void updateCollageState(CameraActivity activity) {
        activity.findViewById(R.id.rl_collage_indicator).setVisibility(View.VISIBLE);
    }

    static void showAuxControls(CameraActivity activity) {
        activity.findViewById(R.id.ib_collage).setVisibility(View.VISIBLE);
        activity.switchVideoButton.setVisibility(View.VISIBLE);
    }

    private void setMoreListeners() {
        panelView = findViewById(R.id.more_panel);
        hdrWaitView = findViewById(R.id.hdr_wait);
        hdrLoadingView = new LoadingDialog(this);
        colorTemperatureButton = findViewById(R.id.ib_color_temperature);
        colorTemperatureBar = findViewById(R.id.sb_color_temperature);
        hintText = findViewById(R.id.pro_hint);
        sceneLayout = findViewById(R.id.scene_layout);
        whiteBalanceLayout = findViewById(R.id.white_balance_layout);
        colorLayout = findViewById(R.id.color_layout);
        isoLayout = findViewById(R.id.iso_layout);
        exposureLayout = findViewById(R.id.exposure_layout);
        sceneButton = findViewById(R.id.ib_scene);
        whiteBalanceButton = findViewById(R.id.ib_white_balance);
        colorButton = findViewById(R.id.ib_color);
        isoButton = findViewById(R.id.ib_iso);
        exposureButton = findViewById(R.id.ib_exposure);
        focusButton = findViewById(R.id.ib_focus);
        sceneLabel = findViewById(R.id.tv_scene);
        whiteBalanceLabel = findViewById(R.id.tv_white_balance);
        colorLabel = findViewById(R.id.tv_color);
        isoLabel = findViewById(R.id.tv_iso);
        exposureLabel = findViewById(R.id.tv_exposure);
        focusLabel = findViewById(R.id.tv_focus);
        sceneList = findViewById(R.id.scene_list);
        whiteBalanceList = findViewById(R.id.white_balance_list);
        colorList = findViewById(R.id.color_list);
        isoList = findViewById(R.id.iso_list);
        focusList = findViewById(R.id.focus_list);
        bubbleSeekBar = findViewById(R.id.sb_exposure_compensation);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        moreButton.setOnClickListener(new MoreButtonClickListener(this));
        showList(R.id.more_settings_list, collageController.settingsAdapter, null);
        RecyclerView menu = findViewById(R.id.more_menu_list);
        menu.setLayoutManager(new GridLayoutManager(this, 3));
        menu.setAdapter(collageController.menuAdapter);
        findViewById(R.id.cancel_pro_mode).setOnClickListener(new ModeSwitchClickListener(this));
        exposureLockButton.setOnClickListener(new CameraActivity$104(this));
        colorTemperatureButton.setOnClickListener(new WhiteBalanceClickListener(this));
        colorTemperatureBar.setOnColorTemperatureChangeListener(new CameraActivity$23(this));
        sceneLayout.setOnClickListener(new CameraActivity$61(this, prefs));
        whiteBalanceLayout.setOnClickListener(new CameraActivity$62(this, prefs));
        colorLayout.setOnClickListener(new ColorModeClickListener(this, prefs));
        isoLayout.setOnClickListener(new IsoModeClickListener(this, prefs));
        focusLayout.setOnClickListener(new FocusModeClickListener(this, prefs));
        exposureLayout.setOnClickListener(new ExposureModeClickListener(this));
        sceneAdapter = new ScenePicker(sceneItems, new CameraActivity$45(this, prefs.edit()));
        whiteBalanceAdapter = new WhiteBalancePicker(whiteBalanceItems, new CameraActivity$52(this, prefs.edit()));
        colorAdapter = new ColorPicker(colorItems, new CameraActivity$54(this, prefs.edit()));
        isoAdapter = new IsoPicker(isoItems, new CameraActivity$57(this, prefs.edit()));
        focusAdapter = new FocusModePicker(focusItems, new CameraActivity$59(this, prefs.edit()));
        showList(R.id.scene_list, sceneAdapter, new CameraActivity$51(this));
        showList(R.id.white_balance_list, whiteBalanceAdapter, new CameraActivity$53(this));
        showList(R.id.color_list, colorAdapter, new CameraActivity$55(this));
        showList(R.id.iso_list, isoAdapter, new CameraActivity$58(this));
        showList(R.id.focus_list, focusAdapter, new CameraActivity$60(this));
    }

    /** A list in a row across the screen. */
    private void showList(int id, RecyclerView.Adapter adapter, View.OnTouchListener touchListener) {
        RecyclerView list = findViewById(id);
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(adapter);
        list.setOnTouchListener(touchListener);
    }

    static void showMorePanel(CameraActivity activity) {
        activity.moreButton.setSelected(true);
        activity.panelView.animate().cancel();
        activity.panelView.setAlpha(1f);
        activity.panelView.setVisibility(View.VISIBLE);
        activity.collageController.notifyDataSetChanged();
    }

    boolean isHdrSupported() {
        return cameraController.supportedSceneModes != null && cameraController.supportedSceneModes.contains("hdr");
    }

    /** Pro mode's values, the HDR or night scene, or the automatic ones, on the open camera. */
    void applyCameraSettings() {
        CameraCore core = cameraController.cameraCore;
        if (core != null) {
            core.manual = isProModeOn();
            core.sceneMode = settingValues.get(1).equals("hdr_on") ? "hdr" : settingValues.get(12).equals("night_on") ? "night" : null;
            core.applySettings();
        }
    }

    /** Slot "<name>_on" or "<name>_off" the other way. */
    void toggleSlot(int slot, String name) {
        settingValues.set(slot, name + (settingValues.get(slot).equals(name + "_on") ? "_off" : "_on"));
        collageController.notifyDataSetChanged();
    }

    /** More-menu item 1: HDR. */
    static void toggleHdr(CameraActivity activity) {
        activity.toggleSlot(1, "hdr");
        activity.applyCameraSettings();
    }

    /** More-menu item 2: pro mode ($11) on, or off. */
    static void toggleProMode(CameraActivity activity) {
        if (activity.isProModeOn()) {
            activity.exitProMode();
        } else {
            activity.mainHandler.post(new CameraActivity$11(activity));
            activity.mainHandler.post(activity::applyCameraSettings);
            // the panel is placed above the bottom bar once it has its height
            activity.mainHandler.postDelayed(activity::refreshUi, PANEL_FADE_TIME);
        }
    }

    /** More-menu item 3: the self-timer, off, 3 s or 10 s. */
    static void cycleSelfTimer(CameraActivity activity) {
        List<String> timers = Arrays.asList("timer_off", "timer_3", "timer_10");
        activity.settingValues.set(3, timers.get((timers.indexOf(activity.settingValues.get(3)) + 1) % timers.size()));
        activity.collageController.notifyDataSetChanged();
    }

    /** More-menu item 4: touch shot (a tap on the preview takes the photo, ScreenTouchListener). */
    static void toggleTouchShot(CameraActivity activity) {
        activity.toggleSlot(4, "touch");
    }

    /** Slots 5 to 7 have no item in the menu (CollageController), so items 5 to 7 never come. */
    static void switchSticker(CameraActivity activity) {
    }

    static void switchCollage(CameraActivity activity) {
    }

    static void switchFaceMode(CameraActivity activity) {
    }

    /** More-menu item 8: blur about a sharp circle in the middle. */
    static void applyBlur(CameraActivity activity) {
        activity.setTiltShift(activity.tiltShiftOn ? GLRender.TILT_NONE : GLRender.TILT_CIRCLE);
    }

    /** More-menu item 9: miniature, a sharp band across the middle. */
    static void applyReduction(CameraActivity activity) {
        activity.setTiltShift(activity.tiltLineShift ? GLRender.TILT_NONE : GLRender.TILT_BAND);
    }

    /** Blur and miniature take turns. */
    void setTiltShift(int mode) {
        tiltShiftOn = mode == GLRender.TILT_CIRCLE;
        tiltLineShift = mode == GLRender.TILT_BAND;
        settingValues.set(8, tiltShiftOn ? "blur_on" : "blur_off");
        settingValues.set(9, tiltLineShift ? "reduction_on" : "reduction_off");
        collageController.notifyDataSetChanged();
        glRender.tiltShift = mode;
        glRender.requestRender();
    }

    /** More-menu item 11: the collage layouts, in the ratio and collage popup. */
    static void openCollageLayouts(CameraActivity activity) {
        activity.hideMorePanel();
        activity.findViewById(R.id.ib_collage).performClick();
    }

    /** The sub-mode bar names the mode on (pro, night scene or food), or hides. */
    static void resetSubMode(CameraActivity activity) {
        int title = activity.isProModeOn() ? R.string.pro_mode : activity.settingValues.get(12).equals("night_on")
                ? R.string.more_night_scene : activity.isFoodOn() ? R.string.food_mode : 0;
        if (title != 0) {
            ((TextView) activity.findViewById(R.id.tv_pro_mode)).setText(title);
        }
        activity.subModeBar.setVisibility(title != 0 ? View.VISIBLE : View.GONE);
    }

    /** The shot waits for the self-timer (slot 3) or the HDR wait; true while it waits. */
    private boolean deferShot() {
        if (isTimerRunning()) {
            cancelTimer();
            return true;
        }
        if (timerCount == 0 && !settingValues.get(3).equals("timer_off")) {
            timerCount = Integer.parseInt(settingValues.get(3).substring(6)) + 1;
            timerTick.run();
            return true;
        }
        timerCount = 0;
        if (settingValues.get(1).equals("hdr_on")) {
            if (hdrWaitView.getVisibility() == View.VISIBLE) {
                hdrWaitView.setVisibility(View.GONE);
                hdrLoadingView.dismiss();
                return false;
            }
            panelView.animate().alpha(0f).setDuration(PANEL_FADE_TIME).setListener(new CameraActivity$128(this));
            mainHandler.postDelayed(this::takePicture, HDR_TIME);
            return true;
        }
        return false;
    }

    private final Runnable timerTick = new Runnable() {
        @Override
        public void run() {
            if (--timerCount > 0) {
                showTip(String.valueOf(timerCount), TIMER_TEXT_SIZE);
                mainHandler.postDelayed(this, 1000L);
            } else {
                timerCount = -1;
                takePicture();
            }
        }
    };

    boolean isTimerRunning() {
        return timerCount > 0;
    }

    void cancelTimer() {
        timerCount = 0;
        mainHandler.removeCallbacks(timerTick);
        hideHintLabel();
    }

    // ---- pro mode ----

    void exitProMode() {
        closeModeMenu();
        settingValues.set(2, "pro_off");
        collageController.menuAdapter.refresh();
        applyNonProLayout(this);
        beautyButton.setVisibility(View.VISIBLE);
        filterButton.setVisibility(View.VISIBLE);
        stickerButton.setVisibility(View.VISIBLE);
        frontFlashButton.setClickable(true);
        refreshStatusIcons(this);
        applyCameraSettings();
        resetSubMode(this);
    }

    /** The option lists of pro mode closed. */
    void closeModeMenu() {
        resetScenePanel();
        resetWhiteBalancePanel();
        resetColorPanel();
        resetIsoPanel();
        resetExposurePanel();
        resetFocusPanel();
        hintText.setVisibility(View.INVISIBLE);
        mainHandler.removeCallbacks(panelTimeout);
    }

    void setManualViewTypeface() {
        for (TextView label : new TextView[] {sceneLabel, whiteBalanceLabel, colorLabel, isoLabel, exposureLabel, focusLabel}) {
            label.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    /** A row of pro mode unmarked, its list closed. */
    private void resetPanel(View layout, ImageView button, int icon, TextView label, View list) {
        layout.setSelected(false);
        button.setImageResource(icon);
        label.setTextColor(Color.WHITE);
        list.setVisibility(View.GONE);
    }

    void resetScenePanel() {
        resetPanel(sceneLayout, sceneButton, R.drawable.ic_scene, sceneLabel, sceneList);
    }

    void resetWhiteBalancePanel() {
        resetPanel(whiteBalanceLayout, whiteBalanceButton, R.drawable.ic_white_balance, whiteBalanceLabel, whiteBalanceList);
    }

    void resetColorPanel() {
        resetPanel(colorLayout, colorButton, R.drawable.ic_color, colorLabel, colorList);
    }

    void resetIsoPanel() {
        resetPanel(isoLayout, isoButton, R.drawable.ic_iso, isoLabel, isoList);
    }

    void resetExposurePanel() {
        resetPanel(exposureLayout, exposureButton, R.drawable.ic_exposure_btn, exposureLabel, bubbleSeekBar);
    }

    void resetFocusPanel() {
        resetPanel(focusLayout, focusButton, R.drawable.ic_focus, focusLabel, focusList);
    }

    /** The list open closes by itself when left alone for PANEL_TIMEOUT. */
    void restartPanelTimeout(Runnable timeout) {
        mainHandler.removeCallbacks(panelTimeout);
        panelTimeout = timeout;
        mainHandler.postDelayed(timeout, PANEL_TIMEOUT);
    }

    /** Closes a row's list and the hint. */
    abstract class PanelTimeout implements Runnable {
        abstract void close();

        @Override
        public void run() {
            close();
            hintText.setVisibility(View.INVISIBLE);
        }
    }

    class ScenePanelTimeout extends PanelTimeout {
        ScenePanelTimeout(byte unused) {
        }

        void close() {
            resetScenePanel();
        }
    }

    class WhiteBalancePanelTimeout extends PanelTimeout {
        WhiteBalancePanelTimeout(byte unused) {
        }

        void close() {
            resetWhiteBalancePanel();
        }
    }

    class ColorPanelTimeout extends PanelTimeout {
        ColorPanelTimeout(byte unused) {
        }

        void close() {
            resetColorPanel();
        }
    }

    class IsoPanelTimeout extends PanelTimeout {
        IsoPanelTimeout(byte unused) {
        }

        void close() {
            resetIsoPanel();
        }
    }

    class FocusPanelTimeout extends PanelTimeout {
        FocusPanelTimeout(byte unused) {
        }

        void close() {
            resetFocusPanel();
        }
    }

    class ExposurePanelTimeout extends PanelTimeout {
        ExposurePanelTimeout(byte unused) {
        }

        void close() {
            resetExposurePanel();
        }
    }

    // ---- food mode ----

    void resetColorTemperatureView() {
        colorTemperatureButton.setSelected(false);
        colorTemperatureButton.setImageResource(R.drawable.ic_color_temperature);
        colorTemperatureBar.setVisibility(View.GONE);
    }

    // ---- panels and messages ----

    /** The panels over the preview closed: video size, ratio popup, bottom panel. */
    void dismissPanels() {
        hideSubPanel();
        hideCollageBackground();
        if (menuPanelShown) {
            hideMenuPanel();
        }
    }

    /** The video size panel opens alone. */
    static void hideOtherPanels(CameraActivity activity) {
        activity.hideCollageBackground();
    }

    /** The filter and effect controls give way for a mode switch. */
    void updateAuxControls() {
        filterLayout.setVisibility(View.INVISIBLE);
        effectLayout.setVisibility(View.INVISIBLE);
    }

    boolean isOverlayButtonSelected() {
        return moreButton.isSelected();
    }

    void hideMorePanel() {
        moreButton.setSelected(false);
        panelView.animate().alpha(0f).setDuration(PANEL_FADE_TIME).setListener(new CameraActivity$126(this));
    }

    void hideMenuPanel() {
        menuPanelShown = false;
        findViewById(R.id.menu_panel).setVisibility(View.GONE);
        randomFilterButton.setVisibility(View.GONE);
        mainHandler.post(new ShowViewsRunnable(this));
    }

    void hideSubPanel() {
        videoSizePanel.setVisibility(View.GONE);
    }

    void hideCollageBackground() {
        View background = findViewById(R.id.rl_collage_bg);
        if (background.getVisibility() == View.VISIBLE) {
            if (isProModeOn() || isFoodOn() || settingValues.get(12).equals("night_on")) {
                subModeBar.setVisibility(View.VISIBLE);
            }
            background.setVisibility(View.GONE);
        }
    }

    /** The bottom panel (filters, beauty or effects) opens in the place of the shutter row. */
    void showMenuPanel() {
        menuPanelShown = true;
        findViewById(R.id.menu_panel).setVisibility(View.VISIBLE);
        takePhotoButton.setVisibility(View.INVISIBLE);
        thumbnailView.setVisibility(View.INVISIBLE);
        switchVideoButton.setVisibility(View.INVISIBLE);
        showVignetteBar();
    }

    /** After a camera switch: the beauty panel closed, the soften level of the new camera's icon. */
    void resetBeautyMode() {
        findViewById(R.id.beauty_layout).setVisibility(View.GONE);
        applyBeautyLevelForMode(glRender.isFrontCamera ? 0 : BEAUTY_MODE_REAR);
    }

    void resetEffects() {
        effectApplied = false;
    }

    /** A short message over the preview, e.g. the zoom while dragging on the shutter. */
    void showTip(String text, int textSize) {
        messageView.setText(text);
        messageView.setTextSize(textSize);
        messageView.setVisibility(View.VISIBLE);
        mainHandler.removeCallbacks(hideMessage);
        mainHandler.postDelayed(hideMessage, 1000L);
    }

    void hideHintLabel() {
        messageView.setVisibility(View.GONE);
    }

    void showToast(int resId) {
        cancelToast();
        toast = ToastUtil.makeText(this, resId);
        toast.show();
    }

    void cancelToast() {
        if (toast != null) {
            toast.cancel();
        }
    }

    void cancelCountdownTimer() {
        countdownHandler.removeMessages(0);
    }

    void resetProgressRing() {
        progressBar.animate().cancel();
        progressBar.setScaleX(1.0f);
        progressBar.setScaleY(1.0f);
        progressBar.setVisibility(View.INVISIBLE);
    }

    void enableMoreButton() {
        moreButton.setEnabled(true);
    }

    // ---- filters, effects and beauty ----

    /** A filter picked in the list: the renderer's from now on, shown by name, marked. */
    void selectFilter(int index) {
        glRender.setFilter(FilterType.values()[index]);
        filterPanel.select(index);
        isFilterApplied = index != 0;
        filterLayout.setVisibility(isFilterApplied && index < FilterType.values().length - 1 ? View.VISIBLE : View.INVISIBLE);
        if (isFilterApplied) {
            effectLayout.setVisibility(View.INVISIBLE);
        }
        filterButton.setImageResource(isFilterApplied ? R.drawable.selector_filter_slt : R.drawable.selector_filter);
        compareButton.setVisibility(isFilterApplied || effectApplied || beautyApplied ? View.VISIBLE : View.INVISIBLE);
        showTip(FilterNames.getName(FilterType.values()[index]), 18);
        updateFilterUi();
    }

    void clearFilter() {
        glRender.setFilter(FilterType.NORMAL);
        filterPanel.select(0);
        isFilterApplied = false;
        filterButton.setImageResource(R.drawable.selector_filter);
        updateFilterUi();
    }

    /** After a filter change: the strength bar acts on the new filter, the vignette has its own bar. */
    void updateFilterUi() {
        levelControl.setListener(null);
        levelControl.setProgress(BaseFilter.MAX_LEVEL);
        if (glRender.currentFilter instanceof LevelControl.Listener) {
            levelControl.setListener((LevelControl.Listener) glRender.currentFilter);
        }
        showVignetteBar();
    }

    private void showVignetteBar() {
        if (glRender.filterType == FilterType.VIGNETTE_FILTER && filterList.getVisibility() == View.VISIBLE) {
            vignetteBar.setProgress(Math.round(glRender.vignetteStrength * 10) - 1);
            vignetteBar.setVisibility(View.VISIBLE);
        } else {
            vignetteBar.setVisibility(View.GONE);
        }
    }

    /** Hold to compare: the preview without filter and beauty. */
    void showComparePreview() {
        glRender.compare = true;
        glRootView.invalidate();
    }

    void restoreComparePreview() {
        glRender.compare = false;
        glRootView.invalidate();
    }

    /** Swiping on: the bottom panel with the built-in effects. */
    static void showEffectPanel(CameraActivity activity) {
        activity.filterList.setVisibility(View.INVISIBLE);
        activity.effectList.setVisibility(View.VISIBLE);
        activity.showMenuPanel();
    }

    /** The downloaded effects give way to the built-in ones. */
    static void hideEffectPanel(CameraActivity activity) {
        activity.onlineEffectList.setVisibility(View.INVISIBLE);
    }

    /** A built-in effect picked: its beauty levels are set and its clear control shows. */
    void applyEffect(EffectModel.BeautyParams effect) {
        effectApplied = true;
        glRender.toneFilter.setLevel(effect.tone);
        glRender.faceliftLevel = effect.facelift;
        glRender.eyesLevel = effect.eyes;
        setBeautyLevel(effect.soften);
        glRender.requestRender();
        effectLayout.setVisibility(View.VISIBLE);
        filterLayout.setVisibility(View.INVISIBLE);
        compareButton.setVisibility(View.VISIBLE);
    }

    /** The skin soften of the open camera. */
    void setBeautyLevel(int level) {
        if (cameraController.deviceController != null) {
            cameraController.deviceController.setSoftenLevel(level);
        }
        refreshBeautyApplied();
    }

    /** Live beauty is applied while any of its levels is up; the compare button shows with it. */
    private void refreshBeautyApplied() {
        beautyApplied = glRender.softenFilter.lastLevel > 0 || glRender.toneFilter.lastLevel > 0
                || glRender.faceliftLevel > 0 || glRender.eyesLevel > 0;
        compareButton.setVisibility(isFilterApplied || effectApplied || beautyApplied ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The beauty of the mode (BEAUTY_MODE_REAR, any other for the front camera) back on: the soften
     * level its face icon shows.
     */
    void applyBeautyLevelForMode(int mode) {
        if (mode == BEAUTY_MODE_REAR) {
            setBeautyLevel(rearCameraFlagAlt ? 30 : rearCameraFlag ? 15 : 0);
        } else {
            setBeautyLevel(frontCameraFlag ? 15 : 0);
        }
    }

    /** The tab shown is marked; the skin page has the face icon of the camera in use. */
    void refreshBeautyIcons() {
        boolean[] selected = {beautyDefault, toneSelected, faceliftSelected, bigEyesSelected};
        for (int i = 0; i < beautyTabs.length; i++) {
            beautyTabs[i].setSelected(selected[i]);
        }
        rearFaceIcon.setVisibility(glRender.isFrontCamera ? View.GONE : View.VISIBLE);
        frontFaceIcon.setVisibility(glRender.isFrontCamera ? View.VISIBLE : View.GONE);
    }

    /** The slider of a beauty page: tone, facelift or enlarge eyes. */
    private class BeautyLevelListener implements SeekBar.OnSeekBarChangeListener {
        final int page;

        BeautyLevelListener(int page) {
            this.page = page;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (page == 1) {
                glRender.toneFilter.setLevel(progress);
            } else if (page == 2) {
                glRender.faceliftLevel = progress;
            } else {
                glRender.eyesLevel = progress;
            }
            glRender.requestRender();
            refreshBeautyApplied();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    // ---- stickers ----

    public static CameraActivity getInstance() {
        return instance;
    }

    /** The bottom panel (filters, beauty, effects and stickers). */
    interface BottomPanelController {
        void hide();
    }

    /** The sticker panel: the online scenes over the downloaded stickers, in the bottom panel. */
    static void resetStickerState(CameraActivity activity) {
        activity.effectList.setVisibility(View.INVISIBLE);
        activity.onlineEffectList.setVisibility(View.VISIBLE);
        activity.showMenuPanel();
    }

    /**
     * The downloaded stickers as the start-up task found them and the scenes' download states;
     * until the app is shared, the share-to-get-stickers dialog shows.
     */
    static void refreshStickerState(CameraActivity activity) {
        activity.onlineEffectAdapter.setEffectNames(new ArrayList<>(activity.downloadedPaths));
        activity.scenesAdapter.notifyDataSetChanged();
        if (!PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("share_to_get_sticker", false)) {
            Dialog dialog = new Dialog(activity);
            dialog.setContentView(R.layout.dialog_share_sticker);
            dialog.findViewById(R.id.share_close).setOnClickListener(new CameraActivity$49(activity, dialog));
            dialog.findViewById(R.id.share_sticker).setOnClickListener(new CameraActivity$50(activity, dialog));
            dialog.show();
        }
    }

    /** A downloaded sticker or scene picked (null: none): its picture is placed over the preview. */
    void applyOnlineEffect(EffectModel.BeautyConfig config) {
        Bitmap picture = config != null ? StickerView.loadPicture(config.path) : null;
        stickerView.clear();
        CameraApplication.scenesEffectApplied = false;
        effectApplied = picture != null;
        if (effectApplied) {
            stickerView.addSticker(picture);
            stickerView.setVisibility(View.VISIBLE);
            filterLayout.setVisibility(View.INVISIBLE);
        }
        effectLayout.setVisibility(effectApplied ? View.VISIBLE : View.INVISIBLE);
        compareButton.setVisibility(effectApplied || isFilterApplied || beautyApplied ? View.VISIBLE : View.INVISIBLE);
    }

    boolean hasStickers() {
        return !stickerView.getBank().isEmpty();
    }

    void clearSticker() {
        stickerView.clear();
        CameraApplication.scenesEffectApplied = false;
        effectApplied = false;
        onlineEffectAdapter.clearSelection();
        scenesAdapter.clearSelection();
    }

    // ---- start-up task ($100) ----

    /** Every week the bundled filters are unpacked again. */
    void initTimeFilterBoolean() {
        if (isDue("filter_refresh_time")) {
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("need_to_refresh_local_effect", true).apply();
        }
    }

    /** Every week the thumbnail and effect caches are emptied. */
    void initCacheTimeBoolean() {
        if (isDue("cache_refresh_time")) {
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("do_update_filter_thumbs", true).apply();
        }
    }

    private boolean isDue(String timeKey) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        long now = System.currentTimeMillis();
        long last = prefs.getLong(timeKey, 0L);
        if (last == 0L || now - last >= CACHE_REFRESH_PERIOD) {
            prefs.edit().putLong(timeKey, now).apply();
            return last != 0L;
        }
        return false;
    }

    // ---- permission ----

    void showPermissionDialog() {
        if (permissionDialog != null && permissionDialog.isShowing()) {
            return;
        }
        permissionDialog = new Dialog(this);
        permissionDialog.setContentView(R.layout.dialog_camera_permission);
        TextView allow = permissionDialog.findViewById(R.id.permission_allow);
        allow.setOnTouchListener(new TouchHighlightListener(this, allow));
        allow.setOnClickListener(new DialogDismissClickListener(this, permissionDialog));
        permissionDialog.findViewById(R.id.permission_close).setOnClickListener(new CameraActivity$116(this, permissionDialog));
        permissionDialog.show();
    }

    void requestCameraPermissions() {
        ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CAMERA);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        }
    }
}
