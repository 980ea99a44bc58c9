package com.rennetec.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.Button;

import androidx.core.content.FileProvider;

import com.rennetec.UnityHost;
import com.rennetec.Util.GlobalConstant;
import com.rennetec.Util.PreferencesUtil;
import com.rennetec.plugins.BackgroundTask;
import com.rennetec.plugins.plugins;
import com.sun.net.httpserver.HttpServer;
import com.wf.h5.lhdb.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.BooleanSupplier;

public class UpdateTest extends UnityHost {

    private final byte[] apk = new byte[100_000];
    private final List<String> ranges = new ArrayList<>();
    private volatile boolean cutHalfway;
    private HttpServer server;
    private String url;

    /** A server on loopback with the APK; it answers a Range with the rest, and may stop halfway. */
    @Before
    public void serve() throws IOException {
        // FileProvider keeps the folders of the first test that used it; each test here has its own
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        new Random(7).nextBytes(apk);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            ranges.add(String.valueOf(range));
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            if (range != null) {
                exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (apk.length - 1) + "/" + apk.length);
            }
            exchange.sendResponseHeaders(range == null ? 200 : 206, apk.length - from);
            OutputStream body = exchange.getResponseBody();
            body.write(apk, from, cutHalfway ? apk.length / 2 : apk.length - from);
            body.flush();
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/game.apk";
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private File apkFile() {
        return new File(activity.getExternalCacheDir(), GlobalConstant.APKDOWNLOADNAME);
    }

    private static Button button() {
        return ShadowDialog.getLatestDialog().findViewById(R.id.update_button);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private static void assertInstallerOpened(Intent install) {
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.wf.h5.lhdb.fileprovider", install.getData().getAuthority());
    }

    @Test
    public void installUpdateDownloadsTheApkAndOpensTheInstaller() throws Exception {
        plugins.getInstance().installUpdate(url, "<b>新版本</b>", false);
        idle();
        button().performClick();

        waitFor(() -> "安装".contentEquals(button().getText()));
        assertArrayEquals(apk, Files.readAllBytes(apkFile().toPath()));
        assertInstallerOpened(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(apk.length, PreferencesUtil.getInt(GlobalConstant.APKDOWNLOADPOSTION, 0));
    }

    @Test
    public void aStoppedDownloadGoesOnFromTheSavedPosition() throws Exception {
        cutHalfway = true;
        plugins.getInstance().installUpdate(url, "tip", false);
        idle();
        button().performClick();
        waitFor(() -> "继续下载".contentEquals(button().getText()));
        assertEquals(apk.length / 2, apkFile().length());

        cutHalfway = false;
        plugins.getInstance().installUpdate(url, "tip", false);
        idle();
        assertEquals("继续下载", button().getText().toString());
        button().performClick();

        waitFor(() -> "安装".contentEquals(button().getText()));
        assertEquals(List.of("null", "bytes=" + apk.length / 2 + "-"), ranges);
        assertArrayEquals(apk, Files.readAllBytes(apkFile().toPath()));
    }

    @Test
    public void aWholeDownloadOffersInstallAndAnotherUrlStartsOver() throws Exception {
        plugins.getInstance().installUpdate(url, "tip", false);
        idle();
        button().performClick();
        waitFor(() -> "安装".contentEquals(button().getText()));

        plugins.getInstance().installUpdate(url, "tip", false);
        idle();
        assertEquals("安装", button().getText().toString());

        plugins.getInstance().installUpdate(url + "?v=2", "tip", false);
        idle();
        assertEquals(0, PreferencesUtil.getInt(GlobalConstant.APKDOWNLOADPOSTION, -1));
        assertEquals(0, PreferencesUtil.getInt(GlobalConstant.APKDOWNLOADSIZE, -1));
    }

    @Test
    public void onlyAnUnforcedDialogCanBeDismissedAndThatCancelsTheUpdate() throws Exception {
        plugins.getInstance().installUpdate(url, "tip", true);
        idle();
        assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());

        plugins.getInstance().installUpdate(url, "tip", false);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(dialog).isCancelable());
        dialog.cancel();
        assertTrue(unityReceived().stream().anyMatch(message -> "CancelUpdate".equals(message.optString("UpdateOp"))));
    }

    @Test
    public void backgroundTaskDownloadsAndOpensTheInstaller() throws Exception {
        new BackgroundTask(activity, url);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();

        waitFor(() -> !progress.isShowing());
        assertEquals(100, progress.getProgress());
        assertArrayEquals(apk, Files.readAllBytes(apkFile().toPath()));
        assertInstallerOpened(shadowOf(activity).getNextStartedActivity());
    }
}
