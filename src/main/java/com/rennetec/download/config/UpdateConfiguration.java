package com.rennetec.download.config;

import android.content.Context;

// How the APK update behaves: set by plugins.installUpdate, read by DownloadManager and UpdateDialog
public class UpdateConfiguration {

    private Context context;
    private boolean jumpInstallPage;
    private int dialogButtonTextColor;
    private boolean showBgdToast;
    private boolean forcedUpgrade;

    public UpdateConfiguration setContext(Context context) {
        this.context = context;
        return this;
    }

    public Context getContext() {
        return context;
    }

    // the installer opens as soon as the download ends
    public UpdateConfiguration setJumpInstallPage(boolean jumpInstallPage) {
        this.jumpInstallPage = jumpInstallPage;
        return this;
    }

    public boolean isJumpInstallPage() {
        return jumpInstallPage;
    }

    public UpdateConfiguration setDialogButtonTextColor(int dialogButtonTextColor) {
        this.dialogButtonTextColor = dialogButtonTextColor;
        return this;
    }

    public int getDialogButtonTextColor() {
        return dialogButtonTextColor;
    }

    // a toast when the dialog is sent away while the download goes on
    public UpdateConfiguration setShowBgdToast(boolean showBgdToast) {
        this.showBgdToast = showBgdToast;
        return this;
    }

    public boolean isShowBgdToast() {
        return showBgdToast;
    }

    // the update dialog can't be dismissed
    public UpdateConfiguration setForcedUpgrade(boolean forcedUpgrade) {
        this.forcedUpgrade = forcedUpgrade;
        return this;
    }

    public boolean isForcedUpgrade() {
        return forcedUpgrade;
    }
}
