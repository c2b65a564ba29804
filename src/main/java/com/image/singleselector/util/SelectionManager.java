package com.image.singleselector.util;

import android.app.Activity;

import com.image.singleselector.entry.Image;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures and videos selected in the gallery.
 */
public class SelectionManager {
    public static final List<Image> selectedImages = new ArrayList<>();

    /**
     * Ends the selection made on that screen: it becomes the given item alone, or nothing when the
     * screen ends with none.
     */
    public static void onSelectFinish(Activity activity, Image selectedItem) {
        selectedImages.clear();
        if (selectedItem != null) {
            selectedImages.add(selectedItem);
        }
    }
}
