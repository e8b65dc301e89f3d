/*
 * Robolectric tests that drive the background downloader through the same bridge calls the game
 * scripts use, against a local file server run by Host. They cover a two-file queue with pause,
 * resume, backup url and retry, destroying the running download, network switches with cellular
 * off, the completion notification, and the notification permission request.
 */
package com.braveren.jmybt.game37.download;

import static com.braveren.jmybt.game37.download.BackgroundDownloadBridge.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;

import com.braveren.jmybt.game37.sdk.SdkBridge;
import com.tg.sc33t.tw.host.FileServer;
import com.tg.sc33t.tw.host.Host;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** Background downloads as the game's scripts drive them, against the console's loopback file server. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundDownloadTest {
    private static final String URL = "http://files.backend.test:" + FileServer.PORT + "/";
    private Host host;

    @Before
    public void setUp() throws Exception {
        // a fresh manager for each test's Application (its receiver and notification channel)
        Field f = BackgroundDownloadManager.class.getDeclaredField("m_instance");
        f.setAccessible(true);
        f.set(null, null);
        host = new Host().start();
        // Two 100 KiB files (102400 bytes each), so a speed-limited download is still running when
        // the pause checks happen.
        FileServer.get().put("a.bin", 100 * 1024);
        FileServer.get().put("b.bin", 100 * 1024);
    }

    @After
    public void tearDown() {
        // Destroys every download before stopping the host, so no transfer outlives the test.
        backgroundDownloadDestroyAll();
        host.stop();
    }

    @Test
    public void twoFilesOneAfterTheOtherWithPauseResumeBackupUrlAndRetry() throws Exception {
        // The init string is split at '|'; the notification test shows its first two parts
        // becoming the notification's title and text.
        backgroundDownloadInit("Done|Back|Loading", "", 2);
        backgroundDownloadSetSpeedLimit(50);
        backgroundDownloadAdd(1, URL + "a.bin", "", path("a.bin"));
        backgroundDownloadAdd(2, URL + "b.bin", "", path("b.bin"));
        assertTrue(backgroundDownloadStart());
        host.settle(1000);
        // Right after start, the first file and the queued second file must show different
        // statuses, since only one runs at a time.
        assertEquals(1, backgroundDownloadGetStatus(1));
        assertEquals(0, backgroundDownloadGetStatus(2));
        float progress = backgroundDownloadGetProgress(1);
        assertTrue(progress > 0 && progress < 1);
        assertTrue(backgroundDownloadGetSpeed() > 0);

        // a pause stops the bytes, a resume goes on from there
        assertFalse(backgroundDownloadPause(false));
        host.settle(400);
        assertEquals(2, backgroundDownloadGetStatus(1));
        // The size is recorded after the pause has settled, and it must not grow over the next 500
        // of settle time.
        int stopped = backgroundDownloadGetDownloadSize(1);
        host.settle(500);
        assertEquals(stopped, backgroundDownloadGetDownloadSize(1));
        assertTrue(backgroundDownloadResume());
        host.settle(300);
        assertTrue(backgroundDownloadGetDownloadSize(1) > stopped);

        until(() -> backgroundDownloadGetStatus(1) == 3);
        // While the first file reaches status 3, the second file must not exist yet, so files are
        // fetched one after another.
        assertFalse(new File(path("b.bin")).exists());
        until(() -> backgroundDownloadGetStatus(2) == 3);
        assertWhole("a.bin");
        assertWhole("b.bin");

        // a 404 with a backup url downloads from the backup; without one it fails with the reason
        FileServer.get().put("c.bin", 50 * 1024);
        backgroundDownloadSetSpeedLimit(0);
        // Download 3 has a missing main url but a valid backup, and download 4 has no backup at
        // all.
        backgroundDownloadAdd(3, URL + "missing.bin", URL + "c.bin", path("c.bin"));
        backgroundDownloadAdd(4, URL + "gone.bin", "", path("gone.bin"));
        backgroundDownloadStart();
        until(() -> backgroundDownloadGetStatus(4) == 4);
        assertEquals(3, backgroundDownloadGetStatus(3));
        assertWhole("c.bin");
        // The error text is also the assertion message, so a failure shows the actual reason.
        assertTrue(backgroundDownloadGetError(4), backgroundDownloadGetError(4).contains("404"));

        FileServer.get().put("gone.bin", 20 * 1024);
        // The retry must succeed once the server has the file.
        backgroundDownloadRetry(4, URL + "gone.bin", "", path("gone.bin"));
        until(() -> backgroundDownloadGetStatus(4) == 3);
        assertWhole("gone.bin");
    }

    @Test
    public void destroyingTheRunningDownloadStartsTheNext() throws Exception {
        backgroundDownloadInit("Done|Back|Loading", "", 2);
        backgroundDownloadSetSpeedLimit(50);
        backgroundDownloadAdd(1, URL + "a.bin", "", path("a.bin"));
        backgroundDownloadAdd(2, URL + "b.bin", "", path("b.bin"));
        backgroundDownloadStart();
        host.settle(500);
        // Destroying the running download must let the queued second file finish whole.
        backgroundDownloadDestroy(1);
        until(() -> backgroundDownloadGetStatus(2) == 3);
        assertWhole("b.bin");
        assertFalse(backgroundDownloadGetState());
    }

    @Test
    public void cellularOffPausesOnMobileWifiResumesAndTheLastFileInTheBackgroundNotifies() throws Exception {
        // Wifi is set before init, so the download starts on an allowed network.
        host.exec("net wifi");
        backgroundDownloadInit("All done|Back to the game|Loading", "", 2);
        backgroundDownloadSetAllowsCellularAccess(false);
        backgroundDownloadSetSpeedLimit(50);
        backgroundDownloadAdd(1, URL + "a.bin", "", path("a.bin"));
        backgroundDownloadStart();
        host.settle(500);

        host.exec("net mobile");
        assertEquals(2, backgroundDownloadGetStatus(1));
        assertFalse(backgroundDownloadGetState());
        // Switching to mobile with cellular off must pause the download and push a
        // ChangeDownloadState script with state 0 to the game; wifi must resume it and push state
        // 1.
        assertTrue(Cocos2dxJavascriptJavaBridge.EVALUATED.contains(state(0)));
        host.exec("net wifi");
        assertEquals(1, backgroundDownloadGetStatus(1));
        assertTrue(Cocos2dxJavascriptJavaBridge.EVALUATED.contains(state(1)));

        host.exec("pause");
        until(() -> backgroundDownloadGetStatus(1) == 3);
        host.settle(200);
        NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // Exactly one notification must appear once the download finishes after the host's pause
        // command.
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("All done", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Back to the game", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The small icon is checked by resource entry name, not by id.
        assertEquals("push_small", RuntimeEnvironment.getApplication().getResources().getResourceEntryName(n.getSmallIcon().getResId()));
        assertEquals("jmybt_download_channel", n.getChannelId());
        assertWhole("a.bin");
    }

    @Test
    public void subscribeSettingAsksForTheNotificationPermission() throws Exception {
        SdkBridge.call("{\"cmd\":\"SdkOpenSubscribeSetting\",\"cxt\":\"{}\"}");
        host.settle(200);
        assertArrayEquals(new String[] {Manifest.permission.POST_NOTIFICATIONS},
                shadowOf(host.top()).getLastRequestedPermission().requestedPermissions);
        host.exec("permit yes");
        // After the grant, the SDK must log the success message for SdkOpenSubscribeSetting.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("(SdkOpenSubscribeSetting)授权成功")));
    }

    private static String state(int state) {
        // Builds the exact script text the bridge is expected to have evaluated, so contains()
        // matches only that state value.
        return "callByBackgroundDownload(`{\"cmd\":\"ChangeDownloadState\",\"cxt\":{\"state\":" + state + "}}`)";
    }

    private static String path(String name) {
        // Every download goes under the app's files directory in "dl".
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "dl/" + name).getPath();
    }

    private static void assertWhole(String name) throws Exception {
        // Compares the downloaded bytes with the server's copy, so a partial or doubled file
        // fails.
        assertArrayEquals(FileServer.get().file(name), Files.readAllBytes(new File(path(name)).toPath()));
    }

    private void until(BooleanSupplier done) {
        // Polls up to 100 times, settling 100 each time, then asserts once more so a timeout fails
        // with the condition still false.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            host.settle(100);
        }
        assertTrue(done.getAsBoolean());
    }
}
