/*
 * Reads the active network from ConnectivityManager and returns its TYPE_* value, or NETWORK_NONE
 * when nothing is connected. A second method maps such a value to a short label for display or
 * logging.
 */
package com.zennerel.baselib.utils.netstate;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    public static final int NETWORK_NONE = -1;

    /**
     * @return 当前连接的网络类型（ConnectivityManager.TYPE_*），无网络时为 NETWORK_NONE
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // If there is no ConnectivityManager, the result is the same as having no active network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that exists but is not yet connected also counts as NETWORK_NONE.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        return info.getType();
    }

    public static String getNetworkTypeName(int type) {
        switch (type) {
            case NETWORK_NONE:
                return "NONE";
            case ConnectivityManager.TYPE_WIFI:
                return "WIFI";
            case ConnectivityManager.TYPE_MOBILE:
                return "MOBILE";
            case ConnectivityManager.TYPE_ETHERNET:
                return "ETHERNET";
            // Any other type, such as TYPE_VPN or TYPE_BLUETOOTH, is reported as UNKNOWN.
            default:
                return "UNKNOWN";
        }
    }
}
