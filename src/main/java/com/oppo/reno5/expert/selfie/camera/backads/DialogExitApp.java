/*
 * Exit-confirmation dialog that shows a native ad in its body. On confirm it closes itself and
 * starts the exit ad flow. Both buttons dismiss through mDismissDialog, which checks the host
 * activity first, while the back key dismisses directly.
 */
package com.oppo.reno5.expert.selfie.camera.backads;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.oppo.reno5.expert.selfie.camera.mainfactory.AdsHelper;
import com.oppo.reno5.expert.selfie.camera.mainfactory.OppoHandler;
import com.oppo.reno5.expert.selfie.camera.utility.UtilityApp;

public class DialogExitApp extends Dialog {
    private Activity mActivity;

    private Button btnCancel;
    private Button btnConfirm;
    private RelativeLayout rlAdsExit;

    /**
     * id_ads selects the native ad placed into rlAdsExit, and view_back is passed unchanged to
     * OppoHandler.showExitAds when the user confirms.
     */
    public DialogExitApp(final Activity activity, String id_ads, String view_back) {
        super(activity);
        mActivity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(UtilityApp.getIdLayout(activity,"_dialog_exit"));

        btnCancel = findViewById(UtilityApp.getIdView(mActivity,"btn_cancel"));
        btnConfirm = findViewById(UtilityApp.getIdView(mActivity,"btn_confirm"));
        rlAdsExit = findViewById(UtilityApp.getIdView(mActivity,"rlAdsExit"));

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDismissDialog(activity);
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the exit ad call, so it is already gone whatever
                // showExitAds does next.
                mDismissDialog(activity);
                OppoHandler.showExitAds(activity,"FULL_EXIT",view_back);
            }
        });
        // The ad is requested while the dialog is being built, before anyone calls show().
        AdsHelper.showNativeExit(activity,id_ads,rlAdsExit);
    }

    public void mDismissDialog(Activity activity)
    {
        // isDestroyed exists only from API 17, so older versions fall back to isFinishing. In
        // either case the method returns without dismissing once the host activity is ending.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            if (activity.isDestroyed()) return;
        }else{
            if (activity.isFinishing()) return;
        }

        if(isShowing()) {
            dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // The back key dismisses without the host-activity checks that the buttons go through.
        dismiss();
    }
}
