package com.rennetec.download.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.rennetec.Util.SendMsgToUnity;
import com.rennetec.download.config.UpdateConfiguration;
import com.rennetec.download.manager.DownloadManager;
import com.wf.h5.lhdb.R;

// The update dialog: the description, the download's progress and one button (download, go on, install)
public class UpdateDialog extends Dialog {

    private final DownloadManager manager;
    private final ProgressBar progressBar;
    private final Button button;
    private boolean installTag;
    private boolean downloading;

    public UpdateDialog(Context context, DownloadManager manager, UpdateConfiguration configuration,
                        CharSequence description) {
        super(context);
        this.manager = manager;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_update);
        ((TextView) findViewById(R.id.update_description)).setText(description);
        progressBar = findViewById(R.id.update_progress);
        button = findViewById(R.id.update_button);
        button.setTextColor(configuration.getDialogButtonTextColor());
        button.setText("立即更新");
        button.setOnClickListener(v -> onButtonClick());
        setCancelable(!configuration.isForcedUpgrade());
        setOnCancelListener(d -> {
            if (downloading && configuration.isShowBgdToast()) {
                Toast.makeText(getContext(), "正在后台下载", Toast.LENGTH_SHORT).show();
            }
            SendMsgToUnity.cancelUpdateCB();
        });
    }

    private void onButtonClick() {
        if (installTag) {
            manager.installApk();
        } else {
            downloading = true;
            button.setEnabled(false);
            button.setText("下载中...");
            manager.startDownload();
        }
    }

    public void downloading(int max, int progress) {
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setMax(max);
        progressBar.setProgress(progress);
    }

    // the button goes on with the download stopped at position
    public void setClickText(int position) {
        downloading = false;
        installTag = false;
        button.setEnabled(true);
        button.setText("继续下载");
    }

    public void setInstallTag() {
        downloading = false;
        installTag = true;
        button.setEnabled(true);
        button.setText("安装");
    }
}
