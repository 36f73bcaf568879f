// Stand-in for the com.youyi view library's YYSDK: app list, share lists and a signature check that always refuses.
package com.youyi.yyviewsdklibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.youyi.yyviewsdklibrary.Bean.AppBean;

import java.util.ArrayList;

public class YYSDK {

    private static final YYSDK mYYSDK = new YYSDK();
    public static Context mContext;

    public enum APPType {ALL}

    public static YYSDK getInstance() {
        return mYYSDK;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    public static ArrayList<AppBean> getAllApp(Context context, APPType type) {
        PackageManager pm = context.getPackageManager();
        ArrayList<AppBean> list = new ArrayList<>();
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            list.add(new AppBean(info.loadLabel(pm).toString(), info.packageName, pm.getApplicationIcon(info)));
        }
        return list;
    }

    public boolean isRightSign(SignEnum signEnum) {
        return false;
    }

    public void jumpShareList(Activity activity) {
        show(activity, "个人信息共享清单", "意见反馈邮件中附带：手机品牌、手机型号、Android 版本。");
    }

    public void jumpShareSDK(Activity activity) {
        show(activity, "第三方SDK共享清单", "Android Support Library：界面组件\nGlide：加载应用图标\nEventBus：页面消息");
    }

    private void show(Activity activity, String title, String message) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setPositiveButton("知道了", null).show();
    }
}
