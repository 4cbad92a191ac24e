/*
 * Copies each drawn frame into a single reused jcodec RGB Picture. That picture is encoded once
 * for every 40 ms slot of the frame's duration.
 */
package encoder;

import android.graphics.Canvas;

import org.jcodec.api.SequenceEncoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;

import java.io.File;
import java.io.IOException;

/**
 * Writes the frames to an H.264 MP4 at 25 frames a second; a longer frame is repeated to fill its
 * duration.
 */
public final class VideoFrameEncoder extends FrameEncoder {
    private static final int FRAME_MS = 40;
    private SequenceEncoder video;
    private Picture picture;

    @Override
    public void open(String path, int width, int height) throws IOException {
        super.open(path, width, height);
        // 1000 / 40 gives the 25 frames per second that the repeat count in addFrame assumes.
        video = SequenceEncoder.createSequenceEncoder(new File(path), 1000 / FRAME_MS);
        picture = Picture.create(width, height, ColorSpace.RGB);
    }

    @Override
    public void addFrame(Canvas canvas, int durationMs) throws IOException {
        int[] pixels = framePixels();
        byte[] rgb = picture.getPlaneData(0);
        for (int i = 0; i < pixels.length; i++) {
            // Alpha is dropped, and each 0..255 channel is shifted into the signed range that the
            // picture bytes hold: 255 becomes 127 and 0 becomes -128.
            rgb[i * 3] = (byte) (((pixels[i] >> 16) & 0xFF) - 128);
            rgb[i * 3 + 1] = (byte) (((pixels[i] >> 8) & 0xFF) - 128);
            rgb[i * 3 + 2] = (byte) ((pixels[i] & 0xFF) - 128);
        }
        // The repeat count is the duration in 40 ms slots, rounded, and never below one. For
        // example, 100 ms gives 2.5, which rounds to 3, and 10 ms gives 0, which is raised to 1.
        for (int shown = 0; shown < Math.max(1, Math.round(durationMs / (float) FRAME_MS)); shown++) {
            video.encodeNativeFrame(picture);
        }
    }

    @Override
    public void finish() throws IOException {
        video.finish();
        super.finish();
    }
}
