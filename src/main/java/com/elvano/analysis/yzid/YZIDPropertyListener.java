/*
 * Forwards only property events named "yzid" to the wrapped callback, passing the new value's
 * string form; other property names are ignored.
 */
package com.elvano.analysis.yzid;

import com.elvano.analysis.yzid.callback.OnYZIDCallback;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class YZIDPropertyListener implements PropertyChangeListener {
    final YZIDFactory factory;
    final OnYZIDCallback callback;
    YZIDPropertyListener(YZIDFactory factory, OnYZIDCallback callback) {
        this.factory=factory;
        this.callback=callback;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        String propertyName=evt.getPropertyName();
        if(propertyName.equals("yzid")){
            String json = evt.getNewValue().toString();
            callback.callback(json);
        }
    }
}
