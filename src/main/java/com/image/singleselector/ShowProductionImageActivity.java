package com.image.singleselector;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.common.toast.ToastUtil;
import com.base.common.util.PackageChecker;
import com.base.common.util.ShareAppRegistry;
import com.edit.imageeditlibrary.editimage.EditImageActivity;
import com.image.singleselector.entry.Image;
import com.oppo.reno5.expert.selfie.camera.mainfactory.OppoHandler;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The gallery: a pager over the pictures and videos that the app saved in its DCIM folder, newest
 * first. The title is the page's number; the toolbar shares, deletes or edits the item shown; the
 * share bar slides up over the banner slot. The numbered classes ShowProductionImageActivity$NN
 * are its listeners.
 */
public class ShowProductionImageActivity extends AppCompatActivity {
    /** Shared by all the buttons: a click within 500 ms of the last one is ignored. */
    long lastClickTime;
    ProductionPageHelper pageHelper;
    ArrayList<String> imagePaths;
    String currentPath;
    File currentFile;
    View bottomBar;
    boolean adHidden;
    View adView;
    View adViewAlt;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    ProductionAdapter adapter;
    boolean canDelete;
    /** The item picked in the gallery; the home page opens it with none. */
    Image selectedItem;
    private TextView titleText;
    private View editButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_production_image);
        imagePaths = loadPaths();
        titleText = (TextView) findViewById(R.id.gallery_title);
        editButton = findViewById(R.id.gallery_edit);
        bottomBar = findViewById(R.id.gallery_share_bar);
        adView = findViewById(R.id.gallery_ads);
        adViewAlt = findViewById(R.id.gallery_ads_alt);
        recyclerView = (RecyclerView) findViewById(R.id.gallery_pager);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ProductionAdapter(this, imagePaths);
        recyclerView.setAdapter(adapter);
        pageHelper = new ProductionPageHelper();
        pageHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new PageScrollListener(this));
        findViewById(R.id.gallery_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.gallery_share).setOnClickListener(new ShareBarOpenListener(this));
        findViewById(R.id.gallery_delete).setOnClickListener(new ShowProductionImageActivity$14(this));
        editButton.setOnClickListener(new EditClickListener(this));
        findViewById(R.id.gallery_share_more).setOnClickListener(new ShareMoreListener(this));
        findViewById(R.id.gallery_share_close).setOnClickListener(new ShareBarCloseListener(this));
        if (!PackageChecker.isAdFree(getPackageName())) {
            OppoHandler.showNative(this, "native_main", (ViewGroup) (PackageChecker.useAlternateAd(getPackageName()) ? adViewAlt : adView));
        }
        updateTitle();
        updateButtons();
    }

    /** The pictures (jpg, png, gif) and mp4 videos in the app's DCIM folder, newest first. */
    static ArrayList<String> loadPaths() {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                ShareAppRegistry.useCameraFolder() ? "Camera" : "Oppo Camera");
        File[] files = folder.listFiles();
        ArrayList<String> paths = new ArrayList<>();
        if (files != null) {
            Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            for (File file : files) {
                if (file.getName().toLowerCase().matches(".+\\.(jpe?g|png|gif|mp4)")) {
                    paths.add(file.getPath());
                }
            }
        }
        return paths;
    }

    /** Videos are the mp4 files, as the delete task counts them; the rest are pictures. */
    static boolean isImage(String path) {
        return !path.contains(".mp4");
    }

    Uri getImageUri(File file) {
        return getMediaUri(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, file);
    }

    Uri getVideoUri(File file) {
        return getMediaUri(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, file);
    }

    /** The file's row in that media collection, added when there is none. */
    private Uri getMediaUri(Uri collection, File file) {
        Cursor cursor = getContentResolver().query(collection, new String[]{MediaStore.MediaColumns._ID},
                MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()}, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return ContentUris.withAppendedId(collection, cursor.getLong(0));
                }
            } finally {
                cursor.close();
            }
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        return getContentResolver().insert(collection, values);
    }

    /** The page shown; after the last page is deleted, the new last one until the pager moves back. */
    private int shownPage() {
        return Math.min(pageHelper.currentPage, imagePaths.size() - 1);
    }

    /** "page/count", e.g. "2/5". */
    void updateTitle() {
        titleText.setText((shownPage() + 1) + "/" + imagePaths.size());
    }

    /** Only pictures can be edited. */
    void updateButtons() {
        editButton.setVisibility(shownPage() >= 0 && isImage(imagePaths.get(shownPage())) ? View.VISIBLE : View.GONE);
    }

    static final class ShareMoreListener implements View.OnClickListener
    {
        final ShowProductionImageActivity activity;

        ShareMoreListener(ShowProductionImageActivity showproductionimageactivity)
        {
            activity = showproductionimageactivity;
        }

        public final void onClick(View view)
        {
            if(System.currentTimeMillis() - activity.lastClickTime <= 500L)
                return;
            MobclickAgent.onEvent(activity, "gallery_click_share_para", "more");
            // The page index can be stale after deletions, so it is range-checked before indexing
            // imagePaths.
            int page = activity.pageHelper.currentPage;
            if(page >= 0 && page < activity.imagePaths.size())
            {
                try
                {
                    activity.currentPath = (String)activity.imagePaths.get(page);
                    if(ShowProductionImageActivity.isImage(activity.currentPath))
                    {
                        Intent intent1 = new Intent("android.intent.action.SEND");
                        File file1 = new File(activity.currentPath);
                        // If the file is missing, no stream is attached but the chooser is still
                        // opened.
                        if(file1.exists() && file1.isFile())
                            if(Build.VERSION.SDK_INT >= 24)
                            {
                                intent1.setType("image/*");
                                intent1.putExtra("android.intent.extra.STREAM", activity.getImageUri(file1));
                            } else
                            {
                                intent1.setType("image/*");
                                intent1.putExtra("android.intent.extra.STREAM", Uri.fromFile(file1));
                            }
                        intent1.putExtra("android.intent.extra.SUBJECT", activity.getResources().getString(R.string.image_share));
                        intent1.putExtra("android.intent.extra.TEXT", "");
                        // 0x10000000 is FLAG_ACTIVITY_NEW_TASK.
                        intent1.setFlags(0x10000000);
                        activity.startActivity(Intent.createChooser(intent1, activity.getResources().getString(R.string.image_share)));
                    } else
                    {
                        Intent intent = new Intent("android.intent.action.SEND");
                        File file = new File(activity.currentPath);
                        if(file.exists() && file.isFile())
                            if(Build.VERSION.SDK_INT >= 24)
                            {
                                intent.setType("video/*");
                                intent.putExtra("android.intent.extra.STREAM", activity.getVideoUri(file));
                            } else
                            {
                                intent.setType("video/*");
                                intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(file));
                            }
                        intent.putExtra("android.intent.extra.SUBJECT", activity.getResources().getString(R.string.image_share));
                        intent.putExtra("android.intent.extra.TEXT", "");
                        intent.setFlags(0x10000000);
                        activity.startActivity(Intent.createChooser(intent, activity.getResources().getString(R.string.image_share)));
                    }
                }
                catch(Exception exception) { }
            } else
            {
                try
                {
                    ToastUtil.makeText(activity, activity.getResources().getString(R.string.error)).show();
                }
                catch(Exception exception1) { }
            }
            // This runs on every path that gets past the debounce, including the error toast.
            activity.lastClickTime = System.currentTimeMillis();
        }
    }

    static final class ShareBarCloseListener implements View.OnClickListener
    {
        final ShowProductionImageActivity activity;

        ShareBarCloseListener(ShowProductionImageActivity showproductionimageactivity)
        {
            activity = showproductionimageactivity;
        }

        public final void onClick(View view)
        {
            // Slides the bottom bar down by its own height over 350 ms. It becomes GONE only when the
            // animation ends.
            if(System.currentTimeMillis() - activity.lastClickTime > 500L)
            {
                ObjectAnimator objectanimator = ObjectAnimator.ofFloat(activity.bottomBar, "translationY", new float[] {
                    0.0F, activity.bottomBar.getHeight()
                });
                objectanimator.setDuration(350L);
                objectanimator.start();
                // Adding the listener after start() still works because the end callback comes 350 ms
                // later.
                objectanimator.addListener(new ShareBarHiddenListener(this));
                activity.lastClickTime = System.currentTimeMillis();
            }
        }
    }

    static final class ShareBarHiddenListener extends AnimatorListenerAdapter
    {
        final ShareBarCloseListener clickListener;

        ShareBarHiddenListener(ShareBarCloseListener listener)
        {
            clickListener = listener;
        }

        /**
         * Runs once the bottom bar has slid out. It hides the bar and brings back the ad that the
         * share button in ShareBarOpenListener hid.
         */
        public final void onAnimationEnd(Animator animator)
        {
            super.onAnimationEnd(animator);
            clickListener.activity.bottomBar.setVisibility(8);
            // No ad is restored when either ad-free preference is set or the package is ad-free.
            if(PreferenceManager.getDefaultSharedPreferences(clickListener.activity).getBoolean("is_remove_ad", false) || PreferenceManager.getDefaultSharedPreferences(clickListener.activity).getBoolean("is_prime_month", false) || PackageChecker.isAdFree(clickListener.activity.getPackageName()))
                return;
            // Only one of the two ad views is used, chosen by package. adHidden keeps an ad hidden
            // elsewhere from reappearing.
            if(!PackageChecker.useAlternateAd(clickListener.activity.getPackageName()))
            {
                if(!clickListener.activity.adHidden && clickListener.activity.adView != null)
                    clickListener.activity.adView.setVisibility(0);
            } else
            if(!clickListener.activity.adHidden && clickListener.activity.adViewAlt != null)
                clickListener.activity.adViewAlt.setVisibility(0);
        }
    }

    static final class ShareBarOpenListener implements View.OnClickListener
    {
        final ShowProductionImageActivity activity;

        ShareBarOpenListener(ShowProductionImageActivity showproductionimageactivity)
        {
            activity = showproductionimageactivity;
        }

        public final void onClick(View view)
        {
            if(System.currentTimeMillis() - activity.lastClickTime <= 500L)
                return;
            // The ad is hidden so the bottom bar can take its place. This is skipped when no ad is
            // shown at all.
            if(!PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_prime_month", false) && !PackageChecker.isAdFree(activity.getPackageName()))
            {
                if(!PackageChecker.useAlternateAd(activity.getPackageName()))
                {
                    if(!activity.adHidden && activity.adView != null)
                        activity.adView.setVisibility(8);
                } else
                if(!activity.adHidden && activity.adViewAlt != null)
                    activity.adViewAlt.setVisibility(8);
            }
            // The bar must be VISIBLE before the slide-in, since the hide animation in ShareBarCloseListener left it
            // GONE.
            activity.bottomBar.setVisibility(0);
            MobclickAgent.onEvent(activity, "gallery_click_share");
            // Slides in from one bar height below its resting place up to 0 over 350 ms.
            ObjectAnimator objectanimator = ObjectAnimator.ofFloat(activity.bottomBar, "translationY", new float[] {
                activity.bottomBar.getHeight(), 0.0F
            });
            objectanimator.setDuration(350L);
            objectanimator.start();
            activity.lastClickTime = System.currentTimeMillis();
        }
    }

    static final class PageScrollListener extends RecyclerView.OnScrollListener
    {
        final ShowProductionImageActivity activity;

        PageScrollListener(ShowProductionImageActivity showproductionimageactivity)
        {
            activity = showproductionimageactivity;
        }

        public final void onScrollStateChanged(RecyclerView recyclerview, int i)
        {
            super.onScrollStateChanged(recyclerview, i);
            // 0 is SCROLL_STATE_IDLE, so the page is worked out only once scrolling settles.
            if(i == 0)
            {
                // Restores the alpha that the delete flow sets to 0 while it rebuilds the list.
                if(activity.recyclerView != null)
                    activity.recyclerView.setAlpha(1.0F);
                int j = activity.layoutManager.findFirstVisibleItemPosition();
                int k = activity.layoutManager.findLastVisibleItemPosition();
                // Example of the mapping: j=0, k=0 gives page 0; j=0, k=1 gives 1; j=4, k=4 gives 4;
                // j=3, k=4 gives 4 (j + 1).
                if(j == 0 && k == 0)
                    activity.pageHelper.currentPage = 0;
                else
                if(j == 0 && k == 1)
                    activity.pageHelper.currentPage = 1;
                else
                if(j == k)
                    activity.pageHelper.currentPage = k;
                else
                    activity.pageHelper.currentPage = j + 1;
                activity.updateTitle();
                activity.updateButtons();
            }
        }
    }

    static final class EditClickListener implements View.OnClickListener
    {
        final ShowProductionImageActivity activity;

        EditClickListener(ShowProductionImageActivity showproductionimageactivity)
        {
            activity = showproductionimageactivity;
        }

        public final void onClick(View view)
        {
            if(System.currentTimeMillis() - activity.lastClickTime <= 500L)
                return;
            try
            {
                int i = activity.pageHelper.currentPage;
                if(i >= 0 && i < activity.imagePaths.size())
                {
                    activity.currentPath = (String)activity.imagePaths.get(i);
                    // Videos cannot be edited. Returning here also skips the lastClickTime update, so
                    // the debounce is not restarted.
                    if(!ShowProductionImageActivity.isImage(activity.currentPath))
                        return;
                    MobclickAgent.onEvent(activity, "gallery_cilck_edit");
                    EditImageActivity.start(activity, activity.currentPath, "", "single_image_to_edit");
                }
            }
            catch(Exception exception) { }
            activity.lastClickTime = System.currentTimeMillis();
        }
    }
}
