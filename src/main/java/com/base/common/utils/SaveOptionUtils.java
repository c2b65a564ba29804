package com.base.common.utils;

import android.content.res.Resources;

import com.base.common.save.QualityOption;
import com.base.common.save.SaveOption;
import com.base.common.save.SaveSize;
import com.base.common.util.SaveSizeUtil;

import java.util.ArrayList;

/**
 * The save sizes of SaveSizeUtil under the cut-out tool's names: qualities, the first "Original".
 */
public class SaveOptionUtils {

    public static ArrayList<QualityOption> createQualityOptions(Resources resources, int width, int height) {
        ArrayList<QualityOption> options = new ArrayList<>();
        for (SaveSize size : SaveSizeUtil.getSaveSizes(resources, width, height)) {
            options.add(new QualityOption(size.name, size.width, size.height));
        }
        return options;
    }

    /** The quality name of option, kept to preselect it next time. */
    public static String getQualityName(SaveOption option) {
        return SaveSizeUtil.getQuality(option);
    }
}
