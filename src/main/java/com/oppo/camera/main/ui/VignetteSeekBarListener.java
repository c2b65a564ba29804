/*
 * Builds a new vignette filter each time the seek bar moves and swaps it into the render pipeline.
 */
package com.oppo.camera.main.ui;

import android.widget.SeekBar;

import com.oppo.camera.main.filter.image.effect.VignetteFilter;
import com.oppo.camera.main.filter.helper.FilterFactory;
import com.oppo.camera.main.filter.helper.FilterType;
import com.oppo.camera.main.glessential.GLRender;

final class VignetteSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final CameraActivity activity;

    VignetteSeekBarListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        GLRender render = activity.glRender;
        // Progress maps to strength as (progress + 1) / 10, so 0 gives 0.1 and 9 gives 1.0; the
        // strength is also kept on the render.
        float f = (progress + 1) / 10.0F;
        VignetteFilter filter = (VignetteFilter) FilterFactory.create(FilterType.VIGNETTE_FILTER);
        filter.strength = f;
        render.vignetteStrength = f;
        // The new filter takes the pipeline slot at currentFilter's index in filterChain; if
        // currentFilter is not in the chain, only the stored strength changes.
        int index = render.filterChain.indexOf(render.currentFilter);
        if (index != -1) {
            render.filterPipeline.replaceFilter(filter, index);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar bar) {}

    @Override
    public final void onStopTrackingTouch(SeekBar bar) {}
}
