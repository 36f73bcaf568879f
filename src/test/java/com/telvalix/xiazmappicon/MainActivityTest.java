/*
 * Robolectric tests that drive MainActivity and the screens it opens through their views. setUp
 * installs two packages in the shadow package manager, one backed by a real three-byte temporary
 * APK, and grants storage permissions; start launches MainActivity and waits for its app grid to
 * fill. The helpers find a grid row by label, click views or dialog buttons and then drain the
 * main looper, or type into the search field, and each test checks toasts, dialogs, started
 * intents, files under the save folder or whether the process was killed.
 */
package com.telvalix.xiazmappicon;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.support.v4.widget.DrawerLayout;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvalix.xiazmappicon.Activity.AppIconActivity;
import com.telvalix.xiazmappicon.Activity.MainActivity;
import com.telvalix.xiazmappicon.Activity.WebViewActivity;
import com.telvalix.xiazmappicon.Activity.appiconToolActivity001;
import com.telvalix.xiazmappicon.Activity.xiazhiminggetappsysappMenuActivity001;
import com.telvalix.xiazmappicon.History.HistoryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Application app;
    private File saved;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Built the same way as DataUtil.getSaveDir, so expected file paths and toast texts match
        // what the app writes.
        saved = new File(Environment.getExternalStorageDirectory(), "AAA888");
        // Its path becomes Alpha Tool's sourceDir, so extracting that APK must yield exactly these
        // three bytes.
        File apk = File.createTempFile("alpha", ".apk");
        Files.write(apk.toPath(), new byte[]{1, 2, 3});
        install("Alpha Tool", "com.example.one", apk.getPath());
        // Second has no APK path; its package name with a capital B lets search prove that
        // matching on package names ignores case.
        install("Second", "org.sample.Beta", null);
        // Both storage permissions are granted up front, so checks for them pass without a request
        // dialog.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * The label set in nonLocalizedLabel is the text the grid shows as the app name, which item
     * matches on.
     */
    private void install(String label, String packageName, String sourceDir) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = sourceDir;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private MainActivity start(boolean debuggable) throws InterruptedException {
        if (debuggable) {
            // Sets the flag on the app's own ApplicationInfo before the activity is built, because
            // startup reads it; left unset, startup ends the app, as the first test checks.
            app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Polls up to 500 times, sleeping 10 ms and draining the main looper each time, so results
        // posted back from other threads are delivered; after about five seconds it returns even
        // without an adapter.
        for (int i = 0; i < 500 && grid(activity).getAdapter() == null; i++) {
            Thread.sleep(10);
            idle();
        }
        return activity;
    }

    private static void idle() {
        // Runs every task now due on the main looper, which Robolectric otherwise leaves queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static GridView grid(MainActivity activity) {
        return activity.findViewById(R.id.id_gridview);
    }

    private static TextView text(View view, int id) {
        return view.findViewById(id);
    }

    private static View item(MainActivity activity, String name) {
        // Has no end condition: it stops by finding the label or by whatever the adapter throws
        // past its last row. Each call builds a fresh row view rather than returning the one on
        // screen.
        for (int i = 0; ; i++) {
            View view = grid(activity).getAdapter().getView(i, null, grid(activity));
            if (text(view, R.id.id_app_name).getText().toString().equals(name)) {
                return view;
            }
        }
    }

    private static Intent click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
        // Null when the click started no activity.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void click(int button) {
        // Acts on the most recently shown AlertDialog; button is a DialogInterface.BUTTON_*
        // constant.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    /**
     * The search view's first child is its EditText; setting its text fires the text watcher, so
     * filtering runs without pressing search.
     */
    private static void search(MainActivity activity, String query) {
        ((EditText) ((ViewGroup) activity.findViewById(R.id.id_search_view)).getChildAt(0)).setText(query);
    }

    @Test
    public void startExitsUnlessDebuggable() throws Exception {
        MainActivity activity = start(false);
        // A non-debuggable build must kill its process and finish, and must not get the version
        // long-press.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(activity.isFinishing());
        assertFalse(activity.findViewById(R.id.id_version).isLongClickable());
    }

    @Test
    public void listShowsEveryInstalledApp() throws Exception {
        MainActivity activity = start(true);
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals(View.GONE, activity.findViewById(R.id.id_empty).getVisibility());
        // Three rows: the two packages from setUp plus the app under test, which Robolectric also
        // registers.
        assertEquals(3, grid(activity).getCount());
        assertEquals("org.sample.Beta", text(item(activity, "Second"), R.id.id_app_packname).getText().toString());
    }

    @Test
    public void searchIgnoresCaseAndMarksSameCaseMatches() throws Exception {
        MainActivity activity = start(true);
        // Mixed case still finds Alpha Tool by name; bETA then finds Second only through its
        // package name org.sample.Beta.
        search(activity, "aLPHA");
        assertEquals(1, grid(activity).getCount());
        search(activity, "bETA");
        assertEquals(1, grid(activity).getCount());
        // Throws unless the single remaining row is Second.
        item(activity, "Second");
        search(activity, "Alpha");
        Spanned name = (Spanned) text(item(activity, "Alpha Tool"), R.id.id_app_name).getText();
        // When the query's case matches the name, one ForegroundColorSpan marks the matched part.
        assertEquals(1, name.getSpans(0, name.length(), ForegroundColorSpan.class).length);
        search(activity, "");
        // An empty query restores the full list.
        assertEquals(3, grid(activity).getCount());
    }

    @Test
    public void extractIconOpensIconScreenThatSavesPng() throws Exception {
        // Set before start, so the loaded entry for Alpha Tool carries a 30 by 20 bitmap.
        shadowOf(app.getPackageManager()).setApplicationIcon("com.example.one",
                new BitmapDrawable(app.getResources(), Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888)));
        MainActivity activity = start(true);
        item(activity, "Alpha Tool").findViewById(R.id.bt_start).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // bt_start opens AppIconActivity, which reads the clicked app from DataUtil.mAppBeanNow
        // rather than from the intent.
        assertEquals(AppIconActivity.class.getName(), intent.getComponent().getClassName());

        Robolectric.buildActivity(AppIconActivity.class, intent).setup().get().findViewById(R.id.bt_save).performClick();
        File png = new File(saved, "Alpha Tool.png");
        // saved is an absolute path, so the File's string form equals the getAbsolutePath text the
        // toast shows.
        assertEquals("图标已保存到：" + png, ShadowToast.getTextOfLatestToast());
        Bitmap bitmap = BitmapFactory.decodeFile(png.getPath());
        // The decoded size equals the drawable's intrinsic size, showing the icon was rendered at
        // 30 by 20.
        assertEquals(30, bitmap.getWidth());
        assertEquals(20, bitmap.getHeight());
    }

    @Test
    public void extractApkCopiesInstalledApkOrReportsFailure() throws Exception {
        MainActivity activity = start(true);
        item(activity, "Alpha Tool").findViewById(R.id.bt_apk).performClick();
        // Picks the first entry in the list dialog that bt_apk opens.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        File apk = new File(saved, "Alpha Tool.apk");
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(apk.toPath()));
        assertEquals("安装包已保存到：" + apk, ShadowToast.getTextOfLatestToast());

        // Deleting the source APK makes the next extraction fail, which must give the failure
        // toast.
        new File(app.getPackageManager().getApplicationInfo("com.example.one", 0).sourceDir).delete();
        item(activity, "Alpha Tool").findViewById(R.id.bt_apk).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("安装包提取失败", ShadowToast.getTextOfLatestToast());

        // The row is built while Second is still installed and the package is removed afterwards,
        // so the click targets a package that no longer exists.
        View second = item(activity, "Second");
        shadowOf(app.getPackageManager()).removePackage("org.sample.Beta");
        second.findViewById(R.id.bt_apk).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("安装包提取失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bothActionsRefuseOffline() throws Exception {
        MainActivity activity = start(true);
        // With no active network, ADSDK.isNetworkConnected returns false.
        shadowOf((ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        View view = item(activity, "Alpha Tool");
        view.findViewById(R.id.bt_start).performClick();
        view.findViewById(R.id.bt_apk).performClick();
        // Each button shows the network warning once; neither opens a dialog nor starts an
        // activity.
        assertEquals(2, shadowOf(app).getShownToasts().size());
        assertEquals("请先打开网络", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backButtonOpensDrawerWithVersion() throws Exception {
        // Next, the title bar's first child, its back button, is clicked; on this screen it must
        // open the drawer.
        MainActivity activity = start(true);
        ((ViewGroup) activity.findViewById(R.id.id_title_bar)).getChildAt(0).performClick();
        DrawerLayout drawer = activity.findViewById(R.id.id_drawlayout);
        // Robolectric draws nothing, so the drawer's slide is stepped here once it has run its time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        idle();
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        assertEquals("当前版本：1.0", text(activity.getWindow().getDecorView(), R.id.id_version).getText().toString());
    }

    @Test
    public void feedbackSendsMailWithPhoneDetailsOrWarns() throws Exception {
        MainActivity activity = start(true);
        Intent intent = click(activity, R.id.id_bt_quetion);
        // Feedback goes out as a mailto intent whose subject ends with version 1.0 and whose body
        // carries brand, model and Android release.
        assertEquals("mailto", intent.getData().getScheme());
        assertTrue(intent.getStringExtra(Intent.EXTRA_SUBJECT).endsWith("1.0"));
        String text = intent.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains(Build.BRAND) && text.contains(Build.MODEL) && text.contains("Android" + Build.VERSION.RELEASE));

        // From here, starting an activity that nothing installed can handle throws
        // ActivityNotFoundException, so no intent is recorded and the no_mail_app toast must
        // appear instead.
        shadowOf(app).checkActivities(true);
        assertNull(click(activity, R.id.id_bt_quetion));
        assertEquals(app.getString(R.string.no_mail_app), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateSaysLatest() throws Exception {
        click(start(true), R.id.id_bt_update);
        // The update button only reports that this version is the latest.
        assertEquals("已经是最新版！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void agreementAndPolicyOpenWebView() throws Exception {
        MainActivity activity = start(true);
        Intent server = click(activity, R.id.id_server);
        assertEquals("《服务协议》", server.getStringExtra("title"));
        // Both addresses point into the app's asset folder, the same prefix as ADSDK.HOST.
        assertEquals("file:///android_asset/server.html", server.getStringExtra("url"));
        Intent privacy = click(activity, R.id.id_private);
        assertEquals("file:///android_asset/private.html", privacy.getStringExtra("url"));

        // WebViewActivity shows the title in the title bar's second child, and the bar's back
        // button finishes it.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, privacy).setup().get();
        ViewGroup titleBar = web.findViewById(R.id.id_title_bar);
        assertEquals("《隐私政策》", ((TextView) titleBar.getChildAt(1)).getText().toString());
        titleBar.getChildAt(0).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void exitAsksFirst() throws Exception {
        MainActivity activity = start(true);
        click(activity, R.id.id_bt_exit);
        // Cancelling the exit dialog must leave the app running; confirming finishes the activity
        // and kills the process.
        click(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing() || ShadowProcess.wasKilled(Process.myPid()));
        click(activity, R.id.id_bt_exit);
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing() && ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void shareListsShow() throws Exception {
        MainActivity activity = start(true);
        // Each share button opens an AlertDialog with its own title.
        click(activity, R.id.bt_share_list);
        assertEquals("个人信息共享清单", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        click(activity, R.id.bt_share_sdk);
        assertEquals("第三方SDK共享清单", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void menuOpensHistoryOfSavedFiles() throws Exception {
        // Next, the title bar's third child, its menu button, is clicked and must start
        // HistoryActivity.
        MainActivity activity = start(true);
        ((ViewGroup) activity.findViewById(R.id.id_title_bar)).getChildAt(2).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, intent).setup().get();
        // Before any file is saved the list is empty, so the empty view shows.
        assertEquals(View.VISIBLE, history.findViewById(R.id.id_empty).getVisibility());

        saved.mkdirs();
        new File(saved, "Alpha Tool.apk").createNewFile();
        // HistoryActivity reads the folder only in onCreate, so a new instance is built to see the
        // new file.
        history = Robolectric.buildActivity(HistoryActivity.class, intent).setup().get();
        assertEquals("Alpha Tool.apk", ((ListView) history.findViewById(R.id.id_listview)).getAdapter().getItem(0));
        assertEquals(View.GONE, history.findViewById(R.id.id_empty).getVisibility());
    }

    @Test
    public void debugLongPressOpensToolThenMenu() throws Exception {
        MainActivity activity = start(true);
        // The version long-press is handled only in debuggable builds, and it starts two
        // activities.
        assertTrue(activity.findViewById(R.id.id_version).performLongClick());
        // getNextStartedActivity hands out the latest start first.
        assertEquals(xiazhiminggetappsysappMenuActivity001.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(appiconToolActivity001.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
