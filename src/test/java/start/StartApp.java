// Start command (not a test): the app under Robolectric against the API stand-in, then a scripted visitor login.
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import apistub.ApiServer;
import com.project.haocai.voicechat.R;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import testsupport.Await;

/**
 * NATIVE graphics makes root.draw produce real pixels, so the saved PNGs show the screens as they
 * were laid out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Counts the screens opened, so the screenshot files sort in the order they were taken.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        ApiServer.start();
        ApiServer.reset();
        // as a launcher does: the activity that answers MAIN/LAUNCHER in this package
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The launcher intent has no component, so open() resolves it through the package manager.
        // Every later screen is the intent that the previous screen started, taken from the shadow
        // queue by next().
        Activity screen = open(main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        screen = open(next());
        // scripted visitor login: Initial -> visitor login -> Main
        screen.findViewById(R.id.iv_initial_tourists_login).performClick();
        screen = open(next());
        // tv_male is clicked on the screen the visitor login opened; that click starts the last
        // screen.
        screen.findViewById(R.id.tv_male).performClick();
        open(next());
    }

    private Intent next() {
        Intent[] i = new Intent[1];
        Await.until(() -> (i[0] = shadowOf(app).getNextStartedActivity()) != null);
        return i[0];
    }

    private Activity open(Intent intent) throws Exception {
        // An explicit intent names its class; an implicit one is resolved the way the launcher
        // resolves it.
        String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                : app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        // setup() runs create, start, resume and visible, so the decor view is laid out and has a
        // size before it is drawn.
        Activity a = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
        long end = System.currentTimeMillis() + 1500; // let the screen's first requests answer
        // The condition only checks the clock, but Await idles the main looper on each pass, so
        // responses arriving within 1.5 s are handled.
        Await.until(() -> System.currentTimeMillis() > end);
        View root = a.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("Screen " + name + ":" + texts);
        // Relies on the layout done by setup(); a zero width or height would make createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // For example, the second screen, of class X, is saved as target/start-2-X.png.
        File png = new File("target", "start-" + ++shot + "-" + a.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot " + png.getAbsolutePath());
        return a;
    }

    private static void collect(View v, StringBuilder out) {
        // A view that is not visible hides its whole subtree, so the children are skipped too.
        if (v.getVisibility() != View.VISIBLE) return;
        // Only non-empty texts are listed, in tree order.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.append(" [").append(((TextView) v).getText()).append(']');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }
}
