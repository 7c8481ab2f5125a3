/*
 * Runs the whole app start in one Robolectric test with native graphics, so views really draw.
 * start launches through TestApp, prints what is in front, and then hands the front activity to
 * screenshot. screenshot measures, lays out and draws that activity's window into a PNG. main runs
 * the same class through JUnitCore for use outside the build tool and turns the outcome into the
 * exit code.
 */
package im.pgy.launch;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;

import im.pgy.testing.TestApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start: the server stand-in in this process, the application created from the manifest, the
 * LAUNCHER activity started and the app followed until it waits for the user; then the activity
 * in front, the texts it shows, and a PNG screenshot of it (the system property pgy.screenshot
 * names the file, by default start-screen.png in the build directory, beside test-classes).
 *
 * <p>Not a test (surefire runs *Test classes only): run it with {@code mvn test -Dtest=Launcher}
 * or through {@link #main}.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Rule
    public final TestApp app = new TestApp();

    @Test
    public void start() throws Exception {
        // launch returns once the app waits for the user, so front is the activity a user would
        // see.
        Activity front = app.launch();
        System.out.println("[start] stand-in at " + app.server().getBaseUrl());
        System.out.println("[start] in front: " + front.getClass().getName());
        for (String text : TestApp.texts(front)) {
            System.out.println("[start]   " + text);
        }
        // <build directory>/test-classes/im/pgy/launch/Launcher.class
        File self = new File(Launcher.class.getResource("Launcher.class").toURI());
        // Climbs five parents from the class file: launch, pgy, im, test-classes, and then the
        // build directory. This works only when the class is loaded from a directory, since a
        // class inside a jar gives a URI that new File cannot take.
        File buildDir = self.getParentFile().getParentFile().getParentFile().getParentFile().getParentFile();
        File file = new File(System.getProperty("pgy.screenshot", new File(buildDir, "start-screen.png").getPath()));
        screenshot(front, file);
        System.out.println("[start] screenshot: " + file.getAbsolutePath());
    }

    /**
     * The decor view measured and laid out at the screen's size and drawn into a bitmap.
     */
    static void screenshot(Activity activity, File file) throws Exception {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        View decor = activity.getWindow().getDecorView();
        // EXACTLY specs at the display size make the decor fill the screen, whatever its own
        // layout asks for.
        decor.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
        // A view that has not been laid out has no size, so drawing would produce nothing.
        decor.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
        Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = file.getAbsoluteFile().getParentFile();
        // dir is null only when the file sits at the filesystem root. Otherwise a missing
        // directory is made, or the call fails.
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IllegalStateException("cannot make " + dir);
        }
        OutputStream out = new FileOutputStream(file);
        try {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            // The stream is closed even when compress throws.
            out.close();
        }
    }

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Launcher.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("[start] failed: " + failure.getTrace());
        }
        // The exit status is 0 only when the test passed, so a script can check the result.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
