/*
 * The gallery screen lists the pictures and mp4 videos saved in the app's DCIM folder and pages
 * through them one at a time. The user can share, delete or edit the item shown. onCreate loads
 * the paths once into imagePaths, which the adapter, the title, the buttons and the toolbar
 * listeners read; pageHelper.currentPage holds the page shown and is updated by PageScrollListener
 * once scrolling stops. The listeners are static nested classes that hold a reference back to the
 * activity or to the listener that built them. The toolbar ones share lastClickTime to ignore
 * quick repeat taps. Deleting runs as a chain: DeleteClickListener opens a dialog,
 * DeleteConfirmListener posts DeleteStarter, which dismisses it and runs DeleteTask; the task
 * removes the media row and the file in the background and then updates the list and pager.
 */
package com.image.singleselector;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.base.common.toast.ToastUtil;
import com.base.common.util.PackageChecker;
import com.base.common.util.ShareAppRegistry;
import com.base.common.util.media.MediaScanNotifier;
import com.edit.imageeditlibrary.editimage.EditImageActivity;
import com.edit.imageeditlibrary.editimage.util.DensityUtil;
import com.image.singleselector.entry.Image;
import com.image.singleselector.util.SelectionManager;
import com.oppo.reno5.expert.selfie.camera.mainfactory.OppoHandler;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The gallery: a pager over the pictures and videos that the app saved in its DCIM folder, newest
 * first. The title is the page's number; the toolbar shares, deletes or edits the item shown; the
 * share bar slides up over the banner slot. Its listeners are the nested classes at the end.
 */
