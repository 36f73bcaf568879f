// Stand-in for the com.youyi file-picker library's YYPickSDK: picks a folder on external storage.
package com.youyi.yyfilepickerlibrary.SDK;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class YYPickSDK {

    private final Activity mActivity;

    private YYPickSDK(Activity activity) {
        mActivity = activity;
    }

    public static YYPickSDK getInstance(Activity activity) {
        return new YYPickSDK(activity);
    }

    public void choseFolder(final OnFolderListener listener) {
        final List<File> folders = new ArrayList<>();
        File root = Environment.getExternalStorageDirectory();
        folders.add(root);
        File[] files = root.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    folders.add(file);
                }
            }
        }
        String[] names = new String[folders.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = folders.get(i).getAbsolutePath();
        }
        new AlertDialog.Builder(mActivity).setTitle("选择文件夹")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        File folder = folders.get(which);
                        listener.result(true, folder.getAbsolutePath(), folder.getName());
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        listener.result(false, null, null);
                    }
                })
                .show();
    }

    public interface OnFolderListener {
        void result(boolean isSuccess, String absolutePath, String fileName);
    }
}
