/*
 * Plays a live TV channel full screen in a landscape WebView, with the start page and channel id
 * taken from the launching intent. Creation sets up analytics, builds the indexing client and
 * loads the page. onStart and onStop then bracket the visible period with an App Indexing view
 * action. A previous/next panel hides itself after 8000 ms and comes back on touch. Its buttons
 * pick a neighbouring channel from the shared ApplicationStateManager.SonKanalListesi, which
 * updates KanalUrl and KanalId before the same WebView reloads.
 */
package com.lanvanex.livetvchannels;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.lanvanex.livetvchannels.Entities.Kanal;
import com.lanvanex.livetvchannels.Utils.ApplicationStateManager;
import com.lanvanex.livetvchannels.Utils.Common;

public class WebTvActivity extends Activity {

    WebView webView;
    /**
     * Current channel page. It is replaced by GetNextKanal and GetPrevKanal and then read by the
     * button handlers to reload.
     */
    private String KanalUrl;
    /**
     * Id of the current channel, used as the pivot when searching for the neighbouring channel. It
     * defaults to 1 when the intent has no "kanalId" extra.
     */
    private int KanalId;
    ProgressDialog progressDialog;
    Common cmn;
    private GoogleApiClient mClient;
    private Tracker mTracker;
    private static final Uri BASE_URL = Uri.parse("https://play.google.com/store/search");
    private static final String TAG = MainActivity.class.getName();
    String TITLE="";


