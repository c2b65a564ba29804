package com.base.common.util;

/**
 * The code's hidden strings (the addresses of the online stickers and scenes) stay hidden: this
 * decodes nothing and hands back what it is given, so what is fetched with it fails and ends in
 * the caller's own error path.
 */
public final class StringDecoder {

    public static String decode(String hidden) {
        return hidden;
    }
}
