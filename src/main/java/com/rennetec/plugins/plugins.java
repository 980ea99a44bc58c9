/*
 * Java side of a Unity bridge: a single instance whose methods Unity calls to read config and
 * device data, start Facebook login, Google Play purchases and in-app review, share, copy text,
 * pick a photo and install updates, with results going back through SendMsgToUnity. unityInit must
 * run first, since it stores the current Unity activity and its application context, which nearly
 * every other method uses; it then calls initSDK to set up review info, billing and the Facebook
 * login callback. Facebook data flows from loginFB, either through the registered callback or
 * directly, into requestFBInfo, which posts the profile to Unity. Photo picking is split:
 * openPhoto starts the picker with request code 500, and the static onActivityResult turns the
 * picked image into Base64 JPEG for Unity.
 */
package com.rennetec.plugins;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.review.testing.FakeReviewManager;
import com.rennetec.Util.FileUtil;
import com.rennetec.Util.GlobalConstant;
import com.rennetec.Util.PhoneUtil;
import com.rennetec.Util.PreferencesUtil;
import com.rennetec.Util.SecurityUtil;
import com.rennetec.Util.SendMsgToUnity;
import com.rennetec.download.config.UpdateConfiguration;
import com.rennetec.download.dialog.UpdateDialog;
import com.rennetec.download.manager.DownloadManager;
import com.rennetec.mjsj.UnityPlayerActivity;
import com.rennetec.mjsj.activity.HomeActivity;
import com.rennetec.mjsj.billing.GooglePayManager;
import com.unity3d.player.UnityPlayer;
import com.wf.h5.lhdb.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class plugins {

    public static Uri uriPic;
    private static final String TAG = "plugins";
    private static final plugins _instance = new plugins();
    private Context context;
    private String uuid;
    /**
     * Holds the Play review manager; reviewInfo stays null until the request made in initSDK
     * succeeds, and googleReview does nothing while it is null.
     */
    public static ReviewManager manager;
    public static ReviewInfo reviewInfo;
    private static Activity mActivity;
    /**
     * Created in initSDK and tied to the login callback registered there; the Facebook SDK
     * delivers login results to that callback through this manager.
     */
    public static CallbackManager callbackManager;

    /**
     * Stays 1 unless loginFB was last called with "0". requestFBInfo sends bind false for 1 and
     * bind true for any other value, so loginFB("0") gives bind true.
     */
    public int fackLoginState=1;
    private boolean isEmulator = false;
    public static ProfileTracker profileTracker;
    /**
     * Filled as a side effect of getCountryZipCode and empty until that runs; getConfig reports it
     * under "country".
     */
    public static String CountryZipCode = "";

    public static plugins getInstance() {
        return _instance;
    }

    private plugins() {

    }

    /**
     * Requires unityInit to have set context and mActivity. The review request runs
     * asynchronously, so reviewInfo may still be null right after this returns.
     */
    public void initSDK(){
        // In-App Review
        manager = new FakeReviewManager(context);
        // This factory-created manager is the one kept for the request below and for googleReview.
        manager = ReviewManagerFactory.create(context);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                reviewInfo = task.getResult();
            }
        });
        showHashCode();

        GooglePayManager.getInstance().init(mActivity);

        callbackManager = CallbackManager.Factory.create();
        // A successful login fetches the profile through requestFBInfo, while cancel and error
        // report failure to Unity with a message.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                requestFBInfo();
            }
            @Override
            public void onCancel() {
                SendMsgToUnity.channelLoginSuccessCB(false,"login cancel");
            }
            @Override
            public void onError(FacebookException e) {
                SendMsgToUnity.channelLoginSuccessCB(false,e.getMessage());
            }
        });

    }

    /**
     * Asks the Graph API, asynchronously, for the id, name, gender and picture of the current
     * token's user. Unity receives a result only when the reply contains picture.data; when that
     * is absent or the reply is null, only a log line is written.
     */
    public void requestFBInfo() {
        Bundle bundle = new Bundle();
        bundle.putString("fields", "id,name,gender,picture");
        GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), (object, response) -> {
            if (object != null) {
                Log.d("plugins", "requestFBInfo123:" + object.toString());
                try {
                    JSONObject pictureObj = object.optJSONObject("picture");
                    if(pictureObj != null){
                        JSONObject dataObj = pictureObj.optJSONObject("data");
                        if(dataObj != null){
                            JSONObject responseObj = new JSONObject();
                            // getString throws if data has no url, and that exception ends up in
                            // the RuntimeException below.
                            responseObj.put("photoUrl", dataObj.getString("url"));
                            responseObj.put( "accessToken", AccessToken.getCurrentAccessToken().getToken());
                            responseObj.put("facebookId", AccessToken.getCurrentAccessToken().getUserId());
                            // A name that is missing or JSON null is sent as an empty string.
                            if(object.isNull("name")){
                                responseObj.put("name","");
                            }else{
                                responseObj.put("name",object.getString("name"));
                            }
                            // Example: loginFB("1") leaves 1 here, which gives bind false.
                            if(fackLoginState==1){
                                responseObj.put("bind",false);
                            }else{
                                responseObj.put("bind",true);
                            }
                            Log.d("plugins","requestFBInfo: login info sent, bind=" + responseObj.optBoolean("bind"));
                            SendMsgToUnity.channelLoginSuccessCB(true, responseObj.toString());
                        }
                    }
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            } else {
                Log.d("plugins", "requestFBInfo: obj is null");
            }
        });
        request.setParameters(bundle);
        request.executeAsync();
    }

    /**
     * Entry point Unity calls first; the argument is only logged and the return value is always
     * empty.
     */
    public String unityInit(String helloStr) {
        Log.i("Nix_plugins", helloStr);

        mActivity = UnityPlayer.currentActivity;
        context = mActivity.getApplicationContext();
        initSDK();
        return "";
    }

    /**
     * Needs at least three elements, or arg[2] throws.
     */
    public void callCustomerService(String[] arg) {
        Log.d("mjdmx", "----------------------------->");
        String orderno = arg[2];
    }

    /**
     * Builds the JSON config that Unity reads. If an exception occurs part way through, the keys
     * already put remain and that partial JSON is still returned.
     */
    public String getConfig() {
        String version = "";
        String channel = "";
        String language = "";
        String needReporter = "";
        String isQuickSDK = "";
        String address = "";
        String showlog = "";
        String debug = "";

        JSONObject jsonObject = new JSONObject();
        try {
            // Runs first so that the emulator key below reflects this device.
            emulatorDetect();
            channel = context.getString(R.string.channel);
            version = context.getString(R.string.version);
            language = context.getString(R.string.language);
            isQuickSDK = context.getString(R.string.isQuickSDK);
            needReporter = context.getString(R.string.needReporter);
            showlog = context.getString(R.string.showlog);
            debug = context.getString(R.string.debug);
            jsonObject.put("version", version);
            jsonObject.put("channelPublish", channel);
            jsonObject.put("language", language);
            jsonObject.put("isQuickSDK", isQuickSDK);
            jsonObject.put("needReporter", needReporter);
            jsonObject.put("debug", debug);
            jsonObject.put("emulator", isEmulator ? "true" : "false");

            address = context.getString(R.string.address);
            // When the address resource is empty, the value comes from getCountryZipCode, which
            // also fills CountryZipCode; this is why that call must come before the country key is
            // written. With a non-empty address, CountryZipCode keeps its earlier value, which is
            // "" if it was never set.
            jsonObject.put("address", address.isEmpty()?getCountryZipCode(context):address);

            jsonObject.put("country", CountryZipCode);

            jsonObject.put("showlog", showlog);

        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("plugins", "--->" + jsonObject.toString());
        return jsonObject.toString();
    }


    /**
     * Logs a Base64 string of the SHA-1 digest of each signing certificate; lookup failures are
     * ignored and nothing is logged.
     */
    public void showHashCode() {
        PackageInfo info;
        try {
            info = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md;
                md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String keyHash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                Log.d("KeyHash:", "KeyHash:" + keyHash);
            }
        } catch (PackageManager.NameNotFoundException e1) {
        } catch (NoSuchAlgorithmException e) {
        }

    }

    /**
     * Runs on the UI thread and starts the download before checking cached state. oldURL is read
     * first, so it holds the URL stored by an earlier run.
     */
    public void installUpdate(String apkUrl,String updateTip,boolean isForceUpdate){

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String oldURL = PreferencesUtil
                        .getString(GlobalConstant.APKDOWNLOADURL, "");
                UpdateConfiguration configuration = new UpdateConfiguration()
                        .setContext(mActivity.getApplicationContext())
                        .setJumpInstallPage(true)
                        .setDialogButtonTextColor(Color.WHITE)
                        .setShowBgdToast(true).setForcedUpgrade(isForceUpdate);

                DownloadManager downloadManager = DownloadManager
                        .getInstance(mActivity);
                downloadManager.setApkName(GlobalConstant.APKDOWNLOADNAME)
                        .setApkUrl(apkUrl)
                        .setShowNewerToast(true).setConfiguration(configuration)
                        .setApkDescription(Html.fromHtml(updateTip)).download();

                // A cached APK is treated as resumable only if it exists in the external cache dir
                // and came from the same URL, and in that case the stored progress is shown.
                // Example: position 40 with size 100 shows click text for 40, while 100 with 100,
                // or 0 with 0, marks it ready to install.
                if (FileUtil.fileExists(context.getExternalCacheDir().getPath(),
                        GlobalConstant.APKDOWNLOADNAME)
                        && oldURL.equals(apkUrl)) {
                    UpdateDialog mDialog = downloadManager.getDefaultDialog();
                    int position = PreferencesUtil.getInt(
                            GlobalConstant.APKDOWNLOADPOSTION, 0);
                    int allPosition = PreferencesUtil.getInt(
                            GlobalConstant.APKDOWNLOADSIZE, 0);
                    mDialog.downloading(allPosition, position);
                    if (position >= allPosition) {
                        mDialog.setInstallTag();
                    } else {
                        mDialog.setClickText(position);
                    }

                } else {
                    // Otherwise the stored position and size are both reset to 0.
                    PreferencesUtil.putInt(
                            GlobalConstant.APKDOWNLOADPOSTION, 0);
                    PreferencesUtil.putInt(
                            GlobalConstant.APKDOWNLOADSIZE, 0);
                }
            }
        });
  }

    /**
     * Only logs and parses payChannel; a non-numeric channel throws NumberFormatException.
     */
    public static void nativePay(String order, String payChannel) {
        Log.d("mjdmx", "order-->" + order + " payChanel-->" + payChannel);
        Integer.valueOf(payChannel).intValue();
    }

    public void clearShareSDKCache() {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
            }
        });

    }

    public void wechatLogin() {

    }

    /**
     * Expects a JSON string with a url key and offers that text through the system share chooser.
     * Any parse or start failure is only logged.
     */
    public void share(String url){
        try {
            JSONObject data = new JSONObject(url);
            String text = data.getString("url");
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, text);
            sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mActivity.startActivity(Intent.createChooser(sendIntent, "分享"));
        }catch (Exception e){
            Log.e("plugins","share: ",e);
        }
    }

    /**
     * Returns language and country joined by "_", for example "en_US"; from API 24 on, the first
     * entry of the locale list is used.
     */
    public String getLanguage() {
        String language = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            language = context.getResources().getConfiguration().getLocales().get(0).getLanguage()+"_"+context.getResources().getConfiguration().getLocales().get(0).getCountry();
        } else {
            language = context.getResources().getConfiguration().locale.getLanguage()+"_"+context.getResources().getConfiguration().locale.getCountry();
        }
        return language;
    }

    public void clipboard(String clipboard){
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("text", clipboard);
        cm.setPrimaryClip(mClipData);
    }

    /**
     * Returns an id kept in the "uuid" preferences file. The first call with no stored value
     * creates a random UUID and commits it synchronously, so later calls return the same string.
     */
    public String getUUID(){
        SharedPreferences prefs = context.getSharedPreferences("uuid", Context.MODE_PRIVATE);
        if(prefs != null){
            uuid = prefs.getString("uuid","");
        }

        if(TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString("uuid", uuid).commit();
        }
        return uuid;
    }

    /**
     * 获取设备唯一识别码
     */
    public String getUDID() {
        // Concatenates ANDROID_ID and the serial, each only when non-empty. The phone device id is
        // tried only when both are empty and READ_PHONE_STATE is granted.
        StringBuilder deviceId = new StringBuilder();

        // ANDROID_ID
        String sId =  Settings.Secure.getString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(sId)) {
            deviceId.append(sId);
        }
        // 序列号
        String serial = "";
        try {
            // Above API 24 the serial comes from Build.SERIAL; otherwise it comes from the
            // ro.serialno system property, read by reflection. A failure leaves it empty.
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.N){
                serial = Build.SERIAL;
            } else{
                Class<?> c = Class.forName("android.os.SystemProperties");
                Method get = c.getMethod("get", String.class);
                serial = (String) get.invoke(c, "ro.serialno");
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        if (!TextUtils.isEmpty(serial)) {
            deviceId.append(serial);
        }

        // 设备标志
        if (TextUtils.isEmpty(deviceId.toString()) && ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager tm = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
            String uId = tm.getDeviceId();
            if (!TextUtils.isEmpty(uId)) {
                deviceId.append(uId);
            }
        }


        // If nothing was found, a fresh random UUID is used, so in that case each call yields a
        // different hash. The collected string is then hashed with SecurityUtil.md5.
        if (TextUtils.isEmpty(deviceId.toString())) {
            deviceId.append(UUID.randomUUID().toString());
        }

        return SecurityUtil.md5(deviceId.toString());
    }

    /**
     * An empty name, or a package with no launch intent, does nothing.
     */
    public void launchApp(String packageName){
        if (TextUtils.isEmpty(packageName)) {
            return;
        }


        Intent intent;
        PackageManager pm = mActivity.getPackageManager();
        intent = pm.getLaunchIntentForPackage(packageName);
        if (intent != null) {
            mActivity.startActivity(intent);
        }


    }
    public void channelLogin() {
        Log.i("gzm", "channelLogin");
    }

    public void channelPay(String paramStr) {
        Log.i("gzm", "channelPay");
    }

    /**
     * Passes Unity's parameter string unchanged to GooglePayManager.pay.
     */
    public void googlePay(String paramStr) {
        Log.i("GooglePay", "GooglePay： "+paramStr);
        GooglePayManager.getInstance().pay(paramStr);
    }

    /**
     * Wraps the token as productID in a JSON object and passes that to GooglePayManager.pay;
     * errors while building it are only printed.
     */
    public void consumeGoogleOrder(String token){
        Log.i("GooglePay", "consumeGoogleOrder： "+token);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("productID",token);
            GooglePayManager.getInstance().pay(jsonObject.toString());
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    /**
     * Hands the token unchanged to GooglePayManager.pay.
     */
    public void queryGoogleMissOrders(String token){
        Log.i("GooglePay", "queryGoogleMissOrders： ");
        GooglePayManager.getInstance().pay(token);
    }

    public void queryNoDeliverOrder() {
        Log.i("gzm", "queryNoDeliverOrder");
    }

    public void notifyDeliverProduct(String productId) {
        Log.i("gzm", "notifyDeliverProduct");
    }

    /**
     * 1 requests landscape and 2 requests portrait, and other values are ignored. The stored
     * activity must be a UnityPlayerActivity, or the cast throws.
     */
    public void setScreenOrientation(int state) {
        if (state == 1) {
            ((UnityPlayerActivity) mActivity).changeRequestOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (state == 2) {
            ((UnityPlayerActivity) mActivity).changeRequestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * The stored activity must be a HomeActivity, or the cast throws.
     */
    public int getScreenOrientation() {
        return ((HomeActivity) mActivity).screenOrientation;
    }

    public String getSystemInfo() {
        return PhoneUtil.getPhoneInfo(mActivity);
    }

    /**
     * "0" sets fackLoginState to 0 and any other string sets it to 1; a null argument throws. With
     * a valid, unexpired token the profile is fetched at once. Otherwise the login flow starts
     * with public_profile, and the callback from initSDK picks up the result.
     */
    public void loginFB(String facebookLogin){
        Log.d("plugins","loginFB");
        if (facebookLogin.equals("0")) {
            fackLoginState = 0;
        } else {
            fackLoginState = 1;
        }
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
        if (isLoggedIn) {
            requestFBInfo();

        } else {
            Log.i("plugins","login...");
            LoginManager.getInstance().logInWithReadPermissions(mActivity, Arrays.asList("public_profile"));
        }
    }

    /**
     * Does nothing until the request in initSDK has stored reviewInfo; the flow is launched on the
     * UI thread.
     */
    public void googleReview(){
        if(reviewInfo != null) {
            Log.i("plugins","googleReview...");
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Task<Void> flow = manager.launchReviewFlow(mActivity, reviewInfo);
                    flow.addOnCompleteListener(task -> {
                        // The flow has finished. The API does not indicate whether the user
                        // reviewed or not, or even whether the review dialog was shown. Thus, no
                        // matter the result, we continue our app flow.
                        if (task.isSuccessful()) {
                            Log.i("plugins","googleReview OK...");
                        }
                    });
                }
            });
        }
    }

    /**
     * As a side effect, stores the SIM country ISO code upper-cased in CountryZipCode, so "us"
     * becomes "US". It returns the same fixed string whatever the country.
     */
    public static String getCountryZipCode(Context context){
        CountryZipCode = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getSimCountryIso().toUpperCase(Locale.ROOT);
        Log.d("plugins","国家码："+CountryZipCode);
        return "http://config.example/server.json";
    }

    /**
     * Vibrates for the given number of milliseconds through the Vibrator service.
     */
    public void Vibrate(int millis){
        Vibrator vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(millis);
    }

    /**
     * Starts the image picker with request code 500 and returns "" at once; the picked image
     * reaches Unity only through onActivityResult.
     */
    public String openPhoto(String str) {
        Log.i("plugins", "openPhoto: 打开相册" );
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        mActivity.startActivityForResult(intent, 500);
        return "";
    }

    /**
     * Acts only on RESULT_OK with request code 500. A non-empty image is sent as Base64 JPEG with
     * status 0. An empty byte array, caused by a failed decode, a read error or an oversized
     * bitmap, is sent with status -1 and an empty bitmap field.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("plugins", "onActivityResult: "+resultCode);
        if ((resultCode == Activity.RESULT_OK) && (requestCode == 500)) {
            Log.i("plugins", "onActivityResult GetBitmapToByte " );
            byte[] bytes = GetBitmapToByte(data);
            if (bytes.length != 0) {
                Log.i("plugins", "onActivityResult: "+bytes.length);
                try{
                    String back = "";
                    // Both encoders produce Base64 without line breaks, so Unity gets the same
                    // single-line string on any API level.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                        back = java.util.Base64.getEncoder().encodeToString(bytes);
                    } else {
                        back = Base64.encodeToString(bytes, Base64.NO_WRAP);
                    }
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("bitmap", back);
                    SendMsgToUnity.SendMsg(0, "", "openPhoto", jsonObject);
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }else{
                try{
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("bitmap", "");
                    SendMsgToUnity.SendMsg(-1, "", "openPhoto", jsonObject);
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Decodes the picked URI into a Bitmap and returns its JPEG bytes, or an empty array when the
     * stream cannot be read or decoded.
     */
    public static byte[] GetBitmapToByte(Intent result) {
        Uri uri = result.getData();
        ContentResolver contentResolver = mActivity.getContentResolver();
        byte[] byteData = new byte[0];
        if (contentResolver != null) {
            try (InputStream in = contentResolver.openInputStream(uri)) {
                // The decoded bitmap is kept only if its memory is at most 104,857,600 bytes; a
                // 4000 x 3000 image at 4 bytes per pixel uses 48,000,000 bytes and passes.
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // 超过100MB的图片不处理
                if (bitmap != null && bitmap.getAllocationByteCount() <= (100 * 1024 * 1024)) {
                    byteData = getBitmapByte(bitmap);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return byteData;
    }

    /**
     * Compresses at JPEG quality 100. The stream is in memory, so closing it does not affect
     * toByteArray.
     */
    public static byte[] getBitmapByte(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        try {
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return out.toByteArray();
    }

    public void AFInAppEvent(String s, String s1) {
        Log.i("plugins",s+":"+s1);
    }

    public void showADVideo() {
        Log.i("plugins","showADVideo");
        ((UnityPlayerActivity) mActivity).showFaceBookAd();
    }

    /**
     * Marks the device as an emulator when any of the build fingerprint, hardware, model or
     * product values matches one of the listed patterns; getConfig reads the result.
     */
    public void emulatorDetect(){
        isEmulator = Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.HARDWARE.equals("goldfish") || Build.HARDWARE.equals("ranchu")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.PRODUCT.startsWith("sdk");
        Log.i("plugins","isEmulator:"+isEmulator);
    }

    /**
     * Expects an application id and a client token joined by "_". Only the first two pieces are
     * used, and a key without "_" throws ArrayIndexOutOfBoundsException. Example: "123_abc" sets
     * id "123" and token "abc".
     */
    public String setFacebookID(String key){
        Log.i("plugins","facebookID："+key);
        String[] split = key.split("_");
        FacebookSdk.setApplicationId(split[0]);
        FacebookSdk.setClientToken(split[1]);
        return "";
    }

}
