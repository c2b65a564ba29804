package com.base.common.save;

/**
 * The choice made in the save dialog: the file format (".png" or ".jpg", in suffix and format)
 * and the size (in size, and in quality when the dialog was given QualityOptions).
 */
public class SaveOption {
    public String suffix;
    public String format;
    public SaveSize size;
    public QualityOption quality;
}
