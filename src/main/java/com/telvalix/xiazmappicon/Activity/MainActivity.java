/*
 * Lists the installed apps returned by YYSDK.getAllApp in a grid with a live filter on app name
 * and package name. Each row can open an icon screen for that app or copy its installed APK into
 * DataUtil.getSaveDir(). searchAllApp loads the list on a background thread, and then
 * showListView, on the UI thread, wires the search box and creates the adapter. Both row buttons
 * first check the network, may show an ad, and ask for storage permission before getIcon or
 * extracted runs. The search listener writes mSearchName and getView reads it, so both stay in
 * step on the UI thread. The side drawer's buttons are routed through onClick.
 */
package com.telvalix.xiazmappicon.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.youyi.yyfilepickerlibrary.SDK.YYPickSDK;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Bean.AppBean;
import com.youyi.yyviewsdklibrary.Dialog.util.BackgroundExecutor;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.SignEnum;
import com.youyi.yyviewsdklibrary.View.MySearchView;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.View.roundedimageview.RoundedImageView;
import com.youyi.yyviewsdklibrary.YYSDK;
import com.telvalix.xiazmappicon.AD.ADSDK;
import com.telvalix.xiazmappicon.AD.MyApp;
import com.telvalix.xiazmappicon.History.HistoryActivity;
import com.telvalix.xiazmappicon.R;
import com.telvalix.xiazmappicon.Util.ActivityUtil;
import com.telvalix.xiazmappicon.Util.DataUtil;
import com.telvalix.xiazmappicon.Util.DebugUtli;
import com.telvalix.xiazmappicon.Util.LayoutDialogUtil;
import com.telvalix.xiazmappicon.Util.LogUtil;
import com.telvalix.xiazmappicon.Util.PhoneUtil;
import com.telvalix.xiazmappicon.Util.RandomUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public class MainActivity extends BaseActivity implements View.OnClickListener {


    private static final String TAG = "MainActivity";
    private MySearchView mIdSearchView;
    private LinearLayout mIdEmpty;
    private GridView mIdGridview;
    private LinearLayout mIdRemain;
    private DrawerLayout mIdDrawlayout;
    private LinearLayout mIdLeft;
    private LinearLayout mBtShareList;
    private LinearLayout mBtShareSdk;
    private LinearLayout mIdBtQuetion;
    private TextView mIdVersion;
    private LinearLayout mIdBtUpdate;
    private LinearLayout mIdServer;
    private View mIdServerLine;
    private LinearLayout mIdPrivate;
    private TextView mIdBtExit;
    private RoundedImageView mIdLogo;
    private TitleBarView mIdTitleBar;
    /**
     * Current filter text from the search box; null until the user types and empty after clearing,
     * and in both cases getView shows names without highlighting.
     */
    private String mSearchName;
    /**
     * Reused for every navigation from this screen; each branch builds a new Intent before
     * startActivity, so nothing carries over between launches.
     */
    private Intent mIntent;
    private MyAdapter mMyAdapter;
    /**
     * Full, unfiltered app list, assigned on the background thread in searchAllApp; filtering
     * builds new lists from it and never changes it.
     */
    private ArrayList<AppBean> mAppBeanList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ttt_main);
        initView();


        // Release builds quit at once unless the signature check passes; debug builds skip the
        // check entirely.
        if (!DebugUtli.isDebugVersion(MyApp.getContext()) && !YYSDK.getInstance().isRightSign(SignEnum.telvalix)) {
            MyApp.getInstance().exit();
        }

        // Must come after initView because it touches mIdEmpty, and the loaded list is later bound
        // to views found there.
        searchAllApp();

        // Debug-only shortcut: a long press on the version text starts two tool activities back to
        // back, the second on top of the first.
        if (DebugUtli.isDebugVersion(MyApp.getContext())) {
            mIdVersion.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ActivityUtil.skipActivity(MainActivity.this, appiconToolActivity001.class);
                    ActivityUtil.skipActivity(MainActivity.this, xiazhiminggetappsysappMenuActivity001.class);
                    return true;
                }
            });
        }

    }


    private void searchAllApp() {
        // The empty/loading layout stays visible until showListView hides it once the list has
        // loaded.
        mIdEmpty.setVisibility(View.VISIBLE);
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs off the UI thread; the UI is only touched after runOnUiThread posts
                // showListView, so the adapter is never built before the list exists.
                mAppBeanList = YYSDK.getAllApp(MyApp.getContext(), YYSDK.APPType.ALL);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showListView();
                    }
                });
            }
        });
    }

    private void showListView() {
        // The listener is registered only after loading, so typing before the list arrives
        // triggers no filtering and cannot reach a null list or adapter.
        mIdSearchView.setOnTextChangeListener(new MySearchView.OnTextChangeListener() {
            @Override
            public void change(String string) {
                mSearchName = string;
                // Clearing the box restores the full list by handing the adapter the original
                // reference again.
                if (TextUtils.isEmpty(mSearchName)) {
                    mMyAdapter.setData(mAppBeanList);
                } else {
                    // A fresh list is built for each keystroke, in the order of mAppBeanList; for
                    // example, the query "cam" keeps an app named "Camera" because its lowercased
                    // name contains "cam".
                    List<AppBean> searchList = new ArrayList<>();
                    for (AppBean bean : mAppBeanList) {
                        String appName = bean.getAppName().toLowerCase();
                        String packageName = bean.getPackageName().toLowerCase();
                        String searchName = mSearchName.toLowerCase();
                        if (appName.equals(searchName) || appName.contains(searchName) || packageName.equals(searchName) || packageName.contains(searchName)) {
                            searchList.add(bean);
                        }
                    }
                    mMyAdapter.setData(searchList);
                }
            }

            @Override
            public void onclick(String string) {

            }
        });
        // Hides the loading view and binds the grid to the full list; later filtering only swaps
        // the adapter's data through setData.
        mIdEmpty.setVisibility(View.GONE);
        mMyAdapter = new MyAdapter(mAppBeanList);
        mIdGridview.setAdapter(mMyAdapter);
    }

    /**
     * Adapter over whichever list is currently shown, full or filtered; it keeps the reference it
     * is given rather than a copy.
     */
    private class MyAdapter extends BaseAdapter {

        private List<AppBean> mList;

        public MyAdapter(List<AppBean> list){
            this.mList = list;
        }


        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call, and the recycled view argument is not reused.
            View listItemView = View.inflate(MainActivity.this, R.layout.item_app, null);
            ImageView iv_icon = (ImageView) listItemView.findViewById(R.id.id_img);
            TextView tv_app_name = (TextView) listItemView.findViewById(R.id.id_app_name);
            TextView tv_packname = (TextView) listItemView.findViewById(R.id.id_app_packname);
            TextView id_start = (TextView) listItemView.findViewById(R.id.bt_start);
            TextView id_extra = (TextView) listItemView.findViewById(R.id.bt_apk);
            final AppBean appBean = mList.get(i);

            String app_name = appBean.getAppName();
            String package_name = appBean.getPackageName();
            // Highlighting uses String.replace on the original text, which is case-sensitive even
            // though filtering is not; for "Camera", the query "Cam" is wrapped in a red font tag,
            // but "cam" matches the row and highlights nothing.
            if (TextUtils.isEmpty(mSearchName)) {
                tv_app_name.setText(app_name);
            } else {
                tv_app_name.setText(Html.fromHtml(app_name.replace(mSearchName, "<font color='#FF0000'>" + mSearchName + "</font>")));
            }

            if (TextUtils.isEmpty(mSearchName)) {
                tv_packname.setText(package_name);
            } else {
                tv_packname.setText(Html.fromHtml(package_name.replace(mSearchName, "<font color='#FF0000'>" + mSearchName + "</font>")));
            }


            // Glide loads whatever AppBean.getAppIcon returns asynchronously into the row's image
            // view.
            Glide.with(MainActivity.this)
                    .load(appBean.getAppIcon())
                    .into(iv_icon);
            //提取应用图标
            id_start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a network connection the button only shows a warning toast and does
                    // nothing else.
                    if (!ADSDK.getInstance().isNetworkConnected(MyApp.getContext())) {
                        ToastUtil.warning("请先打开网络");
                        return;
                    }
                    // When ADSDK.mIsGDT is set, the icon screen opens directly; otherwise an ad is
                    // shown only when RandomUtil.getRandomNum(1, 6) returns 3, and getIcon runs
                    // after the ad whatever isSuccess reports.
                    if (ADSDK.mIsGDT) {
                        getIcon(appBean);
                    } else {
                        if (RandomUtil.getRandomNum(1, 6) == 3) {
                            ADSDK.getInstance().showAD(MainActivity.this, false, new ADSDK.OnADFinishListener() {
                                @Override
                                public void result(boolean isSuccess) {
                                    getIcon(appBean);
                                }
                            });
                        } else {
                            getIcon(appBean);
                        }
                    }

                }
            });

            //提取安装包
            id_extra.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same gating as the icon button: network check, then an optional ad, then
                    // extracted.
                    if (!ADSDK.getInstance().isNetworkConnected(MyApp.getContext())) {
                        ToastUtil.warning("请先打开网络");
                        return;
                    }
                    if (ADSDK.mIsGDT) {
                        extracted(appBean);
                    } else {
                        if (RandomUtil.getRandomNum(1, 6) == 3) {
                            ADSDK.getInstance().showAD(MainActivity.this, false, new ADSDK.OnADFinishListener() {
                                @Override
                                public void result(boolean isSuccess) {
                                    extracted(appBean);
                                }
                            });
                        } else {
                            extracted(appBean);
                        }
                    }
                }
            });


            return listItemView;
        }

        /**
         * Swaps in the given list by reference and calls notifyDataSetChanged so the grid
         * re-queries getCount and getView.
         */
        public void setData(List<AppBean> mList) {
            this.mList = mList;
            this.notifyDataSetChanged();
        }
    }

    /**
     * Requests storage permission with a purpose message; jumIcon runs only if permission is
     * granted, and a denial does nothing.
     */
    private void getIcon(final AppBean appBean) {
        YYPerUtils.sdThree(MainActivity.this, "本地存储权限申请目的：\n" + "提取应用图标到本地、文件分享、文件保存", new OnPerListener() {
            @Override
            public void result(boolean isGranted, String message) {
                if (isGranted) {
                    jumIcon(appBean);
                }
            }
        });

    }

    /**
     * Chain of callbacks: the storage permission is requested first, then a folder picker is
     * shown, and only after the picker reports success is the APK copied into
     * DataUtil.getSaveDir().
     */
    private void extracted(final AppBean appBean) {


        YYPerUtils.sdThree(MainActivity.this, "本地存储权限申请目的：\n" + "读取本地文件、文件分享、文件保存",
                new OnPerListener() {
                    @Override
                    public void result(boolean isGranted, String message) {
                        if (isGranted) {
                            YYPickSDK.getInstance(MainActivity.this).choseFolder(new YYPickSDK.OnFolderListener() {
                                @Override
                                public void result(boolean isSuccess, String absolutePath, String fileName) {
                                    if (isSuccess) {
                                        try {
                                            //获取安装包文件
                                            String path = getApkPath(MainActivity.this, appBean.getPackageName());
                                            // If the package has vanished, getApkPath returns null
                                            // and new File(null) throws, which the catch below
                                            // reports as an extraction failure.
                                            File file = new File(path);

                                            //生成新的保存路径
                                            File file2 = DataUtil.getSaveDir();
                                            if (!file2.exists()) {
                                                file2.mkdirs();
                                            }
                                            // The output is named after the app's display name
                                            // plus ".apk"; an existing file with that name is
                                            // overwritten, because FileOutputStream truncates it.
                                            File file3 = new File(file2, appBean.getAppName() + ".apk");
                                            if (!file3.exists()) {
                                                new File(file3.getParent()).mkdirs();
                                                file3.createNewFile();
                                            }
                                            // Success and failure are both reported by toast, and
                                            // on success the toast includes the absolute
                                            // destination path.
                                            if (copyFile(file, file3)) {
                                                ToastUtil.success("安装包已保存到：" + file3.getAbsolutePath());
                                            } else {
                                                ToastUtil.err("安装包提取失败");
                                            }
                                        } catch (Exception e) {
                                            LogUtil.d(TAG, "ToastUtil=" + e.getMessage());
                                            ToastUtil.err("安装包提取失败");
                                        }
                                    }
                                }
                            });


                        }
                    }
                });


    }

    /**
     * The chosen app is handed to AppIconActivity through the static field DataUtil.mAppBeanNow
     * rather than an Intent extra, and that field is set before startActivity.
     */
    private void jumIcon(AppBean appBeanNow) {
        mIntent = new Intent(MainActivity.this, AppIconActivity.class);
        DataUtil.mAppBeanNow = appBeanNow;
        startActivity(mIntent);
    }

    /**
     * 分享文件
     *
     * @param activity
     * @param filePath
     */
    private void shareFile(Context activity, String filePath) {
        // An empty or null path fails early with a toast instead of building a URI for a
        // nonexistent file.
        if (TextUtils.isEmpty(filePath)) {
            ToastUtil.err("分享失败！");
            return;
        }
        File file = new File(filePath);
        Uri uri = Uri.fromFile(file);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //provider authorities
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        }

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("*/*");//此处可发送多种文件
        // A context that is not an Activity, such as the application, can only start an activity
        // with FLAG_ACTIVITY_NEW_TASK.
        if (activity instanceof MyApp) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(Intent.createChooser(intent, "分享到"));


    }

    /**
     * 复制单个文件
     *
     * @param fromFile 原文件
     * @param toFile   复制后的文件
     * @return 是否复制成功
     */
    public static boolean copyFile(File fromFile, File toFile) {
        boolean isCopySuccess = false;
        // A missing source file makes the method return false before anything is created or
        // opened.
        if (!fromFile.exists()) {
            LogUtil.d("cppyFile", "file not exist:" + fromFile.getAbsolutePath());
            return isCopySuccess;
        }
        // Creates the destination's parent directories when they are missing, and returns false if
        // mkdirs fails.
        if (!toFile.getParentFile().isDirectory()) {
            if (!toFile.getParentFile().mkdirs()) {
                LogUtil.d("cppyFile", "mkdir failed:" + toFile.getParent());
                return isCopySuccess;
            }
        }

        BufferedInputStream reader = null;
        BufferedOutputStream writer = null;
        try {
            reader = new BufferedInputStream(new FileInputStream(fromFile));
            writer = new BufferedOutputStream(new FileOutputStream(toFile));
            // Copies in 4 KB chunks; for example, a 10,000-byte file is read as 4096, 4096 and
            // 1808 bytes, and then -1 ends the loop.
            byte[] buf = new byte[1024 * 4];
            int readCount = 0;
            while ((readCount = reader.read(buf, 0, buf.length)) != -1) {
                if (readCount > 0) {
                    writer.write(buf, 0, readCount);
                }
            }

            // The flush comes before the success flag is set, so buffered bytes are written out
            // before true is returned; any exception in the loop leaves the flag false.
            writer.flush();
            isCopySuccess = true;
            return isCopySuccess;
        } catch (Exception e) {
        } finally {

            // Both streams are closed in finally on every path, each in its own try so a failure
            // closing one still closes the other.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        // Only reached when an exception was thrown inside the try, so this returns false.
        return isCopySuccess;
    }

    /**
     * Returns ApplicationInfo.sourceDir, the path of the package's base APK, or null when the
     * package is not installed.
     */
    public String getApkPath(Context context, String packageName) {
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            return Objects.requireNonNull(applicationInfo).sourceDir;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The version label is refreshed on every resume; if the version lookup fails it shows
        // only the prefix, because getVersion returns "".
        mIdVersion.setText(getString(R.string.now_version) + getVersion());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * 调用系统发邮件功能，打开用户安装的邮件应用，
     * 发送附带设备信息的反馈邮件。
     */
    private void sendMail() {
        // ACTION_SENDTO with a mailto: URI limits the chooser to email apps; if none is installed,
        // startActivity throws, and the catch shows a warning toast instead.
        try {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            // The body carries the device brand, model, Android version and the value from
            // PhoneUtil.getIMEI, followed by a hint string.
            String content = getString(R.string.phone_brand)
                    + PhoneUtil.getBrand() + "\n"
                    + getString(R.string.phone_model)
                    + PhoneUtil.getModel() + "\n"
                    + "【手机版本】: Android" + PhoneUtil.getSystemVersion() + "\n"
                    + "【用户信息】:" + PhoneUtil.getIMEI(MyApp.getContext()) + "\n"
                    + getString(R.string.question_hint);
            intent.setData(Uri.parse("mailto:feedback@mail.example"));
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_subject) + getVersion());
            intent.putExtra(Intent.EXTRA_TEXT, content);
            startActivity(intent);
        } catch (Exception e) {
            ToastUtil.warning(getString(R.string.no_mail_app));
            e.printStackTrace();
        }
    }

    private String getVersion() {
        try {
            // Reads this app's own versionName; any lookup failure falls through to the empty
            // string below.
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void onClick(View v) {
        // Dispatches clicks for the drawer items registered in initView; the update item only
        // shows a toast and checks nothing.
        switch (v.getId()) {
            case R.id.id_bt_quetion:
                sendMail();
                break;
            case R.id.id_bt_update:
                ToastUtil.info("已经是最新版！");
                break;
            case R.id.id_server:
                mIntent = new Intent(MainActivity.this, WebViewActivity.class);
                mIntent.putExtra("title", "《服务协议》");
                // Both policy pages are addresses built on ADSDK.HOST and opened in
                // WebViewActivity through its "title" and "url" extras.
                mIntent.putExtra("url", ADSDK.HOST + "/server.html");
                startActivity(mIntent);
                break;
            case R.id.id_private:
                mIntent = new Intent(MainActivity.this, WebViewActivity.class);
                mIntent.putExtra("title", "《隐私政策》");
                mIntent.putExtra("url", ADSDK.HOST + "/private.html");
                startActivity(mIntent);
                break;
            case R.id.id_bt_exit:
                // Exit happens only when the user confirms; cancelling or dismissing leaves the
                // app running.
                LayoutDialogUtil.showSureDialog(this, "温馨提示", "您是否要退出APP?", true, true, "取消", "确定", new LayoutDialogUtil.OnResultClickListener() {
                    @Override
                    public void result(boolean isSure) {
                        if (isSure) {
                            MyApp.getInstance().exit();
                        }
                    }
                });
                break;
            case R.id.bt_share_sdk:
                YYSDK.getInstance().jumpShareSDK(MainActivity.this);
                break;
            case R.id.bt_share_list:
                YYSDK.getInstance().jumpShareList(MainActivity.this);
                break;
        }
    }

    /**
     * Must run after setContentView, since every findViewById here resolves against the ttt_main
     * layout. It registers this activity as the click listener for seven drawer items and wires
     * the title bar.
     */
    private void initView() {
        mIdTitleBar = (TitleBarView) findViewById(R.id.id_title_bar);
        mIdSearchView = (MySearchView) findViewById(R.id.id_search_view);
        mIdEmpty = (LinearLayout) findViewById(R.id.id_empty);
        mIdGridview = (GridView) findViewById(R.id.id_gridview);
        mIdRemain = (LinearLayout) findViewById(R.id.id_remain);
        mIdLogo = (RoundedImageView) findViewById(R.id.id_logo);
        mIdBtQuetion = (LinearLayout) findViewById(R.id.id_bt_quetion);
        mIdVersion = (TextView) findViewById(R.id.id_version);
        mIdBtUpdate = (LinearLayout) findViewById(R.id.id_bt_update);
        mIdServer = (LinearLayout) findViewById(R.id.id_server);
        mIdServerLine = findViewById(R.id.id_server_line);
        mIdPrivate = (LinearLayout) findViewById(R.id.id_private);
        mIdBtExit = (TextView) findViewById(R.id.id_bt_exit);
        mIdLeft = (LinearLayout) findViewById(R.id.id_left);
        mIdDrawlayout = (DrawerLayout) findViewById(R.id.id_drawlayout);
        mBtShareList = (LinearLayout) findViewById(R.id.bt_share_list);
        mBtShareSdk = (LinearLayout) findViewById(R.id.bt_share_sdk);
        mBtShareList.setOnClickListener(this);
        mBtShareSdk.setOnClickListener(this);

        mIdBtQuetion.setOnClickListener(this);
        mIdBtUpdate.setOnClickListener(this);
        mIdServer.setOnClickListener(this);
        mIdPrivate.setOnClickListener(this);
        mIdBtExit.setOnClickListener(this);

        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View view) {
                // The title bar's back slot acts as the drawer toggle and opens the drawer from
                // the start edge; the menu slot opens the history screen.
                mIdDrawlayout.openDrawer(Gravity.START);
            }

            @Override
            public void onTitleClick(View view) {
            }

            @Override
            public void onMenuClick(View v) {
                ActivityUtil.skipActivity(MainActivity.this, HistoryActivity.class);

            }
        });
    }


}
