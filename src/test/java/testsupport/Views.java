package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;
import org.robolectric.shadows.ShadowToast;

/** What a screen shows: a view's text and the latest toast's message. */
public final class Views {
    private Views() {}

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The latest toast's message, null if none, once the main looper has run what is due. */
    public static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        return shown();
    }

    /** The same without running the main looper. */
    public static String shown() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView().findViewById(android.R.id.message)).getText().toString();
    }
}
