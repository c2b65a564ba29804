/*
 * Passes LevelControl.Listener callbacks to the inherited BaseFilter methods: a reset goes to
 * reset, a single level goes to setLevel, and an old-to-new change goes to changeLevel.
 */
package com.oppo.camera.main.filtercontrol;

import android.content.Context;

import com.oppo.camera.main.control.LevelControl;
import com.oppo.camera.main.filter.base.BaseFilter;

public final class FilterController extends BaseFilter implements LevelControl.Listener {
    public FilterController(Context ctx) {
        super(ctx);
    }

    @Override
    public void onReset() {
        reset();
    }

    @Override
    public void onLevel(int level) {
        setLevel(level);
    }

    @Override
    public void onLevelChanged(int old, int cur) {
        changeLevel(old, cur);
    }
}
