package org.cocos2dx.llutil;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class LLConnectivity {
    private static final String TAG = "cocos2dj::LLConnectivity";
    private static final boolean debugClass = false;

    /**
     * True when the active network is connected. No active network counts as offline.
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
