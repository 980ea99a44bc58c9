package com.rennetec.Util;

public class GlobalConstant {

    // PreferencesUtil keys of the APK update download
    public static final String APKDOWNLOADURL = "apkDownloadUrl";
    public static final String APKDOWNLOADPOSTION = "apkDownloadPosition";
    public static final String APKDOWNLOADSIZE = "apkDownloadSize";

    // file name of the downloaded APK in the external cache folder
    public static final String APKDOWNLOADNAME = "update.apk";
}
