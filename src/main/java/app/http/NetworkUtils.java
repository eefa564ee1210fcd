/*
 * Reports network state: the JVM's HTTP proxy properties, the active connection type as an int
 * code, and whether internet access is available. isNetworkConnected uses the validated-capability
 * check on API 23 and later, and otherwise a blocking shell ping.
 */
package app.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

public class NetworkUtils {

    /**
     * Codes returned by getNetworkType; NETWORK_UNKNOWN means connected through a type other than
     * Wi-Fi or mobile.
     */
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_MOBILE = 1;
    public static final int NETWORK_WIFI = 4;
    public static final int NETWORK_UNKNOWN = -1;

    //-------------------------- get http proxy ------------------------
    public static Pair<String,Integer> getProxy(Context context) {
        int port = -1;
        String host = System.getProperty("http.proxyHost");
        String portStr = System.getProperty("http.proxyPort");
        // A missing port property becomes -1, and -1 or an empty host makes the method return null
        // instead of a pair.
        port = Integer.parseInt((portStr != null ? portStr : "-1"));
        Pair<String, Integer> pair = null;
        if(!TextUtils.isEmpty(host) && (port != -1)) pair = new Pair<>(host,port);
        return pair;
    }

    /**------------------------ network detect ------------------------**/
    public static boolean isInternetReachable() {
        String pingUrl = "ping -c 3 www.baidu.com";

        Process process = null;
        try {
            // Sends three pings to a fixed public host and blocks until the process exits; exit
            // code 0 counts as reachable, and finally destroys the process on every path.
            process = Runtime.getRuntime().exec(pingUrl);
            int exitCode = process.waitFor();
            return (exitCode == 0);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (process != null) process.destroy();
        }

        return false;
    }

    public static int getNetworkType(Context context){
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni       = cm.getActiveNetworkInfo();
        String  typeName;
        // No active network, or one that is not connected, gives NETWORK_NONE.
        if (ni == null || !ni.isConnected()) {
            return NETWORK_NONE;
        } else {
            typeName = ni.getTypeName();
            if(typeName != null){
                // Names are compared ignoring case; any other name, or a null name, falls through
                // to NETWORK_UNKNOWN.
                if(typeName.equalsIgnoreCase("WIFI")){
                    return NETWORK_WIFI;
                }else if(typeName.equalsIgnoreCase("MOBILE")){
                    return NETWORK_MOBILE;
                }
            }
            return NETWORK_UNKNOWN;
        }
    }

    //check the network connection
    public static boolean isNetworkConnected(Context context) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            return hasInternetCapability(context);
        } else {
            return isInternetReachable();
        }
    }

    public static boolean hasInternetCapability(Context context) {
        ConnectivityManager connectivityManager  = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            Network n = connectivityManager.getActiveNetwork();
            NetworkCapabilities nc = connectivityManager.getNetworkCapabilities(n);
            // Requires VALIDATED, meaning the system confirmed internet access rather than just a
            // link; null capabilities give false.
            boolean result = nc != null && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            return result;
        } else {
            // isNetworkConnected never reaches this branch, because below API 23 it pings instead.
            return false;
        }
    }


}
