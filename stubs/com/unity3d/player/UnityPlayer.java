/*
 * Stand-in for the Unity engine's player (the engine is not rebuilt here): a plain view that the
 * activity shows, which makes that activity the current one, and a UnitySendMessage that prints each
 * message it is handed, so that a run shows what Unity received.
 */
package com.unity3d.player;

import android.app.Activity;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

    public static Activity currentActivity;

    public UnityPlayer(Activity activity) {
        super(activity);
        currentActivity = activity;
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println("UnitySendMessage " + gameObject + " " + method + " " + message);
    }
}
