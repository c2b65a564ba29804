/*
 * Shows a panel of nine image buttons, three plain aspect ratios and six collage grids, that
 * switch the hosting CameraActivity's capture mode and mark the chosen one with its selected
 * image. onCreateView inflates the panel, binds every button to one shared click listener and
 * highlights the ratio stored in default shared preferences for the active camera. The click
 * listener passes the choice to the activity through changeResolution or setCollageLayout, updates
 * the activity's mode and auto-collage buttons, hides the activity's rl_collage_bg view and
 * redraws all nine buttons. A local broadcast receiver, registered in onCreate and unregistered in
 * onDestroy, repaints the ratio highlight when the three update actions arrive.
 * updateSwitchVideoButton is called with true for ratio choices and false for collage choices.
 */
package com.oppo.camera.main.ui;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.oppo.reno5.expert.selfie.camera.R;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

public class CollageFragment extends Fragment {
    /**
     * Plain ratio buttons. Every click and broadcast path resets the images of all nine buttons,
     * so only the chosen one keeps its _slt drawable.
     */
    private ImageButton ratio16x9Button;
    private ImageButton ratio1x1Button;
    private ImageButton ratio4x3Button;
    /**
     * Collage grid buttons. Choosing one passes its grid name to setCollageLayout instead of
     * changing the resolution.
     */
    private ImageButton collage1x2Button;
    private ImageButton collage2x1Button;
    private ImageButton collage2x2Button;
    private ImageButton collage1x3Button;
    private ImageButton collage3x1Button;
    private ImageButton collage3x3Button;

    /**
     * Hosting activity, cast in onCreateView. The click listener and updateSwitchVideoButton look
     * up views in it, so they depend on onCreateView having run.
     */
    private CameraActivity activity;
    private View rootView;

