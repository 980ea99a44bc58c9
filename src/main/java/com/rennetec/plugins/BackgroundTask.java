/*
 * Shows a non-cancelable horizontal progress dialog as soon as it is constructed and passes that
 * same dialog to a DownloadAPK task started on the url. When this task is itself executed, it
 * waits five seconds in the background and then dismisses the dialog if it is still showing.
 */
package com.rennetec.plugins;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

public class BackgroundTask extends AsyncTask<Void, Void, Void> {
    private ProgressDialog dialog;

    public BackgroundTask(Activity activity, String url) {
        dialog = new ProgressDialog(activity);
        dialog.setIndeterminate(false);
        dialog.setMax(100);
        dialog.setCancelable(false);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.show();

        new DownloadAPK(dialog, activity).execute(url);
    }

    protected void onPreExecute() {
        dialog.setTitle("提示");
        dialog.setMessage("正在下载...");
        dialog.show();
    }

    @Override
    protected void onPostExecute(Void unused) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            Thread.sleep(5000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

}
