/*
 * Application subclass that keeps a static reference to itself, set in onCreate, and initialises
 * YYSDK there; BaseActivity adds and removes each live activity in mActivityList, and exit
 * finishes every listed activity before killing the process.
 */
package com.telvalix.xiazmappicon.AD;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import com.youyi.yyviewsdklibrary.YYSDK;

import java.util.ArrayList;
import java.util.List;

public class MyApp extends Application {

    private static MyApp mMyApp;
    public final List<Activity> mActivityList = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        mMyApp = this;
        YYSDK.getInstance().init(this);
    }

    /**
     * mMyApp stays null until onCreate runs, so a call before that throws a NullPointerException.
     */
    public static Context getContext() {
        return mMyApp.getApplicationContext();
    }

    public static MyApp getInstance() {
        return mMyApp;
    }

    /**
     * Finishes every open activity, then ends the process.
     */
    public void exit() {
        // Loops over a copy so that removals from mActivityList while activities finish cannot
        // disturb the iteration.
        for (Activity activity : new ArrayList<>(mActivityList)) {
            activity.finish();
        }
        Process.killProcess(Process.myPid());
    }
}