    /**
     * Builds the panel and shows the stored ratio as selected. All nine buttons share
     * buttonClickListener, which dispatches on the clicked view's id.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_collage, container, false);
        // The cast throws ClassCastException if the fragment is attached to any activity that is
        // not a CameraActivity.
        activity = (CameraActivity) getActivity();
        ratio16x9Button = rootView.findViewById(R.id.ib_ratio_16x9);
        ratio1x1Button = rootView.findViewById(R.id.ib_ratio_1x1);
        ratio4x3Button = rootView.findViewById(R.id.ib_ratio_4x3);
        collage1x2Button = rootView.findViewById(R.id.ib_collage_1x2);
        collage2x1Button = rootView.findViewById(R.id.ib_collage_2x1);
        collage2x2Button = rootView.findViewById(R.id.ib_collage_2x2);
        collage1x3Button = rootView.findViewById(R.id.ib_collage_1x3);
        collage3x1Button = rootView.findViewById(R.id.ib_collage_3x1);
        collage3x3Button = rootView.findViewById(R.id.ib_collage_3x3);
        ratio16x9Button.setOnClickListener(buttonClickListener);
        ratio1x1Button.setOnClickListener(buttonClickListener);
        ratio4x3Button.setOnClickListener(buttonClickListener);
        collage1x2Button.setOnClickListener(buttonClickListener);
        collage2x1Button.setOnClickListener(buttonClickListener);
        collage2x2Button.setOnClickListener(buttonClickListener);
        collage1x3Button.setOnClickListener(buttonClickListener);
        collage3x1Button.setOnClickListener(buttonClickListener);
        collage3x3Button.setOnClickListener(buttonClickListener);

        // A missing camera preference counts as the rear camera, so the front resolution key is
        // read only when a value other than default_rear_camera is stored.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        boolean usingRearCamera = preferences.getString("preference_default_camera", "default_rear_camera").equals("default_rear_camera");
        String resolution = preferences.getString(usingRearCamera ? "rear_camera_resolution" : "front_camera_resolution", " ");
        // A single space is the fallback when no resolution is stored, and it is treated as full
        // screen. Any other value is turned into a ratio name by CameraActivity.parseAspectRatio.
        // For example, with empty preferences the rear key yields the space, aspectRatio becomes
        // fs, and the 16x9 button is highlighted.
        String aspectRatio = resolution.equals(" ") ? "fs" : CameraActivity.parseAspectRatio(resolution);
        // the stored ratio name is matched by its hash code first, then by equality
        int hashCode = aspectRatio.hashCode();
        // The equals check decides the branch. A name with a matching hash but different text
        // still falls to the last branch. Only the matching ratio button gets its selected image;
        // the other eight keep the images the layout gave them.
        if (hashCode == 53743 && aspectRatio.equals("4x3")) {
            ratio4x3Button.setImageResource(R.drawable.ratio_4x3_slt);
        } else if (hashCode == 50858 && aspectRatio.equals("1x1")) {
            ratio1x1Button.setImageResource(R.drawable.ratio_1x1_slt);
        } else if (hashCode == 3277 && aspectRatio.equals("fs")) {
            ratio16x9Button.setImageResource(R.drawable.ratio_16x9_slt);
        } else {
            ratio16x9Button.setImageResource(R.drawable.ratio_16x9_slt);
        }
        return rootView;
    }

    /**
     * One handler for all nine buttons. Each known id logs a MobclickAgent event, applies the
     * choice on the activity, sets the activity's ib_collage icon and the visibility of
     * ib_auto_collage, and then resets all nine images. Both activity buttons are looked up on
     * every click, so they must exist in the activity's layout.
     */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            ImageButton standardButton = activity.findViewById(R.id.ib_collage);
            ImageButton autoCollageButton = activity.findViewById(R.id.ib_auto_collage);
            // Every path ends with rl_collage_bg hidden. The 1x1 and 4x3 branches hide it
            // themselves and return; all other branches break to the shared call after the switch.
            switch (v.getId()) {
                case R.id.ib_ratio_16x9:
                    MobclickAgent.onEvent(activity, "main_click_fullscreen");
                    // Full screen sends no scenes-effect broadcast, unlike 1x1 and 4x3. Like the
                    // other plain ratios, it keeps video switching enabled and hides the
                    // auto-collage button.
                    activity.changeResolution("fs", 0);
                    updateSwitchVideoButton(true);
                    standardButton.setImageResource(R.drawable.ic_ratio_fs);
                    autoCollageButton.setVisibility(View.INVISIBLE);

                    ratio16x9Button.setImageResource(R.drawable.ratio_16x9_slt);
                    ratio1x1Button.setImageResource(R.drawable.ratio_1x1);
                    ratio4x3Button.setImageResource(R.drawable.ratio_4x3);
                    collage1x2Button.setImageResource(R.drawable.collage_1x2);
                    collage2x1Button.setImageResource(R.drawable.collage_2x1);
                    collage2x2Button.setImageResource(R.drawable.collage_2x2);
                    collage1x3Button.setImageResource(R.drawable.collage_1x3);
                    collage3x1Button.setImageResource(R.drawable.collage_3x1);
                    collage3x3Button.setImageResource(R.drawable.collage_3x3);
                    break;
                case R.id.ib_ratio_1x1:
                    // When CameraApplication.scenesEffectApplied is set, choosing a
                    // non-full-screen ratio first sends the local
                    // remove_scenes_effect_when_not_full_mode broadcast.
                    if (CameraApplication.scenesEffectApplied) {
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("remove_scenes_effect_when_not_full_mode"));
                    }
                    MobclickAgent.onEvent(activity, "main_click_11");
                    // Every ratio branch passes 0 as the second argument of changeResolution.
                    activity.changeResolution("1x1", 0);
                    updateSwitchVideoButton(true);
                    standardButton.setImageResource(R.drawable.ic_ratio_1x1);
                    autoCollageButton.setVisibility(View.INVISIBLE);

