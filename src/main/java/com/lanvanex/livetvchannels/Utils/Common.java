/*
 * Gathers the ad objects and the global WebView that opens channels. Constructing a Common starts
 * loading the channel interstitial at once, so DisplayInterstitialOpenCh can show it later; if it
 * has not loaded by then, nothing is shown. StartGlobalWebView installs a client that starts
 * WebTvActivity for ApplicationStateManager.Kanal once a load finishes while
 * ApplicationStateManager.KanalAc is set. Both of those fields must be set before the load begins.
 */
package com.lanvanex.livetvchannels.Utils;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.lanvanex.livetvchannels.WebTvActivity;

public class Common {

    Context context;
    //Ad
    private InterstitialAd interstitialOpenCh;
    private static final String AddUnitInterstitialOpenChannel = "YOUR_WATCH_CHANNEL_AD_UNIT_ID";
    private static final String AddUnitBannerKategoriList = "YOUR_CATEGORY_LIST_BANNER_AD_UNIT_ID";
    //End Ad

    public Common(Context ctx) {
        context = ctx;
        interstitialOpenCh = new InterstitialAd(ctx);
        interstitialOpenCh.setAdUnitId(AddUnitInterstitialOpenChannel);
        interstitialOpenCh.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Creates the global WebView once. The adapters load a channel's ServerUrl into it; when that
     * page has finished, the channel is opened in WebTvActivity.
     */
    public void StartGlobalWebView() {
        // Only the first call builds the WebView and its client; later calls, from any Common,
        // reuse it.
        if (ApplicationStateManager.webView != null) {
            return;
        }
        // The application context keeps the long-lived static WebView from holding the activity
        // that made this Common.
        final Context appContext = context.getApplicationContext();
        ApplicationStateManager.webView = new WebView(appContext);
        ApplicationStateManager.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // onPageFinished can fire for more than one load, so the flag is cleared first and
                // only the first finish starts the player.
                if (ApplicationStateManager.KanalAc) {
                    ApplicationStateManager.KanalAc = false;
                    if (ApplicationStateManager.loading != null && ApplicationStateManager.loading.isShowing()) {
                        ApplicationStateManager.loading.dismiss();
                    }
                    Intent intent = new Intent(appContext, WebTvActivity.class);
                    // Required because the activity is started from the application context, not
                    // from an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("url", ApplicationStateManager.Kanal.getKanalUrl());
                    intent.putExtra("kanalId", ApplicationStateManager.Kanal.getId());
                    // Both baslik and kanalAdi carry the channel's name.
                    intent.putExtra("baslik", ApplicationStateManager.Kanal.getAdi());
                    intent.putExtra("kanalAdi", ApplicationStateManager.Kanal.getAdi());
                    appContext.startActivity(intent);
                }
            }
        });
    }

    public AdView AdViewGetirKategoriList() {
        AdView adView = new AdView(context);
        adView.setAdUnitId(AddUnitBannerKategoriList);
        // The banner is requested here and returned for the caller to place in its layout.
        adView.loadAd(new AdRequest.Builder().build());
        return adView;
    }

    public void DisplayInterstitialOpenCh() {
        if (interstitialOpenCh.isLoaded()) {
            interstitialOpenCh.show();
        }
    }
}
