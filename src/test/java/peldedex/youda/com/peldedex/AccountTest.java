/*
 * Drives the sign-in, register and password-reset screens under Robolectric by typing into their
 * fields and clicking their buttons, then checks the toasts, the stored preferences, the started
 * intents and what the server recorded. The signIn and fillReset helpers each build a fresh screen
 * and fill it. Tests chain them, so a registration or reset is proven by signing in with the new
 * password afterwards. Codes are read back from the last SMS the server holds for a phone, so
 * asking for a code must finish before the code field is filled.
 */
package peldedex.youda.com.peldedex;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import peldedex.youda.com.peldedex.Activity.ForgetpassActivity;
import peldedex.youda.com.peldedex.Activity.LogActivity;
import peldedex.youda.com.peldedex.Activity.RegisterActivity;
import peldedex.youda.com.peldedex.Tool.OverAllTool;
import peldedex.youda.com.peldedex.Tool.SPTool;
import stubserver.Req;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Signing in, registering and resetting a password, through the screens against the stand-in server. */
public class AccountTest extends ServerTest {
    /**
     * Phone of an account the server already holds: signing in with it expects the password
     * "123456" and user ID 1, and registering it is refused.
     */
    private static final String SEEDED_PHONE = "13800000000";

    /**
     * Views are looked up from the window's decor view, so every view of the screen's content can
     * be reached.
     */
    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /**
     * Builds and sets up a new LogActivity on each call, types both fields and clicks sign-in
     * without waiting, so callers either check a field toast at once or wait for the server's
     * answer.
     */
    private LogActivity signIn(String phone, String password) {
        LogActivity log = Robolectric.buildActivity(LogActivity.class).setup().get();
        type(root(log), R.id.edit_logaccount, phone);
        type(root(log), R.id.edit_logpas, password);
        root(log).findViewById(R.id.btn_log).performClick();
        return log;
    }

    private void assertSignedIn(LogActivity log) {
        // The screen finishes only after the server's reply is handled, so this waits for that
        // before reading the result code and the token.
        waitFor(log::isFinishing);
        assertEquals(10, shadowOf((Activity) log).getResultCode());
        // A non-empty token in the preferences shows the reply was stored, not only that the
        // screen closed.
        assertFalse(((String) SPTool.get(log, SPTool.UserToken, "")).isEmpty());
    }

    /** The code the SMS stand-in "sent" to the phone. */
    private String codeSentTo(String phone) {
        String text = server.state.lastSms(phone);
        // Keeps the last six characters of the SMS text, so a text ending in "482913" yields
        // "482913".
        return text.substring(text.length() - 6);
    }

    @Test
    public void signInStoresTheUserTokenAndUserIdAndReturns10() {
        LogActivity log = signIn(SEEDED_PHONE, "123456");
        assertSignedIn(log);
        // The user ID is kept as an Integer, so the Object from SPTool.get is cast twice before it
        // is compared with 1.
        assertEquals(1, (int) (Integer) SPTool.get(log, SPTool.UserID, 0));
    }

    @Test
    public void signInChecksTheFieldsThenTheServerRefusesAWrongPassword() {
        // An empty phone and a short password are refused by the screen itself, so their toasts
        // are checked at once without waiting for the server.
        signIn("", "123456");
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        signIn(SEEDED_PHONE, "123");
        assertEquals("密码不能小于6位", ShadowToast.getTextOfLatestToast());
        // A six-character wrong password passes the screen's checks and reaches the server, which
        // refuses it; the screen must stay open and store no token.
        LogActivity log = signIn(SEEDED_PHONE, "654321");
        waitForToast("密码错误");
        assertFalse(log.isFinishing());
        assertEquals("", SPTool.get(log, SPTool.UserToken, ""));
    }

