/*
 * Rewrites the ID file from preferences when a file read returns empty JSON; a non-empty result is
 * left untouched.
 */
package com.elvano.analysis.yzid;

import android.content.Context;

import com.elvano.analysis.yzid.callback.OnYZIDCallback;

class YZIDFallbackCallback implements OnYZIDCallback{
    final YZIDFactory factory;
    final Context context;
    final String spString;

    YZIDFallbackCallback(YZIDFactory factory, Context context, String spString) {
        this.factory=factory;
        this.context=context;
        this.spString=spString;
    }

    @Override
    public void callback(String yzidJson) {
        if (yzidJson.isEmpty()) {
            YZIDFactory.fallbackInit(factory, context, spString);
        }
    }
}
