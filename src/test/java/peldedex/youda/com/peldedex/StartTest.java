/*
 * Tests the launcher and the main screen: picking the server, signing in by device, starting the
 * push service, tab switching, back and volume keys, and the update check with its download.
 * launch() points MyApplication.baseurl at an unused address, so only the launcher's own server
 * selection can bring it to the test server. Each launch ends through assertOpensMain, which
 * advances the clock by the launcher's 3-second wait. main() stores a user token and isFirst, then
 * builds MainActivity, and the update tests change the server's "versions" list before it starts.
 */
package peldedex.youda.com.peldedex;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;
import java.util.zip.ZipFile;

import peldedex.youda.com.peldedex.Activity.MyApplication;
import peldedex.youda.com.peldedex.Activity.WelcomenActivity;
import peldedex.youda.com.peldedex.Fragment.FoundFragment;
import peldedex.youda.com.peldedex.Fragment.HotFragment;
import peldedex.youda.com.peldedex.Fragment.MainFragment;
import peldedex.youda.com.peldedex.Fragment.MineFragment;
import peldedex.youda.com.peldedex.Fragment.OrderFragment;
import peldedex.youda.com.peldedex.Service.PushService;
import peldedex.youda.com.peldedex.Service.UpdateService;
import peldedex.youda.com.peldedex.Tool.OverAllTool;
import peldedex.youda.com.peldedex.Tool.SPTool;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: the launcher to the main screen, its tabs, the update check and download. */
public class StartTest extends ServerTest {
    /**
     * Built at construction, inside Robolectric's per-test application, and shared by the SPTool
     * calls and the MAC lookup.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** Starts the launcher with the app pointed nowhere: only the server selection can point it at the server. */
    private WelcomenActivity launch() {
        // Nothing listens on port 1. The later check that baseurl equals server.base() therefore
        // proves the launcher replaced it.
        MyApplication.baseurl = "http://127.0.0.1:1";
        return Robolectric.buildActivity(WelcomenActivity.class).setup().get();
    }