                    ratio16x9Button.setImageResource(R.drawable.ratio_16x9);
                    ratio1x1Button.setImageResource(R.drawable.ratio_1x1_slt);
                    ratio4x3Button.setImageResource(R.drawable.ratio_4x3);
                    collage1x2Button.setImageResource(R.drawable.collage_1x2);
                    collage2x1Button.setImageResource(R.drawable.collage_2x1);
                    collage2x2Button.setImageResource(R.drawable.collage_2x2);
                    collage1x3Button.setImageResource(R.drawable.collage_1x3);
                    collage3x1Button.setImageResource(R.drawable.collage_3x1);
                    collage3x3Button.setImageResource(R.drawable.collage_3x3);
                    activity.findViewById(R.id.rl_collage_bg).setVisibility(View.INVISIBLE);
                    return;
                case R.id.ib_ratio_4x3:
                    if (CameraApplication.scenesEffectApplied) {
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("remove_scenes_effect_when_not_full_mode"));
                    }
                    MobclickAgent.onEvent(activity, "main_click_43");
                    activity.changeResolution("4x3", 0);
                    updateSwitchVideoButton(true);
                    standardButton.setImageResource(R.drawable.ic_ratio_4x3);
                    autoCollageButton.setVisibility(View.INVISIBLE);

                    ratio16x9Button.setImageResource(R.drawable.ratio_16x9);
                    ratio1x1Button.setImageResource(R.drawable.ratio_1x1);
                    ratio4x3Button.setImageResource(R.drawable.ratio_4x3_slt);
                    collage1x2Button.setImageResource(R.drawable.collage_1x2);
                    collage2x1Button.setImageResource(R.drawable.collage_2x1);
                    collage2x2Button.setImageResource(R.drawable.collage_2x2);
                    collage1x3Button.setImageResource(R.drawable.collage_1x3);
                    collage3x1Button.setImageResource(R.drawable.collage_3x1);
                    collage3x3Button.setImageResource(R.drawable.collage_3x3);
                    activity.findViewById(R.id.rl_collage_bg).setVisibility(View.INVISIBLE);
                    return;
                // Runs for an id that matches no case. It only redraws the full-screen highlight
                // and does not call the activity or log an event. Its position among the cases has
                // no effect in a Java switch.
                default:
                    ratio16x9Button.setImageResource(R.drawable.ratio_16x9_slt);
                    ratio1x1Button.setImageResource(R.drawable.ratio_1x1);
                    ratio4x3Button.setImageResource(R.drawable.ratio_4x3);
                    collage1x2Button.setImageResource(R.drawable.collage_1x2);
                    collage2x1Button.setImageResource(R.drawable.collage_2x1);
                    collage2x2Button.setImageResource(R.drawable.collage_2x2);
                    collage1x3Button.setImageResource(R.drawable.collage_1x3);
                    collage3x1Button.setImageResource(R.drawable.collage_3x1);
                    collage3x3Button.setImageResource(R.drawable.collage_3x3);
                    break;
                // Every collage branch follows the same pattern. It calls setCollageLayout with
                // the grid name, disables video switching through updateSwitchVideoButton(false)
                // and makes the auto-collage button visible.
                case R.id.ib_collage_1x2:
                    MobclickAgent.onEvent(activity, "collage_click_12");
                    activity.setCollageLayout("1x2");
                    updateSwitchVideoButton(false);
                    standardButton.setImageResource(R.drawable.ic_collage_1x2);
                    autoCollageButton.setVisibility(View.VISIBLE);

                    ratio16x9Button.setImageResource(R.drawable.ratio_16x9);
                    ratio1x1Button.setImageResource(R.drawable.ratio_1x1);
                    ratio4x3Button.setImageResource(R.drawable.ratio_4x3);
                    collage1x2Button.setImageResource(R.drawable.collage_1x2_slt);
                    collage2x1Button.setImageResource(R.drawable.collage_2x1);
                    collage2x2Button.setImageResource(R.drawable.collage_2x2);
                    collage1x3Button.setImageResource(R.drawable.collage_1x3);
                    collage3x1Button.setImageResource(R.drawable.collage_3x1);
                    collage3x3Button.setImageResource(R.drawable.collage_3x3);
                    break;
                case R.id.ib_collage_2x1:
                    MobclickAgent.onEvent(activity, "collage_click_21");
                    activity.setCollageLayout("2x1");
                    updateSwitchVideoButton(false);
                    standardButton.setImageResource(R.drawable.ic_collage_2x1);
                    autoCollageButton.setVisibility(View.VISIBLE);

                    ratio16x9Button.setImageResource(R.drawable.ratio_16x9);
                    ratio1x1Button.setImageResource(R.drawable.ratio_1x1);
                    ratio4x3Button.setImageResource(R.drawable.ratio_4x3);
                    collage1x2Button.setImageResource(R.drawable.collage_1x2);
                    collage2x1Button.setImageResource(R.drawable.collage_2x1_slt);
                    collage2x2Button.setImageResource(R.drawable.collage_2x2);
                    collage1x3Button.setImageResource(R.drawable.collage_1x3);
                    collage3x1Button.setImageResource(R.drawable.collage_3x1);
                    collage3x3Button.setImageResource(R.drawable.collage_3x3);
                    break;
                case R.id.ib_collage_2x2:
                    MobclickAgent.onEvent(activity, "collage_click_22");
                    activity.setCollageLayout("2x2");
                    updateSwitchVideoButton(false);
                    standardButton.setImageResource(R.drawable.ic_collage_2x2);
                    autoCollageButton.setVisibility(View.VISIBLE);

                    ratio16x9Button.setImageResource(R.drawable.ratio_16x9);
                    ratio1x1Button.setImageResource(R.drawable.ratio_1x1);
                    ratio4x3Button.setImageResource(R.drawable.ratio_4x3);
                    collage1x2Button.setImageResource(R.drawable.collage_1x2);
                    collage2x1Button.setImageResource(R.drawable.collage_2x1);
                    collage2x2Button.setImageResource(R.drawable.collage_2x2_slt);
                    collage1x3Button.setImageResource(R.drawable.collage_1x3);
                    collage3x1Button.setImageResource(R.drawable.collage_3x1);
                    collage3x3Button.setImageResource(R.drawable.collage_3x3);
                    break;
                case R.id.ib_collage_1x3:
                    MobclickAgent.onEvent(activity, "collage_click_13");
                    activity.setCollageLayout("1x3");
                    updateSwitchVideoButton(false);
                    standardButton.setImageResource(R.drawable.ic_collage_1x3);
                    autoCollageButton.setVisibility(View.VISIBLE);

                    ratio16x9Button.setImageResource(R.drawable.ratio_16x9);
                    ratio1x1Button.setImageResource(R.drawable.ratio_1x1);
                    ratio4x3Button.setImageResource(R.drawable.ratio_4x3);
                    collage1x2Button.setImageResource(R.drawable.collage_1x2);
                    collage2x1Button.setImageResource(R.drawable.collage_2x1);
                    collage2x2Button.setImageResource(R.drawable.collage_2x2);
                    collage1x3Button.setImageResource(R.drawable.collage_1x3_slt);
                    collage3x1Button.setImageResource(R.drawable.collage_3x1);
                    collage3x3Button.setImageResource(R.drawable.collage_3x3);
                    break;
                case R.id.ib_collage_3x1:
                    MobclickAgent.onEvent(activity, "collage_click_31");
                    activity.setCollageLayout("3x1");
                    updateSwitchVideoButton(false);
                    standardButton.setImageResource(R.drawable.ic_collage_3x1);
                    autoCollageButton.setVisibility(View.VISIBLE);

                    ratio16x9Button.setImageResource(R.drawable.ratio_16x9);
                    ratio1x1Button.setImageResource(R.drawable.ratio_1x1);
                    ratio4x3Button.setImageResource(R.drawable.ratio_4x3);
                    collage1x2Button.setImageResource(R.drawable.collage_1x2);
                    collage2x1Button.setImageResource(R.drawable.collage_2x1);
                    collage2x2Button.setImageResource(R.drawable.collage_2x2);
                    collage1x3Button.setImageResource(R.drawable.collage_1x3);
                    collage3x1Button.setImageResource(R.drawable.collage_3x1_slt);
                    collage3x3Button.setImageResource(R.drawable.collage_3x3);
                    break;
                case R.id.ib_collage_3x3:
                    MobclickAgent.onEvent(activity, "collage_click_33");
                    activity.setCollageLayout("3x3");
                    updateSwitchVideoButton(false);
                    standardButton.setImageResource(R.drawable.ic_collage_3x3);
                    autoCollageButton.setVisibility(View.VISIBLE);

                    ratio16x9Button.setImageResource(R.drawable.ratio_16x9);
                    ratio1x1Button.setImageResource(R.drawable.ratio_1x1);
                    ratio4x3Button.setImageResource(R.drawable.ratio_4x3);
                    collage1x2Button.setImageResource(R.drawable.collage_1x2);
                    collage2x1Button.setImageResource(R.drawable.collage_2x1);
                    collage2x2Button.setImageResource(R.drawable.collage_2x2);
                    collage1x3Button.setImageResource(R.drawable.collage_1x3);
                    collage3x1Button.setImageResource(R.drawable.collage_3x1);
                    collage3x3Button.setImageResource(R.drawable.collage_3x3_slt);
                    break;
            }
            // Shared step for the branches that break rather than return.
            activity.findViewById(R.id.rl_collage_bg).setVisibility(View.INVISIBLE);
        }
    };

    /**
     * Registers stateReceiver on the local broadcast manager for the three ratio-update actions.
     * The registration lasts until onDestroy, not only while the view exists.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter stateFilter = new IntentFilter();
        stateFilter.addAction("update_4x3_btn_state");
        stateFilter.addAction("update_1x1_btn_state");
        stateFilter.addAction("update_fs_btn_state");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(stateReceiver, stateFilter);
    }

    /**
     * Repaints only this panel. For each of the three actions it re-enables the video switch and
     * highlights one ratio button. It does not call the activity or touch the ib_collage and
     * ib_auto_collage buttons.
     */
    private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent is ignored. An action matching none of the three also changes nothing.
            if (intent != null) {
                String action = intent.getAction();
                // This branch returns early, while the other two are chained with else-if; both
                // forms give the same result.
                if (action.equals("update_4x3_btn_state")) {
                    updateSwitchVideoButton(true);
                    ratio16x9Button.setImageResource(R.drawable.ratio_16x9);
                    ratio1x1Button.setImageResource(R.drawable.ratio_1x1);
                    ratio4x3Button.setImageResource(R.drawable.ratio_4x3_slt);
                    collage1x2Button.setImageResource(R.drawable.collage_1x2);
                    collage2x1Button.setImageResource(R.drawable.collage_2x1);
                    collage2x2Button.setImageResource(R.drawable.collage_2x2);
                    collage1x3Button.setImageResource(R.drawable.collage_1x3);
                    collage3x1Button.setImageResource(R.drawable.collage_3x1);
                    collage3x3Button.setImageResource(R.drawable.collage_3x3);
                    return;
                }
                if (action.equals("update_1x1_btn_state")) {
                    updateSwitchVideoButton(true);
                    ratio16x9Button.setImageResource(R.drawable.ratio_16x9);
                    ratio1x1Button.setImageResource(R.drawable.ratio_1x1_slt);
                    ratio4x3Button.setImageResource(R.drawable.ratio_4x3);
                    collage1x2Button.setImageResource(R.drawable.collage_1x2);
                    collage2x1Button.setImageResource(R.drawable.collage_2x1);
                    collage2x2Button.setImageResource(R.drawable.collage_2x2);
                    collage1x3Button.setImageResource(R.drawable.collage_1x3);
                    collage3x1Button.setImageResource(R.drawable.collage_3x1);
                    collage3x3Button.setImageResource(R.drawable.collage_3x3);
                } else if (action.equals("update_fs_btn_state")) {
                    updateSwitchVideoButton(true);
                    ratio16x9Button.setImageResource(R.drawable.ratio_16x9_slt);
                    ratio1x1Button.setImageResource(R.drawable.ratio_1x1);
                    ratio4x3Button.setImageResource(R.drawable.ratio_4x3);
                    collage1x2Button.setImageResource(R.drawable.collage_1x2);
                    collage2x1Button.setImageResource(R.drawable.collage_2x1);
                    collage2x2Button.setImageResource(R.drawable.collage_2x2);
                    collage1x3Button.setImageResource(R.drawable.collage_1x3);
                    collage3x1Button.setImageResource(R.drawable.collage_3x1);
                    collage3x3Button.setImageResource(R.drawable.collage_3x3);
                }
            }
        }
    };

    /**
     * Switches the activity's ib_switch_video button between clickable with its normal images and
     * unclickable with the _useless images. CameraActivity.screenAspectRatio selects the
     * background: above 1.9 (for example 2.0) it uses the _s8 drawables, and 1.9 or less (for
     * example 1.78) it uses the plain ones.
     */
    public final void updateSwitchVideoButton(boolean enable) {
        CircleImageView switchVideoButton = activity.findViewById(R.id.ib_switch_video);
        if (enable) {
            switchVideoButton.setClickable(true);
            switchVideoButton.setImageResource(R.drawable.ic_switch_video);
            if (CameraActivity.screenAspectRatio > 1.9) {
                switchVideoButton.setBackgroundResource(R.drawable.bg_switch_video_s8);
            } else {
                switchVideoButton.setBackgroundResource(R.drawable.bg_switch_video);
            }
        } else {
            switchVideoButton.setClickable(false);
            switchVideoButton.setImageResource(R.drawable.ic_switch_video_useless);
            if (CameraActivity.screenAspectRatio > 1.9) {
                switchVideoButton.setBackgroundResource(R.drawable.bg_switch_video_useless_s8);
            } else {
                switchVideoButton.setBackgroundResource(R.drawable.bg_switch_video_useless);
            }
        }
    }

    /**
     * Removes the receiver added in onCreate, so the local broadcast manager stops delivering to
     * this fragment after it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (stateReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(stateReceiver);
        }

    }
}