    @Test
    public void registerWithTheTextedCodeThenSignIn() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(root(register), R.id.edit_regaccount, "13912345678");
        root(register).findViewById(R.id.btn_getcode).performClick();
        waitForToast("验证码已发送，请注意查收");
        // The code can only be read after the sent toast, since the SMS is recorded during that
        // request.
        type(root(register), R.id.edit_regcode, codeSentTo("13912345678"));
        type(root(register), R.id.edit_regpas, "secret1");
        root(register).findViewById(R.id.btn_register).performClick();
        waitForToast("注册成功");
        // After registering, the screen starts LogActivity, and signing in with the new account
        // proves it exists.
        Intent next = shadowOf(register).getNextStartedActivity();
        assertEquals(LogActivity.class.getName(), next.getComponent().getClassName());
        assertSignedIn(signIn("13912345678", "secret1"));
    }

    @Test
    public void registerSendsThePasswordInTheBodyNotInTheAddress() {
        // One-element array so the handler lambda can hand the request it received back to the
        // test.
        Req[] sent = new Req[1];
        // Replaces the register handler, so whatever code is typed is accepted and the request is
        // captured as it arrived.
        server.api("User_Account_Register_Phone", r -> { sent[0] = r; return StubServer.ok(null); });
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(root(register), R.id.edit_regaccount, "13912345678");
        type(root(register), R.id.edit_regcode, "123456");
        type(root(register), R.id.edit_regpas, "secret1");
        root(register).findViewById(R.id.btn_register).performClick();
        waitForToast("注册成功");
        // The password must arrive in the body parameter Psw as OverAllTool.md5 of the typed text,
        // upper-cased.
        assertEquals(OverAllTool.md5("secret1").toUpperCase(), sent[0].p("Psw"));
        // A null query means the request address carried no query string, so nothing travelled in
        // the URL.
        assertNull(sent[0].query);
    }

    @Test
    public void registerRefusesATakenPhoneAndAWrongCode() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(root(register), R.id.edit_regaccount, SEEDED_PHONE);
        root(register).findViewById(R.id.btn_getcode).performClick();
        waitForToast("该手机号已注册");
        // The taken phone is refused before any SMS is recorded for it.
        assertNull(server.state.lastSms(SEEDED_PHONE));

        RegisterActivity other = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(root(other), R.id.edit_regaccount, "13912345679");
        root(other).findViewById(R.id.btn_getcode).performClick();
        waitForToast("验证码已发送，请注意查收");
        // Picks a code that surely differs from the one sent: "000000", or "111111" when "000000"
        // is the sent code.
        String wrong = codeSentTo("13912345679").equals("000000") ? "111111" : "000000";
        type(root(other), R.id.edit_regcode, wrong);
        type(root(other), R.id.edit_regpas, "secret1");
        root(other).findViewById(R.id.btn_register).performClick();
        waitForToast("验证码错误");
        assertFalse(other.isFinishing());
    }

    @Test
    public void theCodeCountdownGoesOnAfterTheScreenWasLeftAndEnds() {
        ActivityController<RegisterActivity> screen = Robolectric.buildActivity(RegisterActivity.class).setup();
        RegisterActivity register = screen.get();
        type(root(register), R.id.edit_regaccount, "13912345678");
        root(register).findViewById(R.id.btn_getcode).performClick();
        waitForToast("验证码已发送，请注意查收");
        // Takes the screen through leaving and returning, so the countdown has to keep running
        // across stop and restart.
        screen.pause().stop().restart().resume();
        // Runs the main looper 61 seconds of clock time ahead, past the countdown, after which the
        // button must show its start label again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", ((TextView) root(register).findViewById(R.id.btn_getcode)).getText().toString());
    }

    /**
     * Fills the reset screen for the seeded phone with the texted code and both password fields,
     * but leaves the submit click to the caller.
     */
    private ForgetpassActivity fillReset(String password, String again) {
        ForgetpassActivity reset = Robolectric.buildActivity(ForgetpassActivity.class).setup().get();
        type(root(reset), R.id.edit_phone, SEEDED_PHONE);
        root(reset).findViewById(R.id.btn_getfindcode).performClick();
        waitForToast("验证码已发送，请注意查收");
        type(root(reset), R.id.edit_findcode, codeSentTo(SEEDED_PHONE));
        type(root(reset), R.id.edit_pass, password);
        type(root(reset), R.id.edit_newpass, again);
        return reset;
    }

    @Test
    public void resetThePasswordWithTheTextedCodeThenSignInWithIt() {
        ForgetpassActivity reset = fillReset("newpass1", "newpass1");
        root(reset).findViewById(R.id.btn_surepost).performClick();
        waitForToast("密码修改成功");
        assertTrue(reset.isFinishing());
        // Signing in with the new password proves the server changed it.
        assertSignedIn(signIn(SEEDED_PHONE, "newpass1"));
    }

    @Test
    public void resetRefusesTwoDifferentPasswordsAndClosesItsWaitDialogWhenTheServerIsGone() {
        ForgetpassActivity reset = fillReset("newpass1", "newpass2");
        root(reset).findViewById(R.id.btn_surepost).performClick();
        // The mismatch is caught on the screen, so its toast shows without any server call.
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());

        type(root(reset), R.id.edit_newpass, "newpass1");
        // With the server stopped the request fails: the wait dialog shows at once on click and
        // must close after the failure, with the screen still open.
        server.stop();
        root(reset).findViewById(R.id.btn_surepost).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(reset.isFinishing());
    }
}
