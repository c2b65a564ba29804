package com.oppo.camera.main.filter.helper;

/**
 * The filters of the camera, in list order: NORMAL (index 0) is no filter, then the colour looks
 * in families of strengths, and the vignette last.
 */
public enum FilterType {
    NORMAL,
    WARM_1, WARM_2, WARM_3, WARM_4, WARM_5, WARM_6, WARM_7, WARM_8,
    COOL_1, COOL_2, COOL_3, COOL_4, COOL_5, COOL_6, COOL_7, COOL_8,
    SEPIA_1, SEPIA_2, SEPIA_3, SEPIA_4, SEPIA_5, SEPIA_6, SEPIA_7, SEPIA_8,
    MONO_1, MONO_2, MONO_3, MONO_4, MONO_5,
    VIVID_1, VIVID_2, VIVID_3, VIVID_4, VIVID_5, VIVID_6, VIVID_7, VIVID_8,
    FADE_1, FADE_2, FADE_3, FADE_4, FADE_5, FADE_6, FADE_7, FADE_8,
    BRIGHT_1, BRIGHT_2, BRIGHT_3, BRIGHT_4, BRIGHT_5, BRIGHT_6, BRIGHT_7, BRIGHT_8,
    MOODY_1, MOODY_2, MOODY_3, MOODY_4, MOODY_5, MOODY_6, MOODY_7, MOODY_8,
    ROSE_1, ROSE_2, ROSE_3, ROSE_4, ROSE_5, ROSE_6, ROSE_7, ROSE_8,
    MINT_1, MINT_2, MINT_3, MINT_4, MINT_5, MINT_6, MINT_7, MINT_8,
    LILAC_1, LILAC_2, LILAC_3, LILAC_4, LILAC_5, LILAC_6, LILAC_7, LILAC_8,
    TEAL_1, TEAL_2, TEAL_3, TEAL_4, TEAL_5, TEAL_6, TEAL_7, TEAL_8,
    VIGNETTE_FILTER
}
