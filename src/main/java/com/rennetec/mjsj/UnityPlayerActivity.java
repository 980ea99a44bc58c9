package com.rennetec.mjsj;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.rennetec.Util.SendMsgToUnity;
import com.rennetec.mjsj.billing.GooglePayManager;
import com.rennetec.plugins.plugins;
import com.unity3d.player.UnityPlayer;

// Hosts the Unity player and hands the activity's results on to the plugins bridge
public class UnityPlayerActivity extends Activity {

    private static final String TAG = "UnityPlayerActivity";
    private static final String AD_PLACEMENT_ID = "rewarded_video";

    protected UnityPlayer mUnityPlayer;
    private RewardedVideoAd rewardedVideoAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
    }

    public void changeRequestOrientation(int orientation) {
        setRequestedOrientation(orientation);
    }

    public void showFaceBookAd() {
        rewardedVideoAd = new RewardedVideoAd(this, AD_PLACEMENT_ID);
        rewardedVideoAd.setAdListener(new RewardedVideoAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(TAG, "showFaceBookAd onError: " + adError.getErrorMessage());
                SendMsgToUnity.SendMsg(-1, adError.getErrorMessage(), "showADVideo");
            }

            @Override
            public void onAdLoaded(Ad ad) {
                rewardedVideoAd.show();
            }

            @Override
            public void onRewardedVideoCompleted() {
                SendMsgToUnity.SendMsg(SendMsgToUnity.SUCCESS_CODE, "", "showADVideo");
            }

            @Override
            public void onRewardedVideoClosed() {
                Log.i(TAG, "showFaceBookAd closed");
            }
        });
        rewardedVideoAd.loadAd();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        plugins.onActivityResult(requestCode, resultCode, data);
        if (plugins.callbackManager != null) {
            plugins.callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        GooglePayManager.getInstance().release();
        super.onDestroy();
    }
}
