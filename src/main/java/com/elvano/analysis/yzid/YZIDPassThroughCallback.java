/*
 * Forwards the ID it receives to the wrapped callback unchanged; the stored factory plays no part.
 */
package com.elvano.analysis.yzid;

import com.elvano.analysis.yzid.callback.OnYZIDCallback;

class YZIDPassThroughCallback implements OnYZIDCallback {
    final YZIDFactory factory;
    final OnYZIDCallback callback;
    YZIDPassThroughCallback(YZIDFactory factory,OnYZIDCallback callback) {
        this.factory=factory;
        this.callback=callback;
    }

    @Override
    public void callback(String yzid) {
        callback.callback(yzid);
    }
}
