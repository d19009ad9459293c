/*
 * Backs the category list: each Kategori row shows its name, description, channel count and an
 * image, and a tap on the row or on the image goes through KanallariListele. Ordinary categories
 * open KanalListActivity for that category. Entries whose UygulamaReklami is 1 are app
 * advertisements: they show no channel count and open their store page instead. Images come from
 * the shared Volley ImageLoader only when ApplicationStateManager.KanalResimleriniGoster is 1.
 */
package com.lanvanex.livetvchannels.Utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import com.lanvanex.livetvchannels.Dal.Db;
import com.lanvanex.livetvchannels.Entities.Kategori;
import com.lanvanex.livetvchannels.KanalListActivity;
import com.lanvanex.livetvchannels.MainActivity;
import com.lanvanex.livetvchannels.R;

import java.util.ArrayList;

public class LazyLoadAdapterForKategori extends BaseAdapter {

    /**
     * Static and shared by all instances; each constructor replaces it with its own activity's
     * inflater.
     */
    private static LayoutInflater layoutInflater = null;
    private ArrayList<Kategori> kategoriList;
    private Activity activity;
    Context context;
    private Db dal;
    public int kategoriSayisi;
    Common common;
    private ImageLoader mImageLoader;
    private int lastPosition = -1;

    public LazyLoadAdapterForKategori(Context ctx, Activity a, ArrayList<Kategori> kl) {
        context = ctx;
        common = new Common(ctx);
        activity = a;
        dal = new Db(context, ApplicationStateManager.LocalDbName, null, ApplicationStateManager.LocalDbVersion);
        kategoriList = kl;
        layoutInflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // The row count is captured here once; getCount keeps returning it even if the list later
        // changes size.
        kategoriSayisi = kl.size();
    }

    public int getCount() {
        return kategoriSayisi;
    }

    /**
     * Returns the position index itself, not the Kategori at it.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public static class ViewHolder {
        public ImageView btn;
        ImageButton btnKategoriSettings;
        RelativeLayout buttonRow;
        public ImageView imgLock;
        public TextView txtKanalAdi;
        public TextView txtKanalSayisi;
        public TextView txtAciklamaKategori;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row and holder are built on every call; convertView is not used.
        View vi = layoutInflater.inflate(R.layout.button, null);
        final ViewHolder holder = new ViewHolder();
        holder.buttonRow = (RelativeLayout) vi.findViewById(R.id.buttonRow);
        holder.btn = (ImageView) vi.findViewById(R.id.btn);
        holder.txtKanalAdi = (TextView) vi.findViewById(R.id.txtKanalAdi);
        holder.txtKanalSayisi = (TextView) vi.findViewById(R.id.txtKanalSayisi);
        holder.txtAciklamaKategori = (TextView) vi.findViewById(R.id.txtAciklamaKategori);
        vi.setTag(holder);
        holder.txtKanalAdi.setText(kategoriList.get(position).getAdi());
        holder.buttonRow.setTag("kategoriId=" + kategoriList.get(position).getId());
        holder.buttonRow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The row and its image pass the same id and position, so either tap behaves the
                // same.
                KanallariListele(kategoriList.get(position).getId(), position);
            }
        });
        holder.btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                KanallariListele(kategoriList.get(position).getId(), position);
            }
        });
        // For an ordinary category with 12 channels this reads 12, a space and the KanalYazisiText
        // string; advertisement entries leave the text blank.
        if (kategoriList.get(position).getUygulamaReklami() != 1) {
            holder.txtKanalSayisi.setText(String.valueOf(kategoriList.get(position).getKanalSayisi()) + " " + context.getString(R.string.KanalYazisiText));
        } else {
            holder.txtKanalSayisi.setText("");
        }
        holder.txtAciklamaKategori.setText(kategoriList.get(position).getAciklama());
        NetworkImageView nv = (NetworkImageView) vi.findViewById(R.id.btn);
        mImageLoader = CustomVolleyRequestQueue.getInstance(context.getApplicationContext())
                .getImageLoader();
        String url = "";
        // Advertisement entries carry a complete image URL, while categories supply a file name
        // that is appended to the fixed KategoriImages folder.
        if (kategoriList.get(position).getUygulamaReklami() == 1) {
            url = kategoriList.get(position).getAppImage();
        } else {
            url = "http://images.example/WCFMobileLiveTvChannelsImages/KategoriImages/" + kategoriList.get(position).getImageUrl();
        }
        // The image is requested and its URL set only when KanalResimleriniGoster is 1. Otherwise
        // the fixed play icon is shown.
        if (ApplicationStateManager.KanalResimleriniGoster == 1) {
            // getImageListener shows ic_media_play while the request runs and again if it fails.
            mImageLoader.get(url,
                    ImageLoader.getImageListener(nv, R.drawable.ic_media_play, R.drawable.ic_media_play));
            nv.setImageUrl(url, mImageLoader);
        } else {
            nv.setImageResource(R.mipmap.ic_play);
            // Laid out without a URL, the NetworkImageView shows its default image, else none.
            nv.setDefaultImageResId(R.mipmap.ic_play);
        }
        // Rows below the last one built slide up from the bottom and rows above it slide down from
        // the top; lastPosition starts at -1, so row 0 slides up.
        Animation animation = AnimationUtils.loadAnimation(context, (position > lastPosition) ? R.anim.up_from_bottom
                : R.anim.down_from_top);
        vi.startAnimation(animation);
        lastPosition = position;
        return vi;
    }

    /**
     * Takes the id and the position separately, but reads the UygulamaReklami flag, the name and
     * the app URL from the list at that position. The id reaches KanalListActivity as a string
     * extra named kategoriId, with the category name as baslik.
     */
    private void KanallariListele(Integer _kategoriId, int position) {

        if (kategoriList.get(position).getUygulamaReklami() != 1) {
            String kategoriId = String.valueOf(_kategoriId);
            Intent naviz = new Intent(context, KanalListActivity.class);
            naviz.putExtra("kategoriId", kategoriId);
            naviz.putExtra("baslik", kategoriList.get(position).getAdi());
            context.startActivity(naviz);
        } else {
            // App advertisement entry: open its store page
            Uri appURL = Uri.parse(kategoriList.get(position).getAppUrl());
            Intent storeIntent = new Intent(Intent.ACTION_VIEW, appURL);
            // NO_HISTORY keeps the store screen out of the back stack, and MULTIPLE_TASK together
            // with NEW_DOCUMENT open it as a separate document task.
            storeIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                    | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            try {
                context.startActivity(storeIntent);
            } catch (ActivityNotFoundException anfe) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper")));
            }
        }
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
