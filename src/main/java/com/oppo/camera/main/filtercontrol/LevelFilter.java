/*
 * A BaseFilter that lets the base class apply each level first and then stores that level in the
 * public lastLevel field for callers to read.
 */
package com.oppo.camera.main.filtercontrol;

import android.content.Context;

import com.oppo.camera.main.filter.base.BaseFilter;

public final class LevelFilter extends BaseFilter {
    public int lastLevel;
    public int mode = 0;
    private LevelListener listener = null;

    public LevelFilter(Context ctx) {
        super(ctx);
    }

    @Override
    public void setLevel(int level) {
        super.setLevel(level);
        lastLevel = level;
    }

    public interface LevelListener {
    }
}
