package com.lanvanex.livetvchannels;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvanex.livetvchannels.Utils.ApplicationStateManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import mobiletv.MobileTvService;

/**
 * Starts the stand-in service for each test and points the app at it.
 */
public abstract class ServisliTest {

    protected MobileTvService servis;

    @Before
    public void servisiBaslat() throws Exception {
        servis = MobileTvService.baslat();
        ApplicationStateManager.ServiceUrl = servis.url();
        ApplicationStateManager.webView = null;
    }

    @After
    public void servisiDurdur() {
        servis.durdur();
    }

    /** Runs the main looper until the condition holds (a Volley answer has arrived), 10 s at most. */
    public static void bekle(BooleanSupplier kosul) throws InterruptedException {
        long son = System.currentTimeMillis() + 10000;
        while (!kosul.getAsBoolean()) {
            if (System.currentTimeMillis() > son) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Starts MainActivity and waits until the category list has arrived. */
    public static MainActivity anaEkranAc() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        bekle(() -> ((ListView) activity.findViewById(R.id.list)).getAdapter() != null);
        return activity;
    }

    /** Opens a category's channel list with the extras the category adapter sends, once it has loaded. */
    public static KanalListActivity kanalListesiAc(String kategoriId, String baslik) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KanalListActivity.class)
                .putExtra("kategoriId", kategoriId).putExtra("baslik", baslik);
        KanalListActivity activity = Robolectric.buildActivity(KanalListActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.list);
        bekle(() -> list.getAdapter() != null);
        return activity;
    }

    /** Row i of the activity's list, as the list shows it. */
    public static View satir(Activity activity, int i) {
        ListView list = activity.findViewById(R.id.list);
        return list.getAdapter().getView(i, null, list);
    }

    public static String yazi(View satir, int id) {
        return ((TextView) satir.findViewById(id)).getText().toString();
    }
}
