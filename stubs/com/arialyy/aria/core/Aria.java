// Stand-in for Aria (older API, not served here): Aria.download(listener) gives the receiver that registers the
// listener and loads downloads; the transfers run on OkHttp (see DownloadReceiver).
package com.arialyy.aria.core;

import android.content.Context;

import com.arialyy.aria.core.download.DownloadReceiver;

public class Aria {

    /** Nothing to set up: the OkHttp client and the main-thread handler are made on first use. */
    public static void init(Context context) {
    }

    public static DownloadReceiver download(Object listener) {
        return new DownloadReceiver(listener);
    }
}
