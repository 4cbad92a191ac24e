/*
 * Holds the single ARGB_8888 bitmap that every frame is drawn into. Subclasses write that bitmap
 * in their own format in addFrame, reading it back through framePixels.
 */
package encoder;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.io.IOException;

/**
 * Writes canvas frames to an animated file: open it, draw each frame on the canvas from
 * beginFrame, hand it to addFrame with its duration, and finish. Frames are drawn on one bitmap
 * of the file's size.
 */
public abstract class FrameEncoder {
    protected Bitmap frame;

    public void open(String path, int width, int height) throws IOException {
        frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Each call wraps the same bitmap and never clears it, so a new frame starts with the previous
     * frame's pixels.
     */
    public Canvas beginFrame() {
        return new Canvas(frame);
    }

    public abstract void addFrame(Canvas canvas, int durationMs) throws IOException;

    /**
     * Recycles the bitmap, so nothing can be drawn again until open is called.
     */
    public void finish() throws IOException {
        frame.recycle();
    }

    /** The drawn frame as ARGB pixels, row by row. */
    protected int[] framePixels() {
        int[] pixels = new int[frame.getWidth() * frame.getHeight()];
        frame.getPixels(pixels, 0, frame.getWidth(), 0, 0, frame.getWidth(), frame.getHeight());
        return pixels;
    }
}
