package com.image.singleselector;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;

import com.base.common.util.media.MediaScanNotifier;
import com.image.singleselector.util.SelectionManager;

import java.io.File;

final class ShowProductionImageActivity$14$2$1$1 extends AsyncTask
{
    final ShowProductionImageActivity$14$2$1 runnable;

    ShowProductionImageActivity$14$2$1$1(ShowProductionImageActivity$14$2$1 runnable1)
    {
        runnable = runnable1;
    }

    /**
     * Runs on a background thread. The Boolean result tells onPostExecute whether the file was
     * actually deleted.
     */
    protected final Object doInBackground(Object aobj[])
    {
        return deleteFileAndMedia();
    }

    protected final void onPostExecute(Object obj)
    {
        Boolean boolean1 = (Boolean)obj;
        super.onPostExecute(boolean1);
        try
        {
            // On failure the list, selection and canDelete are all left unchanged.
            if(!boolean1)
                return;
            // A list of size 1 or less means nothing would be left to show after this deletion.
            if(runnable.clickListener.deleteListener.activity.imagePaths != null && runnable.clickListener.deleteListener.activity.imagePaths.size() > 1)
            {
                // Removing the last item needs a full adapter reset and a delayed page jump,
                // because there is no next item to slide into its slot.
                if(runnable.clickListener.position == runnable.clickListener.deleteListener.activity.imagePaths.size() - 1)
                {
                    runnable.clickListener.deleteListener.activity.imagePaths.remove(runnable.clickListener.position);
                    runnable.clickListener.deleteListener.activity.adapter.paths = runnable.clickListener.deleteListener.activity.imagePaths;
                    runnable.clickListener.deleteListener.activity.adapter.notifyDataSetChanged();
                    runnable.clickListener.deleteListener.activity.recyclerView.setAdapter(runnable.clickListener.deleteListener.activity.adapter);
                    // The list is hidden during the rebuild so the jump to the new page is not
                    // visible. It is restored 100 ms later.
                    if(runnable.clickListener.deleteListener.activity.imagePaths.size() > 1)
                        runnable.clickListener.deleteListener.activity.recyclerView.setAlpha(0.0F);
                    runnable.clickListener.deleteListener.activity.recyclerView.postDelayed(new ShowProductionImageActivity$14$2$1$1$1(this), 100L);
                } else
                {
                    runnable.clickListener.deleteListener.activity.imagePaths.remove(runnable.clickListener.position);
                    runnable.clickListener.deleteListener.activity.adapter.paths = runnable.clickListener.deleteListener.activity.imagePaths;
                    runnable.clickListener.deleteListener.activity.adapter.notifyDataSetChanged();
                }
            } else
            {
                // Last item deleted: other listeners are told to finish, this screen closes, and
                // the selection is reported.
                LocalBroadcastManager.getInstance(runnable.clickListener.deleteListener.activity).sendBroadcast(new Intent("finish_activity"));
                runnable.clickListener.deleteListener.activity.finish();
                SelectionManager.onSelectFinish(runnable.clickListener.deleteListener.activity, runnable.clickListener.deleteListener.activity.selectedItem);
            }
            runnable.clickListener.deleteListener.activity.canDelete = true;
            // Every selection entry with the deleted path is dropped, not just the first one.
            if(SelectionManager.selectedImages.size() > 0)
            {
                int i = SelectionManager.selectedImages.size();
                // walk backwards so removing an entry does not shift the ones still to check
                for(int j = i - 1; j >= 0; j--)
                {
                    if(SelectionManager.selectedImages.get(j).path.equals(runnable.clickListener.deleteListener.activity.currentPath))
                        SelectionManager.selectedImages.remove(j);
                }
            }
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
     * A path containing ".mp4" is treated as a video; every other path is treated as an image.
     */
    private Boolean deleteFileAndMedia()
    {
        try
        {
            boolean flag1 = runnable.clickListener.deleteListener.activity.currentPath.contains(".mp4");
            boolean flag = true;
            if(flag1)
            {
                runnable.clickListener.deleteListener.activity.currentFile = new File(runnable.clickListener.deleteListener.activity.currentPath);
                if(runnable.clickListener.deleteListener.activity.currentFile.exists())
                {
                    // The whole media table is scanned, and _data is compared with the exact file
                    // path.
                    String[] projection = new String[] {
                        "_id", "_data"
                    };
                    Cursor cursor = runnable.clickListener.deleteListener.activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
                    if(cursor != null)
                    {
                        try
                        {
                            while(cursor.moveToNext())
                            {
                                // Only the first matching row is deleted, by its _id.
                                if(cursor.getString(cursor.getColumnIndexOrThrow("_data")).equals(runnable.clickListener.deleteListener.activity.currentFile.getPath()))
                                {
                                    String s = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                                    runnable.clickListener.deleteListener.activity.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, (new StringBuilder("_id=")).append(s).toString(), null);
                                    break;
                                }
                            }
                        }
                        finally
                        {
                            cursor.close();
                        }
                    }
                    new MediaScanNotifier(runnable.clickListener.deleteListener.activity.getApplicationContext(), runnable.clickListener.deleteListener.activity.currentFile.getPath());
                    // The media row is removed before the file itself is deleted; a file that
                    // stays counts as a failure.
                    flag = runnable.clickListener.deleteListener.activity.currentFile.delete();
                    // A preference keyed by the file path is removed if one exists.
                    if(PreferenceManager.getDefaultSharedPreferences(runnable.clickListener.deleteListener.activity).getString(runnable.clickListener.deleteListener.activity.currentPath, null) != null)
                        PreferenceManager.getDefaultSharedPreferences(runnable.clickListener.deleteListener.activity).edit().remove(runnable.clickListener.deleteListener.activity.currentPath).apply();
                } else
                {
                    try
                    {
                        runnable.clickListener.dialog.dismiss();
                    }
                    catch(Exception exception) { }
                    // A missing file counts as a failure, so onPostExecute leaves the list
                    // unchanged.
                    flag = false;
                }
            } else
            {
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
                                    String s = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                                    runnable.clickListener.deleteListener.activity.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, (new StringBuilder("_id=")).append(s).toString(), null);
                                    break;
                                }
                            }
                        }
                        finally
                        {
                            cursor.close();
                        }
                    }
                    new MediaScanNotifier(runnable.clickListener.deleteListener.activity.getApplicationContext(), runnable.clickListener.deleteListener.activity.currentFile.getPath());
                    flag = runnable.clickListener.deleteListener.activity.currentFile.delete();
                    if(PreferenceManager.getDefaultSharedPreferences(runnable.clickListener.deleteListener.activity).getString(runnable.clickListener.deleteListener.activity.currentPath, null) != null)
                        PreferenceManager.getDefaultSharedPreferences(runnable.clickListener.deleteListener.activity).edit().remove(runnable.clickListener.deleteListener.activity.currentPath).apply();
                } else
                {
                    try
                    {
                        runnable.clickListener.dialog.dismiss();
                    }
                    catch(Exception exception1) { }
                    flag = false;
                }
            }
            return Boolean.valueOf(flag);
        }
        catch(Exception exception2)
        {
            // Any exception during deletion is reported as a failure, not thrown.
            return Boolean.FALSE;
        }
    }
}
