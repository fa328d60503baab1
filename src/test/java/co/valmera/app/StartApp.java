/*
 * Launches the app by hand against a stub backend on the fixed port 8080. It asks the package
 * manager for the launcher activity, builds it under Robolectric and lets the main looper run for
 * a second. It then prints the visible texts and draws the window into a PNG. The backend is
 * stopped in finally even when launching or drawing throws.
 */
package co.valmera.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import co.valmera.stub.backend.BackendServer;

/**
 * Starts the program the way its host does (README: mvn -B test -Dtest=StartApp): the stub backend
 * on 127.0.0.1:8080, then the manifest's launcher activity under Robolectric. Prints the screen's
 * visible texts and saves it as target/start-screen.png. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // A fixed port, unlike the tests' port 0, which lets the server pick any free one.
        BackendServer backend = new BackendServer(8080).start();
        try {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            // Takes the first match; with no launcher activity in the manifest, get(0) throws.
            String name = RuntimeEnvironment.getApplication().getPackageManager()
                    .queryIntentActivities(launcher, 0).get(0).activityInfo.name;
            Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class),
                    launcher).setup().get();
            // Advances a full second of looper time so posted and delayed work runs before the
            // screen is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

            View root = activity.getWindow().getDecorView();
            System.out.println("Started " + name + " against the stub backend on " + backend.url());
            printTexts(root);
            // The decor view must already be laid out, because a zero width or height makes
            // createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The target directory must exist; a Maven build creates it.
            try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen saved to target/start-screen.png");
        } finally {
            backend.stop();
        }
    }

    private static void printTexts(View view) {
        // A hidden or gone view hides its whole subtree, so nothing beneath it is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Texts print in depth-first order, and empty ones are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
