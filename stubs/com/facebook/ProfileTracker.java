/* Stand-in for the Facebook SDK's profile tracker (sign-in service, not rebuilt here). */
package com.facebook;

public abstract class ProfileTracker {
}