public class ShowProductionImageActivity extends AppCompatActivity {
    /** Shared by all the buttons: a click within 500 ms of the last one is ignored. */
    long lastClickTime;
    /**
     * Snaps the pager to whole pages and holds currentPage, the page index that the title, the
     * edit button and the toolbar listeners all read.
     */
    ProductionPageHelper pageHelper;
    /**
     * The file paths in pager order. The adapter is handed this same list object, and DeleteTask
     * removes entries from it in place.
     */
    ArrayList<String> imagePaths;
    /**
     * The path that a toolbar action last took from imagePaths. DeleteTask reads it on its
     * background thread to find the file, and again afterwards to drop it from the selection.
     */
    String currentPath;
    /**
     * Set by DeleteTask's background step to the File for currentPath.
     */
    File currentFile;
    View bottomBar;
    /**
     * While true, neither share-bar listener changes the banner views.
     */
    boolean adHidden;
    /**
     * The banner's main slot, used for this app's own package.
     */
    View adView;
    /**
     * The banner's alternate slot, used for the packages that PackageChecker.useAlternateAd picks.
     */
    View adViewAlt;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    ProductionAdapter adapter;
    /**
     * Set false when the delete dialog is cancelled and true after a delete that succeeded.
     */
    boolean canDelete;
    /** The item picked in the gallery; the home page opens it with none. */
    Image selectedItem;
    private TextView titleText;
    /**
     * Shown only while the page holds a picture, as updateButtons decides.
     */
    private View editButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_production_image);
        // The paths are read once here, so files added while the screen stays open are not listed.
        imagePaths = loadPaths();
        titleText = (TextView) findViewById(R.id.gallery_title);
        editButton = findViewById(R.id.gallery_edit);
        bottomBar = findViewById(R.id.gallery_share_bar);
        adView = findViewById(R.id.gallery_ads);
        adViewAlt = findViewById(R.id.gallery_ads_alt);
        recyclerView = (RecyclerView) findViewById(R.id.gallery_pager);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets the same list that DeleteTask later shrinks; its paths field is
        // reassigned to it after each delete.
        adapter = new ProductionAdapter(this, imagePaths);
        recyclerView.setAdapter(adapter);
        pageHelper = new ProductionPageHelper();
        // Attaching scrolls the pager to currentPage, which starts at 0, the newest item.
        pageHelper.attachToRecyclerView(recyclerView);
        // From here on, the page number changes only when a scroll comes to rest.
        recyclerView.addOnScrollListener(new PageScrollListener(this));
        findViewById(R.id.gallery_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.gallery_share).setOnClickListener(new ShareBarOpenListener(this));
        findViewById(R.id.gallery_delete).setOnClickListener(new DeleteClickListener(this));
        editButton.setOnClickListener(new EditClickListener(this));
        findViewById(R.id.gallery_share_more).setOnClickListener(new ShareMoreListener(this));
        findViewById(R.id.gallery_share_close).setOnClickListener(new ShareBarCloseListener(this));
        // Ad-free packages get no banner. Otherwise the banner goes into the alternate slot for
        // the packages that useAlternateAd names, and into the main slot for this app.
        if (!PackageChecker.isAdFree(getPackageName())) {
            OppoHandler.showNative(this, "native_main", (ViewGroup) (PackageChecker.useAlternateAd(getPackageName()) ? adViewAlt : adView));
        }
        // The title and the edit button are set for page 0 before any scroll happens.
        updateTitle();
        updateButtons();
    }

    /** The pictures (jpg, png, gif) and mp4 videos in the app's DCIM folder, newest first. */
    static ArrayList<String> loadPaths() {
        // From Android 10 on the folder is DCIM/Camera; before that it is the app's own DCIM
        // folder, as useCameraFolder decides.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                ShareAppRegistry.useCameraFolder() ? "Camera" : "Oppo Camera");
        // listFiles gives null when the folder is missing or can't be read, and that case yields
        // an empty list.
        File[] files = folder.listFiles();
        ArrayList<String> paths = new ArrayList<>();
        if (files != null) {
            // Sorts in descending modification time so index 0 is the newest; files with times
            // 100, 300 and 200 end up ordered 300, 200, 100.
            Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            for (File file : files) {
                // The whole lower-cased name must match, with at least one character before the
                // dot. "IMG.JPG" and "a.jpeg" pass, while a name that is only ".png" fails, and so
                // does any other type such as ".webp".
                if (file.getName().toLowerCase().matches(".+\\.(jpe?g|png|gif|mp4)")) {
                    paths.add(file.getPath());
                }
            }
        }
        return paths;
    }

    /** Videos are the mp4 files, as the delete task counts them; the rest are pictures. */
    static boolean isImage(String path) {
        // Because this is a substring test, any path holding ".mp4" anywhere, such as
        // "clip.mp4.jpg", counts as a video.
        return !path.contains(".mp4");
    }

    Uri getImageUri(File file) {
        // Used for sharing a picture from Android N on, where a content uri goes in the intent
        // instead of a file uri.
        return getMediaUri(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, file);
    }

    Uri getVideoUri(File file) {
        // Used in the same way when the shared item is a video.
        return getMediaUri(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, file);
    }

    /** The file's row in that media collection, added when there is none. */
    private Uri getMediaUri(Uri collection, File file) {
        // Finds the row whose DATA column equals the absolute file path.
        Cursor cursor = getContentResolver().query(collection, new String[]{MediaStore.MediaColumns._ID},
                MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()}, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    // The content uri is the collection uri with the row id appended; id 42 gives
                    // the collection uri followed by "/42".
                    return ContentUris.withAppendedId(collection, cursor.getLong(0));
                }
            } finally {
                cursor.close();
            }
        }
        // When no row matches, a new row holding only the path is inserted and its uri returned.
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        return getContentResolver().insert(collection, values);
    }

    /** The page shown; after the last page is deleted, the new last one until the pager moves back. */
    private int shownPage() {
        // For example, with five items and currentPage 4, deleting the last item leaves four, so
        // page 3 is shown. An empty list gives -1, which updateButtons checks before reading the
        // list.
        return Math.min(pageHelper.currentPage, imagePaths.size() - 1);
    }

    /** "page/count", e.g. "2/5". */
    void updateTitle() {
        // An empty list makes shownPage -1, so the title reads "0/0".
        titleText.setText((shownPage() + 1) + "/" + imagePaths.size());
    }

    /** Only pictures can be edited. */
    void updateButtons() {
        // With no items shownPage is -1, and the button is hidden without reading the list.
        editButton.setVisibility(shownPage() >= 0 && isImage(imagePaths.get(shownPage())) ? View.VISIBLE : View.GONE);
    }

    /**
     * Shares the item on the current page through the system chooser, as an image or as a video
     * depending on isImage.
     */
    static final class ShareMoreListener implements View.OnClickListener
    {
        final ShowProductionImageActivity activity;

        ShareMoreListener(ShowProductionImageActivity showproductionimageactivity)
        {
            activity = showproductionimageactivity;
        }

        public final void onClick(View view)
        {
            // Returns without updating lastClickTime, so a burst of taps does not stretch the 500
            // ms wait.
            if(System.currentTimeMillis() - activity.lastClickTime <= 500L)
                return;
            MobclickAgent.onEvent(activity, "gallery_click_share_para", "more");
            // Reads currentPage directly; an index outside the list shows the error toast instead.
            int page = activity.pageHelper.currentPage;
            if(page >= 0 && page < activity.imagePaths.size())
            {
                try
                {
                    activity.currentPath = activity.imagePaths.get(page);
                    if(ShowProductionImageActivity.isImage(activity.currentPath))
                    {
                        Intent intent1 = new Intent("android.intent.action.SEND");
                        File file1 = new File(activity.currentPath);
                        if(file1.exists() && file1.isFile())
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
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
                        // NEW_TASK is set on the inner intent before it is wrapped in the chooser.
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(Intent.createChooser(intent1, activity.getResources().getString(R.string.image_share)));
                    } else
                    {
                        Intent intent = new Intent("android.intent.action.SEND");
                        File file = new File(activity.currentPath);
                        if(file.exists() && file.isFile())
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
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
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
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
            // The click time is recorded on every path past the guard, including the error toast
            // and a share that failed silently.
            activity.lastClickTime = System.currentTimeMillis();
        }
    }

    /**
     * Slides the share bar down by its own height over 350 ms; ShareBarHiddenListener then hides
     * it and restores the banner.
     */
    static final class ShareBarCloseListener implements View.OnClickListener
    {
        final ShowProductionImageActivity activity;

        ShareBarCloseListener(ShowProductionImageActivity showproductionimageactivity)
        {
            activity = showproductionimageactivity;
        }

        public final void onClick(View view)
        {
            if(System.currentTimeMillis() - activity.lastClickTime > 500L)
            {
                // The end point is the bar's height at the moment of the click, which takes it
                // just below its resting place.
                ObjectAnimator objectanimator = ObjectAnimator.ofFloat(activity.bottomBar, "translationY", new float[] {
                    0.0F, activity.bottomBar.getHeight()
                });
                objectanimator.setDuration(350L);
                objectanimator.start();
                // The listener is added after start(), but the end of a 350 ms animation comes
                // later on the UI thread, so it still gets onAnimationEnd.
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
            clickListener.activity.bottomBar.setVisibility(View.GONE);
            // The three conditions match those in ShareBarOpenListener: either the "is_remove_ad"
            // or the "is_prime_month" preference is true, or the package is ad-free. When any
            // holds, the opener never hid a banner, so there is nothing to restore.
            if(PreferenceManager.getDefaultSharedPreferences(clickListener.activity).getBoolean("is_remove_ad", false) || PreferenceManager.getDefaultSharedPreferences(clickListener.activity).getBoolean("is_prime_month", false) || PackageChecker.isAdFree(clickListener.activity.getPackageName()))
                return;
            // The slot is chosen as in onCreate: the main slot unless useAlternateAd names the
            // package. The value 0 passed below is View.VISIBLE.
            if(!PackageChecker.useAlternateAd(clickListener.activity.getPackageName()))
            {
                if(!clickListener.activity.adHidden && clickListener.activity.adView != null)
                    clickListener.activity.adView.setVisibility(0);
            } else
            if(!clickListener.activity.adHidden && clickListener.activity.adViewAlt != null)
                clickListener.activity.adViewAlt.setVisibility(0);
        }
    }

    /**
     * Hides the banner in its slot, then slides the share bar up from below the screen edge into
     * place.
     */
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
            // When none of the ad-free conditions holds, the banner in the chosen slot is hidden
            // with 8, which is View.GONE, so the bar does not cover a visible banner.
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
            activity.bottomBar.setVisibility(View.VISIBLE);
            MobclickAgent.onEvent(activity, "gallery_click_share");
            // Moves from the bar's height to 0, so it enters from under the bottom edge.
            ObjectAnimator objectanimator = ObjectAnimator.ofFloat(activity.bottomBar, "translationY", new float[] {
                activity.bottomBar.getHeight(), 0.0F
            });
            // The same 350 ms duration as the closing slide.
            objectanimator.setDuration(350L);
            objectanimator.start();
            activity.lastClickTime = System.currentTimeMillis();
        }
    }

    /**
     * Keeps currentPage, the title and the edit button in step with the pager whenever a scroll
     * comes to rest.
     */
    static final class PageScrollListener extends RecyclerView.OnScrollListener
    {
        final ShowProductionImageActivity activity;

        PageScrollListener(ShowProductionImageActivity showproductionimageactivity)
        {
            activity = showproductionimageactivity;
        }

        public final void onScrollStateChanged(RecyclerView recyclerview, int newState)
        {
            super.onScrollStateChanged(recyclerview, newState);
            // The page is worked out only once scrolling settles.
            if(newState == RecyclerView.SCROLL_STATE_IDLE)
            {
                // Undoes the fade-out that DeleteTask applies after deleting the last page, once
                // the pager has settled.
                if(activity.recyclerView != null)
                    activity.recyclerView.setAlpha(1.0F);
                // The page is taken from the first and last visible positions. Both 0 gives page
                // 0; 0 and 1 gives page 1; a single visible item gives that item; otherwise it is
                // first plus one, so first 2 and last 3 give page 3.
                int j = activity.layoutManager.findFirstVisibleItemPosition();
                int k = activity.layoutManager.findLastVisibleItemPosition();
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
                // Refreshing both keeps the title and the edit button matched to the newly settled
                // page.
                activity.updateTitle();
                activity.updateButtons();
            }
        }
    }

    /**
     * Opens the editor for the picture on the current page; videos are ignored.
     */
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
                int page = activity.pageHelper.currentPage;
                if(page >= 0 && page < activity.imagePaths.size())
                {
                    activity.currentPath = activity.imagePaths.get(page);
                    // A video returns here, and because the return comes before the last line, the
                    // click time is not recorded.
                    if(!ShowProductionImageActivity.isImage(activity.currentPath))
                        return;
                    MobclickAgent.onEvent(activity, "gallery_cilck_edit");
                    // Any exception while opening the editor is swallowed, and the click time is
                    // still recorded below.
                    EditImageActivity.start(activity, activity.currentPath, "", "single_image_to_edit");
                }
            }
            catch(Exception exception) { }
            activity.lastClickTime = System.currentTimeMillis();
        }
    }

    /**
     * Asks for confirmation before deleting the item on the current page.
     */
    static final class DeleteClickListener implements View.OnClickListener
    {
        final ShowProductionImageActivity activity;

        DeleteClickListener(ShowProductionImageActivity showproductionimageactivity)
        {
            activity = showproductionimageactivity;
        }

        public final void onClick(View view)
        {
            if(System.currentTimeMillis() - activity.lastClickTime <= 500L)
                return;
            MobclickAgent.onEvent(activity, "gallery_click_delete");
            // This index travels to DeleteConfirmListener as position; imagePaths is not touched
            // until the delete has succeeded.
            int page = activity.pageHelper.currentPage;
            if(page >= 0 && page < activity.imagePaths.size())
            {
                activity.currentPath = activity.imagePaths.get(page);
                View contentView = View.inflate(activity, R.layout.dialog_delete, null);
                TextView messageText = contentView.findViewById(R.id.delete_msg);
                TextView cancelButton = contentView.findViewById(R.id.cancel);
                TextView deleteButton = contentView.findViewById(R.id.delete);
                // Uses the same ".mp4" substring test as isImage to pick the video or the photo
                // message.
                if(activity.currentPath.contains(".mp4"))
                    messageText.setText(R.string.delete_video);
                else
                    messageText.setText(R.string.delete_photo);
                Dialog dialog = new Dialog(activity);
                dialog.setContentView(contentView);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                // Looks up the platform's title divider by resource name. getIdentifier gives 0
                // when there is none, so the null check covers devices without it.
                View divider = dialog.findViewById(activity.getResources().getIdentifier("android:id/titleDivider", null, null));
                if(divider != null)
                    divider.setBackgroundColor(Color.TRANSPARENT);
                cancelButton.setOnClickListener(new DeleteCancelListener(this, dialog));
                deleteButton.setOnClickListener(new DeleteConfirmListener(this, dialog, page));
                try
                {
                    // The window size is set only after show(): 330 dp wide through
                    // DensityUtil.dpToPx, content height, centred vertically.
                    dialog.show();
                    WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
                    attributes.width = Math.round(DensityUtil.dpToPx(activity, 330F));
                    attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    attributes.gravity = Gravity.CENTER_VERTICAL;
                    // The back key cancels the dialog; a tap outside it does not.
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.getWindow().setAttributes(attributes);
                }
                catch(Exception exception1) { }
            } else
            {
                try
                {
                    ToastUtil.makeText(activity, activity.getResources().getString(R.string.error)).show();
                }
                catch(Exception exception) { }
            }
            activity.lastClickTime = System.currentTimeMillis();
        }
    }

    /**
     * Closes the delete dialog without deleting anything.
     */
    static final class DeleteCancelListener implements View.OnClickListener
    {
        final DeleteClickListener deleteListener;
        final Dialog dialog;

        DeleteCancelListener(DeleteClickListener listener, Dialog dialog1)
        {
            deleteListener = listener;
            dialog = dialog1;
        }

        public final void onClick(View view)
        {
            deleteListener.activity.canDelete = false;
            try
            {
                dialog.dismiss();
            }
            catch(Exception exception) { }
        }
    }

    /**
     * Carries the confirmed page index to the delete task.
     */
    static final class DeleteConfirmListener implements View.OnClickListener
    {
        final DeleteClickListener deleteListener;
        final Dialog dialog;
        final int position;

        DeleteConfirmListener(DeleteClickListener listener, Dialog dialog1, int i)
        {
            deleteListener = listener;
            dialog = dialog1;
            position = i;
        }

        public final void onClick(View view)
        {
            if(deleteListener.activity.imagePaths != null)
                deleteListener.activity.imagePaths.size();
            // A zero-delay post runs DeleteStarter on a later pass of the UI thread's message
            // loop, after this click handler has returned.
            dialog.getWindow().getDecorView().postDelayed(new DeleteStarter(this), 0L);
        }
    }

    /**
     * Dismisses the dialog and then starts DeleteTask; each step has its own catch, so a failure
     * in the first doesn't stop the second.
     */
    static final class DeleteStarter implements Runnable
    {
        final DeleteConfirmListener clickListener;

        DeleteStarter(DeleteConfirmListener listener)
        {
            clickListener = listener;
        }

        public final void run()
        {
            try
            {
                clickListener.dialog.dismiss();
            }
            catch(Exception exception) { }
            try
            {
                new DeleteTask(this).execute(new Void[0]);
            }
            catch(Exception exception1) { }
        }
    }

    /**
     * A raw AsyncTask: doInBackground receives Object[] and its Object result holds the Boolean
     * from deleteFileAndMedia.
     */
    static final class DeleteTask extends AsyncTask
    {
        final DeleteStarter runnable;

        DeleteTask(DeleteStarter runnable1)
        {
            runnable = runnable1;
        }

        protected final Object doInBackground(Object aobj[])
        {
            // Runs off the UI thread, so the MediaStore query and the file deletion don't block
            // the screen.
            return deleteFileAndMedia();
        }

        protected final void onPostExecute(Object obj)
        {
            // deleteFileAndMedia returns either Boolean.valueOf or Boolean.FALSE, so this unboxing
            // never meets null.
            Boolean deleted = (Boolean)obj;
            super.onPostExecute(deleted);
            try
            {
                // A failed delete leaves the list, the pager and the title as they were.
                if(!deleted)
                    return;
                // With more than one item the list shrinks. When only one item was left, the
                // screen closes instead.
                if(runnable.clickListener.deleteListener.activity.imagePaths != null && runnable.clickListener.deleteListener.activity.imagePaths.size() > 1)
                {
                    // Deleting the last page, for example index 4 of five items: the entry is
                    // removed and the adapter set again, the pager is faded out while more than
                    // one item remains, and 100 ms later DeletedLastPageRestorer moves it to index
                    // 3.
                    if(runnable.clickListener.position == runnable.clickListener.deleteListener.activity.imagePaths.size() - 1)
                    {
                        runnable.clickListener.deleteListener.activity.imagePaths.remove(runnable.clickListener.position);
                        runnable.clickListener.deleteListener.activity.adapter.paths = runnable.clickListener.deleteListener.activity.imagePaths;
                        runnable.clickListener.deleteListener.activity.adapter.notifyDataSetChanged();
                        runnable.clickListener.deleteListener.activity.recyclerView.setAdapter(runnable.clickListener.deleteListener.activity.adapter);
                        if(runnable.clickListener.deleteListener.activity.imagePaths.size() > 1)
                            runnable.clickListener.deleteListener.activity.recyclerView.setAlpha(0.0F);
                        runnable.clickListener.deleteListener.activity.recyclerView.postDelayed(new DeletedLastPageRestorer(this), 100L);
                    } else
                    {
                        // For a page before the last, the next item moves into the same index, so
                        // currentPage still points at a valid page.
                        runnable.clickListener.deleteListener.activity.imagePaths.remove(runnable.clickListener.position);
                        runnable.clickListener.deleteListener.activity.adapter.paths = runnable.clickListener.deleteListener.activity.imagePaths;
                        runnable.clickListener.deleteListener.activity.adapter.notifyDataSetChanged();
                    }
                } else
                {
                    // Deleting the only item sends a local "finish_activity" broadcast, closes
                    // this screen and passes selectedItem to SelectionManager.onSelectFinish.
                    LocalBroadcastManager.getInstance(runnable.clickListener.deleteListener.activity).sendBroadcast(new Intent("finish_activity"));
                    runnable.clickListener.deleteListener.activity.finish();
                    SelectionManager.onSelectFinish(runnable.clickListener.deleteListener.activity, runnable.clickListener.deleteListener.activity.selectedItem);
                }
                runnable.clickListener.deleteListener.activity.canDelete = true;
                // The deleted path is also dropped from SelectionManager.selectedImages, compared
                // by exact path string.
                if(SelectionManager.selectedImages.size() > 0)
                {
                    // walk backwards so removing an entry does not shift the ones still to check
                    for(int j = SelectionManager.selectedImages.size() - 1; j >= 0; j--)
                    {
                        if(SelectionManager.selectedImages.get(j).path.equals(runnable.clickListener.deleteListener.activity.currentPath))
                            SelectionManager.selectedImages.remove(j);
                    }
                }
                // These run on every successful path, including the one that has just called
                // finish().
                runnable.clickListener.deleteListener.activity.updateTitle();
                runnable.clickListener.deleteListener.activity.updateButtons();
            }
            catch(Exception exception) { }
        }

        protected final void onPreExecute()
        {
            super.onPreExecute();
        }

        /**
         * Deletes the media row and then the file. It gives true only when File.delete succeeds,
         * and false when the file is already missing or any step throws.
         */
        private Boolean deleteFileAndMedia()
        {
            try
            {
                // The video and picture branches differ only in the MediaStore collection they
                // search.
                boolean isVideo = runnable.clickListener.deleteListener.activity.currentPath.contains(".mp4");
                boolean deleted = true;
                if(isVideo)
                {
                    runnable.clickListener.deleteListener.activity.currentFile = new File(runnable.clickListener.deleteListener.activity.currentPath);
                    if(runnable.clickListener.deleteListener.activity.currentFile.exists())
                    {
                        String[] projection = new String[] {
                            "_id", "_data"
                        };
                        // Queries every row of the collection and compares paths here, so the work
                        // grows with the size of the collection.
                        Cursor cursor = runnable.clickListener.deleteListener.activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
                        if(cursor != null)
                        {
                            try
                            {
                                while(cursor.moveToNext())
                                {
                                    // Needs an exact match between the stored path and
                                    // File.getPath; only the first matching row is deleted before
                                    // the loop breaks.
                                    if(cursor.getString(cursor.getColumnIndexOrThrow("_data")).equals(runnable.clickListener.deleteListener.activity.currentFile.getPath()))
                                    {
                                        String id = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                                        // The where clause is built from the row id, so id 42
                                        // gives "_id=42".
                                        runnable.clickListener.deleteListener.activity.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, (new StringBuilder("_id=")).append(id).toString(), null);
                                        break;
                                    }
                                }
                            }
                            finally
                            {
                                cursor.close();
                            }
                        }
                        // The scanner is told about the path so that the gallery follows the
                        // change.
                        new MediaScanNotifier(runnable.clickListener.deleteListener.activity.getApplicationContext(), runnable.clickListener.deleteListener.activity.currentFile.getPath());
                        // The media row is removed before the file itself is deleted; a file that
                        // stays counts as a failure.
                        deleted = runnable.clickListener.deleteListener.activity.currentFile.delete();
                        // A preference stored under the file's path as its key is removed along
                        // with the file.
                        if(PreferenceManager.getDefaultSharedPreferences(runnable.clickListener.deleteListener.activity).getString(runnable.clickListener.deleteListener.activity.currentPath, null) != null)
                            PreferenceManager.getDefaultSharedPreferences(runnable.clickListener.deleteListener.activity).edit().remove(runnable.clickListener.deleteListener.activity.currentPath).apply();
                    } else
                    {
                        // The file is already gone: DeleteStarter has dismissed the dialog before,
                        // and the result is false, so onPostExecute changes nothing.
                        try
                        {
                            runnable.clickListener.dialog.dismiss();
                        }
                        catch(Exception exception) { }
                        deleted = false;
                    }
                } else
                {
                    // Pictures follow the same steps against the Images collection.
                    runnable.clickListener.deleteListener.activity.currentFile = new File(runnable.clickListener.deleteListener.activity.currentPath);
                    if(runnable.clickListener.deleteListener.activity.currentFile.exists())
                    {
                        String[] projection = new String[] {
                            "_id", "_data"
                        };
                        Cursor cursor = runnable.clickListener.deleteListener.activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
                        if(cursor != null)
                        {
                            try
                            {
                                while(cursor.moveToNext())
                                {
                                    if(cursor.getString(cursor.getColumnIndexOrThrow("_data")).equals(runnable.clickListener.deleteListener.activity.currentFile.getPath()))
                                    {
                                        String id = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                                        runnable.clickListener.deleteListener.activity.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, (new StringBuilder("_id=")).append(id).toString(), null);
                                        break;
                                    }
                                }
                            }
                            finally
                            {
                                cursor.close();
                            }
                        }
                        // As with videos, the scan is requested before the file itself is deleted.
                        new MediaScanNotifier(runnable.clickListener.deleteListener.activity.getApplicationContext(), runnable.clickListener.deleteListener.activity.currentFile.getPath());
                        // A file that stays after this call makes the result false.
                        deleted = runnable.clickListener.deleteListener.activity.currentFile.delete();
                        if(PreferenceManager.getDefaultSharedPreferences(runnable.clickListener.deleteListener.activity).getString(runnable.clickListener.deleteListener.activity.currentPath, null) != null)
                            PreferenceManager.getDefaultSharedPreferences(runnable.clickListener.deleteListener.activity).edit().remove(runnable.clickListener.deleteListener.activity.currentPath).apply();
                    } else
                    {
                        try
                        {
                            runnable.clickListener.dialog.dismiss();
                        }
                        catch(Exception exception1) { }
                        // A missing picture, like a missing video, reports false.
                        deleted = false;
                    }
                }
                return Boolean.valueOf(deleted);
            }
            catch(Exception exception2)
            {
                // Any exception, such as a missing column in getColumnIndexOrThrow, also ends as
                // false.
                return Boolean.FALSE;
            }
        }
    }

    /**
     * Moves the pager to the new last page after the old last one was deleted, and shows it again.
     */
    static final class DeletedLastPageRestorer implements Runnable
    {
        final DeleteTask task;

        DeletedLastPageRestorer(DeleteTask task1)
        {
            task = task1;
        }

        public final void run()
        {
            // position - 1 is the new last index; deleting index 4 of five gives 3. The title
            // already shows that page through the clamp in shownPage.
            task.runnable.clickListener.deleteListener.activity.pageHelper.currentPage = task.runnable.clickListener.position - 1;
            // Attaching again makes ProductionPageHelper scroll to the currentPage just set.
            task.runnable.clickListener.deleteListener.activity.pageHelper.attachToRecyclerView(task.runnable.clickListener.deleteListener.activity.recyclerView);
            // Shows the pager that DeleteTask faded out.
            task.runnable.clickListener.deleteListener.activity.recyclerView.setAlpha(1.0F);
        }
    }

    /** The holder of the dialog that DialogCloseListener closes. */
    static final class DialogOwner
    {
    }

    /**
     * Dismisses the dialog it was built with on any click.
     */
    static final class DialogCloseListener implements View.OnClickListener
    {
        final DialogOwner listener;
        final Dialog dialog;

        DialogCloseListener(DialogOwner listener1, Dialog dialog1)
        {
            listener = listener1;
            dialog = dialog1;
        }

        public final void onClick(View view)
        {
            dialog.dismiss();
        }
    }
}