    @Override
    protected void onStart() {
        super.onStart();
        // The client is built in onCreate, which always runs before onStart. It is connected here
        // before the start call is queued on it.
        mClient.connect();
        final Uri APP_URI = BASE_URL.buildUpon().build();
        Intent intent = getIntent();
        // The title comes from the "baslik" extra. A missing extra yields the text "watch null
        // live".
        TITLE = "watch " + intent.getStringExtra("baslik") + " live";
        Action viewAction = Action.newAction(Action.TYPE_VIEW, TITLE, APP_URI);
        final PendingResult<Status> result = AppIndex.AppIndexApi.start(mClient, viewAction);
        result.setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(Status status) {
                if (status.isSuccess()) {
                    Log.d(TAG, "App Indexing API: Indexed Categories" + TITLE + " view successfully.");
                } else {
                    Log.e(TAG, "App Indexing API: There was an error indexing the Categories view." +status.toString());
                }
            }
        });
    }

    @Override
    protected void onStop() {
        final Uri APP_URI = BASE_URL.buildUpon().build();
        Intent intent = getIntent();
        TITLE = "watch " + intent.getStringExtra("baslik") + " live";
        Action viewAction = Action.newAction(Action.TYPE_VIEW, TITLE, APP_URI);
        // The view is ended before the disconnect below, so the end call is issued while the
        // client is still connected.
        final PendingResult<Status> result = AppIndex.AppIndexApi.end(mClient, viewAction);
        result.setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(Status status) {
                if (status.isSuccess()) {
                    Log.d(TAG, "App Indexing API: Indexed " + TITLE + " view end successfully.");
                } else {
                    Log.e(TAG, "App Indexing API: There was an error indexing the " + TITLE + " view." + status.toString());
                }
            }
        });
        mClient.disconnect();
        super.onStop();
    }
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView. Android rejects window feature requests made after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Set landscape orientation
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.activity_web_tv);
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        mTracker = application.getDefaultTracker();
        Intent intent = getIntent();
        String kanalAdi = intent.getStringExtra("kanalAdi");
        mTracker.setScreenName("WebTv_" + kanalAdi);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        mClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
        onNewIntent(getIntent());
        cmn=new Common(this);
        // Only the initial URL has "url=" stripped. URLs that come from the channel list are used
        // as stored.
        KanalUrl=intent.getStringExtra("url").replace("url=","");
        KanalId=intent.getIntExtra("kanalId", 1);

        webView =(WebView) findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        final RelativeLayout rlPrevNext =(RelativeLayout)findViewById(R.id.rlPrevNext);
        Handler handler = new Handler();
        // Hides the prev/next panel 8000 ms after creation unless a touch reschedules it.
        handler.postDelayed(new Runnable() {
            public void run() {
                rlPrevNext.setVisibility(View.GONE);
            }
        }, 8000);

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // onDestroy loads about:blank, so this check keeps that teardown load from showing
                // an interstitial. Every other finished page, including each channel switch,
                // triggers one.
                if (!url.equals("about:blank")){
                    cmn.DisplayInterstitialOpenCh();
                }
            }
        });
        webView.loadUrl(KanalUrl);


        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch shows the panel and replaces any earlier hide with one 8000 ms later.
                rlPrevNext.setVisibility(View.VISIBLE);
                // Passing null clears every pending callback on this handler, including the
                // initial hide, so only the newest timer survives.
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(new Runnable() {
                    public void run() {
                        rlPrevNext.setVisibility(View.GONE);
                    }
                }, 8000);
                // Consuming move events stops the WebView from scrolling or panning. Taps and
                // other actions return false and still reach the page.
                if(event.getAction() == MotionEvent.ACTION_MOVE) {
                    return true;               //disable user touch
                }
                return false;
            }
        });
        ImageButton btnPrev =(ImageButton)rlPrevNext.findViewById(R.id.btnPrevKanal);
        if (btnPrev!=null){
            btnPrev.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Kanal kanal;
                    // GetPrevKanal rewrites KanalUrl and KanalId as a side effect, so the load
                    // below uses the new channel.
                    kanal=GetPrevKanal(KanalId);
                    if (kanal !=null) {
                        webView.loadUrl(KanalUrl);
                    }
                }
            });
        }
        ImageButton btnNext=(ImageButton)rlPrevNext.findViewById(R.id.btnNextKanal);
        if (btnNext!=null){
            btnNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Kanal kanal;
                    // As with the previous button, the lookup rewrites KanalUrl before the reload.
                    kanal=GetNextKanal(KanalId);
                    if (kanal !=null) {
                        webView.loadUrl(KanalUrl);
                    }
                }
            });
        }
    }
    /**
     * Returns the first list entry, in list order, whose id exceeds kanalId, and wraps to entry 0
     * when none does. For example, with ids [3, 5, 9], current 5 gives 9 and current 9 gives 3.
     * The list must be non-empty, since get(0) on an empty list throws IndexOutOfBoundsException.
     */
    private Kanal GetNextKanal(int kanalId) {
        Kanal sonuc=null;
        for (int i=0;i< ApplicationStateManager.SonKanalListesi.size(); i++) {
            if(ApplicationStateManager.SonKanalListesi.get(i).getId()> kanalId){
                sonuc =ApplicationStateManager.SonKanalListesi.get(i);
                break;
            }
        }
        if (sonuc==null){
            sonuc =ApplicationStateManager.SonKanalListesi.get(0);
        }
        // The chosen channel becomes current, so repeated presses keep stepping forward.
        KanalUrl =sonuc.getKanalUrl();
        KanalId=sonuc.getId();
        return sonuc;
    }

    /**
     * Scans from the end for the last entry whose id is below kanalId, and wraps to the last entry
     * when none is found. With ids [3, 5, 9], current 5 gives 3 and current 3 gives 9. The result
     * is held in a one-element array so the inner Runnable can assign it.
     */
    private Kanal GetPrevKanal(final int kanalId) {
        final Kanal[] sonuc = {null};
        // runOnUiThread runs the action immediately when called on the UI thread, as it is from
        // the click handler. That is why sonuc[0] is already filled when the method returns.
        runOnUiThread(new Runnable() {
            public void run() {
                progressDialog=new ProgressDialog(WebTvActivity.this);
                progressDialog.setTitle("Loading");
                progressDialog.show();
                //Find previous channel, wrapping around to the last one
                for (int i=ApplicationStateManager.SonKanalListesi.size()-1; i>=0; i--) {
                    if(ApplicationStateManager.SonKanalListesi.get(i).getId()<kanalId){
                        sonuc[0] =ApplicationStateManager.SonKanalListesi.get(i);
                        break;
                    }
                }
                if (sonuc[0]==null){
                    sonuc[0] =ApplicationStateManager.SonKanalListesi.get(ApplicationStateManager.SonKanalListesi.size()-1);
                }
                KanalUrl =sonuc[0].getKanalUrl();
                KanalId=sonuc[0].getId();
                Handler handler = new Handler();
                // The dismissal is posted, so it runs on a later pass of the main loop, after this
                // click handling has finished.
                handler.post(new Runnable() {
                    public void run() {
                        progressDialog.dismiss();
                    }
                });
            }
        });
        return sonuc[0];
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Loading a blank page stops the channel stream when the activity is destroyed.
        webView.loadUrl("about:blank");
    }

    public void setValue(int progress) {
    }

    /**
     * Passes each load progress value to setValue before the default progress handling.
     */
    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            WebTvActivity.this.setValue(newProgress);
            super.onProgressChanged(view, newProgress);
        }
    }
}
