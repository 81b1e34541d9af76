/*
 * Plays a slideshow of the image files passed in the intent, each one entering with an animation
 * picked by a stored preference, and can record that slideshow as a video. Two Runnables posted on
 * a main-thread Handler drive it: t2 shows one slide per run through AnimateandSlideShow and is
 * posted again when each slide ends, while t1 keeps grabbing the drawing cache of the top layout
 * and writing numbered JPEG frames. videoTask resets the shared counters, empties the frame folder
 * and replays the slideshow with capture on. When count reaches the number of paths, CreateVideo
 * runs ffmpeg on the numbered frames, adding the chosen audio if there is one, and opens
 * ReleaseActivity with the path of the result. The state these steps share is count, imgname,
 * startCapture and createvideoflag.
 */
package com.renlevo.videoselfiemaker;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.CountDownLatch;

/**
 * This activity preview Video slideshow with animation and also generate video from bitmaps and selected audio.
 */
public class PreviewScreen extends MobyiPurchaseActivity {
    // thread
    // set by videoTask so that the next slide starts thread 1 (t1).
    boolean startCapture = false;
    boolean flagpause = false;
    /**
     * Both are Thread objects, but after their first start they are mostly posted to mHandler as
     * plain Runnables, so their run methods then execute on the main thread rather than in a new
     * thread.
     */
    Thread t1, t2;
    /**
     * Created in onCreate on the main thread, so every runnable posted to it runs there; calling
     * removeCallbacks on it is how the slideshow and capture loops are stopped.
     */
    Handler mHandler;
    /**
     * Files shown in order, taken from the intent's "url" extra; its length decides when the
     * slideshow ends and when the encode starts.
     */
    String[] imagePaths;
    /**
     * Number given to the next frame file. It is static, so every instance of this activity shares
     * it, and it is reset to 0 in onCreate, videoTask, onDestroy, onClick and onBackPressed.
     */
    static int imgname = 0;
    /**
     * photoimage shows the slide as it enters; when that entry ends, photoimage2 receives the same
     * bitmap and fades it out.
     */
    ImageView photoimage, photoimage2, watermark_img;
    Animation fadeout, rotateimage;
    AnimationSet animationSet;
    /**
     * Index into imagePaths of the slide to show next. videoTask resets it to 0.
     */
    int count = 0;
    /**
     * maxResolution is set to the screen width and bounds both sides of the target size worked out
     * in getAspectRatio.
     */
    int screenwidth, screenheight, maxResolution;
    /**
     * Seconds taken from the "timevalue" preference, default 1. It is multiplied by 1000 for the
     * pause before the next slide and by 800 for the delay before the exit fade.
     */
    int timeinterval;
    /**
     * Created in videoTask and dismissed by the encode methods and by CreateVideo.onPostExecute,
     * so those later calls rely on videoTask having run first.
     */
    ProgressDialog pd;
    /**
     * Set only in videoTask. A plain preview therefore ends without encoding, while a recorded run
     * starts CreateVideo after its last slide.
     */
    Boolean createvideoflag = false;
    FFmpeg ffmpeg;
    /**
     * PathVideo and FileName are set by createVideo or createVideoWithAudio before ffmpeg starts,
     * and are joined to form the path those methods return.
     */
    String PathVideo;
    String FileName;
    RelativeLayout dialog_lay;
    /**
     * Stored animation name, default "none", matched in AnimateandSlideShow to pick the entry
     * effect.
     */
    String animationstr;
    /**
     * Null when the intent had no "audiopath" extra, which makes CreateVideo take the silent
     * encode.
     */
    String AUDIOPATH;
    Integer key;
    String value;

    /**
     * rope and rope_2 hold the handles of the current entry and exit animations so that videoTask
     * and onDestroy can stop them.
     */
    private YoYo.YoYoString rope;
    private YoYo.YoYoString rope_2;
    // frame capture interval in ms
    private final static int INTERVAL = 20;

    HashMap<Integer, String> hashMap;

