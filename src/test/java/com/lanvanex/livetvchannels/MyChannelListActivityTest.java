/*
 * Marks two channels as favourites from their channel lists, then checks that
 * MyChannelListActivity shows them and that deleting one shrinks the list.
 */
package com.lanvanex.livetvchannels;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.lanvanex.livetvchannels.Utils.ApplicationStateManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyChannelListActivityTest extends ServisliTest {

    @Test
    public void favorilerListelenirSilineniGider() throws Exception {
        // Row 2 of National and row 0 of Sports are clicked; their names, Channel Three and Sport
        // One, are checked below.
        satir(kanalListesiAc("1", "National"), 2).findViewById(R.id.btnFav).performClick();
        satir(kanalListesiAc("3", "Sports"), 0).findViewById(R.id.btnFav).performClick();

        ActivityController<MyChannelListActivity> controller = Robolectric.buildActivity(MyChannelListActivity.class).setup();
        MyChannelListActivity activity = controller.get();
        assertEquals(2, ((ListView) activity.findViewById(R.id.list)).getAdapter().getCount());
        // Rows follow Db's order by Id, so Channel Three's id is lower than Sport One's.
        assertEquals("Channel Three", yazi(satir(activity, 0), R.id.txtKanalAdi));
        assertEquals("Sport One", yazi(satir(activity, 1), R.id.txtKanalAdi));
        // The screen also published its list as SonKanalListesi.
        assertEquals(2, ApplicationStateManager.SonKanalListesi.size());

        satir(activity, 0).findViewById(R.id.btnDeleteFromFavorite).performClick();
        assertEquals("Channel Three was removed from your favourites", ShadowToast.getTextOfLatestToast());
        // Runs whatever the deletion posted to the main looper before the list is checked again.
        shadowOf(Looper.getMainLooper()).idle();
        activity = controller.get();
        assertEquals(1, ((ListView) activity.findViewById(R.id.list)).getAdapter().getCount());
        assertEquals("Sport One", yazi(satir(activity, 0), R.id.txtKanalAdi));
    }
}
