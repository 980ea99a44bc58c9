/*
 * Checks loginFB, setFacebookID and showADVideo against the Facebook stubs, reading the
 * facebookLoginCB and showADVideo messages sent to Unity. The current access token is static, so
 * it is cleared after each test.
 */
package com.rennetec.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.rennetec.UnityHost;
import com.rennetec.Util.SendMsgToUnity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

import java.util.Date;

public class FacebookTest extends UnityHost {

    private final plugins unity = plugins.getInstance();

    @After
    public void signOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    @Test
    public void loginWithoutAnAccountIsCancelled() throws Exception {
        unity.loginFB("1");

        JSONObject data = unityData("facebookLoginCB");
        assertEquals(-1, data.getInt("code"));
        assertEquals("login cancel", data.getString("msg"));
    }

    @Test
    public void loginOfASignedInUserSendsTheProfileAndBind() throws Exception {
        // The token expires an hour from now (3600_000 ms), so it is not expired during the test.
        AccessToken.setCurrentAccessToken(new AccessToken("tok-7", "1001", new Date(System.currentTimeMillis() + 3600_000)));

        unity.loginFB("0");
        JSONObject data = unityData("facebookLoginCB");
        assertEquals(SendMsgToUnity.SUCCESS_CODE, data.getInt("code"));
        assertEquals("tok-7", data.getString("token"));
        assertEquals("1001", data.getString("userId"));
        // The Graph stub answers only id and picture. The picture url holds the user id, and the
        // name comes through as an empty string.
        assertTrue(data.getString("photoUrl").contains("1001"));
        assertEquals("", data.getString("name"));
        assertTrue(data.getBoolean("bind"));

        // Argument 0 gave bind true; argument 1 gives bind false in the second message.
        unity.loginFB("1");
        assertFalse(unityReceived("facebookLoginCB").get(1).getJSONObject("data").getBoolean("bind"));
    }

    @Test
    public void anExpiredTokenLogsInAgain() throws Exception {
        // The token expired a second ago, and the answer carries the same code -1 as a login with
        // no token.
        AccessToken.setCurrentAccessToken(new AccessToken("old", "1001", new Date(System.currentTimeMillis() - 1000)));

        unity.loginFB("0");
        assertEquals(-1, unityData("facebookLoginCB").getInt("code"));
    }

    @Test
    public void setFacebookIDSetsAppIdAndClientToken() {
        // The argument is split at the underscore: 4242 becomes the app id and c0ffee the client
        // token.
        unity.setFacebookID("4242_c0ffee");
        assertEquals("4242", FacebookSdk.getApplicationId());
        assertEquals("c0ffee", FacebookSdk.getClientToken());
    }

    @Test
    public void showADVideoTellsUnityTheVideoWasWatched() throws Exception {
        unity.showADVideo();
        assertEquals(SendMsgToUnity.SUCCESS_CODE, unityData("showADVideo").getInt("code"));
    }
}
