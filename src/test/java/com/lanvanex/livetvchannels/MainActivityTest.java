package com.lanvanex.livetvchannels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.lanvanex.livetvchannels.Utils.ApplicationStateManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ServisliTest {

    @Test
    public void kategorilerSayilariVeAciklamalariylaListelenir() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list);
        bekle(() -> list.getAdapter() != null);

        assertEquals(6, list.getAdapter().getCount());
        View satir = list.getAdapter().getView(0, null, list);
        assertEquals("National", yazi(satir, R.id.txtKanalAdi));
        assertEquals("3 channels", yazi(satir, R.id.txtKanalSayisi));
        assertEquals("Nationwide channels", yazi(satir, R.id.txtAciklamaKategori));
        View reklam = list.getAdapter().getView(3, null, list);
        assertEquals("Live Radio App", yazi(reklam, R.id.txtKanalAdi));
        assertEquals("", yazi(reklam, R.id.txtKanalSayisi));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void servisYoksaDialogKapanirListeBosKalir() throws Exception {
        ApplicationStateManager.ServiceUrl = "http://127.0.0.1:1/Wcf/MobileTvWcf/";
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog loading = ShadowDialog.getLatestDialog();
        bekle(() -> !loading.isShowing());

        assertNull(((ListView) activity.findViewById(R.id.list)).getAdapter());
    }
}
