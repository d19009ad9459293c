/*
 * Backs a channel list with one tappable row per Kanal, showing its name, a favorite heart and an
 * optional logo. Tapping the row or its image stores that Kanal in ApplicationStateManager.Kanal.
 * It then either shows an interstitial ad, whose close handler opens the channel, or opens the
 * channel at once through KanalAc, which loads the stream URL into the shared web view. The heart
 * reads and writes favorites in the local Db and calls notifyDataSetChanged so the rows are
 * rebuilt. Logos come through the shared Volley ImageLoader only when
 * ApplicationStateManager.KanalResimleriniGoster is 1.
 */
package com.lanvanex.livetvchannels.Utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.lanvanex.livetvchannels.Dal.Db;
import com.lanvanex.livetvchannels.Entities.Kanal;
import com.lanvanex.livetvchannels.MainActivity;
import com.lanvanex.livetvchannels.R;

import java.util.ArrayList;

public class LazyLoadAdapterForKanalList extends BaseAdapter {

    /**
     * Static, so every adapter instance shares it; each constructor overwrites it with the
     * inflater of its own activity.
     */
    private static LayoutInflater layoutInflater = null;
    private ArrayList<Kanal> kanalList;
    private Activity activity;
    private String SIMID = "";
    private ImageLoader mImageLoader;
    private final ConnectionManager connectionManager;
    Context context;
    private Db dal;
    /**
     * Row count, taken from the list size once in the constructor; getCount keeps returning it
     * even if the list later grows or shrinks.
     */
    public int kanalSayisi;
    Common common;
    /**
     * Position of the last row built by getView; starting at -1 makes the first row, position 0,
     * always use the upward animation.
     */
    private int lastPosition = -1;
    //Ad
    public InterstitialAd interstitialOpenCh;
    private static final String AddUnitInterstitialOpenChannel = "YOUR_OPEN_CHANNEL_AD_UNIT_ID";

    //End Ad
    String kanalYol = "";

