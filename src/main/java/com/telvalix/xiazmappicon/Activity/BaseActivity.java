/*
 * Base for the app's screens: each activity sits in MyApp's shared list while alive, and
 * initTitleBar wires the layout's title bar so back finishes the screen while title and menu
 * clicks do nothing. Subclasses must call setContentView before initTitleBar, because it looks the
 * bar up by id in the current layout.
 */
package com.telvalix.xiazmappicon.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.telvalix.xiazmappicon.AD.MyApp;
import com.telvalix.xiazmappicon.R;

/**
 * Keeps MyApp's list of open activities, which MyApp.exit finishes.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the running Application to be MyApp with its onCreate done; otherwise
        // getInstance returns null.
        MyApp.getInstance().mActivityList.add(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApp.getInstance().mActivityList.remove(this);
    }

    /**
     * The title bar's back button closes the screen.
     */
    protected TitleBarView initTitleBar() {
        // Null when the layout has no id_title_bar, and the next line then throws.
        TitleBarView titleBar = (TitleBarView) findViewById(R.id.id_title_bar);
        titleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View view) {
                finish();
            }

            @Override
            public void onTitleClick(View view) {
            }

            @Override
            public void onMenuClick(View view) {
            }
        });
        return titleBar;
    }
}
