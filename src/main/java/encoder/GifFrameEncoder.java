package encoder;

import android.graphics.Bitmap;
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
public final class GifFrameEncoder implements FrameEncoder {
    private OutputStream out;
    private GifEncoder gif;
    private Bitmap frame;

    @Override
    public void open(String path, int width, int height) throws IOException {
        out = new BufferedOutputStream(new FileOutputStream(path));
        gif = new GifEncoder(out, width, height, 0);
        frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    @Override
    public Canvas beginFrame() {
        return new Canvas(frame);
    }

    @Override
    public void addFrame(Canvas canvas, int durationMs) throws IOException {
        int[] pixels = new int[frame.getWidth() * frame.getHeight()];
        frame.getPixels(pixels, 0, frame.getWidth(), 0, 0, frame.getWidth(), frame.getHeight());
        gif.addImage(pixels, frame.getWidth(), new ImageOptions().setDelay(durationMs, TimeUnit.MILLISECONDS));
    }

    @Override
    public void finish() throws IOException {
        gif.finishEncoding();
        out.close();
        frame.recycle();
    }
}
