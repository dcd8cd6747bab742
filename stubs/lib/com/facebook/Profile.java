// Stand-in for the Facebook Android SDK (sign-in, Graph, share, app events; not rebuilt): only the members this app calls.
package com.facebook;

import java.util.ArrayList;
import java.util.List;

public final class Profile {
    private static Profile current;
    static final List<ProfileTracker> trackers = new ArrayList<>();
    private final String name;

    public Profile(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public static Profile getCurrentProfile() {
        return current;
    }

    public static void setCurrentProfile(Profile profile) {
        Profile old = current;
        current = profile;
        // Trackers run at once here; the SDK notifies them by broadcast.
        for (ProfileTracker t : new ArrayList<>(trackers)) t.onCurrentProfileChanged(old, profile);
    }
}
