/*
 * Passes the "path" extra to Utils.openCustomShareIntent, then calls finishAffinity; this activity
 * sets no layout of its own.
 */
package com.norrovia.dhdev.activity;

import android.app.Activity;
import android.os.Bundle;

import com.norrovia.dhdev.utils.Utils;

public class ShareActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String path = getIntent().getStringExtra("path");
        Utils.openCustomShareIntent(this, path);
        finishAffinity();
    }

}
