/*
 * Runs background setup for the camera activity. It rebuilds the activity's downloadedPaths list
 * from the downloaded-filter folder, clears and unpacks the bundled filter thumbnails, refreshes
 * local effects, and reloads FavoriteStore.favoriteImages from favorite_table. It then hands the
 * activity to BackgroundInitializer for the remaining data. Most steps catch their own failures,
 * so a failed step does not stop the ones after it. The two preference flags,
 * "do_update_filter_thumbs" and "need_to_refresh_local_effect", default to true and are stored as
 * false once their work is done.
 */
package com.oppo.camera.main.ui;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.os.Process;
import android.preference.PreferenceManager;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.ZipUtils;
import com.image.singleselector.data.FavoriteStore;
import com.image.singleselector.db.FavoriteDbHelper;
import com.image.singleselector.entry.Image;
import com.oppo.camera.main.config.FeatureFlags;
import com.oppo.camera.main.effect.cache.EffectCacheUtil;
import com.oppo.camera.main.effect.cache.EffectPathHelper;
import com.oppo.camera.main.util.BackgroundInitializer;

import java.io.File;

final class CameraActivity$100 implements Runnable {
	final CameraActivity this_CameraActivity;

	CameraActivity$100(CameraActivity paramCameraActivity) {
		this_CameraActivity = paramCameraActivity;
	}

