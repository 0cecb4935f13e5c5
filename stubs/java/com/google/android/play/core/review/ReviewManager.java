// Stand-in for Play Core's ReviewManager. No store page: requestReviewFlow hands out a ReviewInfo, and
// launchReviewFlow finishes (as the real one does, whether or not a dialog was shown) and counts the launches.
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.play.core.tasks.Task;

/**
 * A concrete class here; in Play Core ReviewManager is an interface.
 */
public class ReviewManager {
    /** How many review flows were launched. */
    public static int launched;

    ReviewManager() {
    }

    public Task<ReviewInfo> requestReviewFlow() {
        return Task.forResult(new ReviewInfo());
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        if (activity == null || reviewInfo == null || reviewInfo.used) {
            return Task.forException(new IllegalArgumentException("an activity and an unused ReviewInfo are needed"));
        }
        reviewInfo.used = true;
        launched++;
        return Task.forResult(null);
    }
}
