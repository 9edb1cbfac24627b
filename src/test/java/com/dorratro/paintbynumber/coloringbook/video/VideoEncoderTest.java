package com.dorratro.paintbynumber.coloringbook.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.ShadowSurfaceEncoder;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSurfaceEncoder.class)
public class VideoEncoderTest {
    private final List<String> events = new ArrayList<>();
    private int drawn;
    private final File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "timelapse.mp4");

    private final VideoEncoderCallback callback = new VideoEncoderCallback() {
        @Override
        public void onDrawFrame(Canvas canvas) {
            drawn++;
            canvas.drawColor(Color.rgb(drawn, 0, 0));
        }

        @Override
        public void onProgress(String progress) {
            events.add(progress);
        }

        @Override
        public void onFinished() {
            events.add("finished");
        }

        @Override
        public void onError(String errorMessage) {
            events.add("error: " + errorMessage);
        }
    };

    @Test
    public void encodesOneSecondAsThirtyWrittenFramesThenFinishes() {
        VideoEncoder encoder = new VideoEncoder(callback, 2);
        encoder.encode(1, 64, 64, video.getPath());

        assertEquals(30, encoder.getFrameCount());
        assertTrue(drawn >= 30);
        assertEquals("0%", events.get(0));
        assertTrue(events.contains("50%"));
        assertEquals("finished", events.get(events.size() - 1));
        // One 8-byte sample per frame from the stand-in encoder.
        assertEquals(30 * Long.BYTES, video.length());
    }

    @Test
    public void invalidArgumentsEndInOnErrorBeforeAnyCodecIsMade() {
        // A zero duration would never reach its last frame.
        new VideoEncoder(callback, 2).encode(0, 64, 64, video.getPath());
        new VideoEncoder(callback, 2).encode(1, -64, 64, video.getPath());
        new VideoEncoder(callback, 2).encode(1, 64, 64, "");
        assertEquals(Arrays.asList("error: Invalid video duration, should greater than 0",
                "error: Invalid video width, should greater than 0",
                "error: Invalid video saved path, should not be null"), events);
        assertFalse(video.exists());
        assertEquals(0, drawn);
    }
}
