package peldedex.youda.com.peldedex;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

import peldedex.youda.com.peldedex.Activity.LogActivity;
import peldedex.youda.com.peldedex.Tool.SPTool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Signing in, registering and resetting a password, through the screens against the stand-in server. */
public class AccountTest extends ServerTest {

    private LogActivity signIn(String phone, String password) {
        LogActivity log = Robolectric.buildActivity(LogActivity.class).setup().get();
        View root = log.getWindow().getDecorView();
        type(root, R.id.edit_logaccount, phone);
        type(root, R.id.edit_logpas, password);
        root.findViewById(R.id.btn_log).performClick();
        return log;
    }

    @Test
    public void signInStoresTheUserTokenAndReturns10() {
        LogActivity log = signIn("13800000000", "123456");
        waitFor(log::isFinishing);
        assertEquals(10, shadowOf((Activity) log).getResultCode());
        assertFalse(((String) SPTool.get(log, SPTool.UserToken, "")).isEmpty());
        assertEquals(1, (int) (Integer) SPTool.get(log, SPTool.UserID, 0));
    }
}
