package com.oppo.camera.main.filter.helper;

import java.util.Locale;

/**
 * The names the filters are shown by.
 */
public final class FilterNames {
    /** From the type's name: WARM_3 is "Warm 3". */
    public static String getName(FilterType type) {
        String name = type.name().replace('_', ' ').toLowerCase(Locale.US);
        return Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }
}
