// Stand-in for the Facebook SDK's ProfileTracker: tracks from construction, told of each change of
// Profile.setCurrentProfile.
package com.facebook;

public abstract class ProfileTracker {
    public ProfileTracker() {
        synchronized (Profile.class) {
            // A tracker is never removed, since there is no stopTracking as in the SDK.
            Profile.trackers.add(this);
        }
    }

    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);
}
