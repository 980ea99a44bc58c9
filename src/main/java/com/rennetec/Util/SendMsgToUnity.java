/*
 * Builds JSON callback messages and hands them to Unity through UnityPlayer.UnitySendMessage,
 * always addressed to the nativeCallBack method on the nativeBridge object. Most payloads take the
 * shape {cbID, data:{code, ...}}, where cbID tells the Unity side which result has arrived.
 * cancelUpdateCB is the exception and sends only an UpdateOp key. Success uses SUCCESS_CODE,
 * failures use negative codes, and every message except a successful login is also logged.
 */
package com.rennetec.Util;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class SendMsgToUnity {

    public static String TAG = "UnityCallBack";

    /**
     * Values carried in data.code; the three negative codes mark a failed payment, a cancelled
     * payment, and an item already owned.
     */
    public static int SUCCESS_CODE = 1;
    public static int PAY_FAIL = -1; //支付失败
    public static int PAY_CANCEL = -2; //取消支付
    public static int PAY_OWNED  = -3; //道具已拥有


    public static void channelLoginSuccessCB(boolean success, String data) {
        // a successful login payload carries the access token, so only failures are logged
        if (!success) {
            Log.i(TAG, data);
        }
        if (success) {
            JSONObject s = new JSONObject();

            try {
                // data must be a JSON object holding accessToken, facebookId, photoUrl, name and
                // bind; if any is missing or of the wrong type, the JSONException is only logged
                // and Unity gets no message for this login.
                JSONObject obj = new JSONObject(data);
                s.put("cbID", "facebookLoginCB");
                JSONObject dataObj = new JSONObject();
                dataObj.put("code", SUCCESS_CODE);
                dataObj.put("token",  obj.getString("accessToken"));
                dataObj.put("userId", obj.getString("facebookId"));
                dataObj.put("photoUrl", obj.getString("photoUrl"));
                dataObj.put("name", obj.getString("name"));
                dataObj.put("bind", obj.getBoolean("bind"));
                s.put("data", dataObj);
                UnityPlayer.UnitySendMessage("nativeBridge", "nativeCallBack", s.toString());
            } catch (JSONException e) {
                Log.i(TAG, e.toString());
            }

        } else {
            JSONObject s = new JSONObject();
            try {
                s.put("cbID", "facebookLoginCB");
                JSONObject dataObj = new JSONObject();
                // Failure reports code -1, the same value as PAY_FAIL, with the raw data string
                // placed in msg without parsing it.
                dataObj.put("code", -1);
                dataObj.put("msg", data);
                s.put("data", dataObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.i(TAG, s.toString());
            UnityPlayer.UnitySendMessage("nativeBridge", "nativeCallBack", s.toString());
        }
    }

    public static void channelLoginFailCB(int code, String errMsg) {

        JSONObject s = new JSONObject();
        try {
            // Uses cbID ChannelLoginCB, distinct from the facebookLoginCB sent by
            // channelLoginSuccessCB, and forwards the caller's code unchanged.
            s.put("cbID", "ChannelLoginCB");
            JSONObject dataObj = new JSONObject();
            dataObj.put("code", code);
            dataObj.put("errMsg", errMsg);
            s.put("data", dataObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i(TAG, s.toString());
        UnityPlayer.UnitySendMessage("nativeBridge", "nativeCallBack", s.toString());
    }

    public static void channelPayFailCB(int code) {
        JSONObject s = new JSONObject();
        try {
            s.put("cbID", "ChannelPayCB");
            JSONObject dataObj = new JSONObject();
            dataObj.put("code", code);
            s.put("data", dataObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i(TAG, s.toString());
        UnityPlayer.UnitySendMessage("nativeBridge", "nativeCallBack", s.toString());
    }

    public static void cancelUpdateCB() {
        JSONObject s = new JSONObject();
        try {
            // There is no cbID or data wrapper here, so the whole message is
            // {"UpdateOp":"CancelUpdate"}.
            s.put("UpdateOp", "CancelUpdate");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i(TAG, s.toString());
        UnityPlayer.UnitySendMessage("nativeBridge", "nativeCallBack", s.toString());
    }

    /**
     * The declared JSONException is never thrown from this body because building errors are caught
     * below, yet callers must still handle it as a checked exception; the data string ends up
     * nested at data.data.
     */
    public static void channelGooglePayCB(int code, String data) throws JSONException {
        JSONObject s = new JSONObject();
        try {
            s.put("cbID", "googlePayCB");
            JSONObject dataObj = new JSONObject();
            dataObj.put("code", code);
            dataObj.put("data", data);
            s.put("data", dataObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i(TAG, s.toString());
        UnityPlayer.UnitySendMessage("nativeBridge", "nativeCallBack", s.toString());
    }

    public static void SendMsg(int code, String msg, String type) {
        // Passes an empty JSONObject, so data.data is always present as {} in the sent message.
        SendMsg(code, msg, type, new JSONObject());
    }

    public static void SendMsg(int code, String msg, String type, JSONObject data) {
        String s="";
        try {
            JSONObject jo = new JSONObject();
            jo.put("cbID", type);
            JSONObject joD = new JSONObject();
            joD.put("code", code);
            joD.put("message", msg);
            joD.put("data",data);
            jo.put("data", joD);

            s = jo.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Logs under the literal tag mjdmx rather than TAG; if building the JSON failed, s is
        // still the empty string it started as, and that is what gets sent.
        Log.d("mjdmx", s);
        UnityPlayer.UnitySendMessage("nativeBridge", "nativeCallBack", s);

    }
}
