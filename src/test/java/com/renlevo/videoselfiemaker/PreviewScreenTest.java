/*
 * Drives PreviewScreen under Robolectric through Launcher's helpers. Each test writes solid-colour
 * JPEG photos into a temporary folder, stores the animation preference and starts the screen with
 * an intent carrying the photo paths and an optional audio path. It then advances the main looper
 * until a condition holds. Slideshow tests inspect the ImageView's bitmap size, centre colour and
 * alpha. Create tests click the create button, wait for the screen to finish, then check the
 * ReleaseActivity intent, the frames under external storage and, through the host's ffmpeg and
 * ffprobe programs, the encoded file.
 */
package com.renlevo.videoselfiemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.nineoldandroids.animation.ValueAnimator;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.stream.Collectors;

import store.BillingService;

@RunWith(RobolectricTestRunner.class)
public class PreviewScreenTest {
    /**
     * A fresh folder for each test holds its photos and tones, and JUnit deletes it afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void device() {
        // Gives each test the same x86 CPU ABI that Launcher sets up.
        Launcher.device();
        // Robolectric resets Android between tests, not the libraries: FFmpeg keeps its first
        // context, and nineoldandroids its running animations, whose frame message was dropped.
        ReflectionHelpers.setStaticField(FFmpeg.class, "instance", null);
        ValueAnimator.clearAllAnimations();
    }

    @Test
    public void slideshowShowsEachPhotoInTurnAnimatedThenStops() throws Exception {
        // The two photos differ in shape as well as colour, so assertShows can tell them apart by
        // size alone.
        PreviewScreen screen = start("Fade In", null, photo(200, 100, Color.RED), photo(100, 200, Color.BLUE));
        ImageView image = screen.findViewById(R.id.ImageView1);

        // One second after the first slide appears, Fade In is expected to be only part done, so
        // alpha must lie strictly between 0 and 1.
        Launcher.runMainLooper(10000, () -> screen.count == 1);
        idle(1000);
        assertTrue("fading in " + image.getAlpha(), image.getAlpha() > 0 && image.getAlpha() < 1);
        assertShows(image, 200, 100, Color.RED);

        Launcher.runMainLooper(10000, () -> screen.count == 2);
        // Twenty more seconds would have brought any further slide, so a count still at 2 shows
        // the show stopped at the last photo, with its fade complete at alpha 1.
        idle(20000);
        assertShows(image, 100, 200, Color.BLUE);
        assertEquals(2, screen.count);
        assertEquals(1f, image.getAlpha(), 0f);
    }

    @Test
    public void photoIsTurnedByItsExifOrientation() throws Exception {
        String path = photo(200, 100, Color.GREEN);
        ExifInterface exif = new ExifInterface(path);
        // With rotate-90 written into the EXIF data, the 200x100 photo must be shown turned, as
        // 100x200.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + ExifInterface.ORIENTATION_ROTATE_90);
        exif.saveAttributes();

        PreviewScreen screen = start("none", null, path);
        Launcher.runMainLooper(10000, () -> screen.count == 1);
        assertShows(screen.findViewById(R.id.ImageView1), 100, 200, Color.GREEN);
    }

    @Test
    public void inSampleSizeHalvesWhileBothHalvesExceedTheTarget() throws Exception {
        // The photo only serves to start a screen; calculateInSampleSize is then called directly
        // on made-up bounds.
        PreviewScreen screen = start("none", null, photo(10, 10, Color.RED));
        BitmapFactory.Options photo = new BitmapFactory.Options();
        photo.outWidth = 4000;
        photo.outHeight = 3000;
        // A 4000x3000 photo has halves of 2000x1500. Against 1080x810 both halves exceed the
        // target, giving 2. Against 4000x3000 neither does, giving 1. Against 2500x100 only the
        // height half does, so the result stays 1.
        assertEquals(2, screen.calculateInSampleSize(photo, 1080, 810));
        assertEquals(1, screen.calculateInSampleSize(photo, 4000, 3000));
        assertEquals(1, screen.calculateInSampleSize(photo, 2500, 100));
    }

    @Test
    public void closeAndBackFinishAndShowNoFurtherSlide() throws Exception {
        String[] photos = {photo(20, 10, Color.RED), photo(10, 20, Color.BLUE)};
        PreviewScreen closed = start("Fade In", null, photos);
        Launcher.runMainLooper(10000, () -> closed.count == 1);
        idle(2500);
        // imgname is static and survives between screens, so it is set to 7 here to show that
        // close puts it back to 0.
        PreviewScreen.imgname = 7;
        closed.findViewById(R.id.close).performClick();
        assertTrue(closed.isFinishing());
        assertEquals(0, PreviewScreen.imgname);

        PreviewScreen backed = start("Fade In", null, photos);
        Launcher.runMainLooper(10000, () -> backed.count == 1);
        idle(2500);
        backed.onBackPressed();
        assertTrue(backed.isFinishing());

        // With both screens finishing, ten more seconds must bring no slide, so each count stays
        // at 1.
        idle(10000);
        assertEquals(1, closed.count);
        assertEquals(1, backed.count);
    }

    @Test
    public void unpaidVideoCarriesTheWatermarkAndAPurchaseRemovesIt() throws Exception {
        PreviewScreen unpaid = start("none", null, photo(320, 320, Color.BLUE), photo(320, 320, Color.BLUE));
        slideshowThenCreate(unpaid);
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.watermark_img).getVisibility());
        // Once more than five frames are written, image3.jpg exists, and its pixel five in from
        // the bottom-right corner must come out red over the blue photo.
        Launcher.runMainLooper(10000, () -> PreviewScreen.imgname > 5);
        Bitmap frame = BitmapFactory.decodeFile(images() + "/image3.jpg");
        assertEquals(Color.RED, near(frame.getPixel(frame.getWidth() - 5, frame.getHeight() - 5)));

        // The owned set is static and outlives this test, so the purchase is undone in finally
        // even when an assertion fails.
        BillingService.setOwned(MobyiPurchaseActivity.SKU_REMOVE_WATERMARK, true);
        try {
            PreviewScreen paid = start("none", null, photo(10, 10, Color.BLUE));
            slideshowThenCreate(paid);
            assertEquals(View.GONE, paid.findViewById(R.id.watermark_img).getVisibility());
        } finally {
            BillingService.setOwned(MobyiPurchaseActivity.SKU_REMOVE_WATERMARK, false);
        }
    }

    @Test
    public void createMakesAnAviAndHandsItsPathToReleaseActivity() throws Exception {
        PreviewScreen screen = start("Fade In", null, photo(200, 100, Color.RED), photo(100, 200, Color.BLUE));
        String path = createVideo(screen);
        // Without audio the output is an .avi named from Video_ under Video Selfie Maker/Video,
        // and its only stream is video.
        assertTrue(path, path.startsWith(Environment.getExternalStorageDirectory() + "/Video Selfie Maker/Video/Video_"));
        assertTrue(path, path.endsWith(".avi"));
        assertEquals("video", probe(path));
    }

    @Test
    public void createWithAudioMakesAnMp4WithBothStreams() throws Exception {
        // Because an audio path is given, the output must be an .mp4 holding a video stream
        // followed by an audio stream.
        PreviewScreen screen = start("none", tone("m4a"), photo(200, 100, Color.RED), photo(100, 200, Color.BLUE));
        String path = createVideo(screen);
        assertTrue(path, path.endsWith(".mp4"));
        assertEquals("video\naudio", probe(path));
    }

    @Test
    public void failedEncodeIsReportedAndOpensNoVideo() throws Exception {
        // The copied PCM audio of a WAV does not go into an .mp4.
        PreviewScreen screen = start("none", tone("wav"), photo(200, 100, Color.RED));
        slideshowThenCreate(screen);
        // Waits up to ten minutes of looper time for the screen to finish; no ReleaseActivity
        // intent and the toast text are how the failure shows.
        Launcher.runMainLooper(600000, screen::isFinishing);
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("Video could not be created", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelWhileCreatingKillsDeletesFramesAndFinishes() throws Exception {
        PreviewScreen screen = start("Fade In", null, photo(200, 100, Color.RED), photo(100, 200, Color.BLUE));
        slideshowThenCreate(screen);
        // Waiting for frames means the cancel comes mid-creation, while image0.jpg is still on
        // disk.
        Launcher.runMainLooper(10000, () -> PreviewScreen.imgname > 5);
        assertTrue(new File(images(), "image0.jpg").exists());

        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        // The progress dialog's negative button cancels; idling the looper then runs any work it
        // posted before the checks.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Robolectric records a kill of the process's own pid instead of ending the JVM.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertFalse(new File(images(), "image0.jpg").exists());
        assertTrue(screen.isFinishing());
    }

    /**
     * Only the animation is set for each test; the interval preference keeps whatever value it
     * already has.
     */
    private PreviewScreen start(String animation, String audio, String... photos) {
        app.getSharedPreferences("animpref", 0).edit().putString("animationval", animation).commit();
        Intent intent = new Intent(app, PreviewScreen.class).putExtra("url", photos);
        if (audio != null)
            intent.putExtra("audiopath", audio);
        return Launcher.start(PreviewScreen.class, intent);
    }

