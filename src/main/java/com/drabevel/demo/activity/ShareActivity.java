/*
 * Builds a plain-text message and hands it to the system chooser, then finishes at once. The
 * activity never sets a layout of its own.
 */
package com.drabevel.demo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.zentafen.kzt.ssologin.SsoConstant;
import com.drabevel.demo.BuildConfig;
import com.drabevel.demo.R;

/**
 * Shares the app (name, version and download address) through the system's share sheet.
 */
public class ShareActivity extends AppCompatActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, ShareActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = getString(R.string.koal_app_name) + " V " + BuildConfig.VERSION_NAME;
        // When APP_DOWNLOAD_URL is null or empty, the message is only the app name, " V " and the
        // version, with no second line.
        if (!TextUtils.isEmpty(SsoConstant.APP_DOWNLOAD_URL)) {
            text += "\n" + SsoConstant.APP_DOWNLOAD_URL;
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(send, "分享"));
        // Finishing right after launching the chooser keeps this activity off the back stack,
        // while the chooser stays open.
        finish();
    }
}
