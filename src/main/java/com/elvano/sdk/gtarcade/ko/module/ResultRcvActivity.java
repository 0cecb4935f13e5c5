/*
 * Opened through a URI; it finishes itself when the URI's scheme matches APPSCHEME and otherwise
 * stays open.
 */
package com.elvano.sdk.gtarcade.ko.module;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.elvano.sdk.gtarcade.ko.common.util.GtaLog;

public class ResultRcvActivity extends AppCompatActivity {
    public static final String APPSCHEME = "danalpaycardsample://";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        GtaLog.d("ResultRcvActivity onCreate()... " + intent.toString());

        Uri url = intent.getData();

        // check if the response appscheme param is correct.
        String scheme = url.getScheme();

        // getScheme returns the scheme without "://", so the code appends it before comparing with
        // APPSCHEME, which includes it.
        if ((scheme + "://").equals(APPSCHEME)) {
            finish();
        }
    }
}
