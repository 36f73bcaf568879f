// Stand-in for the com.youyi permission library's YYPerUtils: asks for storage permission.
package com.youyi.yypermissionlibrary.SDK;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.widget.Toast;

public class YYPerUtils {

    private static final String[] SD = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static void sdThree(Activity activity, String reason, OnPerListener listener) {
        if (isGranted(activity)) {
            listener.result(true, "已授权");
            return;
        }
        Toast.makeText(activity, reason, Toast.LENGTH_LONG).show();
        PerFragment fragment = new PerFragment();
        fragment.mListener = listener;
        activity.getFragmentManager().beginTransaction().add(fragment, "YYPerUtils").commit();
        activity.getFragmentManager().executePendingTransactions();
        fragment.requestPermissions(SD, 1);
    }

    private static boolean isGranted(Activity activity) {
        for (String permission : SD) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static class PerFragment extends Fragment {
        OnPerListener mListener;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            getFragmentManager().beginTransaction().remove(this).commit();
            mListener.result(granted, granted ? "已授权" : "已拒绝");
        }
    }
}
