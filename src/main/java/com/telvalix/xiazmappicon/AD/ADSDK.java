// Stand-in for the ad service: showAD shows no ad and reports result(false) at once.
package com.telvalix.xiazmappicon.AD;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ADSDK {

    /**
     * A file URL naming the app's bundled assets folder.
     */
    public static final String HOST = "file:///android_asset";
    public static boolean mIsGDT = false;
    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static final ADSDK mADSDK = new ADSDK();

    public static ADSDK getInstance() {
        return mADSDK;
    }

    /**
     * False when no network is active, because getActiveNetworkInfo then returns null; true only
     * for a connected active network.
     */
    public boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void showAD(Activity activity, boolean isSplash, OnADFinishListener listener) {
        // The callback runs synchronously on the caller's thread before showAD returns, and
        // neither activity nor isSplash is read, so every caller sees isSuccess false immediately.
        listener.result(false);
    }

    public interface OnADFinishListener {
        void result(boolean isSuccess);
    }
}
