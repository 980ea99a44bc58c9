/*
 * Starts HomeActivity under Robolectric and checks four things: the app object is MJSJApp, a
 * UnityPlayer is the first child of the content view, that activity becomes
 * UnityPlayer.currentActivity, and ActivityLifeManager tells its listeners front and back. Before
 * each test a listener is added that records those calls in events, in order. The asserts compare
 * that exact sequence with the lifecycle steps driven through the controllers.
 */
package com.rennetec.mjsj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.rennetec.mjsj.activity.HomeActivity;
import com.rennetec.mjsj.base.MJSJApp;
import com.rennetec.mjsj.manager.ActivityLifeManager;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private final List<String> events = new ArrayList<>();

    @Before
    public void listen() {
        // stateCount is static, so it can keep a value from an earlier test in the same run.
        // Zeroing it lets the first setup here give front.
        ActivityLifeManager.stateCount = 0;
        ActivityLifeManager.addAppStatusListener(new ActivityLifeManager.OnAppStatusListener() {
            @Override
            public void onFront() {
                events.add("front");
            }

            @Override
            public void onBack() {
                events.add("back");
            }
        });
    }

    @Test
    public void appOpensOnTheUnityPlayerAndTellsFrontAndBack() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();

        assertTrue(RuntimeEnvironment.getApplication() instanceof MJSJApp);
        ViewGroup content = home.get().findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        assertSame(home.get(), UnityPlayer.currentActivity);
        assertEquals(List.of("front"), events);
        assertFalse(ActivityLifeManager.isBackground);

        // Robolectric needs pause before stop, and back is checked only after both have run.
        home.pause().stop();
        assertEquals(List.of("front", "back"), events);
        assertTrue(ActivityLifeManager.isBackground);
    }

    @Test
    public void onlyTheFirstStartAndTheLastStopCount() {
        // Traced: the first setup gives front and the second setup adds nothing. Stopping the
        // first adds nothing and leaves isBackground false. Stopping the second gives back.
        ActivityController<HomeActivity> first = Robolectric.buildActivity(HomeActivity.class).setup();
        ActivityController<HomeActivity> second = Robolectric.buildActivity(HomeActivity.class).setup();
        first.pause().stop();
        assertEquals(List.of("front"), events);
        assertFalse(ActivityLifeManager.isBackground);

        second.pause().stop();
        assertEquals(List.of("front", "back"), events);
    }
}
