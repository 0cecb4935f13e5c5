// Stand-in for the Egret runtime's INativePlayer (org.egret.runtime.launcherInterface): only its nested
// INativeInterface, the handler native registers with EgretNativeAndroid.setExternalInterface.
package org.egret.runtime.launcherInterface;

public interface INativePlayer {
    interface INativeInterface {
        void callback(String message);
    }
}
