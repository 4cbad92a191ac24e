package encoder;

import android.graphics.Canvas;

import java.io.IOException;

/**
 * Writes canvas frames to an animated file: open it, draw each frame on the canvas from
 * beginFrame, hand it to addFrame with its duration, and finish.
 */
public interface FrameEncoder {
    void open(String path, int width, int height) throws IOException;

    Canvas beginFrame();

    void addFrame(Canvas canvas, int durationMs) throws IOException;

    void finish() throws IOException;
}
