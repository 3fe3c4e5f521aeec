package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.util.function.BooleanSupplier;

/** Runs the main looper until a condition holds: network callbacks arrive there from other threads. */
public final class Await {
    private Await() {}

    public static void until(BooleanSupplier condition) {
        until(condition, true);
    }

    /**
     * Waits for the server with the main looper still, so the app cannot yet act on what the server
     * has answered: a payment it creates can be marked paid before the app reports it.
     */
    public static void withLooperStill(BooleanSupplier condition) {
        until(condition, false);
    }

    private static void until(BooleanSupplier condition, boolean runLooper) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            if (runLooper) shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in 15 s");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
