/*
 * Tracks whether the app is in the foreground by counting activities that have started but not yet
 * stopped, using one shared singleton registered with the Application. onActivityStarted raises
 * the count and onActivityStopped lowers it. The move from 0 to 1 fires the listener's onFront,
 * and the drop back to 0 sets isBackground and fires onBack.
 */
package com.rennetec.mjsj.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

//管理Activity生命周期
public class ActivityLifeManager implements Application.ActivityLifecycleCallbacks {
    private static ActivityLifeManager instance = new ActivityLifeManager();
    private static String TAG = ActivityLifeManager.class.getSimpleName();
    /**
     * Number of activities currently started. For example, when B starts before A stops, the count
     * goes 1, 2, 1 and no callback fires.
     */
    public static int stateCount = 0;
    public static boolean isBackground = false;
    /**
     * Only one listener is held, and each call to addAppStatusListener replaces the previous one.
     */
    private static OnAppStatusListener mOnAppStatusListener;

    //生命状态改变回调
    public static void addAppStatusListener(OnAppStatusListener onAppStatusListener) {
        ActivityLifeManager.mOnAppStatusListener = onAppStatusListener;
    }

    /**
     * The counter never moves until this registers the instance.
     */
    public static  void init(Application application) {
        application.registerActivityLifecycleCallbacks(instance);
    }

    public static ActivityLifeManager get() {
        return instance;
    }

    private ActivityLifeManager() {
        // 不需要任何对外实例变量
    }




    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        stateCount++;
        isBackground = false;
        Log.d("Life","start");
        if (stateCount == 1) {
            if (mOnAppStatusListener != null) {
                mOnAppStatusListener.onFront();
            }
        }

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        stateCount--;
        setRunState();

        if (stateCount == 0) {
            if (mOnAppStatusListener != null) {
                mOnAppStatusListener.onBack();
            }
        }
        Log.d("Life","stop");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    public interface OnAppStatusListener {
        void onFront();

        void onBack();
    }

    public static int getStateCount() {
        return stateCount;
    }

    /**
     * This only ever sets isBackground to true; onActivityStarted is what clears it again.
     */
    public static void setRunState() {
        if (stateCount <= 0) {
            isBackground = true;
        }
    }
}