    private static void slideshowThenCreate(PreviewScreen screen) throws InterruptedException {
        // The slideshow gets at most 20 seconds to reach its last slide before create is clicked.
        Launcher.runSlideshow(screen, 20000);
        screen.findViewById(R.id.create).performClick();
    }

    /** Runs the create button to the end and returns the path handed to ReleaseActivity. */
    private static String createVideo(PreviewScreen screen) throws InterruptedException {
        slideshowThenCreate(screen);
        // Encoding runs for real, so up to ten minutes of looper time is allowed, in 50 ms steps.
        Launcher.runMainLooper(600000, screen::isFinishing);
        Intent release = shadowOf(screen).getNextStartedActivity();
        assertNotNull("ReleaseActivity asked for", release);
        assertEquals(ReleaseActivity.class.getName(), release.getComponent().getClassName());
        return release.getStringExtra("path");
    }

    private String tone(String type) throws Exception {
        String audio = tmp.getRoot() + "/tone." + type;
        // The host's ffmpeg writes a two-second sine tone in the container that the extension
        // names; requiring exit code 0 makes a missing ffmpeg fail the test here.
        assertEquals(0, new ProcessBuilder("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "sine=d=2", audio)
                .start().waitFor());
        return audio;
    }

    private String photo(int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = tmp.newFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Even at quality 100, JPEG leaves the single colour close but not exact, which is why
            // the checks go through near().
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file.getPath();
    }

    private static void assertShows(ImageView image, int width, int height, int color) {
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertEquals(width + "x" + height, shown.getWidth() + "x" + shown.getHeight());
        // Samples the centre pixel, well away from any edge artefacts.
        assertEquals(color, near(shown.getPixel(width / 2, height / 2)));
    }

    /** The pure colour nearest to a JPEG's pixel. */
    private static int near(int pixel) {
        // Each channel is rounded to 0 or 255 at 127, so a pixel of (250, 3, 10) counts as pure
        // red.
        return Color.rgb(Color.red(pixel) > 127 ? 255 : 0, Color.green(pixel) > 127 ? 255 : 0,
                Color.blue(pixel) > 127 ? 255 : 0);
    }

    private static String images() {
        // The folder in which the checks look for written frames such as image0.jpg.
        return Environment.getExternalStorageDirectory() + "/Video Selfie Maker/Images";
    }

    private static void idle(long ms) {
        // Advances the main looper's clock by ms in one step, unlike runMainLooper's 50 ms steps
        // with short sleeps.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
    }

    /** The stream types that Debian's ffprobe reads in the file. */
    private static String probe(String path) throws Exception {
        // ffprobe prints one codec_type per line in stream order, so a file with video then audio
        // yields "video\naudio"; its error output is not read.
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "stream=codec_type",
                "-of", "csv=p=0", path).start();
        try (BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            return out.lines().collect(Collectors.joining("\n"));
        }
    }
}