	public final void run() {
		// At the background priority this work yields to the UI and camera threads.
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		// Set first: true only when both feature flags equal 1.
		this_CameraActivity.isRecordStarted = (1 == FeatureFlags.getPrimaryFlag()) && (1 == FeatureFlags.getSecondaryFlag());
		try {
			this_CameraActivity.downloadedPaths.clear();
			// Slot 0 is always "delete", and the downloaded folder entry names follow from index
			// 1.
			this_CameraActivity.downloadedPaths.add("delete");
			File filterDownloadedFolder = new File(EffectPathHelper.getDownloadedFilterDir());
			if (filterDownloadedFolder.exists() && filterDownloadedFolder.isDirectory()) {
				File[] filterDownloadedFolderFiles = filterDownloadedFolder.listFiles();
				if (filterDownloadedFolderFiles.length > 0) {
					for (int i = 0; i < filterDownloadedFolderFiles.length; i++) {
						this_CameraActivity.downloadedPaths.add(filterDownloadedFolderFiles[i].getName());
					}
				}
			}

			// pad the list up to 20 entries
			if (this_CameraActivity.downloadedPaths.size() < 20) {
				// Example: "delete" plus 3 names gives a size of 4, so 16 "null" entries are
				// added, 20 in all. With 19 or more names, no padding is added.
				int i = 20 - this_CameraActivity.downloadedPaths.size();
				for (int i2 = 0; i2 < i; i2++) {
					this_CameraActivity.downloadedPaths.add("null");
				}
			}
		} catch (Exception e) {
			try {
				// Any failure above discards the partial names and rebuilds the list as "delete"
				// plus 20 "null" entries, 21 in total.
				this_CameraActivity.downloadedPaths.clear();
				this_CameraActivity.downloadedPaths.add("delete");
				int i3 = 0;
				while (true) {
					if (i3 >= 20) {
						break;
					}
					this_CameraActivity.downloadedPaths.add("null");
					i3 = i3 + 1;
				}
			} catch (Exception e2) {
			}
		}

		this_CameraActivity.initTimeFilterBoolean();
		this_CameraActivity.initCacheTimeBoolean();
		BackgroundInitializer.prepareBaseData(this_CameraActivity);
		File filterFolder = this_CameraActivity.getFilesDir();
		String assetPath;
		// Runs only while the flag is unset or true. It deletes the thumbs folder and the three
		// effect cache folders, then stores false so later runs skip this block.
		if (PreferenceManager.getDefaultSharedPreferences(this_CameraActivity).getBoolean("do_update_filter_thumbs", true)) {
			File thumbsPath = new File(filterFolder, "thumbs");
			if (thumbsPath.exists() && thumbsPath.isDirectory()) {
				EffectCacheUtil.deleteDirectory(thumbsPath.getAbsolutePath());
			}

			EffectCacheUtil.deleteDirectory(EffectPathHelper.filterCacheDir);
			EffectCacheUtil.deleteDirectory(EffectPathHelper.stickerCacheDir);
			EffectCacheUtil.deleteDirectory(EffectPathHelper.effectCacheDir);
			PreferenceManager.getDefaultSharedPreferences(this_CameraActivity).edit().putBoolean("do_update_filter_thumbs", false).apply();
		}

		// Unzipping thumbs.zip happens on every run, not only when the flag above was set. The
		// asset is copied to a "temp" file under the external files dir, unzipped into the
		// internal files dir, and the temp file is deleted.
		if (filterFolder != null) {
			try {
				assetPath = "filter/thumbs/thumbs.zip";
				File zipEntry = new File(this_CameraActivity.getExternalFilesDir(null), "temp");
				FileIOUtils.writeFileFromIS(zipEntry, this_CameraActivity.getResources().getAssets().open(assetPath));
				ZipUtils.unzipFile(zipEntry.getAbsolutePath(), filterFolder.getAbsolutePath());
				zipEntry.delete();
			} catch (Exception e3) {
				// On any failure the same copy and unzip are retried with the temp file inside the
				// internal files dir. A second failure is ignored.
				try {
					String assetPath_2 = "filter/thumbs/thumbs.zip";
					File zipEntry_2 = new File(this_CameraActivity.getFilesDir(), "temp");
					FileIOUtils.writeFileFromIS(zipEntry_2, this_CameraActivity.getResources().getAssets().open(assetPath_2));
					ZipUtils.unzipFile(zipEntry_2.getAbsolutePath(), filterFolder.getAbsolutePath());
					zipEntry_2.delete();
				} catch (Exception e5) {
				}
			}
		}

		try {
			// False is stored only after refreshLocalEffects returns. If it throws, the flag stays
			// true and the refresh runs again on the next run.
			if (PreferenceManager.getDefaultSharedPreferences(this_CameraActivity).getBoolean("need_to_refresh_local_effect", true)) {
				EffectCacheUtil.refreshLocalEffects(this_CameraActivity);
				PreferenceManager.getDefaultSharedPreferences(this_CameraActivity).edit().putBoolean("need_to_refresh_local_effect", false).apply();
			}
		} catch (Exception e6) {
		}

		Cursor myCursor = null;
		try {
			// The query runs before favoriteImages is cleared, so a query that throws
			// SQLiteException leaves the previous list in place.
			myCursor = FavoriteDbHelper.getInstance(this_CameraActivity).getReadableDatabase().query("favorite_table", null, null, null, null, null, null, null);
			FavoriteStore.favoriteImages.clear();
			if (myCursor != null && myCursor.getCount() > 0) {
				while (myCursor.moveToNext()) {
					// A missing column makes getColumnIndexOrThrow throw IllegalArgumentException.
					// That ends the loop but keeps the rows already added.
					assetPath = myCursor.getString(myCursor.getColumnIndexOrThrow("favorite_path"));
					long columnIndex = myCursor.getLong(myCursor.getColumnIndexOrThrow("favorite_time"));
					long myLong = myCursor.getLong(myCursor.getColumnIndexOrThrow("favorite_duration"));
					Image myImage = new Image();
					myImage.path = assetPath;
					myImage.time = columnIndex;
					myImage.duration = myLong;
					FavoriteStore.favoriteImages.add(myImage);
				}
			}
		} catch (IllegalArgumentException myEx) {
		} catch (SQLiteException mySqlEx) {
		} finally {
			// The cursor is closed on success and after either caught exception.
			if (myCursor != null) {
				myCursor.close();
			}
		}

		// These calls run only after favoriteImages has been refilled.
		BackgroundInitializer.prepareFavoriteData(this_CameraActivity);
		BackgroundInitializer.prepareFilterData(this_CameraActivity);
		BackgroundInitializer.prepareStickerData(this_CameraActivity);
		BackgroundInitializer.prepareBeautyData(this_CameraActivity);
		BackgroundInitializer.prepareSettingData(this_CameraActivity);
	}
}
