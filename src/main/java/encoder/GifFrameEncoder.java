/*
 * Writes frames as a GIF. open adds a buffered file stream and an encoder sized to the bitmap, and
 * each addFrame appends the bitmap's pixels with that frame's delay.
 */
package encoder;

import android.graphics.Canvas;

import com.squareup.gifencoder.GifEncoder;
import com.squareup.gifencoder.ImageOptions;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Writes the frames to a looping animated GIF.
 */
public final class GifFrameEncoder extends FrameEncoder {
    private OutputStream out;
    private GifEncoder gif;

    @Override
    public void open(String path, int width, int height) throws IOException {
        super.open(path, width, height);
        out = new BufferedOutputStream(new FileOutputStream(path));
        gif = new GifEncoder(out, width, height, 0);
    }

    @Override
    public void addFrame(Canvas canvas, int durationMs) throws IOException {
        // Pixels are read from the shared bitmap at the time of the call, so the frame must
        // already be drawn.
        gif.addImage(framePixels(), frame.getWidth(), new ImageOptions().setDelay(durationMs, TimeUnit.MILLISECONDS));
    }

    @Override
    public void finish() throws IOException {
        // The encoder finishes before the stream closes so that its last bytes reach the file, and
        // the bitmap is released last.
        gif.finishEncoding();
        out.close();
        super.finish();
    }
}
