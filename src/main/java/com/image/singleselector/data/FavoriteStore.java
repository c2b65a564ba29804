package com.image.singleselector.data;

import com.image.singleselector.entry.Image;

import java.util.ArrayList;
import java.util.List;

/**
 * The favourite pictures and videos, as loaded from the favourites table.
 */
public final class FavoriteStore {
    public static final List<Image> favoriteImages = new ArrayList<>();
}
