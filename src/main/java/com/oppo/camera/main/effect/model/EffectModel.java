package com.oppo.camera.main.effect.model;

/**
 * The camera's effects.
 */
public class EffectModel {

    /**
     * A built-in beauty effect: its name (its thumbnail is effects/thumbs/<name>.png), the skin
     * soften level (0..30, as the face icons set it) and the tone, facelift and eyes levels 0..100.
     */
    public static class BeautyParams {
        public final String name;
        public final int soften;
        public final int tone;
        public final int facelift;
        public final int eyes;

        public BeautyParams(String name, int soften, int tone, int facelift, int eyes) {
            this.name = name;
            this.soften = soften;
            this.tone = tone;
            this.facelift = facelift;
            this.eyes = eyes;
        }
    }

    /**
     * A downloaded effect (a sticker or a scene): its name, its folder, its id and its type
     * ("effect").
     */
    public static class BeautyConfig {
        public final String name;
        public final String path;
        public final String id;
        public final String type;

        public BeautyConfig(String name, String path, String id, String type) {
            this.name = name;
            this.path = path;
            this.id = id;
            this.type = type;
        }
    }
}
