// Stand-in for the Facebook SDK's DefaultAudience.
package com.facebook.login;

public enum DefaultAudience {
    /**
     * Only FRIENDS is defined here; the SDK's DefaultAudience also has NONE, ONLY_ME and EVERYONE.
     */
    FRIENDS
}
