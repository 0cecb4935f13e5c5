// Stand-in for Play Core's ReviewInfo: the ticket requestReviewFlow hands out for one launchReviewFlow.
package com.google.android.play.core.review;

public class ReviewInfo {
    boolean used;

    ReviewInfo() {
    }
}
