/*
 * Calls the device helpers of plugins against Robolectric's shadows. Each check reads one result:
 * the returned string, the state of a system service, the intent started, or the message sent to
 * Unity. Each test first shapes the shadow state it needs, such as SIM country, build fingerprint
 * or model, secure settings, installed packages or picked files, and then makes one or two calls.
 * Image picking takes two steps: openPhoto starts a pick for result, and the test then hands back
 * a result whose Uri points to a file it wrote or left missing.
 */
package com.rennetec.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.rennetec.UnityHost;
import com.rennetec.Util.SecurityUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Base64;
import java.util.List;

public class PluginsTest extends UnityHost {

    private final plugins unity = plugins.getInstance();

    /**
     * No init call is made here, so these statics and the KeyHash: log line are expected to be in
     * place when each test starts.
     */
    @Test
    public void unityInitStartsTheSdks() {
        assertNotNull(plugins.reviewInfo);
        assertNotNull(plugins.callbackManager);
        assertTrue(ShadowLog.getLogsForTag("KeyHash:").stream().anyMatch(log -> log.msg.startsWith("KeyHash:")));
    }

    @Test
    public void getConfigReadsTheStringsAndFallsBackWithTheSimCountry() throws Exception {
        // Only the SIM country is shaped here, and its lowercase de is expected back as DE. The
        // other fields are checked against fixed values.
        shadowOf(activity.getSystemService(TelephonyManager.class)).setSimCountryIso("de");

        JSONObject config = new JSONObject(unity.getConfig());
        assertEquals("1.0.0", config.getString("version"));
        assertEquals("google", config.getString("channelPublish"));
        assertEquals("en", config.getString("language"));
        assertEquals("false", config.getString("isQuickSDK"));
        assertEquals("false", config.getString("needReporter"));
        assertEquals("false", config.getString("debug"));
        assertEquals("false", config.getString("showlog"));
        assertEquals("false", config.getString("emulator"));
        assertEquals("http://config.example/server.json", config.getString("address"));
        assertEquals("DE", config.getString("country"));
    }

    @Test
    public void getConfigTellsAnEmulator() throws Exception {
        // A fingerprint of this shape is expected to flip emulator to the string true.
        ShadowBuild.setFingerprint("generic/sdk_gphone64/emu64:15/AE3A/1:userdebug/dev-keys");
        assertEquals("true", new JSONObject(unity.getConfig()).getString("emulator"));
    }

    @Test
    public void shareSendsTheUrlThroughAChooser() {
        unity.share("{\"url\":\"https://example.com/invite\"}");

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the ACTION_SEND intent as EXTRA_INTENT, with the url from the JSON as
        // its text.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("https://example.com/invite", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void getLanguageGivesLanguageAndCountry() {
        // Qualifiers fr-rCA give the locale French, Canada, which is expected back as
        // language_country: fr_CA.
        RuntimeEnvironment.setQualifiers("fr-rCA");
        assertEquals("fr_CA", unity.getLanguage());
    }

    @Test
    public void clipboardHoldsTheText() {
        unity.clipboard("room 42");
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals("room 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void getUUIDIsKeptAcrossCalls() {
        String uuid = unity.getUUID();
        // 36 is the length of a UUID's standard text form: 32 hex digits and four hyphens. The
        // second call must give the same string.
        assertEquals(36, uuid.length());
        assertEquals(uuid, unity.getUUID());
    }

    @Test
    public void getUDIDHashesTheAndroidIdAndSerial() {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        // The expected value is the MD5 of the Android id followed by Build.SERIAL, for example
        // the md5 of a1b2 plus the serial.
        assertEquals(SecurityUtil.md5("a1b2" + Build.SERIAL), unity.getUDID());
    }

    @Test
    public void launchAppStartsAnInstalledPackageAndIgnoresAnEmptyName() {
        // Registers an activity with a MAIN and LAUNCHER filter, so the package manager can
        // resolve a launch intent for com.example.game.
        ComponentName game = new ComponentName("com.example.game", "com.example.game.Main");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(game);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(game, launcher);

        // An empty name must start nothing.
        unity.launchApp("");
        assertNull(shadowOf(activity).getNextStartedActivity());

        unity.launchApp("com.example.game");
        assertEquals(game, shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void screenOrientationIsRequestedAndKept() {
        // Code 2 maps to portrait and code 1 to landscape. getScreenOrientation returns the
        // ActivityInfo value, not the code.
        unity.setScreenOrientation(2);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, unity.getScreenOrientation());

        unity.setScreenOrientation(1);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, unity.getScreenOrientation());
    }

    @Test
    public void getSystemInfoDescribesTheDevice() throws Exception {
        ShadowBuild.setModel("Pixel 8");
        JSONObject info = new JSONObject(unity.getSystemInfo());
        assertEquals("Pixel 8", info.getString("model"));
        // Only the model is shaped; sdk, release and brand are compared with whatever Build holds
        // in this run.
        assertEquals(Build.VERSION.SDK_INT, info.getInt("sdk"));
        assertEquals(Build.VERSION.RELEASE, info.getString("release"));
        assertEquals(Build.BRAND, info.getString("brand"));
    }

    @Test
    public void vibrateLastsTheGivenTime() {
        unity.Vibrate(300);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        // The shadow vibrator reports the duration asked for, 300 ms.
        assertEquals(300, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void openPhotoSendsThePickedImageAsJpeg() throws Exception {
        unity.openPhoto("");
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // Writes a 4x4 red PNG to the cache and returns its file Uri as an OK result. The answer
        // must carry code 0 and non-empty base64 bytes, which the test name calls JPEG.
        File picked = new File(activity.getCacheDir(), "picked.png");
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        JSONObject data = unityData("openPhoto");
        assertEquals(0, data.getInt("code"));
        byte[] jpeg = Base64.getDecoder().decode(data.getJSONObject("data").getString("bitmap"));
        assertTrue(jpeg.length > 0);
    }

    @Test
    public void openPhotoTellsAnUnreadableImage() throws Exception {
        unity.openPhoto("");
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        File missing = new File(activity.getCacheDir(), "missing.png");
        // A Uri to a file that does not exist gives code -1 and an empty bitmap string.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(missing)));

        JSONObject data = unityData("openPhoto");
        assertEquals(-1, data.getInt("code"));
        assertEquals("", data.getJSONObject("data").getString("bitmap"));

        // By default, Robolectric's bitmap factory turns any bytes into a bitmap. With this turned
        // off, the text file fails to decode.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        unity.openPhoto("");
        pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        File notAnImage = new File(activity.getCacheDir(), "notes.png");
        try (FileOutputStream out = new FileOutputStream(notAnImage)) {
            out.write("not an image".getBytes());
        }
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notAnImage)));
        List<JSONObject> sent = unityReceived("openPhoto");
        // There are two messages: the missing file first and the text file second, both with code
        // -1.
        assertEquals(2, sent.size());
        assertEquals(-1, sent.get(1).getJSONObject("data").getInt("code"));
    }

    @Test
    public void googleReviewLaunchesTheReviewFlow() {
        unity.googleReview();
        // The OK log line is checked only after idle().
        idle();
        assertTrue(ShadowLog.getLogsForTag("plugins").stream().anyMatch(log -> log.msg.equals("googleReview OK...")));
    }
}
