// Stand-in for the Facebook SDK's Profile: the signed-in user's id and first name. Setting a different current
// profile tells every ProfileTracker.
package com.facebook;

import java.util.ArrayList;
import java.util.List;

public final class Profile {
    private static Profile current;
    static final List<ProfileTracker> trackers = new ArrayList<>();

    private final String id;
    private final String firstName;

    public Profile(String id, String firstName) {
        this.id = id;
        this.firstName = firstName;
    }

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public static void setCurrentProfile(Profile profile) {
        Profile old;
        List<ProfileTracker> tell;
        synchronized (Profile.class) {
            old = current;
            current = profile;
            // A matching id counts as no change here, so a change of first name alone tells no
            // tracker, whereas the SDK compares the whole profile.
            if (old == profile || (old != null && profile != null && old.id.equals(profile.id))) return;
            tell = new ArrayList<>(trackers);
        }
        for (ProfileTracker t : tell) t.onCurrentProfileChanged(old, profile);
    }
}
