/*
 * Only keeps the Context it is given; it has no other members.
 */
package com.lanvanex.livetvchannels.Utils;

import android.content.Context;

public class ConnectionManager {

    Context context;

    public ConnectionManager(Context ctx) {
        context = ctx;
    }
}
