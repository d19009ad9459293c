/*
 * Backs the favorites list with one row per stored Kanal: tapping a row opens the channel, and a
 * delete button, when the layout has one, removes it from the local favorites table. Opening
 * follows the same interstitial flow as the main channel list. The row stores the Kanal in
 * ApplicationStateManager.Kanal, then a loaded ad is shown and its close handler calls KanalAc, or
 * KanalAc runs directly. Logos are requested here whatever the value of KanalResimleriniGoster.
 */
package com.lanvanex.livetvchannels.Utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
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
import android.widget.Toast;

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

public class LazyLoadAdapterForMyChannelList extends BaseAdapter {

    /**
     * Static and shared by all instances; each constructor replaces it with its own activity's
     * inflater.
     */
    private static LayoutInflater layoutInflater = null;
    Handler handler;
    private ArrayList<Kanal> kanalList;
    private Activity activity;
    private String SIMID = "";
    private ImageLoader mImageLoader;
    Context context;
    Db dal;
    public int kanalSayisi;
    Common common;
    private int lastPosition = -1;
    //Ad
    public InterstitialAd interstitialOpenCh;
    private static final String AddUnitInterstitialOpenChannel = "YOUR_MY_CHANNELS_AD_UNIT_ID";

    //End Ad

    public LazyLoadAdapterForMyChannelList(Context ctx, Activity a, ArrayList<Kanal> kanalListe) {
        context = ctx;
        dal = new Db(context, ApplicationStateManager.LocalDbName, null, ApplicationStateManager.LocalDbVersion);
        common = new Common(ctx);
        activity = a;
        kanalList = kanalListe;

        layoutInflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // The count is fixed here, so removing a favorite does not shrink this adapter; the delete
        // path rebuilds the activity instead.
        kanalSayisi = kanalListe.size();
        mImageLoader = CustomVolleyRequestQueue.getInstance(context.getApplicationContext())
                .getImageLoader();
        //Ad
        //Open Channel Ad
        interstitialOpenCh = new InterstitialAd(ctx);
        interstitialOpenCh.setAdUnitId(AddUnitInterstitialOpenChannel);
        // On close the next ad starts loading, then the channel stored by the click that showed
        // this ad is opened.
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
     * Does nothing when the stored channel has no server URL; otherwise the dialog, the flag and
     * the web view load are posted to the activity's UI thread, so they run there whichever
     * callback calls this method.
     */
    private void KanalAc() {
        if (ApplicationStateManager.Kanal.getServerUrl() != null) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    ApplicationStateManager.loading = ProgressDialog.show(context, context.getString(R.string.PleaseWaitText), ApplicationStateManager.Kanal.getAdi() + " " + context.getString(R.string.PreparingTxt), true, true);
                    ApplicationStateManager.KanalAc = true;
                    ApplicationStateManager.webView.loadUrl(ApplicationStateManager.Kanal.getServerUrl());
                }
            });

        }
    }

    /**
     * Loads a fresh ad into the same interstitial, once at construction and again after each
     * close.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B125E489159152907E3F35B0E620F13A")
                .build();
        interstitialOpenCh.loadAd(adRequest);
    }

    public int getCount() {
        return kanalSayisi;
    }

    /**
     * Returns the position index itself, not the Kanal at it.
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


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is built on every call from the favorites row layout; convertView is not used.
        View vi = layoutInflater.inflate(R.layout.favorite_kanal_button_row, null);
        final ViewHolder holder = new ViewHolder();
        holder.imgKanal = (ImageView) vi.findViewById(R.id.imgKanal);
        holder.txtKanalAdi = (TextView) vi.findViewById(R.id.txtKanalAdi);
        holder.btnKanal = (RelativeLayout) vi.findViewById(R.id.btnKanalRow);
        vi.setTag(holder);
        holder.txtKanalAdi.setText(kanalList.get(position).getAdi());
        holder.btnKanal.setTag("url=" + kanalList.get(position).getServerUrl());
        holder.btnKanal.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The Kanal must be stored before the ad is shown, because the ad's close handler
                // opens whatever this field holds.
                ApplicationStateManager.Kanal = kanalList.get(position);
                if (interstitialOpenCh.isLoaded()) {
                    interstitialOpenCh.show();
                }
                else {
                    KanalAc();
                }
            }
        });

        ImageButton btnDeleteFromFavorites = (ImageButton) vi.findViewById(R.id.btnDeleteFromFavorite);
        // The delete button is wired only when the inflated row contains it.
        if (btnDeleteFromFavorites != null) {
            btnDeleteFromFavorites.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    DeleteFromMyFavorites(kanalList.get(position));
                }
            });
        }

        NetworkImageView nv = (NetworkImageView) vi.findViewById(R.id.imgKanal);
        mImageLoader = CustomVolleyRequestQueue.getInstance(context.getApplicationContext())
                .getImageLoader();
        String url;
        // The logo is looked up by the channel_id parameter of the stream URL
        try {
            // A server URL such as ...?channel_id=7&x=1 yields 7 and so LogoList/7.png; a URL
            // without channel_id, or a null one, throws and falls back to -1.png.
            String channelId = kanalList.get(position).getServerUrl().split("channel_id=")[1].split("&")[0];
            url = ApplicationStateManager.ServiceUrl + "LogoList/" + channelId + ".png";
        } catch (Exception e) {
            url = ApplicationStateManager.ServiceUrl + "LogoList/-1.png";
        }
        // getImageListener shows ic_play_dark while the request runs and again if it fails.
        mImageLoader.get(url,
                ImageLoader.getImageListener(nv, R.drawable.ic_play_dark, R.drawable.ic_play_dark));
        nv.setImageUrl(url, mImageLoader);


        // If row 5 was built last, row 6 slides up from the bottom and row 3 slides down from the
        // top.
        Animation animation = AnimationUtils.loadAnimation(context, (position > lastPosition) ? R.anim.up_from_bottom
                : R.anim.down_from_top);
        vi.startAnimation(animation);
        lastPosition = position;
        return vi;

    }

    /**
     * Opens its own Db instead of using the field, deletes the favorite by id and shows a short
     * toast with the channel name. This adapter's list and count stay as they were; recreate
     * rebuilds the activity.
     */
    private void DeleteFromMyFavorites(Kanal kanal) {
        Db dal = new Db(context, ApplicationStateManager.LocalDbName, null, ApplicationStateManager.LocalDbVersion);
        dal.DeleteFavorite(kanal.getId());

        Toast.makeText(context, kanal.getAdi() + " " + context.getString(R.string.DeleteFromFavoriteTxt), Toast.LENGTH_SHORT).show();
        activity.recreate();
    }

    private class OnItemClickListener implements View.OnClickListener {
        private int mPosition;

        OnItemClickListener(int position) {
            mPosition = position;
        }

        public void onClick(View arg0) {
            MainActivity main = (MainActivity) activity;

        }
    }

}
