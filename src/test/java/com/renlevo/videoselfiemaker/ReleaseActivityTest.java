/*
 * Starts ReleaseActivity with a path extra and checks, through Robolectric's ShadowVideoView, that
 * the view was given exactly that path and was started.
 */
package com.renlevo.videoselfiemaker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class ReleaseActivityTest {

    @Test
    public void playsTheVideoWhosePathCameInExtraPath() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReleaseActivity.class)
                .putExtra("path", "/sdcard/Video Selfie Maker/Video/Video_1.avi");
        ReleaseActivity activity = Robolectric.buildActivity(ReleaseActivity.class, intent).setup().get();

        ShadowVideoView video = shadowOf((VideoView) activity.findViewById(R.id.videoView));
        assertEquals("/sdcard/Video Selfie Maker/Video/Video_1.avi", video.getVideoPath());
        // START records that start() was called; Robolectric plays nothing, so the file at the
        // path need not exist.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }
}
