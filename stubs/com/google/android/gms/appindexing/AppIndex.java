// Stand-in for Google Play services app indexing (needs the Play services app): an action is
// indexed when the client that reports it is connected.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class AppIndex {

    public static final Object API = "AppIndex.API";

    public static final class AppIndexApi {

        public static PendingResult<Status> start(GoogleApiClient client, Action action) {
            return new PendingResult<>(new Status(client.isConnected()));
        }

        public static PendingResult<Status> end(GoogleApiClient client, Action action) {
            return new PendingResult<>(new Status(client.isConnected()));
        }
    }
}
