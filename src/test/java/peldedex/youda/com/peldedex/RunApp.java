package peldedex.youda.com.peldedex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import peldedex.youda.com.peldedex.Activity.WelcomenActivity;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as its users run it here (README): the stand-in server on the app's own address
 * (server_url, 127.0.0.1:16121), then the launcher under Robolectric, WelcomenActivity to MainActivity,
 * printing the text of each screen. Start: mvn -B -q test -Dtest=RunApp
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
    @Test
    public void run() throws Exception {
        StubServer server = StubServer.start(16121);
        try {
            Activity welcome = Robolectric.buildActivity(WelcomenActivity.class).setup().get();
            print(welcome);
            Intent next;
            while ((next = shadowOf(welcome).getNextStartedActivity()) == null) step();
            Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            for (int k = 0; k < 100; k++) step();
            print(main);
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing()) print(dialog.getWindow().getDecorView());
            }
        } finally {
            server.stop();
        }
    }

    /** Lets the app run for 30 ms: the answers of the server, then the app's clock. */
    private static void step() throws InterruptedException {
        Thread.sleep(30);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) view).getChildCount(); k++) print(((ViewGroup) view).getChildAt(k));
        }
    }
}
