package com.oppo.camera.main.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * The server region of the online stickers and scenes (China or the rest), how many scenes there
 * are, where each is downloaded from, and whether the network is up.
 */
public final class RegionUtil {
    /** The hidden scenes locations of the two regions, as the scene thumbnails name them. */
    static final String CN_SCENES = "Exc3HNWXe3n91gtHZYKZk6juUs/amsXUuW/A2K0uWJooPDCa3VONzGVJuVG+l0zTiym5aEEdVmzhmNTjZJaoYYRTBAPfs1op";
    static final String US_SCENES = "g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNPHDtb2rSVJ1VMFNhhO3/A6x4PzrNocO8EJSUGJz2gNjrNKkg02QhmMBGUmawTQ6X";

    public static boolean isChinaRegion = "CN".equals(Locale.getDefault().getCountry());
    public static boolean inRegion = isChinaRegion;
    /** The analytics label of a download timeout: the user's country. */
    public static String eventLabel = Locale.getDefault().getCountry();
    public static int stickerCount = 20;
    /** Set when a download failed, so that the scene list is to be fetched again. */
    public static boolean needRefresh;
    /** The hidden download address of each scene (scene n at n - 1), per region. */
    public static ArrayList<String> cnDownloadUrls = new ArrayList<>(Collections.nCopies(stickerCount, CN_SCENES));
    public static ArrayList<String> usDownloadUrls = new ArrayList<>(Collections.nCopies(stickerCount, US_SCENES));

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
