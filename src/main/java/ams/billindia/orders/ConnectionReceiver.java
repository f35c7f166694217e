package ams.billindia.orders;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Answers whether the device has a connected network, asked of ConnectivityManager through the
 * live screen: isConnected() through the home screen, isConnected1() through Login.
 */
public class ConnectionReceiver {
    public static ConnectivityReceiverListener connectivityReceiverListener;

    public interface ConnectivityReceiverListener {
        void onNetworkConnectionChanged(boolean isConnected);
    }

    public static boolean isConnected() {
        return isConnected(NavigationDrawer.getInstance());
    }

    public static boolean isConnected1() {
        return isConnected(Login.getInstance());
    }

    private static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A network that is present but still connecting counts as offline, and so does no active
        // network at all, which getActiveNetworkInfo reports as null.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
