package com.renlevo.videoselfiemaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts the app with Robolectric as Android's host. It does the host's part only: the device, the
 * storage, the settings and the intent that the app's other screens would give, then the clicks.
 * <p>
 * Launcher [--out DIR] [--anim TEXT] [--interval SECONDS] [--audio FILE] [--create] PHOTO...
 */
public class Launcher {
    private static final String ARGS = "launcher.args";

    public static void main(String[] args) {
        System.setProperty(ARGS, String.join("\n", args));
        Result result = new JUnitCore().run(Request.runner(newRunner()));
        for (Failure failure : result.getFailures())
            failure.getException().printStackTrace();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private static RobolectricTestRunner newRunner() {
        try {
            return new RobolectricTestRunner(Launcher.class);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs in Robolectric's sandbox. */
    @Test
    public void start() throws Exception {
        String out = "out", anim = "none", audio = null;
        int interval = 1;
        boolean create = false;
        List<String> photos = new ArrayList<>();
        String[] args = System.getProperty(ARGS).split("\n");
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--out": out = args[++i]; break;
                case "--anim": anim = args[++i]; break;
                case "--interval": interval = Integer.parseInt(args[++i]); break;
                case "--audio": audio = new File(args[++i]).getAbsolutePath(); break;
                case "--create": create = true; break;
                case "": break;
                default: photos.add(new File(args[i]).getAbsolutePath());
            }
        }

        ShadowLog.stream = System.out;
        device();
        // Robolectric's own external storage is a temporary folder that it deletes.
        File storage = new File(out).getAbsoluteFile();
        storage.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(storage.getPath()));

        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("animpref", 0).edit().putString("animationval", anim).commit();
        app.getSharedPreferences("timeinteval", 0).edit().putInt("timevalue", interval).commit();
        Intent intent = new Intent(app, PreviewScreen.class).putExtra("url", photos.toArray(new String[0]));
        if (audio != null)
            intent.putExtra("audiopath", audio);

        final PreviewScreen screen = start(PreviewScreen.class, intent);
        final long limit = photos.size() * (interval + 4) * 1000L + 10000;
        runSlideshow(screen, limit);
        if (!create)
            return;

        screen.findViewById(R.id.create).performClick();
        runMainLooper(limit + 600000, screen::isFinishing);
        Intent release = shadowOf(screen).getNextStartedActivity();
        if (release == null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            return;
        }
        start(ReleaseActivity.class, release);
        File video = new File(release.getStringExtra("path"));
        System.out.println("video: " + video + " (" + video.length() + " bytes)");
    }

    /** The device: FFmpegAndroid has an x86 binary, and probes an ARM CPU through JNI. */
    static void device() {
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "x86");
    }

    /** Starts an activity as Android does. */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // FFmpegAndroid's Util.isDebug clears the flags of the ApplicationInfo that it is given. On a
        // device that is the app's own copy; here it is the package manager's, so put "installed" back.
        activity.getApplicationInfo().flags |= ApplicationInfo.FLAG_INSTALLED;
        return activity;
    }

    /** Runs the slideshow to its last slide, until nothing more is scheduled. */
    static void runSlideshow(PreviewScreen screen, long limit) throws InterruptedException {
        runMainLooper(limit, () -> screen.count >= screen.imagePaths.length
                && shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero());
    }

    /** Runs the main looper, on a clock that goes as the app's does, until done or limit ms. */
    static void runMainLooper(long limit, BooleanSupplier done) throws InterruptedException {
        for (long t = 0; !done.getAsBoolean() && t < limit; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
    }
}
