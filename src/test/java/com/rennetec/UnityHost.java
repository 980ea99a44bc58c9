package com.rennetec;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.rennetec.mjsj.activity.HomeActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Starts the app as Start does, and reads what the Unity stand-in printed as received. */
@RunWith(RobolectricTestRunner.class)
public abstract class UnityHost {

    private static final String RECEIVED = "UnitySendMessage nativeBridge nativeCallBack ";
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private PrintStream stdout;
    protected HomeActivity activity;

    @Before
    public void startApp() {
        stdout = System.out;
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        activity = Start.start();
    }

    @After
    public void restoreOut() {
        System.setOut(stdout);
    }

    /** The messages Unity received, oldest first. */
    protected List<JSONObject> unityReceived() throws JSONException {
        idle();
        List<JSONObject> messages = new ArrayList<>();
        for (String line : printed.toString(StandardCharsets.UTF_8).split("\n")) {
            if (line.startsWith(RECEIVED)) {
                messages.add(new JSONObject(line.substring(RECEIVED.length())));
            }
        }
        return messages;
    }

    /** The messages Unity received with this cbID, oldest first. */
    protected List<JSONObject> unityReceived(String cbID) throws JSONException {
        List<JSONObject> messages = unityReceived();
        messages.removeIf(message -> !cbID.equals(message.optString("cbID")));
        return messages;
    }

    /** The data of the one message Unity received with this cbID. */
    protected JSONObject unityData(String cbID) throws JSONException {
        List<JSONObject> messages = unityReceived(cbID);
        if (messages.size() != 1) {
            throw new AssertionError(messages.size() + " messages " + cbID + " instead of one");
        }
        return messages.get(0).getJSONObject("data");
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
