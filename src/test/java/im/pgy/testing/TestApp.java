package im.pgy.testing;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.view.Choreographer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvevo.android.sdk.EncryptionKeyStore;

import im.pgy.R;
import im.pgy.login.LoginActivity;
import im.pgy.mainview.MainActivity;
import im.pgy.mainview.MenuActivity;

import im.pgy.server.ServerState;
import im.pgy.server.StandInServer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app under Robolectric, against the in-process server stand-in. Before the app starts it
 * starts the stand-in on a free port, points the app's hosts at it (pgy.port) and switches the
 * encryption to the plain mode; the application is then created from the manifest when first
 * asked for. Robolectric starts no activity an activity asks for: this does, building each
 * started activity, finishing and destroying the ones that finish and handing their results
 * back, until the app waits for the user.
 *
 * <p>A test class runs with {@code @RunWith(AppTestRunner.class)} (each test a fresh app process;
 * RobolectricTestRunner shares the app's static state between tests) and
 * {@code @LazyApplication(LazyLoad.ON)} (so that the application is created after the stand-in
 * is up) and holds {@code @Rule public final TestApp app = new TestApp();}. It also draws the
 * window in front each step, as the display would.
 */
public final class TestApp extends ExternalResource {

    /** Fake time run per step, and the real time given to the app's own threads per step. */
    private static final long STEP_MS = 50;
    /**
     * STEP_MS is applied per step and QUIET_MS is measured in both clocks, so settle waits at
     * least 12 quiet steps and at least 600 ms of real time.
     */
    private static final long REAL_STEP_MS = 10;
    /** The app waits for the user once nothing happened for this long. */
    private static final long QUIET_MS = 600;
    /**
     * Caps settle and waitUntil in real time, counted from when each call starts.
     */
    private static final long TIMEOUT_MS = 30000;

    /**
     * Started in before, stopped in after.
     */
    private StandInServer server;
    /**
     * The value EncryptionKeyStore.enabled had before the test; after restores it.
     */
    private boolean encryption;
    /**
     * The activity stack, oldest first and the front screen last.
     */
    private final List<Screen> screens = new ArrayList<Screen>();
    /**
     * Other apps' activities and services, and intents that name no component, are recorded here
     * and never run.
     */
    private final List<Intent> outside = new ArrayList<Intent>();
    /** The app's running services by class name, as the host started them. */
    private final Map<String, ServiceController<? extends Service>> services =
            new LinkedHashMap<String, ServiceController<? extends Service>>();
    /**
     * Lets the connectivity broadcast go out only once per test, on the first start.
     */
    private boolean networkUp;
    /**
     * Reused between frames and recreated only when the window's size changes.
     */
    private Bitmap frame;

    /** A followed activity, with the intent that started it and the screen that asked. */
    private static final class Screen {
        /**
         * Robolectric's handle on the activity, used to move it through its lifecycle.
         */
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        /**
         * The screen in front when this one was started. close compares it with the screen below
         * to decide whether a result goes back.
         */
        final Screen caller;
        /**
         * -1 when the activity was not started for a result.
         */
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, Intent intent, Screen caller, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.caller = caller;
            this.requestCode = requestCode;
        }
    }

    /** Whether this sandbox (class loader) has its copy of the app's native library. */
    private static boolean nativeLoaded;

    @Override
    protected void before() throws Throwable {
        loadNativeLibrary();
        encryption = EncryptionKeyStore.enabled;
        EncryptionKeyStore.enabled = false;
        server = StandInServer.start(0);
        System.setProperty("pgy.port", String.valueOf(server.getPort()));
    }

    @Override
    protected void after() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            try {
                screens.get(i).controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // an activity that already went on its own
            }
        }
        screens.clear();
        for (ServiceController<? extends Service> service : services.values()) {
            try {
                service.destroy();
            } catch (RuntimeException ignored) {
                // a service that already went on its own
            }
        }
        services.clear();
        server.stop();
        System.clearProperty("pgy.port");
        EncryptionKeyStore.enabled = encryption;
    }

    /**
     * Loads a copy of the app's native library (jniimages, from java.library.path) into this
     * sandbox's class loader, once: a JVM lets only one class loader load a library file, and tests
     * run in several sandboxes (each graphics mode has its own; under AppTestRunner each test has
     * one). PGYApplication's own loadLibrary does nothing here: robolectric.properties has it
     * instrumented, and Robolectric turns System.loadLibrary into a no-op in instrumented classes.
     */
    private static void loadNativeLibrary() throws IOException {
        // Static fields belong to each sandbox's copy of this class, so this runs once per
        // sandbox.
        if (nativeLoaded) {
            return;
        }
        // The platform's file name for the library, such as libjniimages.so on Linux.
        String name = System.mapLibraryName("jniimages");
        // java.library.path entries are searched in order and the first match is used. If none has
        // the file, nothing loads and nativeLoaded stays false, so the next test in this sandbox
        // searches again.
        for (String dir : System.getProperty("java.library.path", "").split(File.pathSeparator)) {
            File library = new File(dir, name);
            if (library.isFile()) {
                // A fresh temporary copy gives each sandbox its own file path, because a library
                // file can belong to only one class loader.
                File copy = File.createTempFile("jniimages", ".so");
                copy.deleteOnExit();
                Files.copy(library.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
                System.load(copy.getAbsolutePath());
                nativeLoaded = true;
                return;
            }
        }
    }

    public StandInServer server() {
        return server;
    }

    public ServerState state() {
        return server.getState();
    }

    /** The application, created from the manifest on the first call. */
    public Application application() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the app as the launcher does and follows it until it waits for the user. */
    public Activity launch() {
        Application app = application();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) {
            throw new AssertionError("no LAUNCHER activity in the manifest");
        }
        return start(intent);
    }

    /** Starts the activity the intent names (or resolves) and follows the app until it waits. */
    public Activity start(Intent intent) {
        // The sticky broadcast goes out before the activity is opened, so receivers the activity
        // registers while starting hear it at once. The intent opens as a root screen with no
        // caller and no request code.
        if (!networkUp) {
            // As on a device, the network's state is a sticky broadcast: a receiver registered
            // for it hears it at once.
            networkUp = true;
            application().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        open(intent, null, -1);
        settle();
        return front();
    }

    /** The activity in front. */
    public Activity front() {
        if (screens.isEmpty()) {
            throw new AssertionError("no activity is open");
        }
        // The front screen is the last in the stack.
        return screens.get(screens.size() - 1).controller.get();
    }

    public <T extends Activity> T front(Class<T> type) {
        Activity activity = front();
        if (!type.isInstance(activity)) {
            throw new AssertionError("in front: " + activity.getClass().getName() + ", expected " + type.getName());
        }
        return type.cast(activity);
    }

    /** The open activities, the one in front last. */
    public List<Activity> activities() {
        List<Activity> list = new ArrayList<Activity>();
        for (Screen screen : screens) {
            list.add(screen.controller.get());
        }
        return list;
    }

    /** The intents for other apps' screens, which are not opened. */
    public List<Intent> outside() {
        return outside;
    }

    /**
     * Runs the app (its main looper, its threads, the activities it starts) until it waits: nothing
     * happened for QUIET_MS, of real time and of fake time both (a loaded machine runs fewer steps).
     */
    public void settle() {
        // Both counters are reset by any busy step, and the deadline is fixed at entry. A
        // continuously busy app therefore fails after TIMEOUT_MS rather than settling. For
        // example, on a machine slow enough that 12 steps take 900 ms, the loop ends after those
        // 12 quiet steps, once both clocks show 600 ms.
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        long quietSince = System.currentTimeMillis();
        long quietSteps = 0;
        while (System.currentTimeMillis() - quietSince < QUIET_MS || quietSteps * STEP_MS < QUIET_MS) {
            quietSteps++;
            if (step()) {
                quietSince = System.currentTimeMillis();
                quietSteps = 0;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the app did not come to rest in " + TIMEOUT_MS + " ms");
            }
        }
    }

    /** Runs the app until an activity of the type is in front and then until it waits; returns it. */
    public <T extends Activity> T frontWhen(final Class<T> type) {
        // The condition tests for an empty stack first, because front() throws when nothing is
        // open.
        waitUntil(type.getSimpleName() + " in front", () -> !screens.isEmpty() && type.isInstance(front()));
        settle();
        return front(type);
    }

    /**
     * Signs a registered user in with the SMS code the stand-in sent, as the login screen does,
     * and runs the app until the feed is in front; returns it.
     */
    public MainActivity signIn(final String phone) {
        // LoginActivity is started directly, with INTENT_BY_LOGOUT set to true.
        Intent intent = new Intent(application(), LoginActivity.class);
        intent.putExtra("INTENT_BY_LOGOUT", true);
        start(intent);
        final LoginActivity login = front(LoginActivity.class);
        ((EditText) login.findViewById(R.id.etUserName)).setText(phone);
        login.findViewById(R.id.getVerificationBt).performClick();
        waitUntil("the code is sent", () -> state().lastCode("86", phone) != null
                && login.findViewById(R.id.tvTimeCount).isShown());
        ((EditText) login.findViewById(R.id.etVerification)).setText(state().lastCode("86", phone));
        login.findViewById(R.id.mGoNextLayout).performClick();
        return frontWhen(MainActivity.class);
    }

    /** Opens the side menu from the feed (unless it is in front) and taps the row; returns the screen. */
    public <T extends Activity> T openFromMenu(int row, Class<T> screen) {
        // Without the menu in front, the feed must be in front: front(MainActivity.class) fails
        // with an AssertionError otherwise.
        if (!(front() instanceof MenuActivity)) {
            front(MainActivity.class).findViewById(R.id.iv_menu).performClick();
            settle();
        }
        front(MenuActivity.class).findViewById(row).performClick();
        settle();
        return front(screen);
    }

    /** Runs the app until the condition holds. */
    public void waitUntil(String what, Callable<Boolean> condition) {
        // The condition is checked before each step, so one that already holds runs no step. The
        // timeout message names the front activity, to help tell where the app stopped.
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (!check(condition)) {
            step();
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting until " + what + "; in front: "
                        + (screens.isEmpty() ? "nothing" : front().getClass().getName()));
            }
        }
    }

    /**
     * A condition that throws fails the test as an AssertionError instead of being treated as
     * false.
     */
    private static boolean check(Callable<Boolean> condition) {
        try {
            return condition.call();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * One step: the main looper's due work and STEP_MS of fake time, a moment for the app's
     * threads, then the activities started and finished meanwhile. True when anything happened.
     */
    private boolean step() {
        // Due work is sampled before idleFor, since idling runs that work and would hide it.
        // follow() is written first in the return so that it always runs, whatever busy is.
        boolean busy = workDue();
        shadowOf(Looper.getMainLooper()).idleFor(STEP_MS, TimeUnit.MILLISECONDS);
        draw();
        try {
            Thread.sleep(REAL_STEP_MS);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return follow() || busy;
    }

    /**
     * Whether the main looper has work due other than drawing frames: an endless animation (a
     * loading spinner) asks for a frame after each frame while the app waits for the user.
     */
    private static boolean workDue() {
        try {
            // Walks the main queue's private linked list by reflection. A reflection failure fails
            // the test.
            Field head = MessageQueue.class.getDeclaredField("mMessages");
            Field next = Message.class.getDeclaredField("next");
            head.setAccessible(true);
            next.setAccessible(true);
            long now = SystemClock.uptimeMillis();
            for (Message m = (Message) head.get(Looper.getMainLooper().getQueue()); m != null; m = (Message) next.get(m)) {
                // A frame is a sync barrier (no target) and the Choreographer's own message.
                if (m.getWhen() <= now && m.getTarget() != null
                        && !m.getTarget().getClass().getName().startsWith(Choreographer.class.getName())) {
                    return true;
                }
            }
            return false;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Draws the window in front, as the display would each frame: what moves on only when drawn
     * (a view settling through computeScroll) goes on.
     */
    private void draw() {
        // Nothing is drawn before the front window has been laid out to a non-zero size.
        if (screens.isEmpty()) {
            return;
        }
        View decor = front().getWindow().getDecorView();
        if (decor.getWidth() <= 0 || decor.getHeight() <= 0) {
            return;
        }
        if (frame == null || frame.getWidth() != decor.getWidth() || frame.getHeight() != decor.getHeight()) {
            frame = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        }
        // The frame goes to an offscreen bitmap; only the side effects of drawing matter here.
        decor.draw(new Canvas(frame));
    }

    /**
     * Opens what was started, then closes what finished, the one in front first, as long as
     * there is any; a started activity opens before its starter goes.
     */
    private boolean follow() {
        // Each round handles one item, with services first, then started activities, then the
        // topmost finishing activity, and starts over after any change. This keeps going until a
        // round finds nothing. A started activity is opened with the current front screen as its
        // caller.
        boolean changed = false;
        while (true) {
            Intent service = shadowOf(application()).getNextStartedService();
            if (service != null) {
                startService(service);
                changed = true;
                continue;
            }
            ShadowActivity.IntentForResult next = nextStarted();
            if (next != null) {
                Screen caller = screens.isEmpty() ? null : screens.get(screens.size() - 1);
                open(next.intent, caller, next.requestCode);
                changed = true;
                continue;
            }
            int finished = -1;
            for (int i = screens.size() - 1; i >= 0 && finished < 0; i--) {
                if (screens.get(i).controller.get().isFinishing()) {
                    finished = i;
                }
            }
            if (finished < 0) {
                return changed;
            }
            close(finished);
            changed = true;
        }
    }

    /** Creates the app's service on its first start, then hands it each start command. */
    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        // Only an explicit component in the app's own package is run; everything else goes to
        // outside.
        String name = intent.getComponent() == null ? null : intent.getComponent().getClassName();
        if (name == null || !intent.getComponent().getPackageName().equals(application().getPackageName())) {
            outside.add(intent);
            return;
        }
        ServiceController<? extends Service> controller = services.get(name);
        if (controller == null) {
            try {
                // The class is loaded through this class's loader, which is the sandbox's loader,
                // and created only on its first start. Every start, the first included, is then
                // handed over as a start command.
                controller = Robolectric.buildService((Class<? extends Service>) Class.forName(name, true,
                        TestApp.class.getClassLoader()), intent).create();
            } catch (ClassNotFoundException e) {
                throw new AssertionError("no service class " + name, e);
            }
            services.put(name, controller);
        }
        controller.withIntent(intent).startCommand(0, services.size());
    }

    private ShadowActivity.IntentForResult nextStarted() {
        // One intent is taken from each of Robolectric's two lists, which keeps them in step. The
        // request code is used only when both describe the same intent; otherwise the start counts
        // as a plain one with -1.
        Intent intent = shadowOf(application()).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        // Robolectric keeps every started intent in a second list too, with its request code.
        ShadowActivity.IntentForResult forResult = shadowOf(application()).getNextStartedActivityForResult();
        int requestCode = forResult != null && forResult.intent.filterEquals(intent) ? forResult.requestCode : -1;
        return new ShadowActivity.IntentForResult(intent, requestCode);
    }

    private void open(Intent intent, Screen caller, int requestCode) {
        Class<? extends Activity> type = activityClass(intent);
        if (type == null) {
            // Another app's screen (a permission prompt, the camera, a browser): it waits for the
            // user, and the app goes on without it.
            outside.add(intent);
            return;
        }
        // Mirrors the platform's order: the caller pauses, the new activity is created, started
        // and resumed, and only then is the caller stopped.
        if (caller != null) {
            caller.controller.pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        // The screen joins the stack before setup, so that during its creation front() already
        // returns it.
        screens.add(new Screen(controller, intent, caller, requestCode));
        controller.setup();
        if (caller != null) {
            caller.controller.stop();
        }
    }

    /** Destroys a finished activity; the one below comes back, with the result if it asked. */
    private void close(int index) {
        // wasFront is computed after the removal. With three screens, close(2) leaves two, so
        // index 2 equals the new size and the closed screen was in front. A finishing screen lower
        // in the stack is destroyed without passing a result or resuming anything.
        Screen screen = screens.remove(index);
        boolean wasFront = index == screens.size();
        Activity activity = screen.controller.get();
        screen.controller.pause().stop().destroy();
        if (wasFront && !screens.isEmpty()) {
            Screen below = screens.get(screens.size() - 1);
            // A result goes back only when the screen was started for one and its caller is
            // exactly the screen now in front.
            if (screen.requestCode >= 0 && screen.caller == below) {
                ShadowActivity child = shadowOf(activity);
                shadowOf(below.controller.get()).receiveResult(screen.intent, child.getResultCode(), child.getResultIntent());
            }
            below.controller.restart().resume().topActivityResumed(true);
        }
    }

    /** The app's activity the intent names or resolves to; null for another app's. */
    @SuppressWarnings("unchecked")
    private Class<? extends Activity> activityClass(Intent intent) {
        // An explicit component must name the app's own package. An implicit intent is resolved
        // through the package manager, and any other outcome returns null.
        String name;
        if (intent.getComponent() != null) {
            if (!intent.getComponent().getPackageName().equals(application().getPackageName())) {
                return null;
            }
            name = intent.getComponent().getClassName();
        } else {
            ResolveInfo info = application().getPackageManager().resolveActivity(intent, 0);
            if (info == null || !info.activityInfo.packageName.equals(application().getPackageName())) {
                return null;
            }
            name = info.activityInfo.name;
        }
        try {
            // Loaded through the sandbox's class loader. A class named in the manifest but missing
            // fails the test.
            return (Class<? extends Activity>) Class.forName(name, true, TestApp.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new AssertionError("no activity class " + name, e);
        }
    }

    /** The texts the activity shows: every visible TextView's text, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<String>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    /**
     * Depth-first, in child order. A view that is not VISIBLE hides its whole subtree. EditTexts
     * count as TextViews, and empty texts are skipped.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    /**
     * As after an earlier start of this version: the splash then skips its intro pages.
     */
    public void startedBefore() {
        // Stores the current versionName under "v" in the "VERSIONNAME" preferences. commit writes
        // synchronously, so the value is in place for a launch that follows.
        Application app = application();
        try {
            String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
            app.getSharedPreferences("VERSIONNAME", Context.MODE_PRIVATE).edit().putString("v", version).commit();
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
