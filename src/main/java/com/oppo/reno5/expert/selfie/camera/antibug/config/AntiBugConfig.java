package com.oppo.reno5.expert.selfie.camera.antibug.config;

import android.app.Activity;

import cat.ereza.customactivityoncrash.config.CaocConfig;

/**
 * The crash handler's settings that came with a crash (CustomActivityOnCrash's config).
 */
public class AntiBugConfig {
    private final CaocConfig caocConfig;

    public AntiBugConfig(CaocConfig caocConfig) {
        this.caocConfig = caocConfig;
    }

    public CaocConfig getCaocConfig() {
        return caocConfig;
    }

    public boolean isShowRestartButton() {
        return caocConfig.isShowRestartButton();
    }

    public Class<? extends Activity> getRestartActivityClass() {
        return caocConfig.getRestartActivityClass();
    }

    public Integer getErrorDrawable() {
        return caocConfig.getErrorDrawable();
    }
}
