/* Stand-in for Play's in-app review info (app-store client, not rebuilt here). */
package com.google.android.play.core.review;

public class ReviewInfo {
}
