package com.lanvanex.livetvchannels.Utils;

import android.app.ProgressDialog;
import android.webkit.WebView;

import com.lanvanex.livetvchannels.Entities.Kanal;

import java.util.ArrayList;

/**
 * The app's shared state and its one setting.
 */
public class ApplicationStateManager {

    // Base address of the channel service; the category list, channel lists and logos are read below it.
    public static String ServiceUrl = "http://203.0.113.10:7000/Wcf/MobileTvWcf/";
    public static String LocalDbName = "LiveTvChannels.db";
    public static int LocalDbVersion = 1;
    // The channel list shown last; WebTvActivity steps through it with previous and next.
    public static ArrayList<Kanal> SonKanalListesi = new ArrayList<>();
    // The channel being opened.
    public static Kanal Kanal;
    public static ProgressDialog loading;
    // True while the global WebView loads the channel being opened.
    public static boolean KanalAc = false;
    public static WebView webView;
    // 1: channel rows show the logos from the service; else the fixed play icon.
    public static int KanalResimleriniGoster = 1;
}