    public LazyLoadAdapterForKanalList(Context ctx, Activity activitySet, ArrayList<Kanal> kanalListe) {
        connectionManager = new ConnectionManager(ctx);
        context = ctx;
        dal = new Db(ctx, ApplicationStateManager.LocalDbName, null, ApplicationStateManager.LocalDbVersion);
        common = new Common(ctx);
        activity = activitySet;
        kanalList = kanalListe;
        layoutInflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        kanalSayisi = kanalListe.size();
        mImageLoader = CustomVolleyRequestQueue.getInstance(context.getApplicationContext())
                .getImageLoader();
        //Ad
        //Open Channel Ad
        interstitialOpenCh = new InterstitialAd(ctx);
        interstitialOpenCh.setAdUnitId(AddUnitInterstitialOpenChannel);
        // The close handler first starts loading the next ad, then opens the channel that the
        // click stored before showing this one.
        interstitialOpenCh.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
                KanalAc();
            }
        });
        requestNewInterstitial();
        //End Open Channel Ad
    }

    /**
     * Opens whatever channel ApplicationStateManager.Kanal holds, so that field must be set before
     * the call; a channel with a null server URL is ignored. The dialog is indeterminate and
     * cancelable, and the KanalAc flag is already true when the web view starts loading.
     */
    private void KanalAc() {
        if (ApplicationStateManager.Kanal.getServerUrl() != null) {
            ApplicationStateManager.loading = ProgressDialog.show(context, context.getString(R.string.PleaseWaitText), ApplicationStateManager.Kanal.getAdi() + " " + context.getString(R.string.PreparingTxt), true, true);
            ApplicationStateManager.KanalAc = true;
            ApplicationStateManager.webView.loadUrl(ApplicationStateManager.Kanal.getServerUrl());
        }
    }

    /**
     * Loads a fresh ad into the same interstitial; it runs once in the constructor and again after
     * every close, so a later click can find an ad ready.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B125E489159152907E3F35B0E620F13A")
                .build();
        interstitialOpenCh.loadAd(adRequest);
    }

    public int compareTo(Object obj) {
        return 0;
    }

    public int getCount() {
        return kanalSayisi;
    }

    /**
     * Returns the position index itself, not the Kanal stored at it.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public static class ViewHolder {
        public ImageView imgKanal;
        public TextView txtKanalAdi;
        public RelativeLayout btnKanal;


    }

    /**
     * Asks the local database whether this channel id is a favorite; it runs once for every row
     * getView builds.
     */
    private boolean kanalFavorilerde(int kanalId) {
        return dal.KanalFavorilerde(kanalId);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new row and holder are built on every call; convertView is not used.
        View vi = layoutInflater.inflate(R.layout.kanal_button, null);
        ViewHolder holder = new ViewHolder();
        holder.imgKanal = (ImageView) vi.findViewById(R.id.imgKanal);
        holder.txtKanalAdi = (TextView) vi.findViewById(R.id.txtKanalAdi);
        holder.btnKanal = (RelativeLayout) vi.findViewById(R.id.btnKanal);
        vi.setTag(holder);
        holder.txtKanalAdi.setText(kanalList.get(position).getAdi());
        holder.btnKanal.setTag("url=" + kanalList.get(position).getServerUrl());
        holder.imgKanal.setTag("url=" + kanalList.get(position).getServerUrl());
        final ImageButton btnFav = (ImageButton) vi.findViewById(R.id.btnFav);

        final Kanal kanal = kanalList.get(position);
        // The first heart icon comes from the database check, while the click handler below
        // decides by the Kanal's own favori field.
        if (kanalFavorilerde(kanalList.get(position).getId())) {
            btnFav.setImageResource(R.drawable.ic_heart_dolu);
        } else {
            btnFav.setImageResource(R.drawable.ic_heart_bos);
        }
        btnFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A favori of 1 counts as favorite: it is deleted from the favorites table and the
                // heart emptied; any other value adds it and fills the heart. notifyDataSetChanged
                // then makes the list call getView again, which re-reads the database for each
                // visible row.
                if (kanal.getFavori() == 1) {
                    dal.DeleteFavorite(kanal.getId());
                    kanal.setFavori(0);
                    ((Activity) context).runOnUiThread(new Runnable() {
                        public void run() {
                            btnFav.setImageResource(R.drawable.ic_heart_bos);
                        }
                    });
                } else {
                    dal.AddFavorite(kanal);
                    kanal.setFavori(1);
                    ((Activity) context).runOnUiThread(new Runnable() {
                        public void run() {
                            btnFav.setImageResource(R.drawable.ic_heart_dolu);
                        }
                    });
                }
                notifyDataSetChanged();
            }
        });

        holder.btnKanal.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The chosen channel goes into a static field because the ad's close handler, not
                // this click, may be the one that opens it.
                ApplicationStateManager.Kanal = kanalList.get(position);
                if (interstitialOpenCh.isLoaded()) {
                    interstitialOpenCh.show();
                }
                else {
                    KanalAc();
                }
            }
        });

        holder.imgKanal.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ApplicationStateManager.Kanal = kanalList.get(position);
                if (interstitialOpenCh.isLoaded()) {
                    interstitialOpenCh.show();
                }
                else {
                    KanalAc();
                }
            }
        });

        NetworkImageView nv = (NetworkImageView) vi.findViewById(R.id.imgKanal);
        mImageLoader = CustomVolleyRequestQueue.getInstance(context.getApplicationContext())
                .getImageLoader();
        String url = "";
        // The logo is looked up by the channel_id parameter of the stream URL
        try {
            // For a server URL ending in ?channel_id=42&q=hd, the first split leaves 42&q=hd and
            // the second leaves 42, giving LogoList/42.png under ServiceUrl. A URL without
            // channel_id makes index 1 out of range and a null URL throws too; both land in the
            // catch below.
            String channelId = kanalList.get(position).getServerUrl().split("channel_id=")[1].split("&")[0];
            url = ApplicationStateManager.ServiceUrl + "LogoList/" + channelId + ".png";
            if (ApplicationStateManager.KanalResimleriniGoster == 1) {
                // getImageListener shows ic_play_dark while the request runs and again if it
                // fails.
                mImageLoader.get(url,
                        ImageLoader.getImageListener(nv, R.drawable.ic_play_dark, R.drawable.ic_play_dark));
            }
        } catch (Exception e) {
            url = ApplicationStateManager.ServiceUrl + "LogoList/-1.png";
            if (ApplicationStateManager.KanalResimleriniGoster == 1) {
                mImageLoader.get(url,
                        ImageLoader.getImageListener(nv, R.drawable.ic_play_dark, R.drawable.ic_play_dark));
            }
        }
        // Remote logos are requested and used only when KanalResimleriniGoster is 1. Any other
        // value shows the fixed play icon.
        if (ApplicationStateManager.KanalResimleriniGoster == 1) {
            nv.setImageUrl(url, mImageLoader);
        } else {
            nv.setImageResource(R.mipmap.ic_play);
            // Laid out without a URL, the NetworkImageView shows its default image, else none.
            nv.setDefaultImageResId(R.mipmap.ic_play);
        }

        // The direction follows scrolling: if row 5 was built last, building row 2 gives 2 > 5
        // false, so it slides down from the top, while a higher position slides up from the
        // bottom.
        Animation animation = AnimationUtils.loadAnimation(context, (position > lastPosition) ? R.anim.up_from_bottom
                : R.anim.down_from_top);
        vi.startAnimation(animation);
        lastPosition = position;
        return vi;

    }


    private class OnItemClickListener implements View.OnClickListener {
        private int mPosition;

        OnItemClickListener(int position) {
            mPosition = position;
        }

        public void onClick(View arg0) {
            MainActivity sct = (MainActivity) activity;
        }
    }

}
