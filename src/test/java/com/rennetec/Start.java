package com.rennetec;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;
import android.os.Looper;

import com.rennetec.mjsj.activity.HomeActivity;
import com.rennetec.plugins.plugins;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

/**
 * The start, playing Unity's part (not part of the test run): Android, here Robolectric, creates the
 * app from the manifest and builds the launcher; Unity calls unityInit, then the plugins method that
 * -Dcall names, with the arguments of -Dargs separated by | (a String[] takes comma-separated values).
 * What it returns is printed, and so is each message Unity receives:
 *   mvn -B -q test -Dtest=Start -Dcall=setScreenOrientation -Dargs=2
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static HomeActivity start() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // the device's part: an installed app is signed, Robolectric's package is not
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .signatures = new Signature[] {new Signature("30820122300d06092a864886f70d0101")};
        plugins.getInstance().unityInit("unityInit");
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void run() throws Exception {
        start();
        String call = System.getProperty("call", "getConfig");
        String given = System.getProperty("args", "");
        String[] args = given.isEmpty() ? new String[0] : given.split("\\|", -1);
        for (Method method : plugins.class.getMethods()) {
            if (!method.getName().equals(call) || method.getParameterCount() != args.length) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            Object[] values = new Object[args.length];
            for (int i = 0; i < args.length; i++) {
                values[i] = types[i] == int.class ? Integer.parseInt(args[i])
                        : types[i] == boolean.class ? Boolean.parseBoolean(args[i])
                        : types[i] == String[].class ? args[i].split(",") : args[i];
            }
            Object answer = method.invoke(plugins.getInstance(), values);
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println(call + " returned: " + answer);
            return;
        }
        throw new IllegalArgumentException("plugins has no " + call + " with " + args.length + " arguments");
    }
}
