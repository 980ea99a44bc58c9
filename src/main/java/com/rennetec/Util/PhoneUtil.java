package com.rennetec.Util;

import android.app.Activity;
import android.os.Build;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneUtil {

    public static String getPhoneInfo(Activity activity) {
        JSONObject info = new JSONObject();
        try {
            info.put("brand", Build.BRAND);
            info.put("model", Build.MODEL);
            info.put("release", Build.VERSION.RELEASE);
            info.put("sdk", Build.VERSION.SDK_INT);
        } catch (JSONException e) {
            Log.e("PhoneUtil", "getPhoneInfo: ", e);
        }
        return info.toString();
    }
}
