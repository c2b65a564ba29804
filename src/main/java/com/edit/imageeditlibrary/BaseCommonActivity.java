package com.edit.imageeditlibrary;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.base.common.UI.CompareButton;
import com.base.common.loading.LoadingDialog;
import com.edit.imageeditlibrary.editimage.view.imagezoom.ImageViewTouch;

/**
 * An editor screen: the photo being edited, the view showing it and the controls that its tools
 * share. currentMode is the open tool, 0 when none is open.
 */
public abstract class BaseCommonActivity extends BaseActivity {
    public Bitmap mainBitmap;
    public Bitmap saveBitmap;
    public ImageViewTouch mainImage;
    public TextView editNameText;
    public int currentMode;
    public ImageView undoButton, redoButton, commitButton, exitButton;
    public TextView saveButton;
    public CompareButton compareButton;
    public FrameLayout workPlaceLayout, bannerLayout;
    public RelativeLayout bottomButtonLayout;
    public LinearLayout filterSeekBarLayout;
    public FrameLayout filterAlphaTouchLayout;
    public TextView filterAlphaText;
    public SeekBar filterAlphaSeekBar;

    /** Replaces the photo being edited with bitmap and shows it. */
    public abstract void changeMainBitmap(Bitmap bitmap);

    /** A spinner shown while the photo is written; the user cannot dismiss it. */
    public static Dialog createProgressDialog(Context context) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setCancelable(false);
        return dialog;
    }
}
