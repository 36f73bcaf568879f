/*
 * Reads the device brand, model and Android release string from Build, and the device id from
 * TelephonyManager.
 */
package com.telvalix.xiazmappicon.Util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

public class PhoneUtil {

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The device id, or "" where the system refuses it.
     */
    public static String getIMEI(Context context) {
        // Only a SecurityException, thrown when the phone-state permission is missing, becomes an
        // empty string; a null id from the system is returned as null.
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (SecurityException e) {
            return "";
        }
    }
}
