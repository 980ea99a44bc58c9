/* Stand-in for the Facebook SDK's settings (sign-in service, not rebuilt here): the app's ids. */
package com.facebook;

public final class FacebookSdk {

    private static String applicationId;
    private static String clientToken;

    public static void setApplicationId(String id) {
        applicationId = id;
    }

    public static String getApplicationId() {
        return applicationId;
    }

    public static void setClientToken(String token) {
        clientToken = token;
    }

    public static String getClientToken() {
        return clientToken;
    }
}
