/*
 * Runs the publish flow end to end with real bitmap rendering. logIn registers and signs in a
 * user, addPhoto writes a 400x300 JPEG (red left half, blue right half) into a fake media store,
 * and pickAndCrop walks the album and crop screens to the publish screen. publishAndWait taps post
 * and returns the first card ServerState holds, and uploaded decodes that card's image so its size
 * and pixel colours can be checked. The fields user, photo and photoUri are set by logIn and
 * addPhoto and read by later steps, so those must run first. The chunked-upload test drives the
 * upload task directly on a thread of its own.
 */
package im.pgy.publish;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvevo.android.cache.AppPreferences;
import com.lanvevo.android.upload.UploadApi;
import com.lanvevo.android.upload.UploadTask;
import com.lanvevo.android.upload.UploadTask2;
import com.sdk.core.common.lib.net.request.response.model.UploadResult;

import im.pgy.R;
import im.pgy.crop.CropActivity;
import im.pgy.login.LoginActivity;
import im.pgy.mainview.MainActivity;
import im.pgy.mainview.postnotify.NotificationActivity;
import im.pgy.photo.AlbumBucketListActivity;
import im.pgy.photo.MultiSelectAlbumActivity;
import im.pgy.server.ServerState;
import im.pgy.splash.SplashActivity;
import im.pgy.testing.AppTestRunner;
import im.pgy.testing.MediaStoreFake;
import im.pgy.testing.TestApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Publishing from the main screen's publish button: a photo picked from the album, cropped,
 * with text and tags, uploaded in chunks and posted, against the in-process server stand-in and
 * a media store holding one photo.
 */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublishJobsTest {

    @Rule
    public final TestApp app = new TestApp();

    /**
     * Set by logIn; the refused-publish test bans and then unbans this user.
     */
    private ServerState.User user;
    /**
     * photo and photoUri are set by addPhoto: the file on disk and its media store entry.
     */
    private File photo;
    private Uri photoUri;
    /** An upload task holds its listener only weakly; the test holds it until the answer came. */
    private UploadApi.UploadListener uploadListener;
    /** Taps on the crop screen's OK in one go. */
    private int okTaps = 1;

    @Test
    public void pickedPhotoWithTextAndTwoTagsIsPostedAndComesBackInTheFeed() throws Exception {
        // Two groups with three categories give the publish screen tags to choose from; only mono
        // and sea are picked.
        ServerState.Group style = app.state().addGroup("Style", false);
        ServerState.Category mono = app.state().addCategory(style, "Black and white");
        app.state().addCategory(style, "Colour");
        ServerState.Group place = app.state().addGroup("Place", false);
        ServerState.Category sea = app.state().addCategory(place, "Sea");
        MainActivity main = logIn();

        PublishWithTagActivity publish = pickAndCrop(main, false);
        ((EditText) publish.findViewById(R.id.et_publish_content)).setText("Waves at dawn");
        tagView(publish, "Black and white").performClick();
        tagView(publish, "Sea").performClick();
        ServerState.Card card = publishAndWait(publish);

        // The category ids follow the order in which the tags were tapped.
        assertEquals(Arrays.asList(mono.id, sea.id), card.categoryIds);
        assertEquals("Waves at dawn", content(card).get("msg"));
        Bitmap uploaded = uploaded(card);
        // With no turn and no square frame, the full 400x300 photo is uploaded.
        assertEquals(400, uploaded.getWidth());
        assertEquals(300, uploaded.getHeight());

        // After posting the app returns to the feed; ll_end is clicked before the feed is polled
        // for the new card's text.
        main = (MainActivity) frontWhen(MainActivity.class);
        app.settle();
        main.findViewById(R.id.ll_end).performClick();
        MainActivity feed = main;
        app.waitUntil("the new card in the feed", () -> TestApp.texts(feed).contains("Waves at dawn"));
    }

    /** A quick second tap on the crop screen's OK finds the photo saved and does nothing more. */
    @Test
    public void aSecondQuickTapOnTheCropScreensOkStillPostsOneCard() throws Exception {
        // The crop screen's OK is clicked twice on each poll.
        okTaps = 2;
        PublishWithTagActivity publish = pickAndCrop(logIn(), false);
        publishAndWait(publish);

        // Exactly one card must exist despite the second tap.
        assertEquals(1, app.state().cards().size());
    }

    @Test
    public void photoRotatedBeforePublishingIsUploadedRotated() throws Exception {
        MainActivity main = logIn();

        PublishWithTagActivity publish = pickAndCrop(main, true);
        ServerState.Card card = publishAndWait(publish);

        // Turned a quarter clockwise: the red left half is now on top.
        Bitmap uploaded = uploaded(card);
        // The width and height swap to 300x400. The point (150, 50) lies in the top half and (150,
        // 350) in the bottom half.
        assertEquals(300, uploaded.getWidth());
        assertEquals(400, uploaded.getHeight());
        assertRed(uploaded.getPixel(150, 50));
        assertBlue(uploaded.getPixel(150, 350));
    }

    @Test
    public void squareCropUploadsTheMiddleSquare() throws Exception {
        MainActivity main = logIn();

        PublishWithTagActivity publish = pickAndCrop(main, false, true);
        ServerState.Card card = publishAndWait(publish);

        Bitmap uploaded = uploaded(card);
        // The square frame keeps the middle 300x300, from x 50 to 350 of the original. The
        // red/blue edge at x 200 then lands at 150, so x 75 is red and x 225 is blue.
        assertEquals(300, uploaded.getWidth());
        assertEquals(300, uploaded.getHeight());
        assertRed(uploaded.getPixel(75, 150));
        assertBlue(uploaded.getPixel(225, 150));
    }

    /** From the empty "my posts" list the album shows a camera cell; the host's camera answers. */
    @Test
    public void photoTakenWithTheCameraIsPosted() throws Exception {
        logIn();
        addPhoto();
        // The camera cell needs these permissions granted before the album opens.
        shadowOf(app.application()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MyPublishActivity posts = (MyPublishActivity) app.start(new Intent(app.application(), MyPublishActivity.class));
        posts.findViewById(R.id.ll_empty_publish).performClick();
        app.settle();
        ListView buckets = (ListView) app.front(AlbumBucketListActivity.class).findViewById(R.id.lvBucket);
        shadowOf(buckets).populateItems();
        // populateItems makes the bucket rows exist, and then the second row is opened.
        buckets.getChildAt(1).performClick();
        app.settle();
        MultiSelectAlbumActivity album = app.front(MultiSelectAlbumActivity.class);
        GridView grid = (GridView) album.findViewById(R.id.gridview);
        layOut(grid);
        app.settle();
        // In this album the first grid cell is the camera cell, which sends the capture intent.
        grid.getChildAt(0).findViewById(R.id.imageView).performClick();
        app.settle();

        // app.outside() holds intents sent out of the app; the last one must be the capture
        // request.
        Intent capture = app.outside().get(app.outside().size() - 1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test plays the camera: it writes a 300x400 photo where the app asked, then hands the
        // result back to the album.
        writePhoto(new File(output.getPath()), 300, 400);
        shadowOf(album).receiveResult(capture, Activity.RESULT_OK, null);

        ServerState.Card card = publishAndWait(cropAndOpenPublish(false, false));
        Bitmap uploaded = uploaded(card);
        assertEquals(300, uploaded.getWidth());
        assertEquals(400, uploaded.getHeight());
    }

    @Test
    public void refusedPublishShowsAsFailedAndItsRetryPostsIt() throws Exception {
        MainActivity main = logIn();
        // A ban that ends one hour from now makes the server refuse the publish.
        app.state().banUser(user.id, System.currentTimeMillis() + 3600000L);

        PublishWithTagActivity publish = pickAndCrop(main, false);
        ((EditText) publish.findViewById(R.id.et_publish_content)).setText("Second try");
        publish.getRightNavButton().performClick();
        main = (MainActivity) frontWhen(MainActivity.class);
        app.settle();
        // The publish screen still returns to the feed, but no card reaches the server.
        assertTrue(app.state().cards().isEmpty());

        // The notice list must show the failed post with the failure text.
        main.findViewById(R.id.fl_notice).performClick();
        NotificationActivity notices = (NotificationActivity) frontWhen(NotificationActivity.class);
        NotificationActivity failed = notices;
        app.waitUntil("the failed post", () -> TestApp.texts(failed).contains(failed.getString(R.string.send_publish_failure)));

        // A ban end of 0 lifts the ban before the retry.
        app.state().banUser(user.id, 0);
        RecyclerView list = (RecyclerView) notices.findViewById(R.id.recycleview_publish);
        layOut(list);
        // The first row is the failed post; tapping it reopens the publish screen with its text
        // kept.
        list.getChildAt(0).performClick();
        publish = (PublishWithTagActivity) frontWhen(PublishWithTagActivity.class);
        app.settle();
        assertEquals("Second try", ((EditText) publish.findViewById(R.id.et_publish_content)).getText().toString());
        ServerState.Card card = publishAndWait(publish);
        assertEquals("Second try", content(card).get("msg"));
        // The notices close on the retry's result; opened again, they hold no failed post.
        main = (MainActivity) frontWhen(MainActivity.class);
        app.settle();
        main.findViewById(R.id.fl_notice).performClick();
        notices = (NotificationActivity) frontWhen(NotificationActivity.class);
        app.settle();
        assertFalse(TestApp.texts(notices).contains(notices.getString(R.string.send_publish_failure)));
    }

    @Test
    public void imageSharedInOpensThePublishScreenWithIt() throws Exception {
        logIn();
        addPhoto();
        app.startedBefore();

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");
        share.putExtra(Intent.EXTRA_STREAM, photoUri);
        share.setClass(app.application(), SplashActivity.class);
        app.start(share);

        frontWhen(PublishWithTagActivity.class);
        app.settle();
        // The static currentImagePath must hold the path of the shared file.
        assertEquals(photo.getAbsolutePath(), PublishWithTagActivity.currentImagePath);
    }

    @Test
    public void imageSharedInWithoutSigningInOpensTheLoginScreen() throws Exception {
        addPhoto();
        app.startedBefore();

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");
        share.putExtra(Intent.EXTRA_STREAM, photoUri);
        share.setClass(app.application(), SplashActivity.class);
        app.start(share);

        frontWhen(LoginActivity.class);
        // Without a session the shared URI is kept under INTENT_OUT_INTENT_IMAGE and the login
        // screen is shown.
        assertEquals(photoUri.toString(), AppPreferences.getCustomPreference("INTENT_OUT_INTENT_IMAGE"));
    }

    @Test
    public void textOverSixHundredCharactersIsCutToSixHundred() throws Exception {
        MainActivity main = logIn();
        PublishWithTagActivity publish = pickAndCrop(main, false);
        // The text is 650 characters, 50 over the limit, so the card's msg must come out 600 long.
        char[] text = new char[650];
        Arrays.fill(text, 'a');
        ((EditText) publish.findViewById(R.id.et_publish_content)).setText(new String(text));

        ServerState.Card card = publishAndWait(publish);
        assertEquals(600, ((String) content(card).get("msg")).length());
    }

    @Test
    public void watermarkAndNoSaveFromTheCopyrightDialogGoWithTheCard() throws Exception {
        MainActivity main = logIn();
        PublishWithTagActivity publish = pickAndCrop(main, false);
        publish.findViewById(R.id.ll_copyright).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Both switches are turned on; OK then closes the dialog and writes the summary text.
        dialog.findViewById(R.id.btnSwitch_add_water).performClick();
        dialog.findViewById(R.id.btnSwitch_no_save).performClick();
        dialog.findViewById(R.id.tv_ok).performClick();
        assertEquals(publish.getString(R.string.add_water_no_save),
                ((TextView) publish.findViewById(R.id.tv_copty_content)).getText().toString());

        ServerState.Card card = publishAndWait(publish);
        // phswm carries the watermark choice and pisd the save setting, which no-save turns off.
        assertEquals(Boolean.TRUE, content(card).get("phswm"));
        assertEquals(Boolean.FALSE, content(card).get("pisd"));
    }

    /**
     * The chunk sizes and the last chunk's end: a file of one chunk and a byte, and one over a
     * megabyte (bigger chunks), arrive whole.
     */
    @Test
    public void chunkedUploadDeliversFilesOfAwkwardSizesWhole() throws Exception {
        app.application();
        // Both sizes leave a remainder, so the last chunk is a partial one in each case.
        for (int size : new int[] {256 * 1024 + 1, 1536 * 1024 + 7}) {
            byte[] bytes = new byte[size];
            // Seeding with the size makes the bytes repeatable.
            new Random(size).nextBytes(bytes);
            File file = new File(app.application().getCacheDir(), "upload" + size + ".bin");
            FileOutputStream out = new FileOutputStream(file);
            out.write(bytes);
            out.close();

            final UploadResult[] result = new UploadResult[1];
            UploadTask2 task = new UploadTask2();
            task.setFilePath(file.getPath());
            task.setType(UploadApi.MediaType.file);
            uploadListener = new UploadApi.UploadListener() {
                @Override
                public void onProgress(UploadTask task, int progress, int uploadSize) {
                }

                @Override
                public void onFinish(UploadTask task, boolean success, UploadResult uploadResult, Exception e) {
                    assertTrue(String.valueOf(e), success);
                    result[0] = uploadResult;
                }
            };
            // The listener is assigned to the field so it stays reachable until onFinish has run.
            task.setListener(uploadListener);
            // The task runs on its own thread while the wait keeps the app running.
            new Thread(task).start();
            app.waitUntil("the upload of " + size + " bytes", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return result[0] != null;
                }
            });
            String url = result[0].getUrl();
            // The stored file, named by the last path part of the URL, must equal the bytes
            // written.
            assertTrue(Arrays.equals(bytes, app.state().file(url.substring(url.lastIndexOf('/') + 1))));
        }
    }

    /** Registers the user on the stand-in and logs in through the login screen. */
    private MainActivity logIn() {
        String phone = "13800000001";
        // Stored so that other steps can refer to the user by id.
        user = app.state().createUser("86", phone, "Ann").user;
        // signIn returns the feed's MainActivity.
        return app.signIn(phone);
    }

    /** A 400x300 photo in the album "Camera": left half red, right half blue. */
    private void addPhoto() throws IOException {
        // The photo goes in the app's external files dir, and MediaStoreFake then serves it in the
        // album Camera with its 400x300 size.
        photo = new File(app.application().getExternalFilesDir(null), "photo.jpg");
        writePhoto(photo, 400, 300);
        // install runs on every call, since pickAndCrop calls addPhoto each time.
        MediaStoreFake.install();
        photoUri = MediaStoreFake.addImage(photo, "Camera", 400, 300);
    }

    /** A JPEG photo, its left half red and its right half blue. */
    private static void writePhoto(File file, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        // width / 2 is integer division, so for a width of 400 red covers x 0 to 200 and blue
        // covers 200 to 400.
        canvas.drawRect(0, 0, width / 2, height, paint);
        paint.setColor(Color.BLUE);
        canvas.drawRect(width / 2, 0, width, height, paint);
        // The camera's output file may sit in a folder that does not exist yet.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        // JPEG at quality 95 shifts the colours slightly, so assertRed and assertBlue check with
        // thresholds.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        out.close();
    }

    /**
     * The publish button, the album "Camera", its photo, then the crop screen's OK (after a turn
     * if asked); the publish screen is then in front.
     */
    private PublishWithTagActivity pickAndCrop(MainActivity main, boolean rotate) throws IOException {
        // Uses no square frame.
        return pickAndCrop(main, rotate, false);
    }

    private PublishWithTagActivity pickAndCrop(MainActivity main, boolean rotate, boolean square) throws IOException {
        // The photo is added before the publish button is tapped, so the album lists it.
        addPhoto();
        main.findViewById(R.id.iv_publish).performClick();
        app.settle();
        ListView buckets = (ListView) app.front(AlbumBucketListActivity.class).findViewById(R.id.lvBucket);
        shadowOf(buckets).populateItems();
        buckets.getChildAt(1).performClick();
        app.settle();

        GridView grid = (GridView) app.front(MultiSelectAlbumActivity.class).findViewById(R.id.gridview);
        layOut(grid);
        app.settle();
        // Grid cell 0 is tapped with real touch events, with the clock running between down and
        // up.
        tap(grid.getChildAt(0));
        return cropAndOpenPublish(rotate, square);
    }

    /**
     * On the crop screen: a turn and the square frame if asked, then OK; the publish screen is
     * then in front with its tags.
     */
    private PublishWithTagActivity cropAndOpenPublish(boolean rotate, boolean square) {
        // The crop screen redraws its frame on every draw of the image, so it never comes to rest.
        final CropActivity crop = (CropActivity) frontWhen(CropActivity.class);
        final ImageView image = (ImageView) crop.findViewById(R.id.image);
        // The photo must be drawn on the crop screen before anything is tapped.
        app.waitUntil("the photo on the crop screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return image.getDrawable() != null;
            }
        });
        // runFor waits on wall-clock time, because the crop screen never goes idle.
        runFor(500);
        if (rotate) {
            crop.findViewById(R.id.rotateLayout1).performClick();
            app.waitUntil("the photo turned", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // The photo is 400 wide, so a width of 300 shows that the turn was applied.
                    return image.getDrawable().getIntrinsicWidth() == 300;
                }
            });
            runFor(500);
        }
        if (square) {
            crop.findViewById(R.id.modifyLayout).performClick();
            ListView choices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
            // Position 1 in the dialog's list picks the frame that
            // squareCropUploadsTheMiddleSquare checks.
            choices.performItemClick(null, 1, 0);
            runFor(500);
        }
        // OK does nothing until the crop frame lies over the photo.
        app.waitUntil("the publish screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // While the crop screen is still in front, each poll taps OK okTaps times, until
                // the publish screen replaces it.
                if (app.front() == crop) {
                    for (int i = 0; i < okTaps; i++) {
                        crop.findViewById(R.id.okBt).performClick();
                    }
                }
                return app.front() instanceof PublishWithTagActivity;
            }
        });
        final PublishWithTagActivity publish = (PublishWithTagActivity) app.front();
        app.waitUntil("the tags on the publish screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The tag container must hold one view per tag name before any tag is tapped.
                return publish.tagNames != null && publish.tagContainer.getChildCount() == publish.tagNames.length;
            }
        });
        return publish;
    }

    /** The publish screen's right button; returns the card once the stand-in has it. */
    private ServerState.Card publishAndWait(PublishWithTagActivity publish) {
        // This assumes ServerState holds no card beforehand, since the first card to appear is
        // returned.
        publish.getRightNavButton().performClick();
        app.waitUntil("a card on the stand-in", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !app.state().cards().isEmpty();
            }
        });
        return app.state().cards().get(0);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> content(ServerState.Card card) {
        // Only the first content entry is used, read as a map of fields such as msg and purl.
        return (Map<String, Object>) card.contents.get(0);
    }

    /** The image the card names, as the stand-in serves it. */
    private Bitmap uploaded(ServerState.Card card) {
        String url = (String) content(card).get("purl");
        // The URL must lie under the server's /file/ path; the file's name is whatever follows the
        // last slash.
        assertTrue(url, url.startsWith(app.server().getBaseUrl() + "/file/"));
        byte[] file = app.state().file(url.substring(url.lastIndexOf('/') + 1));
        assertNotNull(file);
        return BitmapFactory.decodeByteArray(file, 0, file.length);
    }

    private static void assertRed(int pixel) {
        // The thresholds allow for JPEG colour shifts: red must be above 200 and blue below 60.
        assertTrue(Integer.toHexString(pixel), Color.red(pixel) > 200 && Color.blue(pixel) < 60);
    }

    private static void assertBlue(int pixel) {
        assertTrue(Integer.toHexString(pixel), Color.blue(pixel) > 200 && Color.red(pixel) < 60);
    }

    /** The tag showing the name, once the tags have come. */
    private View tagView(final Activity activity, final String name) {
        app.waitUntil("the tag " + name, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Searches the whole window on each poll until a tag with the name has appeared.
                return tagView(activity.getWindow().getDecorView(), name) != null;
            }
        });
        return tagView(activity.getWindow().getDecorView(), name);
    }

    private static View tagView(View view, String name) {
        // A child of FlowTagLayout is a tag. If any text within it matches, the tag itself is
        // returned rather than its inner text view, so a click lands on the tag.
        if (view.getParent() instanceof FlowTagLayout) {
            ArrayList<View> found = new ArrayList<View>();
            view.findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
            return found.isEmpty() ? null : view;
        }
        // Otherwise the search goes depth-first through the children and stops at the first match.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View tag = tagView(group.getChildAt(i), name);
                if (tag != null) {
                    return tag;
                }
            }
        }
        return null;
    }

    private static void layOut(View view) {
        // An exact 720x1200 size makes the adapter view create its child rows.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1200);
    }

    /** A tap straight on the view, the clock running between the events. */
    private static void tap(View view) {
        long down = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // 30 ms pass between down and up, and 400 ms after the up, so anything the touch handling
        // posted gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(30, TimeUnit.MILLISECONDS);
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(400, TimeUnit.MILLISECONDS);
    }

    private Activity frontWhen(final Class<? extends Activity> type) {
        app.waitUntil(type.getSimpleName() + " in front", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polls until the front activity is of the given type, then returns it for the
                // caller to cast.
                return type.isInstance(app.front());
            }
        });
        return app.front();
    }

    private void runFor(long ms) {
        // The end is a wall-clock time, and waitUntil keeps running the app until it has passed;
        // runFor(500), for example, returns after half a second.
        final long end = System.currentTimeMillis() + ms;
        app.waitUntil(ms + " ms passed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return System.currentTimeMillis() > end;
            }
        });
    }
}
