/*
 * Holds an int counter and publishes each change as a "count" property event through
 * PropertyChangeSupport, giving listeners the old and new values.
 */
package com.elvano.analysis.internal;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public class NetWorkPropertyChange {
    private PropertyChangeSupport changeSupport;
    private int count = 0;

    public NetWorkPropertyChange() {
        this.changeSupport = new PropertyChangeSupport(this);
    }

    /**
     * PropertyChangeSupport drops events whose old and new values are equal, so init() on a
     * counter already at 0 notifies no one.
     */
    private void setCount(int newValue){
        int oldValue = this.count;
        this.count = newValue;
        changeSupport.firePropertyChange("count", oldValue, newValue);
    }

    public void addCount(){
        int c = getCount();
        setCount(++c);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public int getCount(){
        return this.count;
    }

    public void init() {
        setCount(0);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

}
