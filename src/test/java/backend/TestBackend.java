/*
 * Test helper that starts one shared Backend on first use. It also lets tests pump the main looper
 * until a condition holds, so replies posted through main-looper handlers actually run.
 */
package backend;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import selnotia.hangzhouxing.R;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * The backend stand-in on src/test/resources/data, at the port that R.string.server_url names.
 */
public class TestBackend {

    public static final File DATA = new File("src/test/resources/data");

    private static Backend backend;

    public static synchronized Backend get() throws IOException {
        if (backend == null) {
            // The port comes from the app's server_url, so the app's requests reach this backend.
            int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.server_url)).getPort();
            backend = Backend.start(DATA, port);
        }
        return backend;
    }

    /** Runs the main looper until done holds, for about ten seconds at most. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Each round runs the queued main-looper tasks, checks done, then sleeps 20 ms; 500 rounds
        // set the limit.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            Thread.sleep(20);
        }
        fail("timed out");
    }
}
