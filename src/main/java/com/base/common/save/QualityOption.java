package com.base.common.save;

/**
 * A save size under the name the cut-out tool gives it.
 */
public class QualityOption extends SaveSize {

    public QualityOption(String name, int width, int height) {
        super(name, width, height);
    }
}
