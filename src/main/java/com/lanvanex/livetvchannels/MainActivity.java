/*
 * Shows the channel category list. On create it builds the toolbar, navigation drawer, search
 * field and ad slot, then fetches categories as JSON with Volley and binds them to a list through
 * LazyLoadAdapterForKategori. The full fetched list is kept in kategoriList, and each search
 * keystroke rebuilds the adapter from a filtered copy of it. onStart and onStop bracket an App
 * Indexing view action on a GoogleApiClient that onCreate must have built first. Menu and drawer
 * items open MyChannelListActivity, the store page or a share chooser.
 */
package com.lanvanex.livetvchannels;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.lanvanex.livetvchannels.Dal.Db;
import com.lanvanex.livetvchannels.Entities.Kanal;
import com.lanvanex.livetvchannels.Entities.Kategori;
import com.lanvanex.livetvchannels.Utils.ApplicationStateManager;
import com.lanvanex.livetvchannels.Utils.Common;
import com.lanvanex.livetvchannels.Utils.CustomRequest;
import com.lanvanex.livetvchannels.Utils.LazyLoadAdapterForKategori;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for drawer item taps, search text and close events, and GoogleApiClient
 * connection events.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,
        SearchView.OnQueryTextListener, SearchView.OnCloseListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    private float alinanToplamMb;
    ProgressDialog progressBar;
    Context context;
    ArrayList<Kategori> kategoriList;
    Common cmn;
    ProgressDialog progressDialog;
    Handler handler;
    Context ctx;
    ArrayList<Kanal> kanalList;
    Db dbHandler;
    private static final String TAG = MainActivity.class.getName();
    private GoogleApiClient mClient;
    /**
     * Used unchanged as the URI for both the start and the end of the indexed view, so the two
     * calls name the same action.
     */
    private static final Uri BASE_URL = Uri.parse("https://play.google.com/store/search");
    private Tracker mTracker;
    private long mStartRX;
    Toolbar toolbar;
    /**
     * Set from a string resource in onStart and onStop, and read by the log lines in their index
     * callbacks.
     */
    String TITLE = "";
    /**
     * Replaced by a new adapter after each successful fetch and each search; null until the first
     * fetch succeeds.
     */
    LazyLoadAdapterForKategori adapterForKategori = null;
    /**
     * Static, so all instances share it and it holds the inflater set by the most recent onCreate;
     * ShowMessage needs it set.
     */
    public static LayoutInflater layoutInflater;
    Integer sunucuDbVersionNo;
    Integer localDbVersionNo;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check keeps teardown from failing when progressBar was never created.
        if (progressBar != null) {
            if (progressBar.isShowing()) {
                progressBar.dismiss();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onStart() {
        // progressDialog is created in onCreate, which always runs before onStart, so it is not
        // null here.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Paired with the disconnect() call at the end of onStop.
        mClient.connect();
        TITLE = getString(R.string.MainActivityIndexTitle);
        Uri APP_URI = BASE_URL.buildUpon().build();
        Action viewAction = Action.newAction(Action.TYPE_VIEW, TITLE, APP_URI);
        // Starts the view action; the result arrives later in the callback, which only logs
        // success or failure.
        PendingResult<Status> result = AppIndex.AppIndexApi.start(mClient, viewAction);
        result.setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(@NonNull Status status) {
                if (status.isSuccess()) {
                    Log.d(TAG, "App Indexing API: Indexed Kategoriler " + TITLE + " view successfully.");
                } else {
                    Log.e(TAG, "App Indexing API: There was an error indexing the Kategoriler view." + status.toString());
                }
            }
        });
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (progressBar != null) {
            if (progressBar.isShowing()) {
                progressBar.dismiss();
            }
        }
    }

    @Override
    protected void onStop() {
        if (progressBar != null) {
            if (progressBar.isShowing()) {
                progressBar.dismiss();
            }
        }
        Uri URL = BASE_URL.buildUpon().build();
        TITLE = getString(R.string.MainActivityIndexTitle);
        Action viewAction = Action.newAction(Action.TYPE_VIEW, TITLE, URL);
        // Ends the action started in onStart with the same title and URI; it must come before
        // mClient.disconnect() below, since the call goes through that client.
        PendingResult<Status> result = AppIndex.AppIndexApi.end(mClient, viewAction);
        result.setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(Status status) {
                if (status.isSuccess()) {
                    Log.d(TAG, "App Indexing API: Indexed " + TITLE + " view end successfully.");
                } else {
                    Log.e(TAG, "App Indexing API: There was an error indexing the Kategoriler view." + status.toString());
                }
            }
        });
        mClient.disconnect();
        super.onStop();
    }

    /**
     * Installs the layout's toolbar as the action bar with a title and subtitle from resources and
     * no logo or home icon. It must run before SolMenuOlustur, whose drawer toggle reads the
     * toolbar field.
     */
    protected void ToolbarOlustur() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.app_name));
        getSupportActionBar().setSubtitle(getString(R.string.CategoriesText));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // context and ctx both refer to this activity; context is read later by the request
        // callbacks and menu handlers.
        context = this;
        progressDialog = new ProgressDialog(this);

        ctx = this;
        handler = new Handler();
        cmn = new Common(this);
        // Common is created before the ad Runnable below, which asks it for the AdView.
        cmn.StartGlobalWebView();

        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        mTracker = application.getDefaultTracker();
        getIntent();
        mTracker.setScreenName("KategoriListesi");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        // Built here so that onStart, which runs after onCreate, can connect it.
        mClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).addApi(AppIndex.API).build();
        this.onNewIntent(this.getIntent());

        ToolbarOlustur();
        layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        dbHandler = new Db(this, ApplicationStateManager.LocalDbName, null, ApplicationStateManager.LocalDbVersion);
        SearchView searchView = (SearchView) findViewById(R.id.txtAramaKategori);
        // Shown expanded rather than as an icon; every text change and every submit go to
        // KategoriListeleBySearch.
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(this);

        // Keeps the soft keyboard hidden on entry, even though the expanded search field can take
        // focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // onCreate already runs on the UI thread, so this inserts the ad at once; a null AdView
        // leaves the container empty.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final LinearLayout adContainer = (LinearLayout) findViewById(R.id.AdContainer);
                AdView reklam = cmn.AdViewGetirKategoriList();
                if (reklam != null)
                    adContainer.addView(reklam);
            }
        });

        SolMenuOlustur();
        // The fetch starts last, after the list view it fills and the search field that filters
        // its result exist.
        KategoriListele();
    }

    /**
     * Ties the drawer to the toolbar's toggle button and routes drawer item taps to
     * onNavigationItemSelected; syncState makes the indicator match the drawer's current open or
     * closed state.
     */
    private void SolMenuOlustur() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Whenever the window loses focus, a request to close system dialogs such as the
        // notification shade is broadcast.
        if (!hasFocus) {
            Intent closeDialog = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            sendBroadcast(closeDialog);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Fetches the category list with one GET and fills kategoriList. The list is reset to empty
     * first, so a search typed before the reply arrives finds nothing instead of failing on null.
     */
    private void KategoriListele() {
        kategoriList = new ArrayList<>();
        // The two false flags make the dialog determinate and not cancelable, so it stays up until
        // one of the callbacks below dismisses it.
        final ProgressDialog loading = ProgressDialog.show(this, getString(R.string.PleaseWaitText), getString(R.string.KategoriListDownloadTxt), false, false);
        String kategoriUrl = ApplicationStateManager.ServiceUrl + "MobileTvService.svc/KategoriListesi";
        // Each call makes a new queue, and each callback stops it after its single reply.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(new CustomRequest(Request.Method.GET, kategoriUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The queue serves this one request, so its threads are stopped once it has answered.
                requestQueue.stop();
                try {
                    // Expects an object holding a KategoriList array; a missing key or field
                    // throws JSONException and leads to the error toast below.
                    JSONArray kategoriArray = response.getJSONArray("KategoriList");
                    int count = kategoriArray.length();
                    for (int index = 0; index < count; index++) {
                        JSONObject kategoriObject = kategoriArray.getJSONObject(index);
                        final Kategori kategori = new Kategori();
                        // Numeric fields are read with getString and then parsed, so the service
                        // may send them as strings or as numbers: both "3" and 3 give 3.
                        kategori.setId(Integer.parseInt(kategoriObject.getString("Id")));
                        kategori.setAdi(kategoriObject.getString("Adi"));
                        kategori.setImageUrl(kategoriObject.getString("ImageUrl"));
                        kategori.setSira(Integer.parseInt(kategoriObject.getString("Sira")));
                        kategori.setKanalSayisi(Integer.parseInt(kategoriObject.getString("KanalSayisi")));
                        kategori.setAciklama(kategoriObject.getString("Aciklama"));
                        kategori.setAppUrl(kategoriObject.getString("AppUrl"));
                        kategori.setAppImage(kategoriObject.getString("AppImage"));
                        kategori.setUygulamaReklami(Integer.parseInt(kategoriObject.getString("UygulamaReklami")));
                        kategoriList.add(kategori);
                    }
                    ListView listView = (ListView) findViewById(R.id.list);
                    // The adapter gets the full kategoriList; later searches build separate
                    // adapters from filtered copies and leave this list unchanged.
                    adapterForKategori = new LazyLoadAdapterForKategori(context, MainActivity.this, kategoriList);
                    listView.setAdapter(adapterForKategori);

                    // Volley delivers callbacks on the main thread, so this runs the dismissal at
                    // once; the try swallows any exception raised while dismissing.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                if (loading != null) {
                                    if (loading.isShowing())
                                        loading.dismiss();
                                }
                            } catch (Exception ex) {
                            }
                        }
                    });

                } catch (JSONException ex) {
                    // On a parse failure, categories read before the failing item stay in
                    // kategoriList, so a search can still find them, but no adapter is set.
                    Log.i(Kategori.class.getSimpleName(), ex.toString());
                    ex.printStackTrace();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(context, R.string.ListeAlinamadiTxt, Toast.LENGTH_LONG).show();
                            try {
                                if (loading != null) {
                                    if (loading.isShowing())
                                        loading.dismiss();
                                }
                            } catch (Exception ex) {
                            }
                        }
                    });
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors end here: the queue is stopped, the user sees the same
                // message as for bad JSON, and the dialog closes.
                requestQueue.stop();
                Toast.makeText(context, R.string.ListeAlinamadiTxt, Toast.LENGTH_LONG).show();
                if (loading != null) {
                    if (loading.isShowing())
                        loading.dismiss();
                }
            }
        }));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        Intent intent;
        // Each handled case starts its target and then still returns the superclass result;
        // unlisted ids fall through to the same call.
        switch (id) {
            case R.id.action_mode_favorites_button:
                intent = new Intent(this, MyChannelListActivity.class);
                startActivity(intent);
                return super.onOptionsItemSelected(item);

            case R.id.action_mode_rate_button:
                // Tries the store app's scheme first; if no app handles it, the
                // ActivityNotFoundException fallback opens the web page for the same package id.
                final Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY drops the store from the back stack once the user leaves it;
                // MULTIPLE_TASK with NEW_DOCUMENT opens it as a separate task.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
                }
                return super.onOptionsItemSelected(item);

            case R.id.action_mode_share_button:
                // The message ends with the store page address built from the installed package
                // name.
                String gidenMesaj = getString(R.string.PaylasTavsiyeEtText) + " http://play.google.com/store/apps/details?id=" + context.getPackageName();
                Intent share = new Intent(Intent.ACTION_SEND);
                // A wildcard text MIME type lets any app that accepts text appear in the chooser.
                share.setType("text/*");
                share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                share.putExtra(Intent.EXTRA_TEXT, gidenMesaj);
                Intent shareIntent = Intent.createChooser(share, getString(R.string.PaylasText));
                context.startActivity(shareIntent);
                return super.onOptionsItemSelected(item);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows a title and a message in a custom dialog inflated from popup_message; touching outside
     * does not close it, so the OK button or back must be used.
     */
    private void ShowMessage(String baslik, final String message) {
        final View promptView = layoutInflater.inflate(R.layout.popup_message, null);
        final Dialog dialog = new Dialog(this);
        TextView txtMesajBaslik = (TextView) promptView.findViewById(R.id.txtMesajBaslik);
        txtMesajBaslik.setText(baslik);
        TextView txtMesaj = (TextView) promptView.findViewById(R.id.txtMesaj);
        txtMesaj.setText(message);
        Button btnMesajOK = (Button) promptView.findViewById(R.id.btnMesajOK);
        btnMesajOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                dialog.dismiss();
            }
        });
        // Must come before setContentView, because Android rejects window features requested after
        // the content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(promptView);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public boolean onClose() {
        // Returning false lets the SearchView carry out its default close behaviour.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        KategoriListeleBySearch(s);
        // False lets the SearchView still perform its default submit action; the list has already
        // been filtered by then.
        return false;
    }

    /**
     * Filters the full kategoriList into a new list and gives the list view a fresh adapter. The
     * full list is never changed, so clearing the query shows every category again, since an empty
     * query is contained in every name.
     */
    private void KategoriListeleBySearch(String s) {
        ArrayList<Kategori> sonuc = new ArrayList<Kategori>();
        // Case-insensitive match on the category name
        String aranan = s.toLowerCase();
        for (int i = 0; i < kategoriList.size(); i++) {
            // Substring match: the query News becomes news and matches both World News and
            // Newsroom.
            if (kategoriList.get(i).getAdi().toLowerCase().contains(aranan)) {
                sonuc.add(kategoriList.get(i));
            }
        }

        ListView listView = (ListView) findViewById(R.id.list);
        listView.setVisibility(View.VISIBLE);
        adapterForKategori = new LazyLoadAdapterForKategori(this, MainActivity.this, sonuc);
        listView.setAdapter(adapterForKategori);
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Filters on every keystroke, so the list always follows the current text.
        KategoriListeleBySearch(s);
        return false;
    }

    /**
     * Each branch starts its target, with the same store fallback as onOptionsItemSelected. The
     * drawer is closed afterwards in every case, and returning true marks the tapped item as
     * selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        Intent intent;
        if (id == R.id.nav_favori) {
            intent = new Intent(this, MyChannelListActivity.class);
            intent.putExtra("ListType", "Favori");
            startActivity(intent);
        } else if (id == R.id.nav_categories) {
            // Starts a new MainActivity, which fetches the categories again in its own onCreate.
            intent = new Intent(this, MainActivity.class);
            intent.putExtra("ListType", "Categories");
            startActivity(intent);
        } else if (id == R.id.nav_share) {
            String gidenMesaj = context.getString(R.string.PaylasTavsiyeEtText) + " http://play.google.com/store/apps/details?id=" + context.getPackageName();
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/*");
            share.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
            share.putExtra(Intent.EXTRA_TEXT, gidenMesaj);
            Intent shareIntent = Intent.createChooser(share, context.getString(R.string.PaylasText));
            context.startActivity(shareIntent);
        } else if (id == R.id.nav_rate) {
            final Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
            }
        } else if (id == R.id.nav_digeruUygulamalar) {
            // Opens the developer listing with an https URI; on ActivityNotFoundException the same
            // URI is launched again without the flags.
            final Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=ExampleStudio");
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * The three connection callbacks exist to satisfy the interfaces; connection, suspension and
     * failure are not acted on.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }
}
