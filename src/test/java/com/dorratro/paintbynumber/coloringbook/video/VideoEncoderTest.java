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
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import stubs.ShadowSurfaceEncoder;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSurfaceEncoder.class)
public class VideoEncoderTest {
    private final List<String> events = new ArrayList<>();
    private int drawn;
    private int failAtFrame = -1;
    private final File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "timelapse.mp4");

    private final VideoEncoderCallback callback = new VideoEncoderCallback() {
        @Override
        public void onDrawFrame(Canvas canvas) {
            drawn++;
            if (drawn == failAtFrame) {
                throw new IllegalStateException("drawing failed");
            }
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

    @Test
    public void stopFromTheUiThreadEndsARecordingOnceOnItsWorker() throws Exception {
        VideoEncoder encoder = new VideoEncoder(callback, 1);
        Thread worker = new Thread(() -> encoder.encode(1, 64, 64, video.getPath()));
        worker.start();
        while (encoder.getFrameCount() < 5 && worker.isAlive()) {
            Thread.sleep(1);
        }
        encoder.stop();
        worker.join(10000);

        assertFalse(worker.isAlive());
        // Progress aside, the only event is one onFinished: no second one and no error.
        assertEquals(Arrays.asList("finished"),
                events.stream().filter(event -> !event.endsWith("%")).collect(Collectors.toList()));
        assertEquals(encoder.getFrameCount() * Long.BYTES, video.length());
        assertFalse(videoFileHeldOpen());
    }

    @Test
    public void aFailureWhileEncodingStillReleasesTheOutputFile() throws Exception {
        failAtFrame = 5;
        new VideoEncoder(callback, 2).encode(1, 64, 64, video.getPath());
        assertEquals("error: drawing failed", events.get(events.size() - 1));
        assertFalse(videoFileHeldOpen());
    }

    private boolean videoFileHeldOpen() throws IOException {
        try (DirectoryStream<Path> fds = Files.newDirectoryStream(Paths.get("/proc/self/fd"))) {
            for (Path fd : fds) {
                try {
                    if (Files.readSymbolicLink(fd).equals(video.toPath().toRealPath())) {
                        return true;
                    }
                } catch (IOException closedMeanwhile) {
                    // The descriptor went away while listing.
                }
            }
        }
        return false;
    }
}