    /**
     * Pool used by the random setting. One entry is drawn for each slide, so the same effect can
     * appear on consecutive slides.
     */
    Techniques[] techniqarr = {Techniques.FadeIn, Techniques.ZoomIn, Techniques.FadeInUp, Techniques.FadeInDown,
            Techniques.FadeInRight, Techniques.FadeInLeft};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.effectlayout);

        // getInstance returns the library's shared FFmpeg object, and loadBinary prepares the
        // binary that the encode methods execute later. All four callbacks are empty and
        // FFmpegNotSupportedException is swallowed, so a load failure is not reported on this
        // screen.
        ffmpeg = FFmpeg.getInstance(PreviewScreen.this);
        try {
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {

                @Override
                public void onStart() 
                {}

                @Override
                public void onFailure() 
                {}

                @Override
                public void onSuccess() 
                {}

                @Override
                public void onFinish() 
                {}
            });
        } catch (FFmpegNotSupportedException e) 
        {

        }

        // The title is replaced by a one-line TextView inflated from a platform layout, so its
        // text colour can come from this app's resources.
        ActionBar actionbar = getSupportActionBar();
        actionbar.setDisplayShowCustomEnabled(true);
        actionbar.setDisplayShowTitleEnabled(false);
        actionbar.setDisplayHomeAsUpEnabled(false);
        // The cast requires actionbar_color to resolve to a colour drawable; any other drawable
        // type throws ClassCastException here.
        ColorDrawable c = (ColorDrawable) this.getResources().getDrawable(R.drawable.actionbar_color);
        actionbar.setBackgroundDrawable(c);

        LayoutInflater inflator = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflator.inflate(android.R.layout.simple_list_item_1, null);
        ((TextView) v.findViewById(android.R.id.text1)).setText(getTitle());
        ((TextView) v.findViewById(android.R.id.text1)).setSingleLine(true);
        ((TextView) v.findViewById(android.R.id.text1)).setTextColor(getResources().getColor(R.color.actionbar_text));
        actionbar.setCustomView(v);

        // effectlayout must supply these views as well as relative_lay_top, which the capture loop
        // reads.
        photoimage = (ImageView) findViewById(R.id.ImageView1);
        photoimage2 = (ImageView) findViewById(R.id.ImageView2);
        dialog_lay = (RelativeLayout) findViewById(R.id.dialog_lay);
        watermark_img = (ImageView) findViewById(R.id.watermark_img);

        // array of captured images
        imagePaths = getIntent().getStringArrayExtra("url");

        // get time interval setting value
        SharedPreferences pref = getSharedPreferences("timeinteval", MODE_PRIVATE);
        timeinterval = pref.getInt("timevalue", 1);
        Display display = getWindowManager().getDefaultDisplay();

        //getting actual screen height & width
        screenwidth = display.getWidth();
        screenheight = display.getHeight();
        maxResolution = screenwidth;

        Intent intent = getIntent();

        SharedPreferences animpref = getSharedPreferences("animpref", MODE_PRIVATE);
        animationstr = animpref.getString("animationval", "none");

        //intent for audio path
        AUDIOPATH = intent.getStringExtra("audiopath");

        mHandler = new Handler();

        // Frames left in the folder by an earlier run are removed, so new numbering from image0 is
        // not mixed with stale files.
        deleteAllFrame();

        // imgname for image name like image0,image1,
        imgname = 0;

        // Thread 1 saves the top layout as frame images
        t1 = new Thread(new Runnable() {
            // The first run comes from t1.start() and executes in a new thread that only hands
            // work to the UI thread. Later runs come from mHandler and already execute on the UI
            // thread, so runOnUiThread calls the inner run at once.
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        System.out.println("thread 1 call" + imgname);
                        doSomething();
                        // Posting itself again turns capture into a loop of about one frame every
                        // INTERVAL ms plus the time each save takes, so at most about 50 frames a
                        // second. Exceptions are caught inside doSomething, so the loop continues
                        // until mHandler.removeCallbacks(t1) is called.
                        mHandler.postDelayed(t1, INTERVAL);
                    }

                    // function of thread 1(here the top layout is saved as an image)
                    private void doSomething() {
                        try {
                            // The drawing cache gives a bitmap of what this view currently draws,
                            // including any slide animation in progress. It is rebuilt for each
                            // frame.
                            View v1 = findViewById(R.id.relative_lay_top);
                            v1.setDrawingCacheEnabled(true);
                            v1.buildDrawingCache(true);

                            // The JPEG is encoded and written on the UI thread, so each save
                            // delays both the next frame and the slideshow's own drawing.
                            save(v1.getDrawingCache(), imgname);
                            // Only a saved frame takes a number, so ffmpeg finds no gap.
                            imgname++;
                            // Turning the cache off discards this bitmap, so the next frame builds
                            // a fresh one instead of reusing this one.
                            v1.setDrawingCacheEnabled(false);

                        } catch (Exception e) {
                            // Thread.interrupted() only reads and clears the current thread's
                            // interrupt flag. This frame is not saved, and its number is taken
                            // by the next one.
                            Thread.interrupted();
                        }
                    }

                    // function of thread 1(here save image in SD card)
                    private void save(Bitmap bmp, int name) throws IOException {
                        // Frames go to the "Video Selfie Maker/Images" folder on external storage.
                        // The encode commands read this folder and deleteAllFrame empties it.
                        String root = Environment.getExternalStorageDirectory().getPath();
                        String path = root + File.separator + "Video Selfie Maker" + File.separator + "Images";
                        File dir = new File(path);
                        // The result of mkdirs is not checked. If the folder still cannot be made,
                        // FileOutputStream throws below, doSomething catches it, and no number is
                        // used for that frame.
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        // Files are named image0.jpg, image1.jpg and so on, matching the
                        // image%d.jpg input pattern in both ffmpeg commands.
                        File file = new File(dir, "image" + name + ".jpg");
                        // A file left over with the same number is deleted before writing.
                        if (file.exists()) {
                            file.delete();
                        }
                        FileOutputStream out = new FileOutputStream(file);
                        try {
                            // Quality 100 is the highest JPEG setting. A false return becomes an
                            // IOException, so doSomething does not advance imgname for that frame.
                            if (!bmp.compress(Bitmap.CompressFormat.JPEG, 100, out))
                                throw new IOException("Frame not written: " + file);
                            out.flush();
                        } finally {
                            out.close();
                        }
                    }
                });
            }
        });

        // start thread 2
        t2 = new Thread(new Runnable() {
            // Started once from onCreate, this runs in its own thread and queues the first slide
            // on the UI thread. When later posts from mHandler run it on the UI thread,
            // runOnUiThread calls AnimateandSlideShow at once, and the 100 ms sleep then holds
            // that thread.
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AnimateandSlideShow();

                    }
                });
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        // The first pass of the slideshow starts as soon as the screen is created. Capture stays
        // off because startCapture is still false.
        t2.start();

    }

    /**
     * This method used for play slideshow
     */

    private void AnimateandSlideShow() {
        // Shows imagePaths[count] once per call: it sizes, decodes and rotates the file, starts
        // the chosen entry animation, advances count, and schedules the next call by posting t2.
        // The only posts are in the animation end listeners and the "none" branch, so an exception
        // thrown before them reaches the catch at the bottom and no further slide follows.
        try 
        {
            // If the intent carried no "url" array, imagePaths is null and this line throws into
            // the catch below.
            File imageFile = new File("" + imagePaths[count]);

            // videoTask sets the flag just before the first recorded slide, so capture begins with
            // that slide. Clearing it keeps later slides from calling t1.start() again.
            if (startCapture) 
            {
                t1.start();
                startCapture = false;
            }

            // When the file does not exist, no branch runs, count does not advance and t2 is not
            // posted again, so the slideshow stops on that path.
            if (imageFile.exists()) 
            {

                // This sets targetWidth and targetHeight, which the inSampleSize calculation below
                // reads, so it must come first.
                getAspectRatio(imageFile.getAbsolutePath());

                BitmapFactory.Options bitmapFactoryOptions = new BitmapFactory.Options();

                // With inJustDecodeBounds set, decodeFile reads only the image size into outWidth
                // and outHeight and returns no bitmap, so a large file costs no memory at this
                // step.
                bitmapFactoryOptions.inJustDecodeBounds = true;

                BitmapFactory.decodeFile(imageFile.getAbsolutePath(), bitmapFactoryOptions);

                // Example: a 4000x3000 photo on a screen 1080 px wide gets a target of 1080x810
                // and a sample size of 2, so the full decode below yields 2000x1500.
                bitmapFactoryOptions.inSampleSize = calculateInSampleSize(bitmapFactoryOptions, targetWidth, targetHeight);

                bitmapFactoryOptions.inJustDecodeBounds = false;

                // After this full decode, outWidth and outHeight hold the sampled bitmap's size.
                // The crop below relies on that to cover the whole decoded bitmap.
                Bitmap decoded = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), bitmapFactoryOptions);

                // Orientation is read from the file's EXIF data, because the decoded bitmap
                // carries none.
                ExifInterface oldExif = new ExifInterface(imageFile.getAbsolutePath());

                // Obtain the image orientation value as an integer
                // The image orientation tag will be one of the
                // ORIENTATION_* values previously listed
                String exifOrientation = oldExif.getAttribute(ExifInterface.TAG_ORIENTATION);
                // A missing tag counts as normal orientation, and a value that is not a number
                // makes parseInt throw into the outer catch.
                int imageRotation = (exifOrientation != null) ? Integer.parseInt(exifOrientation)
                        : ExifInterface.ORIENTATION_NORMAL;

                // Only the three plain rotations are mapped; any other orientation value,
                // including the mirrored ones, leaves the angle at 0.
                int rotationAngle = 0;
                if (imageRotation == ExifInterface.ORIENTATION_ROTATE_90)
                    rotationAngle = 90;
                if (imageRotation == ExifInterface.ORIENTATION_ROTATE_180)
                    rotationAngle = 180;
                if (imageRotation == ExifInterface.ORIENTATION_ROTATE_270)
                    rotationAngle = 270;

                Matrix mat = new Matrix();
                // The matrix turns the bitmap about its centre. createBitmap then shifts the
                // turned result to start at 0,0, so a 90 degree turn of a 2000x1500 bitmap gives
                // 1500x2000.
                mat.setRotate(rotationAngle, (float) decoded.getWidth() / 2, (float) decoded.getHeight() / 2);
                final Bitmap rotated = Bitmap.createBitmap(decoded, 0, 0, bitmapFactoryOptions.outWidth,
                        bitmapFactoryOptions.outHeight, mat, true);

                // This method already runs on the UI thread, so this runnable executes immediately
                // and the bitmap is in place before the animation below starts.
                runOnUiThread(new Runnable() 
                {
                    @Override
                    public void run() 
                    {

                        try 
                        {
                            photoimage.setImageBitmap(rotated);
                        }
                        catch (OutOfMemoryError e) {
                            Toast.makeText(PreviewScreen.this,
                                    "Picture too large",
                                    Toast.LENGTH_SHORT).show();
                        }
                        catch (Exception e) {
                            Toast.makeText(PreviewScreen.this, "load animation", Toast.LENGTH_SHORT).show();
                        }

                    }
                });

                // Animation names are compared case-insensitively against string resources, so the
                // stored preference must match one of those texts. Only "none" is compared
                // exactly. Each branch shows imagePaths[count], increments count, then runs the
                // same end-of-animation steps as this one.
                if (getResources().getString(R.string.fadein).equalsIgnoreCase(animationstr)) 
                {
                    // count advances before the animation, so the end check in the listener sees
                    // how many slides have started. With 3 paths, it reads 3 after the third
                    // slide.
                    count++;
                    // The entry animation lasts 2000 ms; the listener then sleeps 100 ms and posts
                    // t2 for timeinterval seconds later. With timeinterval 2, a slide therefore
                    // stays about 4.1 s from the start of its entry to the next call.
                    rope = YoYo.with(Techniques.FadeIn).duration(2000)
                            .interpolate(new AccelerateDecelerateInterpolator())
                            .withListener(new AnimatorListener() 
                            {
                                @Override
                                public void onAnimationStart(Animator animation) 
                                {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) 
                                {

                                }

                                @Override
                                public void onAnimationEnd(Animator animation) 
                                {
                                    Log.e("length", "" + imagePaths.length);
                                    Log.e("count", "" + count);

                                    try 
                                    {
                                        // This sleep runs inside the animation callback, which is
                                        // on the UI thread.
                                        Thread.sleep(100);
                                    } catch (InterruptedException e) 
                                    {
                                        e.printStackTrace();
                                    }
                                    // The next slide is scheduled first. On the last slide, the
                                    // check below removes that post again, so no slide follows and
                                    // only the encode starts, if one was requested.
                                    mHandler.postDelayed(t2, timeinterval * 1000);
                                    if (count == imagePaths.length)
                                    {
                                        mHandler.removeCallbacks(t2);
                                        mHandler.removeCallbacks(t1);
                                        if (createvideoflag) 
                                        {
                                            // Run on the thread pool rather than the default
                                            // serial executor, for the reason given on
                                            // CreateVideo.
                                            new CreateVideo().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
                                        }
                                    }

                                    // hide animated image
                                    photoimage2.setImageBitmap(rotated);

                                    rope_2 = YoYo.with(Techniques.FadeOut).duration(2000)
                                            .delay(timeinterval * 800)
                                            .interpolate(new AccelerateDecelerateInterpolator())
                                            .withListener(new AnimatorListener() 
                                            {
                                                @Override
                                                public void onAnimationStart(Animator animation) 
                                                {                   
                                                }

                                                @Override
                                                public void onAnimationRepeat(Animator animation) {

                                                }

                                                @Override
                                                public void onAnimationEnd(Animator animation) {

                                                }

                                                @Override
                                                public void onAnimationCancel(Animator animation) {

                                                }
                                            }).playOn(photoimage2);
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) 
                                {
                                }
                            }).playOn(photoimage);

                } 
                else if (getResources().getString(R.string.zoom).equalsIgnoreCase(animationstr))
                {
                    count++;
                    // ZoomIn is the entry here; the timing, the end check and the exit fade on
                    // photoimage2 are the same as in the fade-in branch.
                    rope = YoYo.with(Techniques.ZoomIn).duration(2000)
                            .interpolate(new AccelerateDecelerateInterpolator())
                            .withListener(new AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) 
                                {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) 
                                {

                                }

                                @Override
                                public void onAnimationEnd(Animator animation)
                                {
                                    Log.e("length", "" + imagePaths.length);
                                    Log.e("count", "" + count);

                                    try 
                                    {
                                        Thread.sleep(100);
                                    } catch (InterruptedException e) 
                                    {
                                     e.printStackTrace();
                                    }
                                    mHandler.postDelayed(t2, timeinterval * 1000);
                                    if (count == imagePaths.length) 
                                    {
                                        mHandler.removeCallbacks(t2);
                                        mHandler.removeCallbacks(t1);
                                        if (createvideoflag) 
                                        {
                                            new CreateVideo().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
                                        }
                                    }

                                    // hide animated image
                                    photoimage2.setImageBitmap(rotated);

                                    rope_2 = YoYo.with(Techniques.FadeOut).duration(2000)
                                            .delay(timeinterval * 800)
                                            .interpolate(new AccelerateDecelerateInterpolator())
                                            .withListener(new AnimatorListener() 
                                            {
                                                @Override
                                                public void onAnimationStart(Animator animation) 
                                                {                   
                                                }

                                                @Override
                                                public void onAnimationRepeat(Animator animation) 
                                                {
                                                }

                                                @Override
                                                public void onAnimationEnd(Animator animation) {
                                                }

                                                @Override
                                                public void onAnimationCancel(Animator animation) 
                                                {
                                                }
                                            }).playOn(photoimage2);


                                }

                                @Override
                                public void onAnimationCancel(Animator animation) 
                                {

                                }
                            }).playOn(photoimage);

                } 
                else if (getResources().getString(R.string.slideup).equalsIgnoreCase(animationstr)) 
                {
                    count++;
                    // FadeInUp is the entry for the slideup setting; everything after it matches
                    // the fade-in branch.
                    rope = YoYo.with(Techniques.FadeInUp).duration(2000)
                            .interpolate(new AccelerateDecelerateInterpolator())
                            .withListener(new AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) 
                                {
                                }

                                @Override
                                public void onAnimationEnd(Animator animation) 
                                {

                                    Log.e("length", "" + imagePaths.length);
                                    Log.e("count", "" + count);

                                    try 
                                    {
                                        Thread.sleep(100);
                                    } catch (InterruptedException e) 
                                    {
                                        e.printStackTrace();
                                    }
                                    mHandler.postDelayed(t2, timeinterval * 1000);
                                    if (count == imagePaths.length) 
                                    {
                                        mHandler.removeCallbacks(t2);
                                        mHandler.removeCallbacks(t1);
                                        if (createvideoflag) {
                                            new CreateVideo().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
                                        }
                                    }


                                    // hide animated image
                                    photoimage2.setImageBitmap(rotated);

                                    rope_2 = YoYo.with(Techniques.FadeOut).duration(2000)
                                            .delay(timeinterval * 800)
                                            .interpolate(new AccelerateDecelerateInterpolator())
                                            .withListener(new AnimatorListener() 
                                            {
                                                @Override
                                                public void onAnimationStart(Animator animation) 
                                                {
                                                }

                                                @Override
                                                public void onAnimationRepeat(Animator animation) 
                                                {
                                                }

                                                @Override
                                                public void onAnimationEnd(Animator animation) 
                                                {

                                                }

                                                @Override
                                                public void onAnimationCancel(Animator animation) 
                                                {
                                                }
                                            }).playOn(photoimage2);


                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {

                                }
                            }).playOn(photoimage);

                } 
                else if (getResources().getString(R.string.slidedown).equalsIgnoreCase(animationstr)) 
                {
                    count++;
                    // FadeInDown is the entry for the slidedown setting; the end handling is
                    // unchanged.
                    rope = YoYo.with(Techniques.FadeInDown).duration(2000)
                            .interpolate(new AccelerateDecelerateInterpolator())
                            .withListener(new AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) 
                                {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) 
                                {
                                }

                                @Override
                                public void onAnimationEnd(Animator animation) 
                                {

                                    Log.e("length", "" + imagePaths.length);
                                    Log.e("count", "" + count);

                                    try 
                                    {
                                        Thread.sleep(100);
                                    } catch (InterruptedException e) 
                                    {
                                        e.printStackTrace();
                                    }
                                    mHandler.postDelayed(t2, timeinterval * 1000);
                                    if (count == imagePaths.length) {
                                        mHandler.removeCallbacks(t2);
                                        mHandler.removeCallbacks(t1);
                                        if (createvideoflag) 
                                        {
                                            new CreateVideo().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
                                        }
                                    }


                                    // hide animated image
                                    photoimage2.setImageBitmap(rotated);

                                    rope_2 = YoYo.with(Techniques.FadeOut).duration(2000)
                                            .delay(timeinterval * 800)
                                            .interpolate(new AccelerateDecelerateInterpolator())
                                            .withListener(new AnimatorListener() {
                                                @Override
                                                public void onAnimationStart(Animator animation) {

                                                }

                                                @Override
                                                public void onAnimationRepeat(Animator animation) {

                                                }

                                                @Override
                                                public void onAnimationEnd(Animator animation) {

                                                }

                                                @Override
                                                public void onAnimationCancel(Animator animation) {

                                                }
                                            }).playOn(photoimage2);


                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {

                                }
                            }).playOn(photoimage);

                }

                else if (getResources().getString(R.string.slideright).equalsIgnoreCase(animationstr))
                {
                    count++;
                    // The slideright setting plays FadeInLeft, and the slideleft branch below
                    // plays FadeInRight.
                    rope = YoYo.with(Techniques.FadeInLeft).duration(2000)
                            .interpolate(new AccelerateDecelerateInterpolator())
                            .withListener(new AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {

                                    Log.e("length", "" + imagePaths.length);
                                    Log.e("count", "" + count);

                                    try 
                                    {
                                        Thread.sleep(100);
                                    } catch (InterruptedException e) 
                                    {
                                        e.printStackTrace();
                                    }
                                    mHandler.postDelayed(t2, timeinterval * 1000);
                                    if (count == imagePaths.length) {
                                        mHandler.removeCallbacks(t2);
                                        mHandler.removeCallbacks(t1);
                                        if (createvideoflag) 
                                        {
                                            new CreateVideo().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
                                        }
                                    }


                                    // hide animated image
                                    photoimage2.setImageBitmap(rotated);

                                    rope_2 = YoYo.with(Techniques.FadeOut).duration(2000)
                                            .delay(timeinterval * 800)
                                            .interpolate(new AccelerateDecelerateInterpolator())
                                            .withListener(new AnimatorListener() {
                                                @Override
                                                public void onAnimationStart(Animator animation) {

                                                }

                                                @Override
                                                public void onAnimationRepeat(Animator animation) {

                                                }

                                                @Override
                                                public void onAnimationEnd(Animator animation) {

                                                }

                                                @Override
                                                public void onAnimationCancel(Animator animation) {

                                                }
                                            }).playOn(photoimage2);


                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {

                                }
                            }).playOn(photoimage);

                } 
                else if (getResources().getString(R.string.slideleft).equalsIgnoreCase(animationstr)) 
                {
                    count++;
                    rope = YoYo.with(Techniques.FadeInRight).duration(2000)
                            .interpolate(new AccelerateDecelerateInterpolator())
                            .withListener(new AnimatorListener() 
                            {
                                @Override
                                public void onAnimationStart(Animator animation)
                                {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animation)
                                {

                                }

                                @Override
                                public void onAnimationEnd(Animator animation)
                                {

                                    Log.e("length", "" + imagePaths.length);
                                    Log.e("count", "" + count);

                                    try 
                                    {
                                        Thread.sleep(100);
                                    } catch (InterruptedException e)
                                    {
                                        e.printStackTrace();
                                    }
                                    mHandler.postDelayed(t2, timeinterval * 1000);
                                    if (count == imagePaths.length) {
                                        mHandler.removeCallbacks(t2);
                                        mHandler.removeCallbacks(t1);
                                        if (createvideoflag) 
                                        {
                                            new CreateVideo().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
                                        }
                                    }


                                    // hide animated image
                                    photoimage2.setImageBitmap(rotated);

                                    rope_2 = YoYo.with(Techniques.FadeOut).duration(2000)
                                            .delay(timeinterval * 800)
                                            .interpolate(new AccelerateDecelerateInterpolator())
                                            .withListener(new AnimatorListener() {
                                                @Override
                                                public void onAnimationStart(Animator animation) {

                                                }

                                                @Override
                                                public void onAnimationRepeat(Animator animation) 
                                                {

                                                }

                                                @Override
                                                public void onAnimationEnd(Animator animation) {

                                                }

                                                @Override
                                                public void onAnimationCancel(Animator animation) {

                                                }
                                            }).playOn(photoimage2);


                                }

                                @Override
                                public void onAnimationCancel(Animator animation)
                                {

                                }
                            }).playOn(photoimage);

                }

                else if (getResources().getString(R.string.random).equalsIgnoreCase(animationstr)) 
                {

                    Random rand = new Random();
                    // nextInt(techniqarr.length) returns 0 to 5, a new draw for each slide; the
                    // exit is FadeOut whichever entry is chosen.
                    int pick = rand.nextInt(techniqarr.length);

                    count++;
                    rope = YoYo.with(techniqarr[pick]).duration(2000)
                            .interpolate(new AccelerateDecelerateInterpolator())
                            .withListener(new AnimatorListener()
                            {
                                @Override
                                public void onAnimationStart(Animator animation)
                                {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) 
                                {

                                }

                                @Override
                                public void onAnimationEnd(Animator animation) 
                                {

                                    Log.e("length", "" + imagePaths.length);
                                    Log.e("count", "" + count);

                                    try 
                                    {
                                        Thread.sleep(100);
                                    } catch (InterruptedException e)
                                    {
                                        e.printStackTrace();
                                    }
                                    mHandler.postDelayed(t2, timeinterval * 1000);
                                    if (count == imagePaths.length) {
                                        mHandler.removeCallbacks(t2);
                                        mHandler.removeCallbacks(t1);
                                        if (createvideoflag) 
                                        {
                                            new CreateVideo().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
                                        }
                                    }

                                    // hide animated image
                                    photoimage2.setImageBitmap(rotated);

                                    rope_2 = YoYo.with(Techniques.FadeOut).duration(2000)
                                            .delay(timeinterval * 800)
                                            .interpolate(new AccelerateDecelerateInterpolator())
                                            .withListener(new AnimatorListener() 
                                            {
                                                @Override
                                                public void onAnimationStart(Animator animation) 
                                                {

                                                }

                                                @Override
                                                public void onAnimationRepeat(Animator animation) 
                                                {

                                                }

                                                @Override
                                                public void onAnimationEnd(Animator animation) 
                                                {

                                                }

                                                @Override
                                                public void onAnimationCancel(Animator animation) 
                                                {

                                                }
                                            }).playOn(photoimage2);


                                }

                                @Override
                                public void onAnimationCancel(Animator animation) 
                                {

                                }
                            }).playOn(photoimage);
                }

                else if (animationstr.equals("none")) 
                {

                    // This executes at once on the UI thread. With no animation there is no end
                    // callback, so count and the next post are handled here directly, the slide
                    // stays up for timeinterval seconds, and photoimage2 is not used.
                    runOnUiThread(new Runnable() 
                    {
                        @Override
                        public void run()
                        {
                            count++;

                            if (count == imagePaths.length)
                            {
                                mHandler.removeCallbacks(t2);
                                mHandler.removeCallbacks(t1);
                                if (createvideoflag) 
                                {
                                    new CreateVideo().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
                                }
                            }
                            mHandler.postDelayed(t2, timeinterval * 1000);

                        }
                    });
                }

            }
        } catch (Exception e) {
            // Failures are only printed; no toast is shown and, as the post of t2 lives in the
            // success paths, the slideshow does not go on.
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // imgname is static, so without this reset it would carry over to the next instance of
        // this screen.
        imgname = 0;
        // A running animation's end listener reposts t2, so the animations are stopped first.
        if (rope != null)
            rope.stop(true);
        if (rope_2 != null)
            rope_2.stop(true);
        mHandler.removeCallbacks(t2);
        mHandler.removeCallbacks(t1);
    }

    // get image aspect ratio
    private void getAspectRatio(String imagePath) {
        // Fits the image's aspect ratio into a square of maxResolution pixels and stores the
        // result in targetWidth and targetHeight. On a screen 1080 px wide, a 4000x3000 image
        // gives 1080x810, a 3000x4000 image gives 810x1080, and a square image takes the else
        // branch and gets 1080x1080.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        int imageHeight = options.outHeight;
        int imageWidth = options.outWidth;

        // The float cast keeps the fraction; integer division would turn 4000/3000 into 1, and the
        // landscape image would then fall into the else branch.
        float aspectRatio = (float) imageWidth / imageHeight;

        if (aspectRatio > 1) {
            targetWidth = maxResolution;
            targetHeight = (int) (maxResolution / aspectRatio);
        } else {
            targetHeight = maxResolution;
            targetWidth = (int) (maxResolution * aspectRatio);
        }
    }

    /**
     * Written by getAspectRatio and read straight after by AnimateandSlideShow; between calls they
     * still hold the values for the last slide.
     */
    int targetWidth = 0, targetHeight = 0;

    public int calculateInSampleSize(BitmapFactory.Options options, int width, int height) 
    {
        // Raw height and width of image
        final int imgheight = options.outHeight;
        final int imgwidth = options.outWidth;
        int insamplesize = 1;

        // Doubles the sample size while both halved sides, divided by it, stay above the target,
        // so the decoded size never falls below the target. For 4000x3000 against 1080x810: 2000/1
        // > 1080 and 1500/1 > 810, so the size becomes 2; then 1500/2 = 750 is not above 810, and
        // the result is 2. An image already within the target keeps 1.
        if (imgheight > height || imgwidth > width)
        {

            final int halfheight = imgheight / 2;
            final int halfwidth = imgwidth / 2;

            // by default insamplesize is 1, that means the original image is displayed without any change

            while ((halfheight / insamplesize) > height && (halfwidth / insamplesize) > width) {
                insamplesize = insamplesize * 2;
            }
        }
        return insamplesize;
    }

    public void videoTask(View v) 
    {
        // Starts a recorded run. It stops the preview loops, shows a progress dialog, clears old
        // frames, rewinds count and imgname, and replays the slideshow from the first path with
        // capture and the final encode turned on. FIT_XY stretches each slide to fill its view.
        photoimage.setScaleType(ImageView.ScaleType.FIT_XY);
        photoimage2.setScaleType(ImageView.ScaleType.FIT_XY);

        // showAd() comes from the base activity; when it returns true, the watermark view is made
        // visible before capture begins.
        if (showAd()) 
            watermark_img.setVisibility(View.VISIBLE);

        // Stopping both animations and removing the pending posts keeps a preview animation that
        // is just ending from posting t2 alongside the new run.
        if (rope != null)
            rope.stop(true);

        if (rope_2 != null)
            rope_2.stop(true);

        mHandler.removeCallbacks(t2);
        mHandler.removeCallbacks(t1);

        // When videoTask is called on the UI thread, this runs at once, so pd exists before any
        // encode tries to dismiss it.
        runOnUiThread(new Runnable() 
        {
            @Override
            public void run() 
            {
                photoimage.setImageBitmap(null);
                photoimage2.setImageBitmap(null);

                pd = new ProgressDialog(PreviewScreen.this);
                pd.setTitle("Creating Video");
                pd.setMessage("Please wait...");
                // The dialog cannot be dismissed by back or an outside touch; only its Cancel
                // button ends it, and that button kills the app's own process.
                pd.setCancelable(false);
                pd.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
                        new DialogInterface.OnClickListener() 
                {
                            public void onClick(DialogInterface dialog, int which)
                            {
                                dialog.dismiss();
                                android.os.Process.killProcess(android.os.Process.myPid());
                                deleteAllFrame();
                                finish();

                            }
                        });
                pd.show();

            }
        });

        dialog_lay.setVisibility(View.VISIBLE);

        // The folder is emptied again so ffmpeg sees only this run's frames, numbered from image0.
        deleteAllFrame();

        count = 0;

        imgname = 0;
        // 100 ms later AnimateandSlideShow runs with count 0. By then the flag below is already
        // true, because both run on the same thread, so t1 starts at the first slide.
        mHandler.postDelayed(t2, 100);
        startCapture = true;

        // Read in the end handling of the last slide, which then starts CreateVideo.
        createvideoflag = true;

    }

    public void onClick(View v) {
        // Stops both loops and closes the screen, first resetting the shared frame number.
        imgname = 0;
        mHandler.removeCallbacks(t2);
        mHandler.removeCallbacks(t1);
        finish();
    }
    
    @Override
    public void onBackPressed() {
    	super.onBackPressed();
        // Same cleanup as onClick, run after the default back handling.
        mHandler.removeCallbacks(t2);
        mHandler.removeCallbacks(t1);
    	imgname = 0;
        finish();
    	
    }

    /**
     * Encodes the captured frames without sound into an .avi in the Video folder and returns its
     * path once the encode has finished, or null when it failed. The path comes from FileName,
     * which is set here before execute is called.
     */
    public String createVideo() 
    {
        // The encode runs in the library's own task, whose callbacks come on the UI thread.
        final CountDownLatch encoded = new CountDownLatch(1);
        // A one-element array lets the callbacks, which may only capture final locals, report
        // success back to this thread.
        final boolean[] success = {false};
        try
        {
            // A millisecond timestamp gives each run a new file name of the form
            // Video_<millis>.avi.
            FileName = "Video_" + System.currentTimeMillis() + ".avi";
            String root = Environment.getExternalStorageDirectory().getPath();
            String path = root + File.separator + "Video Selfie Maker" + File.separator + "Images";
            PathVideo = Environment.getExternalStorageDirectory().getPath() + File.separator + "Video Selfie Maker" + File.separator + "Video";
            File dir = new File(path);
            if (!dir.exists()) 
            {
                dir.mkdirs();
            }
            // ffmpeg writes into PathVideo, so that folder has to exist before the command runs.
            File savedir = new File(PathVideo + File.separator);
            if (!savedir.exists()) 
            {
                savedir.mkdirs();
            }

            File savedi = new File(path + File.separator);

            if (!savedi.exists())
                savedi.mkdirs();

            try 
            {
                // image2 reads image0.jpg, image1.jpg and so on as one sequence at 5 frames per
                // second, and fps=1 keeps one output frame per second. For example, 100 captured
                // frames make 20 s of input and a 20 s video of 20 frames. yuv420p sets the pixel
                // format of the output.
                String[] command = new String[]
                        {
                                "-f",
                                "image2",
                                "-framerate",
                                "5",
                                "-i",
                                Environment.getExternalStorageDirectory() + "/Video Selfie Maker/Images/image%d.jpg",
                                "-vf",
                                "fps=1",
                                "-pix_fmt",
                                "yuv420p",
                                PathVideo + "/" + FileName
                        };

                try 
                {
                    // execute hands the command to the library and returns; the outcome arrives
                    // through these callbacks.
                    ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {
                        @Override
                        public void onStart() 
                        {
                        }

                        @Override
                        public void onProgress(String message) 
                        {
                            Log.e("onProgress", message);
                        }

                        @Override
                        public void onFailure(String message) 
                        {
                            Log.e("onFailure", message);
                        }

                        @Override
                        public void onSuccess(String message) 
                        {
                            Log.e("onSuccess", message);
                            // Only onSuccess sets the flag, so a failed encode makes this method
                            // return null.
                            success[0] = true;
                        }

                        @Override
                        public void onFinish() 
                        {
                            Log.e("onFinish", "Finish");
                            // onFinish is the callback that follows either outcome, so the latch
                            // is released here and the media scan is requested even when the
                            // encode failed.
                            galleryAddVideo(new File(savedir, FileName));
                            encoded.countDown();
                        }
                    });
                    // Blocks this background thread until onFinish runs. On the UI thread it would
                    // wait forever, since onFinish needs that thread.
                    encoded.await();
                } catch (FFmpegCommandAlreadyRunningException e)
                {
                }

                // Reached after the encode, or when execute threw because a command was already
                // running. In that case await was skipped, success stays false, and null is
                // returned.
                pd.dismiss();

            } catch (Exception e) 
            {
                e.printStackTrace();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // On success the result is the full output path, of the form .../Video Selfie
        // Maker/Video/Video_<millis>.avi.
        return success[0] ? PathVideo + "/" + FileName : null;
    }

    public String createVideoWithAudio()
    {
        // Follows the same steps as createVideo but writes an .mp4 that also carries the audio
        // file at AUDIOPATH. It returns the output path on success or null on failure, and it must
        // not run on the UI thread either.
        final CountDownLatch encoded = new CountDownLatch(1);
        final boolean[] success = {false};
        try
        {
            FileName = "Video_" + System.currentTimeMillis() + ".mp4";
            String root = Environment.getExternalStorageDirectory().getPath();
            String path = root + File.separator + "Video Selfie Maker" + File.separator + "Images";
            PathVideo = Environment.getExternalStorageDirectory().getPath() + File.separator + "Video Selfie Maker" + File.separator + "Video";

            System.out.println("audiopath :" + AUDIOPATH);

            File dir = new File(path);
            if (!dir.exists()) 
            {
                dir.mkdirs();
            }

            File savedir = new File(PathVideo + File.separator);

            if (!savedir.exists()) 
            {
                savedir.mkdirs();
            }

            File savedi = new File(path + File.separator);
            if (!savedi.exists())
                savedi.mkdirs();

            try
            {
                // Frames are read at 3 per second here, so 90 frames make 30 s of video. -c:a copy
                // puts the audio stream into the file unchanged, and -shortest ends the output
                // with whichever input runs out first; a 30 s slideshow with a 3 min track gives
                // about 30 s.
                String[] command = new String[] 
                        {
                                "-f",
                                "image2",
                                "-framerate",
                                "3",
                                "-i",
                                Environment.getExternalStorageDirectory() + "/Video Selfie Maker/Images/image%d.jpg",
                                "-i",
                                AUDIOPATH,
                                "-c:a",
                                "copy",
                                "-vf",
                                "fps=1",
                                "-pix_fmt",
                                "yuv420p",
                                "-shortest",
                                PathVideo + "/" + FileName
                        };

                try
                {
                    ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {
                        @Override
                        public void onStart() 
                        {
                        }

                        @Override
                        public void onProgress(String message) 
                        {
                            Log.e("onProgress", message);
                        }

                        @Override
                        public void onFailure(String message) 
                        {
                            Log.e("onFailure", message);
                        }

                        @Override
                        public void onSuccess(String message) 
                        {
                            Log.e("onSuccess", message);
                            success[0] = true;
                        }

                        @Override
                        public void onFinish() {
                            Log.e("onFinish", "Finish");
                            // As in createVideo, this runs for success and failure alike and
                            // releases the wait below.
                            galleryAddVideo(new File(savedir, FileName));
                            encoded.countDown();
                        }
                    });
                    // Waits for onFinish the same way as createVideo.
                    encoded.await();
                } catch (FFmpegCommandAlreadyRunningException e)
                {
                }

                pd.dismiss();

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        } 
        catch (Exception e) 
        {
            e.printStackTrace();
        }

        return success[0] ? PathVideo + "/" + FileName : null;
    }

    // This method used for delete images after create video from image file.

    private void deleteAllFrame() 
    {
        // Tries to delete each entry of the Images folder, not only the image*.jpg files, and does
        // nothing when the folder is absent.
        String root = Environment.getExternalStorageDirectory().getPath();
        String path = root + File.separator + "Video Selfie Maker" + File.separator + "Images";
        File dir = new File(path);
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                Log.e("Delete", "" + i);
                File myFile = new File(dir, children[i]);
                if (myFile.exists())
                    myFile.delete();

            }
        }

    }

    // This method used for delete camera images from created folder.

    private void deletecameraimage() 
    {
        // Runs the same loop as deleteAllFrame on the "Video Selfie Maker/Camera" folder.
        String root = Environment.getExternalStorageDirectory().getPath();
        String path = root + File.separator + "Video Selfie Maker" + File.separator + "Camera";

        File dir = new File(path);
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                Log.e("Delete", "" + i);
                File myFile = new File(dir, children[i]);
                if (myFile.exists())
                    myFile.delete();
            }
        }
    }

    private void galleryAddVideo(File file)
    {
        // Registers the finished video with the media scanner so that media apps can list it. The
        // intent and Uri built here are used only on versions before KitKat.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(file);

        // From KitKat on, the scanner service is used. Both branches scan the given file.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            MediaScannerConnection.scanFile(this,
                    new String[]{file.getPath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            // The scan callback only logs the scanned path and the content Uri it
                            // received.
                            Log.i("ExternalStorage", "Scanned " + path + ":");
                            Log.i("ExternalStorage", "-> uri=" + uri);
                        }
                    });
        } else {
            mediaScanIntent.setData(contentUri);
            sendBroadcast(mediaScanIntent);
        }

    }

    /**
     * Runs the encode off the UI thread. AUDIOPATH is null when the intent had no "audiopath"
     * extra, and then the silent .avi is made. It is run on the thread pool: the library queues its
     * encode on AsyncTask's serial executor, which this task would hold while it waits.
     */
    private class CreateVideo extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) 
        {
            // The choice depends only on whether AUDIOPATH is null; an audio path that points to a
            // missing file still takes the audio branch.
            if (AUDIOPATH == null)
                return createVideo();

            else
                return createVideoWithAudio();
        }

        @Override
        protected void onPostExecute(String result) 
        {
            // Runs on the UI thread after the encode. A null result shows a toast and closes the
            // screen; otherwise the path is passed to ReleaseActivity as the "path" extra before
            // this screen finishes.
            pd.dismiss();
            if (result == null) {
                Toast.makeText(PreviewScreen.this, "Video could not be created", Toast.LENGTH_LONG).show();
                finish();
                return;
            }
            Log.e("path :", result);
            Intent i = new Intent(PreviewScreen.this, ReleaseActivity.class);
            i.putExtra("path", result);
            startActivity(i);
            finish();
        }

        @Override
        protected void onPreExecute() 
        {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Void... values) 
        {

        }

    }

    @Override
    protected void onResume() {
    	super.onResume();
    	
    }

    @Override
    protected void iabReadyForWork() 
    {

    }

}
