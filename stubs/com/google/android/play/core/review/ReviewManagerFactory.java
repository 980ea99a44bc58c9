/*
 * Stand-in for Play's in-app review factory (app-store client, not rebuilt here): no Play Store app
 * is on this machine, so the manager is the one that shows nothing.
 */
package com.google.android.play.core.review;

import android.content.Context;

import com.google.android.play.core.review.testing.FakeReviewManager;

public class ReviewManagerFactory {

    public static ReviewManager create(Context context) {
        return new FakeReviewManager(context);
    }
}
