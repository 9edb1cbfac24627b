/*
 * Records a video: a callback draws each frame onto an H.264 encoder's input Surface, and
 * MediaMuxer writes the encoded samples into an MP4 file. encode runs on the caller's thread until
 * stopped is set. Each pass locks the canvas, lets the callback draw, reports progress, posts the
 * frame, then drains at most one output buffer. The muxer track is added only when the encoder
 * reports its output format, and each sample is stamped one frame duration after the last. release
 * then frees the encoder, muxer and surface.
 */
package com.dorratro.paintbynumber.coloringbook.video;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;
import android.view.Surface;

import java.nio.ByteBuffer;

@SuppressLint("NewApi")
public class VideoEncoder {
    private static final String TAG = VideoEncoder.class.getSimpleName();
    // H.264 Advanced Video Coding
    private static final String MIME_TYPE = "video/avc";
    // 30fps
    private int frameRate = 30;
    /**
     * Counts samples written to the muxer, not frames drawn. Only the constructor zeroes it, so
     * the count carries over into a later encode on the same object.
     */
    private int frameCount = 0;
    /**
     * Starts at 0 and is never reset, so timestamps keep rising across encode calls on one
     * instance.
     */
    private long presentationTimeUs;
    private int bitRate = 2500000;   // 2.5Mbps
    // 1 seconds between I-frames
    private int iFrameInterval = 1;

    private static final int TIMEOUT_US = 20000;

    private VideoEncoderCallback callback;
    private int frameDurationUs;
    private MediaMuxer muxer;
    private MediaCodec encoder;
    private boolean started;
    private boolean muxerStarted;
    private int mode;
    /**
     * Volatile because stop may be called from another thread while encode loops. encode never
     * clears it, so a reused encoder needs setStopped(false) first.
     */
    private volatile boolean stopped;

    public VideoEncoder(VideoEncoderCallback callback, int mode) {
        this.callback = callback;
        frameCount = 0;
        // At the default 30 fps, integer division gives 1000000 / 30 = 33333 µs. A later
        // setFrameRate does not recompute it.
        frameDurationUs = 1000000 / frameRate;
        this.mode = mode;
    }

    public void setFrameDurationUs(int frameDurationUs) {
        this.frameDurationUs = frameDurationUs;
    }

    public void encode(float videoDurationInSecond, int videoWidth, int videoHeight, String videoSavedPath) {
        if (videoDurationInSecond <= 0) {
            callback.onError("Invalid video duration, should greater than 0");
            return;
        }

        // Only negative width and height are turned away by these checks.
        if (videoWidth < 0) {
            callback.onError("Invalid video width, should greater than 0");
            return;
        }

        if (videoHeight < 0) {
            callback.onError("Invalid video height, should greater than 0");
            return;
        }

        if (videoSavedPath == null || videoSavedPath.equals("")) {
            callback.onError("Invalid video saved path, should not be null");
            return;
        }

        // Truncated toward zero, so 30 fps × 2.5 s gives 75 frames. It drives the progress figure
        // and, in mode 2, the stopping point.
        int totalFrames = (int) (frameRate * videoDurationInSecond);

        muxer = null;
        encoder = null;

        int videoTrack = -1;

        muxerStarted = false;
        started = false;
        Surface surface = null;
        try {
            MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, videoWidth, videoHeight);

            muxer = new MediaMuxer(videoSavedPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            encoder = MediaCodec.createEncoderByType(MIME_TYPE);
            format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
            // COLOR_FormatSurface makes the codec take its input from the Surface created below
            // instead of from input buffers.
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, iFrameInterval);

            try {
                encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
                throw e;
            }

            // For surface input, MediaCodec requires this call after configure and before start.
            surface = encoder.createInputSurface();
            encoder.start();
            started = true;
            ByteBuffer[] outputBuffers = encoder.getOutputBuffers();
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

            while (!stopped) {
                Canvas canvas = surface.lockCanvas(new Rect(0, 0, videoWidth, videoHeight));
                callback.onDrawFrame(canvas);

                // Based on samples written so far: 15 of 75 gives 20, which is passed on as the
                // text 20%.
                int percent = (int) (((float)frameCount / (float)totalFrames) * 100);

                callback.onProgress(percent + "%");

                surface.unlockCanvasAndPost(canvas);

                // Waits up to TIMEOUT_US, which is 20 ms, for one encoded buffer. If none is
                // ready, the loop simply draws the next frame.
                int encoderStatus = encoder.dequeueOutputBuffer(bufferInfo, TIMEOUT_US);
                if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    Log.d(TAG, "no output from encoder available");
                } else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    // not expected for an encoder
                    outputBuffers = encoder.getOutputBuffers();
                    Log.d(TAG, "encoder output buffers changed");
                } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // should happen before receiving buffers, and should only happen once
                    if (muxerStarted) {
                        fail("format changed twice");
                    }

