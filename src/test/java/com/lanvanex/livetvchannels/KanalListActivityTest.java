/*
 * Checks KanalListActivity and Db under Robolectric, using the helpers and test service from
 * ServisliTest. It covers three things: a category tap opens the right channel list, favourite
 * hearts persist across reopening, and Db keeps one row per channel id.
 */
package com.lanvanex.livetvchannels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageButton;
import android.widget.ListView;

import com.lanvanex.livetvchannels.Dal.Db;
import com.lanvanex.livetvchannels.Entities.Kanal;
import com.lanvanex.livetvchannels.Utils.ApplicationStateManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KanalListActivityTest extends ServisliTest {

    @Test
    public void kategorininKanallariListelenir() throws Exception {
        MainActivity main = anaEkranAc();
        // Row 1 of the category list is News. Tapping it yields the intent whose extras drive the
        // activity built next.
        satir(main, 1).findViewById(R.id.buttonRow).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();

        KanalListActivity activity = Robolectric.buildActivity(KanalListActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.list);
        // The adapter is set only when the response arrives, so the test waits for it.
        bekle(() -> list.getAdapter() != null);

        assertEquals("News", activity.getTitle().toString());
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("News 24", yazi(satir(activity, 0), R.id.txtKanalAdi));
        assertEquals("World News", yazi(satir(activity, 1), R.id.txtKanalAdi));
        assertEquals(2, ApplicationStateManager.SonKanalListesi.size());
        // SonKanalListesi now holds this list, in the order the service sent it.
        assertEquals(5, ApplicationStateManager.SonKanalListesi.get(1).getId());
        // Category 5 answers with no channels: the adapter is still set, with a count of 0, rather
        // than left null.
        assertEquals(0, kanalListesiAc("5", "Kids").<ListView>findViewById(R.id.list).getAdapter().getCount());
    }

    @Test
    public void favoriKalbiDegisirVeYenidenAcilincaKalir() throws Exception {
        // The heart starts from the database flag, so reopening the list shows whether the click
        // stored or removed the favourite.
        ImageButton kalp = satir(kanalListesiAc("1", "National"), 1).findViewById(R.id.btnFav);
        assertEquals(R.drawable.ic_heart_bos, resim(kalp));
        kalp.performClick();
        assertEquals(R.drawable.ic_heart_dolu, resim(kalp));

        kalp = satir(kanalListesiAc("1", "National"), 1).findViewById(R.id.btnFav);
        assertEquals(R.drawable.ic_heart_dolu, resim(kalp));
        // The reopened list's flag came from Db.KanalFavorilerde, not from the earlier object.
        assertEquals(1, ApplicationStateManager.SonKanalListesi.get(1).getFavori());
        kalp.performClick();
        assertEquals(R.drawable.ic_heart_bos, resim(kalp));

        kalp = satir(kanalListesiAc("1", "National"), 1).findViewById(R.id.btnFav);
        assertEquals(R.drawable.ic_heart_bos, resim(kalp));
    }

    @Test
    public void dbFavoriEklerSilerVeIkinciEklemeyiTekTutar() {
        Db db = new Db(RuntimeEnvironment.getApplication(), ApplicationStateManager.LocalDbName, null, ApplicationStateManager.LocalDbVersion);
        Kanal kanal = new Kanal();
        kanal.setId(7);
        kanal.setAdi("Sport Two");
        kanal.setServerUrl("http://127.0.0.1/Kanal?channel_id=7");
        kanal.setKanalUrl("http://127.0.0.1/Kanal?channel_id=7&izle=1");

        assertFalse(db.KanalFavorilerde(7));
        db.AddFavorite(kanal);
        // The second add replaces the first row, so one favourite remains.
        db.AddFavorite(kanal);
        assertTrue(db.KanalFavorilerde(7));
        assertEquals(1, db.GetFavorites().size());
        assertEquals("Sport Two", db.GetFavorites().get(0).getAdi());
        assertEquals(kanal.getKanalUrl(), db.GetFavorites().get(0).getKanalUrl());
        db.DeleteFavorite(7);
        assertFalse(db.KanalFavorilerde(7));
        assertTrue(db.GetFavorites().isEmpty());
    }

    /**
     * Reads which drawable resource the button's image was created from, through Robolectric's
     * shadow.
     */
    private static int resim(ImageButton buton) {
        return shadowOf(buton.getDrawable()).getCreatedFromResId();
    }
}
