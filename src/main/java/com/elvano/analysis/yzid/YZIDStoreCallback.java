/*
 * Handles the JSON read from the ID file: an empty result makes the factory build a new ID, while
 * a non-empty one goes into the factory's shared bean and under the YZID preference key.
 */
package com.elvano.analysis.yzid;

import android.content.Context;

import com.elvano.analysis.yzid.callback.OnYZIDCallback;

class YZIDStoreCallback implements OnYZIDCallback {
    final YZIDFactory factory;
    final Context context;
    YZIDStoreCallback(YZIDFactory factory, Context context) {
        this.factory=factory;
        this.context=context;
    }

    @Override
    public void callback(String yzidJson) {
        if (yzidJson.isEmpty()) {
            factory.rebuildYZID(context);
        } else {
            if (factory.getYZIDBean() != null) {
                factory.getYZIDBean().setJson(yzidJson);
            }
            YZIDSharedPreferences.saveString(context, YZIDSharedPreferences.YZID, yzidJson);
        }
    }
}
