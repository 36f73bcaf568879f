/*
 * Screen for one app picked before it opens: it takes the AppBean left in the static
 * DataUtil.mAppBeanNow, puts its name in the title bar and its icon in id_img, and on bt_save
 * renders that icon into a bitmap written as the app name plus .png under DataUtil.getSaveDir. The
 * save's outcome is reported only by a toast.
 */
package com.telvalix.xiazmappicon.Activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.youyi.yyviewsdklibrary.Bean.AppBean;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.telvalix.xiazmappicon.R;
import com.telvalix.xiazmappicon.Util.DataUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the icon of DataUtil.mAppBeanNow and saves it as a PNG in the folder the APKs go to.
 */
public class AppIconActivity extends BaseActivity {

    private AppBean mAppBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAppBean = DataUtil.mAppBeanNow;
        // With no app picked there is nothing to show, so the screen closes before any layout is
        // set; the return keeps the rest of onCreate from using the null bean.
        if (mAppBean == null) {
            finish();
            return;
        }
        setContentView(R.layout.ttt_icon);
        initTitleBar().setTitle(mAppBean.getAppName());
        ((ImageView) findViewById(R.id.id_img)).setImageDrawable(mAppBean.getAppIcon());
        findViewById(R.id.bt_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveIcon();
            }
        });
    }

    private void saveIcon() {
        try {
            Drawable icon = mAppBean.getAppIcon();
            // Bitmap size is the drawable's intrinsic size, so a 30 by 20 icon gives a 30 by 20
            // PNG; a drawable without an intrinsic size reports -1, createBitmap throws, and the
            // catch below shows the error toast.
            Bitmap bitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            // A Drawable draws only inside its bounds, so without this the icon would be drawn
            // into empty bounds and the PNG would stay transparent.
            icon.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            icon.draw(new Canvas(bitmap));
            // Saving again for the same app name overwrites the earlier file.
            File file = new File(DataUtil.getSaveDir(), mAppBean.getAppName() + ".png");
            // The result of mkdirs is ignored; if the folder cannot be made, the FileOutputStream
            // constructor fails and lands in the catch.
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            // The finally closes the stream whether or not compress succeeds.
            try {
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    // compress reports failure by returning false, so it is turned into an
                    // exception to reach the error toast.
                    throw new IOException("compress failed");
                }
            } finally {
                out.close();
            }
            ToastUtil.success("图标已保存到：" + file.getAbsolutePath());
        } catch (Exception e) {
            ToastUtil.err("图标保存失败");
        }
    }
}
