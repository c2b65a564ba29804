package com.base.common.save;

/**
 * One size the picture can be saved at; name ("Original", ...) is what a remembered choice keeps.
 */
public class SaveSize {
    public String name;
    public int width;
    public int height;

    public SaveSize(String name, int width, int height) {
        this.name = name;
        this.width = width;
        this.height = height;
    }
}
