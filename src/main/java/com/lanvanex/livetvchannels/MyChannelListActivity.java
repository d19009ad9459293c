/*
 * Lists the favourite channels from the local database, read once in onCreate.
 */
package com.lanvanex.livetvchannels;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.lanvanex.livetvchannels.Dal.Db;
import com.lanvanex.livetvchannels.Entities.Kanal;
import com.lanvanex.livetvchannels.Utils.ApplicationStateManager;
import com.lanvanex.livetvchannels.Utils.LazyLoadAdapterForMyChannelList;

import java.util.ArrayList;

/**
 * The channels kept as favourites in the local database.
 */
public class MyChannelListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kanal_listesi);
        setTitle(R.string.FavoritesText);
        Db dbHandler = new Db(this, ApplicationStateManager.LocalDbName, null, ApplicationStateManager.LocalDbVersion);
        // GetFavorites returns rows ordered by Id, each flagged as a favourite. The same list
        // object becomes SonKanalListesi, so the shared last list holds the favourites while this
        // screen is the source.
        ArrayList<Kanal> kanalList = dbHandler.GetFavorites();
        ApplicationStateManager.SonKanalListesi = kanalList;
        ListView listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(new LazyLoadAdapterForMyChannelList(this, this, kanalList));
    }
}
