/*
 * Gives each server test a new StubServer and a saved token before it runs, and stops the server
 * afterwards. Replies come back on the main looper, which Robolectric runs only when told, so
 * tests wait through idleUntil until a reply's effect shows. The helpers read view text and the
 * latest toast.
 */
package com.dalrivan;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.dalrivan.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/** A test against the stub server, as a user who has logged in (a saved key_token). */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    /**
     * Started anew for each test, and a test may stop it early to take the path where no reply
     * comes.
     */
    protected StubServer server;

    @Before
    public void startServer() throws IOException {
        server = StubServer.start();
        // Every request finds token-1 in key_token unless the test overwrites it.
        savePreference("key_token", "token-1");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static void savePreference(String key, String value) {
        // commit writes at once, so a read later in the same test sees the value.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString(key, value).commit();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The toast that shows once the server's reply is in. */
    protected static String awaitToast() throws InterruptedException {
        // Returns the first toast text that is present after idling.
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Runs the main looper until the condition holds; fails after 5 s. */
    protected static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of idling with a 10 ms sleep give the worker thread time to post its reply,
        // and the loop ends as soon as the condition holds.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Checked once more, so a timeout fails the test instead of returning quietly.
        assertTrue(condition.getAsBoolean());
    }
}
