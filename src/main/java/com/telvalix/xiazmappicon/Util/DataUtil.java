package com.telvalix.xiazmappicon.Util;

import android.os.Environment;

import com.youyi.yyviewsdklibrary.Bean.AppBean;

import java.io.File;

public class DataUtil {
    public static AppBean mAppBeanNow;

    /**
     * The folder that saved APKs and icons go to, and that HistoryActivity lists.
     */
    public static File getSaveDir() {
        return new File(Environment.getExternalStorageDirectory() + "/AAA888");
    }
}