                    MediaFormat newFormat = encoder.getOutputFormat();
                    // now that we have the Magic Goodies, start the muxer
                    videoTrack = muxer.addTrack(newFormat);
                    muxer.start();
                    muxerStarted = true;
                } else if (encoderStatus < 0) {
                    fail("unexpected result from encoder.dequeueOutputBuffer: " + encoderStatus);
                } else {
                    ByteBuffer encodedData = outputBuffers[encoderStatus];
                    if (encodedData == null) {
                        fail("encoderOutputBuffer " + encoderStatus + " was null");
                    }

                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                        // The codec config data was pulled out and fed to the muxer when we got
                        // the INFO_OUTPUT_FORMAT_CHANGED status.  Ignore it.
                        Log.d(TAG, "ignoring BUFFER_FLAG_CODEC_CONFIG");
                        // Zeroing the size keeps the config buffer from being written as a sample,
                        // while it is still released below.
                        bufferInfo.size = 0;
                    }

                    if (bufferInfo.size != 0) {
                        if (!muxerStarted) {
                            fail("media muxer hasn't started");
                        }

                        // Timestamps are assigned here rather than taken from the encoder. The
                        // first sample lands at one frame duration (33333 µs at 30 fps), and each
                        // later one a further step on.
                        presentationTimeUs += frameDurationUs;
                        bufferInfo.presentationTimeUs = presentationTimeUs;
                        if(videoTrack == -1) fail("media video track not set yet");
                        muxer.writeSampleData(videoTrack, encodedData, bufferInfo);

                        frameCount++;

                        // In any other mode the loop runs until stop or setStopped(true) is
                        // called.
                        if (mode == 2 && frameCount == totalFrames) {
                            Log.v("testing", "nu "+ totalFrames);
                            stopped = true;
                        }
                    }
                    encoder.releaseOutputBuffer(encoderStatus, false);
                }
            }

            // On the normal path the resources are freed before onFinished is sent. On failure
            // onError comes first, and any error from release is only logged.
            release(surface);
            callback.onFinished();
        } catch (Exception e) {
            Log.e(TAG, "Encoding exception: " + e.toString());
            Log.d("cjy==error", frameCount + "");
            Log.d("cjy==err", totalFrames + "");
            Log.d("cjy==presentationTimeUs", presentationTimeUs + "");
            callback.onError(e.getMessage());
            e.printStackTrace();
            try {
                release(surface);
            } catch (Exception releaseError) {
                Log.e(TAG, "Release exception: " + releaseError.toString());
            }
        }
    }

    /**
     * Only flags the encode loop, which then releases the codec and muxer on its own thread and
     * calls onFinished.
     */
    public void stop() {
        stopped = true;
    }

    /**
     * Clears each flag before its stop and each field after its release, so a second call after a
     * failed stop only releases what is left.
     */
    private void release(Surface surface) {
        if (encoder != null) {
            if (started) {
                started = false;
                encoder.stop();
            }

            encoder.release();
            encoder = null;
        }

        if (muxer != null) {
            if (muxerStarted) {
                muxerStarted = false;
                muxer.stop();
            }

            muxer.release();
            muxer = null;
        }

        if (surface != null) {
            surface.release();
        }
    }

    public int getFrameCount() {
        return frameCount;
    }

    /**
     * Generates the presentation time for frame N, in microseconds.
     */
    private static long computeFrameTimeUs(int frameNum, int frameRate) {
        // The product is computed in int before widening, so it stays exact only while frameNum ×
        // 1000000 fits in an int. Frame 3 at 30 fps gives 100000.
        return frameNum * 1000000 / frameRate;
    }

    private static void fail(String message) {
        throw new RuntimeException(message);
    }

    /**
     * Changes totalFrames and the format's KEY_FRAME_RATE on the next encode, but not
     * frameDurationUs.
     */
    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }
}
