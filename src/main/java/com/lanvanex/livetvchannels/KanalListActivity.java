/*
 * Shows one category's channels. onCreate opens the favourites database, then KanallariListele
 * fetches the category from the channel service with Volley while a modal progress dialog is up.
 * The response callback builds Kanal objects and marks each one from the database. It then
 * publishes the list to ApplicationStateManager.SonKanalListesi and hands it to the row adapter.
 * Both the success and the error callback close the dialog.
 */
package com.lanvanex.livetvchannels;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.lanvanex.livetvchannels.Dal.Db;
import com.lanvanex.livetvchannels.Entities.Kanal;
import com.lanvanex.livetvchannels.Utils.ApplicationStateManager;
import com.lanvanex.livetvchannels.Utils.CustomRequest;
import com.lanvanex.livetvchannels.Utils.LazyLoadAdapterForKanalList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The channels of one category, opened from the category list with "kategoriId" and "baslik".
 */
public class KanalListActivity extends AppCompatActivity {

    ArrayList<Kanal> kanalList;
    /**
     * Made in onCreate before the request is sent, because the response callback reads it for
     * every channel.
     */
    Db dbHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kanal_listesi);
        Intent intent = getIntent();
        setTitle(intent.getStringExtra("baslik"));
        dbHandler = new Db(this, ApplicationStateManager.LocalDbName, null, ApplicationStateManager.LocalDbVersion);
        KanallariListele(intent.getStringExtra("kategoriId"), intent.getStringExtra("baslik"));
    }

    private void KanallariListele(String kategoriId, String baslik) {
        kanalList = new ArrayList<>();
        // Not cancelable, so the user waits until one of the callbacks below dismisses it. The
        // category title is its message.
        final ProgressDialog loading = ProgressDialog.show(this, getString(R.string.PleaseWaitText), baslik, false, false);
        // For kategoriId "3" the request goes to ServiceUrl followed by
        // MobileTvService.svc/KanalListesi/3.
        String kanalUrl = ApplicationStateManager.ServiceUrl + "MobileTvService.svc/KanalListesi/" + kategoriId;
        // A new queue is made on each call; the callbacks stop it once its one request has
        // finished.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(new CustomRequest(Request.Method.GET, kanalUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The queue serves this one request, so its threads are stopped once it has answered.
                requestQueue.stop();
                try {
                    JSONArray kanalArray = response.getJSONArray("KanalList");
                    for (int index = 0; index < kanalArray.length(); index++) {
                        JSONObject kanalObject = kanalArray.getJSONObject(index);
                        Kanal kanal = new Kanal();
                        // The service sends Id as a string, so it is parsed to the int the
                        // database uses.
                        kanal.setId(Integer.parseInt(kanalObject.getString("Id")));
                        kanal.setAdi(kanalObject.getString("Adi"));
                        kanal.setServerUrl(kanalObject.getString("ServerUrl"));
                        kanal.setKanalUrl(kanalObject.getString("KanalUrl"));
                        // This runs one database query per channel; the heart in each row starts
                        // from this flag.
                        kanal.setFavori(dbHandler.KanalFavorilerde(kanal.getId()) ? 1 : 0);
                        kanalList.add(kanal);
                    }
                    // The list is published only after the whole array has parsed, so a failure
                    // midway leaves the previous SonKanalListesi. An empty KanalList still sets an
                    // empty adapter.
                    ApplicationStateManager.SonKanalListesi = kanalList;
                    ListView listView = (ListView) findViewById(R.id.list);
                    listView.setAdapter(new LazyLoadAdapterForKanalList(KanalListActivity.this, KanalListActivity.this, kanalList));
                } catch (JSONException ex) {
                    Log.i(Kanal.class.getSimpleName(), ex.toString());
                    Toast.makeText(KanalListActivity.this, R.string.ListeAlinamadiTxt, Toast.LENGTH_LONG).show();
                }
                loading.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                requestQueue.stop();
                Toast.makeText(KanalListActivity.this, R.string.ListeAlinamadiTxt, Toast.LENGTH_LONG).show();
                loading.dismiss();
            }
        }));
    }
}
