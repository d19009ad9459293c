/*
 * Robolectric tests of playing a channel, run against the local service that ServisliTest starts.
 * Tapping a channel row loads its ServerUrl in the shared ApplicationStateManager.webView. When
 * that page finishes, the app starts WebTvActivity with the channel's id and name, and that
 * activity loads KanalUrl with JavaScript on. Other tests check that the next and previous buttons
 * wrap at both ends of ApplicationStateManager.SonKanalListesi, and that the button panel hides
 * after 8 s and comes back on touch. Each test reads channels from that static list, which the
 * channel-list load fills.
 */
package com.lanvanex.livetvchannels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.lanvanex.livetvchannels.Entities.Kanal;
import com.lanvanex.livetvchannels.Utils.ApplicationStateManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WebTvActivityTest extends ServisliTest {

    @Test
    public void kanalSatirinaDokununcaWebTvKanalUrlYukler() throws Exception {
        // ServisliTest sets the global webView to null before each test and the asserts below read
        // it back, so MainActivity is set up first, as at launch.
        Robolectric.buildActivity(MainActivity.class).setup();
        KanalListActivity liste = kanalListesiAc("2", "News");
        // SonKanalListesi now holds the list loaded for category "2". Row 1 is checked against
        // entry 1, so the rows follow list order.
        Kanal kanal = ApplicationStateManager.SonKanalListesi.get(1);
        satir(liste, 1).findViewById(R.id.btnKanal).performClick();

        WebView global = ApplicationStateManager.webView;
        assertEquals(kanal.getServerUrl(), shadowOf(global).getLastLoadedUrl());
        // The host's part: the global WebView's page finishes.
        shadowOf(global).getWebViewClient().onPageFinished(global, kanal.getServerUrl());
        assertFalse(ApplicationStateManager.KanalAc);
        assertFalse(ApplicationStateManager.loading.isShowing());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebTvActivity.class.getName(), intent.getComponent().getClassName());
        // 5 and "World News" are what the service's data file gives for row 1 of category 2.
        assertEquals(5, intent.getIntExtra("kanalId", 0));
        assertEquals("World News", intent.getStringExtra("kanalAdi"));

        // Robolectric only records the started intent, so it is fed to a freshly built activity
        // here.
        WebTvActivity tv = Robolectric.buildActivity(WebTvActivity.class, intent).setup().get();
        WebView webView = tv.findViewById(R.id.webView);
        assertEquals(kanal.getKanalUrl(), shadowOf(webView).getLastLoadedUrl());
        assertEquals(true, webView.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void sunucuAdresiOlmayanKanalAcilmaz() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        KanalListActivity liste = kanalListesiAc("1", "National");
        // With ServerUrl cleared, tapping the row's logo must load nothing and leave KanalAc
        // false.
        ApplicationStateManager.SonKanalListesi.get(0).setServerUrl(null);
        satir(liste, 0).findViewById(R.id.imgKanal).performClick();

        assertNull(shadowOf(ApplicationStateManager.webView).getLastLoadedUrl());
        assertFalse(ApplicationStateManager.KanalAc);
    }

    @Test
    public void sonrakiVeOncekiKanalUclardaDoner() throws Exception {
        // No MainActivity here: webTvAc builds the WebTvActivity intent by hand, skipping the
        // page-finish step.
        kanalListesiAc("1", "National");
        WebTvActivity tv = webTvAc(ApplicationStateManager.SonKanalListesi.get(2));
        WebView webView = tv.findViewById(R.id.webView);

        // Starting at index 2, next wraps to 0, so category 1 has three channels. Previous from 0
        // wraps back to 2, previous again gives 1, and next returns to 2.
        tv.findViewById(R.id.btnNextKanal).performClick();
        assertEquals(kanalUrl(0), shadowOf(webView).getLastLoadedUrl());
        tv.findViewById(R.id.btnPrevKanal).performClick();
        assertEquals(kanalUrl(2), shadowOf(webView).getLastLoadedUrl());
        tv.findViewById(R.id.btnPrevKanal).performClick();
        assertEquals(kanalUrl(1), shadowOf(webView).getLastLoadedUrl());
        tv.findViewById(R.id.btnNextKanal).performClick();
        assertEquals(kanalUrl(2), shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void panelSekizSaniyedeGizlenirDokununcaGorunur() throws Exception {
        kanalListesiAc("1", "National");
        WebTvActivity tv = webTvAc(ApplicationStateManager.SonKanalListesi.get(0));
        View panel = tv.findViewById(R.id.rlPrevNext);

        // 7.9 s, then 0.2 s more, brackets the 8 s hide timer: the panel is still visible just
        // before it and gone just after.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7900));
        assertEquals(View.VISIBLE, panel.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.GONE, panel.getVisibility());

        long an = SystemClock.uptimeMillis();
        // An ACTION_DOWN on the WebView shows the panel at once and restarts the 8 s timer, which
        // the next idleFor runs out.
        tv.findViewById(R.id.webView).dispatchTouchEvent(MotionEvent.obtain(an, an, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(View.VISIBLE, panel.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals(View.GONE, panel.getVisibility());
    }

    private static WebTvActivity webTvAc(Kanal kanal) {
        // The url extra is the channel's KanalUrl; baslik and kanalAdi both get its name.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebTvActivity.class)
                .putExtra("url", kanal.getKanalUrl()).putExtra("kanalId", kanal.getId())
                .putExtra("baslik", kanal.getAdi()).putExtra("kanalAdi", kanal.getAdi());
        return Robolectric.buildActivity(WebTvActivity.class, intent).setup().get();
    }

    /**
     * Reads the static list at call time, so it reflects the last channel-list load.
     */
    private static String kanalUrl(int i) {
        return ApplicationStateManager.SonKanalListesi.get(i).getKanalUrl();
    }
}
