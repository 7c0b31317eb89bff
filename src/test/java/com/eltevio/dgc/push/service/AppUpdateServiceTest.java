/*
 * Drives AppUpdateService under Robolectric: each test builds the service with an intent carrying
 * appVer and updataInfo, takes the dialog it shows, then clicks one of its buttons. The first
 * button is expected to download the file from the backend that TestBackend.get() gives, after
 * which the service stops itself and leaves notification 0, whose title tells success or failure,
 * so tests wait on isStoppedBySelf before checking. The second button stops the service at once
 * with no file. The download tests read and rename files under TestBackend.DATA and restore them
 * in finally blocks.
 */
package com.eltevio.dgc.push.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import backend.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import selnotia.hangzhouxing.R;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateServiceTest {

    AppUpdateService service;
    Dialog dialog;

    @Before
    public void startService() throws Exception {
        // Obtained before the service starts because the download goes to it; the returned Backend
        // is not needed here.
        TestBackend.get();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppUpdateService.class)
                .putExtra("appVer", "2.1").putExtra("updataInfo", "修复了一些问题");
        // startCommand(0, 1) runs onStartCommand with flags 0 and start id 1, and the dialog must
        // already be up when it returns, because the next line reads it.
        service = Robolectric.buildService(AppUpdateService.class, intent).create().startCommand(0, 1).get();
        dialog = ShadowDialog.getLatestDialog();
    }

    /**
     * Reads the title of the notification with id 0; with no such notification getNotification
     * gives null and this throws, so call it only after the service has stopped.
     */
    String notificationTitle() {
        Notification n = shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        return n.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
    }

    @Test
    public void updateDownloadsTheFileAndOpensTheInstaller() throws Exception {
        // The first text view joins a fixed greeting with the appVer extra 2.1, and the second
        // shows updataInfo unchanged.
        assertEquals("欢迎升级杭州行V2.1", ((TextView) dialog.findViewById(R.id.app_update_text1)).getText().toString());
        assertEquals("修复了一些问题", ((TextView) dialog.findViewById(R.id.app_update_text2)).getText().toString());

        dialog.findViewById(R.id.app_update_btn1).performClick();
        assertFalse(dialog.isShowing());
        // The click returns before the download ends, so the test waits for the service to stop
        // itself instead of checking at once.
        TestBackend.await(() -> shadowOf(service).isStoppedBySelf());

        File served = new File(TestBackend.DATA, "app/download/hangzhouxing");
        // The saved updateFile must match, byte for byte, the file the backend serves from
        // app/download under DATA.
        assertArrayEquals(Files.readAllBytes(served.toPath()), Files.readAllBytes(service.updateFile.toPath()));
        // The installer is expected as ACTION_VIEW on a file URI of updateFile with the
        // package-archive MIME type.
        Intent install = shadowOf(service).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(service.updateFile), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("下载完成", notificationTitle());
    }

    @Test
    public void missingDownloadReportsFailureAndStops() throws Exception {
        File served = new File(TestBackend.DATA, "app/download/hangzhouxing");
        // Moving the served file aside leaves the backend nothing to send; finally renames it back
        // so later tests still find it even if waiting fails.
        File aside = new File(served.getPath() + ".aside");
        assertTrue(served.renameTo(aside));
        try {
            dialog.findViewById(R.id.app_update_btn1).performClick();
            TestBackend.await(() -> shadowOf(service).isStoppedBySelf());
        } finally {
            assertTrue(aside.renameTo(served));
        }
        assertEquals("下载失败", notificationTitle());
        assertNull(shadowOf(service).getNextStartedActivity());
    }

    @Test
    public void droppedDownloadReportsFailure() throws Exception {
        // Kept so finally can restore it; otherwise later tests in the same JVM would still go
        // through the closed proxy.
        ProxySelector direct = ProxySelector.getDefault();
        // A loopback socket on a free port with backlog 1 acts as the HTTP proxy for the single
        // download request.
        try (ServerSocket proxy = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (Socket s = proxy.accept()) {
                    s.getInputStream().read(new byte[4096]);
                    // Promises 100000 bytes but sends only the seven of partial; after 500 ms the
                    // zero linger makes the close send a reset, so the client sees the body cut
                    // off.
                    s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100000\r\n\r\npartial".getBytes());
                    Thread.sleep(500);
                    s.setSoLinger(true, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }).start();
            // Sends the download through the fake proxy, which only works if the service's HTTP
            // client consults ProxySelector.getDefault().
            ProxySelector.setDefault(ProxySelector.of((InetSocketAddress) proxy.getLocalSocketAddress()));
            dialog.findViewById(R.id.app_update_btn1).performClick();
            TestBackend.await(() -> shadowOf(service).isStoppedBySelf());
        } finally {
            ProxySelector.setDefault(direct);
        }
        // A cut-off body must end like a missing file: the failure title and no installer started.
        assertEquals("下载失败", notificationTitle());
        assertNull(shadowOf(service).getNextStartedActivity());
    }

    @Test
    public void laterStopsTheService() {
        // This button stops the service synchronously, so no await is needed, and no update file
        // is created.
        dialog.findViewById(R.id.app_update_btn2).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertNull(service.updateFile);

        // A null intent with start id 2 imitates a restart by the system; the latest dialog must
        // still be the same object, so no new one was shown.
        service.onStartCommand(null, 0, 2);
        assertSame("a restart without an intent shows nothing", dialog, ShadowDialog.getLatestDialog());
    }
}
