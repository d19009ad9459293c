/*
 * Drives MainActivity under Robolectric against the test service from ServisliTest. It covers the
 * category list and its loading dialog, a failed load, name search, row taps, menu and drawer
 * items, and rows with images turned off. Started intents are read back through sonNiyet.
 * resimGelsin waits on the shared CustomVolleyRequestQueue image loader so image answers are in
 * before rows are checked.
 */
package com.lanvanex.livetvchannels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.lanvanex.livetvchannels.Utils.ApplicationStateManager;
import com.lanvanex.livetvchannels.Utils.CustomVolleyRequestQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ServisliTest {

    @Test
    public void kategorilerSayilariVeAciklamalariylaListelenir() throws Exception {
        MainActivity activity = anaEkranAc();
        ListView list = activity.findViewById(R.id.list);

        // Six categories come back. Row 3 is an app promotion, and its count text stays empty.
        assertEquals(6, list.getAdapter().getCount());
        View satir = list.getAdapter().getView(0, null, list);
        assertEquals("National", yazi(satir, R.id.txtKanalAdi));
        assertEquals("3 channels", yazi(satir, R.id.txtKanalSayisi));
        assertEquals("Nationwide channels", yazi(satir, R.id.txtAciklamaKategori));
        View reklam = list.getAdapter().getView(3, null, list);
        assertEquals("Live Radio App", yazi(reklam, R.id.txtKanalAdi));
        assertEquals("", yazi(reklam, R.id.txtKanalSayisi));
        // The loading dialog is closed once the list has been shown.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void servisYoksaDialogKapanirListeBosKalir() throws Exception {
        // ServiceUrl is static, so this points every later request in this test at a port where
        // nothing is expected to answer.
        ApplicationStateManager.ServiceUrl = "http://127.0.0.1:1/Wcf/MobileTvWcf/";
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog loading = ShadowDialog.getLatestDialog();
        // Waits on the dialog, because closing it is the visible sign that the failed request was
        // handled.
        bekle(() -> !loading.isShowing());

        // A failed load leaves the list without an adapter.
        assertNull(((ListView) activity.findViewById(R.id.list)).getAdapter());
    }

    @Test
    public void aramaKategorileriAdinaGoreSuzer() throws Exception {
        MainActivity activity = anaEkranAc();
        SearchView arama = activity.findViewById(R.id.txtAramaKategori);
        ListView list = activity.findViewById(R.id.list);

        // Matching ignores case: "sports" finds both Sports and SPORTS News. A query with no match
        // gives 0 rows, and an empty query brings all six back.
        arama.setQuery("sports", false);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Sports", yazi(satir(activity, 0), R.id.txtKanalAdi));
        assertEquals("SPORTS News", yazi(satir(activity, 1), R.id.txtKanalAdi));
        arama.setQuery("weather", false);
        assertEquals(0, list.getAdapter().getCount());
        arama.setQuery("", false);
        assertEquals(6, list.getAdapter().getCount());
    }

    @Test
    public void kategoriyeDokununcaKanalListesiUygulamaReklamindaMagazaAcilir() throws Exception {
        MainActivity activity = anaEkranAc();
        // Row 2 is Sports, whose id 3 travels as the string extra kategoriId.
        satir(activity, 2).findViewById(R.id.buttonRow).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(KanalListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("3", intent.getStringExtra("kategoriId"));
        assertEquals("Sports", intent.getStringExtra("baslik"));

        // The promotion row's button opens the store page of the promoted app.
        satir(activity, 3).findViewById(R.id.btn).performClick();
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.example.liveradio", intent.getDataString());
    }

    @Test
    public void menuVeCekmeceOgeleriNiyetleriBaslatir() throws Exception {
        MainActivity activity = anaEkranAc();
        // The store link for this app, which the share text ends with.
        String magaza = "http://play.google.com/store/apps/details?id=com.lanvanex.livetvchannels";

        shadowOf(activity).clickMenuItem(R.id.action_mode_favorites_button);
        assertEquals(MyChannelListActivity.class.getName(), sonNiyet(activity).getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.action_mode_rate_button);
        assertEquals("market://details?id=com.lanvanex.livetvchannels", sonNiyet(activity).getDataString());
        shadowOf(activity).clickMenuItem(R.id.action_mode_share_button);
        // Share goes through a chooser, so the text sits on the intent wrapped in EXTRA_INTENT.
        Intent paylas = sonNiyet(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("I recommend this app for watching live TV channels: " + magaza, paylas.getStringExtra(Intent.EXTRA_TEXT));

        NavigationView nav = activity.findViewById(R.id.nav_view);
        DrawerLayout cekmece = activity.findViewById(R.id.drawer_layout);
        // Opened without animation, so the item selected next can close it.
        cekmece.openDrawer(GravityCompat.START, false);
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_favori));
        assertEquals("Favori", sonNiyet(activity).getStringExtra("ListType"));
        // Sixty frames of 16 ms give the close animation about 960 ms to finish before the check.
        for (int kare = 0; kare < 60; kare++) {
            // The host's part: frames are drawn, so the drawer's slide runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            cekmece.computeScroll();
        }
        assertFalse(cekmece.isDrawerOpen(GravityCompat.START));
        // The categories item starts MainActivity again, with ListType set to Categories.
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_categories));
        Intent kategoriler = sonNiyet(activity);
        assertEquals(MainActivity.class.getName(), kategoriler.getComponent().getClassName());
        assertEquals("Categories", kategoriler.getStringExtra("ListType"));
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_share));
        assertEquals(Intent.ACTION_CHOOSER, sonNiyet(activity).getAction());
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_rate));
        assertEquals("market://details?id=com.lanvanex.livetvchannels", sonNiyet(activity).getDataString());
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_digeruUygulamalar));
        assertEquals("https://play.google.com/store/apps/developer?id=ExampleStudio", sonNiyet(activity).getDataString());
    }

    @Test
    public void resimlerKapaliykenSatirlardaOynatSimgesiKalir() throws Exception {
        // The setting is static, so the finally block restores 1 for the tests that follow.
        ApplicationStateManager.KanalResimleriniGoster = 0;
        try {
            // No other test binds this row: an answer that a test leaves undelivered keeps its image
            // in flight for the rest of the run.
            View kategori = satir(anaEkranAc(), 5);
            // The list's shown rows ask for the logos first; a row bound later would find them cached.
            ListView kanallar = kanalListesiAc("1", "National").findViewById(R.id.list);
            // A row's own request for the same image has answered once these have.
            resimGelsin("http://images.example/WCFMobileLiveTvChannelsImages/KategoriImages/kids.png");
            // The first channel's logo, under the service's LogoList path.
            resimGelsin(servis.url() + "LogoList/1.png");
            // Both rows keep the play icon even though their images have arrived.
            assertEquals(R.mipmap.ic_play, resim(kategori.findViewById(R.id.btn)));
            assertEquals(R.mipmap.ic_play, resim(kanallar.getChildAt(0).findViewById(R.id.imgKanal)));
        } finally {
            ApplicationStateManager.KanalResimleriniGoster = 1;
        }
    }

    private static int resim(ImageView resim) {
        return shadowOf(resim.getDrawable()).getCreatedFromResId();
    }

    private static void resimGelsin(String url) throws InterruptedException {
        // An array, so the anonymous listener can set the flag.
        boolean[] geldi = {false};
        CustomVolleyRequestQueue.getInstance(RuntimeEnvironment.getApplication()).getImageLoader().get(url, new ImageLoader.ImageListener() {
            public void onResponse(ImageLoader.ImageContainer resim, boolean hemen) {
                // Volley's ImageLoader first calls onResponse at once with a null bitmap when the
                // image is not cached. Using |= keeps that call from ending the wait, and a later
                // call with a bitmap sets the flag.
                geldi[0] |= resim.getBitmap() != null;
            }

            public void onErrorResponse(VolleyError hata) {
                // An error counts as an answer too, so the wait ends either way.
                geldi[0] = true;
            }
        });
        // The image loader hands answers on 100 ms after they arrive.
        bekle(() -> {
            // Each check moves the main looper forward 100 ms so a batched answer gets delivered.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return geldi[0];
        });
    }

    /**
     * Robolectric removes the intent it returns, so each call after a click reads that click's
     * intent.
     */
    private static Intent sonNiyet(MainActivity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