    /** After its 3-second wait the launcher opens the main screen and closes. */
    private void assertOpensMain(WelcomenActivity welcome) {
        // Nothing may be started before the wait ends. idleFor then moves the clock forward 3
        // seconds, after which MainActivity is started and the launcher finishing.
        assertNull(shadowOf(welcome).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void aFreshDeviceTakesTheSelectedServerLogsInByItsMacAndOpensTheMainScreen() {
        WelcomenActivity welcome = launch();
        // With no stored settings the launcher starts PushService. The second test turns this off
        // by storing ISPUSH as false.
        assertEquals(PushService.class.getName(), shadowOf(welcome).getNextStartedService().getComponent().getClassName());
        waitFor(() -> !"".equals(SPTool.get(app, SPTool.Token, "")));
        assertEquals(server.base(), MyApplication.baseurl);
        // The server records the owner of the new device token as "D" followed by the device's MAC
        // address.
        assertEquals("D" + OverAllTool.getLocalMacAddress(app), server.state.owner((String) SPTool.get(app, SPTool.Token, "")));
        assertOpensMain(welcome);
    }

    @Test
    public void aStoredTokenSkipsTheDeviceLogin() {
        // A stored user token means the device login is skipped, so Token stays empty. ISPUSH
        // false means no service is started.
        SPTool.put(app, SPTool.UserToken, "seededusertoken");
        SPTool.put(app, SPTool.ISPUSH, false);
        WelcomenActivity welcome = launch();
        assertNull(shadowOf(welcome).getNextStartedService());
        waitFor(() -> server.base().equals(MyApplication.baseurl));
        assertOpensMain(welcome);
        assertEquals("", SPTool.get(app, SPTool.Token, ""));
    }

    @Test
    public void anUnreachableServerOffersRetryAndExit() {
        // Stopping the server first makes every request fail, so the failure dialog appears.
        server.stop();
        WelcomenActivity welcome = launch();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("网络连接失败", shadowOf(failed).getMessage().toString());
        tap(failed, DialogInterface.BUTTON_POSITIVE);
        // Retry fails again and shows a new dialog. Waiting until a different dialog is latest
        // lets the exit button be pressed on it.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != failed);
        tap(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(welcome.isFinishing());
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    private MainActivity main() {
        SPTool.put(app, SPTool.UserToken, "seededusertoken");
        SPTool.put(app, SPTool.isFirst, true);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps a dialog's button (the dialog hands the tap on through the main looper). */
    private static void tap(AlertDialog dialog, int button) {
        // Clicking the button queues the dialog's listener call. Idling runs it before the test
        // checks the result.
        dialog.getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static Fragment shown(MainActivity main) {
        // Idling commits any pending fragment transaction before the container is read.
        shadowOf(getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.mainfrag);
    }

    @Test
    public void theSubscriptionTabComesFirstEachTabOpensItsFragmentAndBackTwiceLeaves() {
        MainActivity main = main();
        assertTrue(shown(main) instanceof OrderFragment);
        // The two arrays are paired by index. The last tab, actRB, brings back OrderFragment, the
        // one shown first.
        int[] tabs = {R.id.mainRB, R.id.hotRB, R.id.foundRB, R.id.mineRB, R.id.actRB};
        Class<?>[] fragments = {MainFragment.class, HotFragment.class, FoundFragment.class, MineFragment.class, OrderFragment.class};
        for (int k = 0; k < tabs.length; k++) {
            main.findViewById(tabs[k]).performClick();
            assertEquals(fragments[k], shown(main).getClass());
        }
        // The first back press does not finish the screen. Only a second one does.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(main.isFinishing());
    }

    @Test
    public void theMainScreenLeavesTheVolumeKeysToTheSystem() {
        MainActivity main = main();
        for (int key : new int[]{KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN}) {
            // false means the screen did not consume the key, so the system handles the volume.
            assertFalse(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key)));
        }
        assertFalse(main.isFinishing());
    }

    @Test
    public void theUpdateDialogStartsTheDownloadAndTheDownloadOffersTheInstall() throws Exception {
        MainActivity main = main();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The prompt names version 1.1, the newer entry in the server's "versions" list.
        assertEquals("发现新版本：1.1是否更新?", shadowOf(dialog).getMessage().toString());
        tap(dialog, DialogInterface.BUTTON_POSITIVE);
        Intent download = shadowOf(main).getNextStartedService();
        assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
        assertEquals(server.base() + "/download/peldedex-1.1.apk", download.getStringExtra("DownLoadUrl"));

        // Runs the download service with flags 0 and startId 1 on the intent the dialog started.
        Robolectric.buildService(UpdateService.class, download).create().startCommand(0, 1);
        // peekNextStartedActivity leaves the intent queued, so the following get call still
        // returns it.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The download is written to update.apk in the app's external Download directory. Its
        // version.txt entry is expected to name version 1.1.
        File apk = new File(app.getExternalFilesDir("Download"), "update.apk");
        try (ZipFile zip = new ZipFile(apk)) {
            assertTrue(new String(zip.getInputStream(zip.getEntry("version.txt")).readAllBytes()).contains("VersionName=1.1"));
        }
    }

    @Test
    public void aForcedUpdateCannotBeRefusedAndNoNewerVersionAsksNothing() {
        // Marks the newer version as mandatory. The dialog then shows only the update button and
        // hides the negative one.
        server.state.list("versions").get(1).put("IsMust", true);
        main();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog forced = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("立即更新", forced.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertFalse(forced.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());

        ShadowAlertDialog.reset();
        // Resets the dialogs and removes the newer version, so the next check finds nothing to
        // offer.
        server.state.list("versions").remove(1);
        MainActivity main = main();
        // Once the list holds more than one item the main screen has loaded its data. Another 500
        // ms passes before the test asserts that no dialog appeared.
        waitFor(() -> ((ListView) main.findViewById(R.id.actlistview)).getCount() > 1);
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
