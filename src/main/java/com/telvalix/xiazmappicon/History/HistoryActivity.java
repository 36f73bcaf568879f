/*
 * Screen listing saved files by name; the folder is read once in onCreate, so files added later
 * appear only when the screen is created again.
 */
package com.telvalix.xiazmappicon.History;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.telvalix.xiazmappicon.Activity.BaseActivity;
import com.telvalix.xiazmappicon.R;
import com.telvalix.xiazmappicon.Util.DataUtil;

/**
 * Lists the files the app has saved in <external storage>/AAA888.
 */
public class HistoryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ttt_history);
        initTitleBar();
        ListView listView = (ListView) findViewById(R.id.id_listview);
        // The empty view shows whenever the list has no adapter or an empty one.
        listView.setEmptyView(findViewById(R.id.id_empty));
        String[] names = DataUtil.getSaveDir().list();
        // File.list returns null when the folder does not exist or cannot be read; then no adapter
        // is set and the empty view stays visible.
        if (names != null) {
            listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        }
    }
}
