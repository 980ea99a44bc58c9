/*
 * Stand-in for the Facebook SDK's Graph request (sign-in service, not rebuilt here). The /me request
 * answers, on the main thread, the asked fields that the token holds: id, and the picture of that
 * id; no name or gender. With no token the answer is a null object.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        JSONObject me = null;
        if (accessToken != null) {
            List<String> fields = Arrays.asList(parameters.getString("fields", "id").split(","));
            try {
                me = new JSONObject();
                if (fields.contains("id")) {
                    me.put("id", accessToken.getUserId());
                }
                if (fields.contains("picture")) {
                    String url = "https://graph.facebook.com/" + accessToken.getUserId() + "/picture";
                    me.put("picture", new JSONObject().put("data", new JSONObject().put("url", url)));
                }
            } catch (JSONException e) {
                throw new FacebookException(e.getMessage());
            }
        }
        JSONObject answer = me;
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(answer, new GraphResponse()));
    }
}
