package zenrora.menmotophotosuit.SplashActivity.TokanData;

import android.net.Uri;

/**
 * Where saves go and what the last save left: its path and, once the media scan is done, its URI.
 */
public class Glob {

    public static String Edit_Folder_name = "Men Moto Photo Suit";
    public static String _url;
    public static Uri scannedUri;
}
