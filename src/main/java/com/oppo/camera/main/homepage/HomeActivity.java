/*
 * Routes the home screen's buttons: camera, gallery and video go straight to
 * OppoHandler.showFullAdsAndNext with their intents, while edit, beautify and cut-out first open
 * the system image picker and are finished in onActivityResult. The request code of each pick
 * tells which tool gets the photo. Edit and beautify need a file path, looked up from the picked
 * content Uri in getImagePath, while cut-out hands on the Uri itself.
 */
package com.oppo.camera.main.homepage;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.edit.imageeditlibrary.editimage.EditImageActivity;
import com.image.singleselector.ShowProductionImageActivity;
import com.jalrevik.CutOutActivity;
import com.oppo.camera.main.ui.CameraActivity;
import com.oppo.reno5.expert.selfie.camera.R;
import com.oppo.reno5.expert.selfie.camera.backads.DialogExitApp;
import com.oppo.reno5.expert.selfie.camera.mainfactory.OppoHandler;

import image.beauty.com.imagebeauty.BeautyActivity;

/**
 * The home page: the launcher, with one button per screen of the app. It starts the ads, billing
 * and remote config once per process, shows the native ad and asks before the app is left.
 */
public class HomeActivity extends AppCompatActivity {
    /**
     * Request codes of the three pick buttons; onActivityResult matches on them to choose the tool
     * for the picked photo.
     */
    private static final int REQUEST_PICK_IMAGE = 1;
    private static final int REQUEST_PICK_BEAUTY = 11;
    private static final int REQUEST_PICK_CUTOUT = 12;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        findViewById(R.id.home_camera).setOnClickListener(v -> OppoHandler.showFullAdsAndNext(this,
                "full_homepage_click_camera", new Intent(this, CameraActivity.class), 0));
        // initSDK is only called while OppoHandler.billingProcessor is still null.
        if (OppoHandler.billingProcessor == null) {
            OppoHandler.initSDK(this);
        }
        OppoHandler.checkUpdate(this);
        OppoHandler.showNative(this, "native_main", (ViewGroup) findViewById(R.id.home_ads));
        // One listener serves edit, beautify and cut-out. Only the edit button shows a full-screen
        // ad before the picker. The view id chooses the request code: beautify gives 11, cut-out
        // 12, and any other id 1.
        View.OnClickListener pickPhoto = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.home_edit) {
                    OppoHandler.showFullAds(HomeActivity.this, "full_homepage_click_edit");
                }
                Intent pick = new Intent(Intent.ACTION_PICK);
                pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(pick, v.getId() == R.id.home_beauty ? REQUEST_PICK_BEAUTY
                        : v.getId() == R.id.home_cutout ? REQUEST_PICK_CUTOUT : REQUEST_PICK_IMAGE);
            }
        };
        findViewById(R.id.home_edit).setOnClickListener(pickPhoto);
        findViewById(R.id.home_beauty).setOnClickListener(pickPhoto);
        findViewById(R.id.home_cutout).setOnClickListener(pickPhoto);
        findViewById(R.id.home_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OppoHandler.showFullAdsAndNext(HomeActivity.this, "full_homepage_click_gallery",
                        new Intent(HomeActivity.this, ShowProductionImageActivity.class), 0);
            }
        });
        findViewById(R.id.home_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the same CameraActivity as the camera button, with EXTRA_VIDEO_MODE set to
                // true.
                OppoHandler.showFullAdsAndNext(HomeActivity.this, "full_homepage_click_video",
                        new Intent(HomeActivity.this, CameraActivity.class).putExtra(CameraActivity.EXTRA_VIDEO_MODE, true), 0);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        OppoHandler.showOnResume(this, "full_start_app");
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never leaves directly; leaving goes through DialogExitApp.
        new DialogExitApp(this, "native_main", "home_exit_thanks").show();
    }

    /**
     * Opens the editor, the beauty editor or the cut-out tool on the photo picked with the edit, the
     * beautify or the cut-out button; a beautify pick that gives no file only shows the beauty
     * editor's no-photo toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Edit needs a file path; if the Uri has no DATA row, the path is null and nothing opens.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            String path = getImagePath(data.getData());
            if (path != null) {
                EditImageActivity.start(this, path, "", "single_image_to_edit");
            }
        } else if (requestCode == REQUEST_PICK_BEAUTY && resultCode == RESULT_OK && data != null) {
            String path = getImagePath(data.getData());
            if (TextUtils.isEmpty(path)) {
                BeautyActivity.start(this, path, null, null);
            } else {
                OppoHandler.showFullAdsAndNext(this, "full_homepage_click_beautify", new Intent(this, BeautyActivity.class).putExtra("beautyPhotoPath", path), 0);
            }
        } else if (requestCode == REQUEST_PICK_CUTOUT && resultCode == RESULT_OK && data != null && data.getData() != null) {
            OppoHandler.showFullAdsAndNext(this, "full_homepage_click_cutout", new Intent(this, CutOutActivity.class).setData(data.getData()), 0);
        }
    }

    /**
     * Turns a content Uri into a file path through the DATA column. It returns null for a null
     * Uri, a null cursor or an empty result, and closes the cursor before returning.
     */
    private String getImagePath(Uri uri) {
        Cursor cursor = uri == null ? null : getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        String path = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return path;
    }
}
