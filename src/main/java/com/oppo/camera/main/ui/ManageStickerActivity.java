/*
 * Lists the downloaded sticker files by name in a four-column vertical staggered grid, or shows an
 * empty view when there are none. A StickerLoadTask reads the sticker directory on a worker
 * thread, shows a progress dialog while it runs, and then installs a fresh StickerAdapter. A load
 * starts in onCreate and again on each local "update_download_stickers" broadcast, and every
 * restart cancels the previous task first. onDestroy cancels the task, closes the dialog and
 * unregisters the receiver. The back button and the back key both finish with the activity_out
 * exit animation.
 */
package com.oppo.camera.main.ui;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.oppo.reno5.expert.selfie.camera.R;

import com.oppo.camera.main.effect.cache.EffectPathHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;

public class ManageStickerActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView backButton;
    private RecyclerView stickerList;
    private StaggeredGridLayoutManager layoutManager;
    private LinearLayout emptyView;
    /**
     * The single current load, replaced after a cancel on each reload and set to null in
     * onDestroy.
     */
    private StickerLoadTask loadTask;
    /**
     * Holds bare file names, not full paths, and is replaced by a new list at the start of each
     * load.
     */
    private ArrayList<String> stickerFiles = new ArrayList<String>();
    private StickerAdapter adapter;
    /**
     * Shared by all loads: each onPreExecute closes the previous dialog before it makes a new one,
     * and onPostExecute and onDestroy close it too.
     */
    private ProgressDialog progressDialog;
	/**
	 * Local broadcasts reach only this process. Cancelling the old task with AsyncTask.cancel
	 * means its onPostExecute is not called, so a stale result cannot overwrite the grid built by
	 * the newer load.
	 */
	private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        public final void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
				if (action != null && action.equals("update_download_stickers")) {
					if (loadTask == null) {
						loadTask = new StickerLoadTask();
						loadTask.execute();
					} else {
						loadTask.cancel(true);
						loadTask = new StickerLoadTask();
						loadTask.execute();
					}
                }
            }
        }
    };
 
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_sticker);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("update_download_stickers");
        // This registration is balanced by the unregister call in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(this.updateReceiver, intentFilter);
        this.backButton = (ImageView) findViewById(com.oppo.reno5.expert.selfie.camera.R.id.back);
        this.stickerList = (RecyclerView) findViewById(com.oppo.reno5.expert.selfie.camera.R.id.sticker_list);
        // The grid's own size does not depend on the adapter's contents, so item changes do not
        // trigger a relayout of the whole list.
        this.stickerList.setHasFixedSize(true);
        // Four spans, scrolling vertically; each file name fills one cell.
        this.layoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        this.stickerList.setLayoutManager(this.layoutManager);
        this.emptyView = (LinearLayout) findViewById(com.oppo.reno5.expert.selfie.camera.R.id.empty_view);

        //当打开activity就刷新一次数据
        if (loadTask == null) {
            // Starting here shows the progress dialog at once, because onPreExecute runs on the
            // main thread before the directory is read.
            loadTask = new StickerLoadTask();
            loadTask.execute();
        } else {
            loadTask.cancel(true);
            loadTask = new StickerLoadTask();
            loadTask.execute();
        }

        this.backButton.setOnClickListener(this);
        // Clears the window background so only the layout's own background is drawn.
        getWindow().setBackgroundDrawable(null);
    }

    public void onClick(View view) {
        if (view.getId() == com.oppo.reno5.expert.selfie.camera.R.id.back) {
            finish();
            // No enter animation for the screen underneath; activity_out plays as this screen
            // leaves.
            overridePendingTransition(0, R.anim.activity_out);
        }
    }

    public void onResume() {
        super.onResume();
        // This page name must match the one passed to onPageEnd in onPause so the analytics page
        // time pairs up.
        MobclickAgent.onPageStart("ManageStickerActivity");
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ManageStickerActivity");
        MobclickAgent.onPause(this);
    }

    public void onDestroy() {
        super.onDestroy();
        // Cancelling keeps onPostExecute from touching the views of a destroyed activity.
        if (this.loadTask != null) {
            this.loadTask.cancel(true);
            this.loadTask = null;
        }
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
		// The receiver is set by its field initializer, so this unregister always runs.
		if (this.updateReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.updateReceiver);
        }

    }

    /**
     * Back behaves like the on-screen back button and returns true to consume the key; all other
     * keys get default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        finish();
        overridePendingTransition(0, R.anim.activity_out);
        return true;
    }

    /**
     * Fills a new stickerFiles list and returns it, so the list the grid's adapter holds is never
     * changed under it.
     */
    public final class StickerLoadTask extends AsyncTask {
        public StickerLoadTask() {
        }

        /**
         * Runs off the main thread and takes every entry directly in the directory, files and
         * folders alike, in listFiles order. A missing path, or one that is not a directory,
         * yields an empty list.
         */
        protected final ArrayList<String> doInBackground(Object[] params) {
            stickerFiles = new ArrayList<String>();
            File file = new File(EffectPathHelper.getStickerDirPath());
            if (file.exists() && file.isDirectory()) {
                File[] stickerPath = file.listFiles();
                int count = stickerPath.length;
                if (count > 0) {
                    for (int i = 0; i < count; i++) {
                        stickerFiles.add(stickerPath[i].getName());
                    }
                }
            }
            return stickerFiles;
        }
 
        protected final void onPostExecute(Object result) {
            // This is the list returned by doInBackground, passed through AsyncTask as an Object.
            ArrayList stickers = (ArrayList) result;
            super.onPostExecute(stickers);

            // A failure while closing the dialog is ignored so the grid is still updated.
            try {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            } catch (Exception exception) {
            }
			
            // For example, three entries give a visible grid with a new three-item adapter. Zero
            // entries hide the grid and show the empty view, leaving the old adapter on the hidden
            // list.
            if (stickers.size() > 0) {
                stickerList.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                adapter = new StickerAdapter(ManageStickerActivity.this, stickers);
                stickerList.setAdapter(adapter);
            } else {
                stickerList.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }

        protected final void onPreExecute() {
            super.onPreExecute();

            // The dialog can be closed with back but not by a touch outside it. If building it
            // fails, it is not shown. The dialog of a load cancelled before it ended is closed.
            try {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                progressDialog = new ProgressDialog(ManageStickerActivity.this);
                progressDialog.setMessage("Loading...");
                progressDialog.setCancelable(true);
                progressDialog.setCanceledOnTouchOutside(false);
            } catch (Exception exception) {
                return;
            }

            try {
                progressDialog.show();
            } catch (Exception exception) {
            }
        }
    }
}
