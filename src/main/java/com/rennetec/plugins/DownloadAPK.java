package com.rennetec.plugins;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.rennetec.Util.GlobalConstant;
import com.rennetec.download.manager.DownloadManager;

import java.io.File;
import java.io.IOException;

// Downloads the APK with its progress in percent on the dialog, then closes it and opens the installer
public class DownloadAPK extends AsyncTask<String, Integer, File> {
    private ProgressDialog dialog;
    private Activity activity;

    public DownloadAPK(ProgressDialog dialog, Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    protected File doInBackground(String... urls) {
        try {
            return DownloadManager.download(activity, urls[0], GlobalConstant.APKDOWNLOADNAME,
                    (size, position) -> publishProgress((int) (position * 100L / size)));
        } catch (IOException e) {
            Log.e("DownloadAPK", "doInBackground: ", e);
            return null;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        dialog.setProgress(values[0]);
    }

    @Override
    protected void onPostExecute(File apk) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        if (apk != null) {
            DownloadManager.install(activity, apk);
        }
    }
}
