package com.lanvanex.livetvchannels;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: the host's part. Starts the stand-in service, launches MainActivity
 * under Robolectric, waits for the category list and prints the screen. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Baslat extends ServisliTest {

    @Test
    public void baslat() throws Exception {
        MainActivity activity = anaEkranAc();
        ListView list = activity.findViewById(R.id.list);

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        StringBuilder ekran = new StringBuilder("\n" + toolbar.getTitle() + " | " + toolbar.getSubtitle() + "\n");
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View satir = adapter.getView(i, null, list);
            ekran.append(String.format("%-16s %-12s %s%n", yazi(satir, R.id.txtKanalAdi),
                    yazi(satir, R.id.txtKanalSayisi), yazi(satir, R.id.txtAciklamaKategori)));
        }
        System.out.println(ekran);
    }
}
