package stubs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaCodec;

import java.nio.ByteBuffer;
import java.util.zip.CRC32;

/**
 * Stand-in for the device's H.264 encoder, for tests that run with
 * {@code @Config(shadows = ShadowSurfaceEncoder.class)}: Robolectric's stock MediaCodec shadow
 * gives no input surface and never hands out a frame for surface input. Here createInputSurface
 * returns a surface drawn into a bitmap of the configured size; each frame posted to it is queued as
 * one input buffer holding the CRC-32 of its pixels, which the stock shadow's pass-through codec
 * hands out as one output buffer after the output format change. Nothing is compressed.
 */
@Implements(MediaCodec.class)
public class ShadowSurfaceEncoder extends ShadowMediaCodec {

    @Implementation
    protected Surface createInputSurface() {
        MediaFormat format = getInputFormat();
        final Bitmap frame = Bitmap.createBitmap(format.getInteger(MediaFormat.KEY_WIDTH),
                format.getInteger(MediaFormat.KEY_HEIGHT), Bitmap.Config.ARGB_8888);
        return new Surface(new SurfaceTexture(0)) {
            @Override
            public Canvas lockCanvas(Rect dirty) {
                return new Canvas(frame);
            }

            @Override
            public void unlockCanvasAndPost(Canvas canvas) {
                queueFrame(frame);
            }
        };
    }

    private void queueFrame(Bitmap frame) {
        ByteBuffer pixels = ByteBuffer.allocate(frame.getByteCount());
        frame.copyPixelsToBuffer(pixels);
        CRC32 crc = new CRC32();
        crc.update(pixels.array());
        int index = native_dequeueInputBuffer(-1);
        ByteBuffer input = getBuffers(true)[index];
        input.clear();
        input.putLong(crc.getValue());
        native_queueInputBuffer(index, 0, Long.BYTES, 0, 0);
    }
}
