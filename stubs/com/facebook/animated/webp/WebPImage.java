/*
 * Unlike Fresco's native decoder, native memory is refused, and each frame is decoded again by
 * BitmapFactory on every render and scaled into the requested size.
 */
package com.facebook.animated.webp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;

import com.facebook.imagepipeline.animated.base.AnimatedDrawableFrameInfo;
import com.facebook.imagepipeline.animated.base.AnimatedDrawableFrameInfo.BlendOperation;
import com.facebook.imagepipeline.animated.base.AnimatedDrawableFrameInfo.DisposalMethod;
import com.facebook.imagepipeline.animated.base.AnimatedImage;
import com.facebook.imagepipeline.animated.base.AnimatedImageFrame;
import com.facebook.imagepipeline.animated.factory.AnimatedImageDecoder;
import com.facebook.imagepipeline.common.ImageDecodeOptions;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the animated WebP decoder of Fresco's animated-webp module, whose decoder is native
 * code for Android only. Fresco loads it by this name. It reads the WebP container in Java: the
 * canvas, the loop count and each frame's place, duration, blending and disposal; each frame's
 * picture is decoded by the platform's BitmapFactory as a still WebP of its own.
 */
public class WebPImage implements AnimatedImage, AnimatedImageDecoder {
    private final List<Frame> frames = new ArrayList<>();
    private int width;
    private int height;
    private int loopCount;
    private int sizeInBytes;
    private Bitmap.Config config;

    public WebPImage() {
    }

    @Override
    public AnimatedImage decodeFromNativeMemory(long nativePtr, int sizeInBytes, ImageDecodeOptions options) {
        throw new UnsupportedOperationException("only Java buffers");
    }

    @Override
    public AnimatedImage decodeFromByteBuffer(ByteBuffer buffer, ImageDecodeOptions options) {
        WebPImage image = new WebPImage();
        image.config = options.animatedBitmapConfig;
        // The RIFF size at bytes 4–7 plus its 8-byte header. Chunks are walked from 12, each
        // advancing 8 plus its size rounded up to even; for example, size 13 moves 22.
        image.sizeInBytes = uint(buffer, 4, 4) + 8;
        for (int at = 12; at + 8 <= image.sizeInBytes; at += 8 + ((uint(buffer, at + 4, 4) + 1) & ~1)) {
            String fourcc = fourcc(buffer, at);
            int data = at + 8;
            if (fourcc.equals("VP8X")) {
                image.width = uint(buffer, data + 4, 3) + 1;
                image.height = uint(buffer, data + 7, 3) + 1;
            } else if (fourcc.equals("ANIM")) {
                image.loopCount = uint(buffer, data + 4, 2);
            } else if (fourcc.equals("ANMF")) {
                image.frames.add(new Frame(buffer, data, uint(buffer, at + 4, 4)));
            }
        }
        return image;
    }

    /**
     * Little-endian: bytes 10 27 00 read with bytes=3 give 0x002710 = 10000.
     */
    private static int uint(ByteBuffer buffer, int at, int bytes) {
        int value = 0;
        for (int i = bytes - 1; i >= 0; i--) {
            value = (value << 8) | (buffer.get(at + i) & 0xFF);
        }
        return value;
    }

    private static String fourcc(ByteBuffer buffer, int at) {
        return new String(new char[] {(char) buffer.get(at), (char) buffer.get(at + 1), (char) buffer.get(at + 2), (char) buffer.get(at + 3)});
    }

    /** One ANMF chunk: its place on the canvas, duration, blending, disposal and picture. */
    private static final class Frame implements AnimatedImageFrame {
        final int x;
        final int y;
        final int width;
        final int height;
        final int duration;
        final boolean blend;
        final boolean dispose;
        final byte[] still;

        Frame(ByteBuffer buffer, int at, int size) {
            x = uint(buffer, at, 3) * 2;
            y = uint(buffer, at + 3, 3) * 2;
            width = uint(buffer, at + 6, 3) + 1;
            height = uint(buffer, at + 9, 3) + 1;
            duration = uint(buffer, at + 12, 3);
            int flags = buffer.get(at + 15);
            blend = (flags & 2) == 0;
            dispose = (flags & 1) != 0;
            // A frame with an alpha chunk needs the extended header to stand alone.
            boolean alpha = fourcc(buffer, at + 16).equals("ALPH");
            // 12 bytes for RIFF, size and WEBP, plus an 18-byte VP8X chunk when ALPH is present. A
            // 116-byte ANMF without alpha gives 12+100 = 112 bytes, with RIFF size 104.
            int header = alpha ? 30 : 12;
            ByteBuffer out = ByteBuffer.allocate(header + size - 16).order(ByteOrder.LITTLE_ENDIAN);
            out.put("RIFF".getBytes()).putInt(header - 8 + size - 16).put("WEBP".getBytes());
            if (alpha) {
                out.put("VP8X".getBytes()).putInt(10).putInt(0x10).put((byte) (width - 1)).put((byte) ((width - 1) >> 8))
                        .put((byte) ((width - 1) >> 16)).put((byte) (height - 1)).put((byte) ((height - 1) >> 8)).put((byte) ((height - 1) >> 16));
            }
            for (int i = at + 16; i < at + size; i++) {
                out.put(buffer.get(i));
            }
            still = out.array();
        }

        @Override
        public void renderFrame(int width, int height, Bitmap bitmap) {
            Bitmap picture = BitmapFactory.decodeByteArray(still, 0, still.length);
            Canvas canvas = new Canvas(bitmap);
            canvas.clipRect(0, 0, width, height);
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            canvas.drawBitmap(picture, null, new Rect(0, 0, width, height), null);
            picture.recycle();
        }

        @Override
        public int getDurationMs() {
            return duration;
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public int getXOffset() {
            return x;
        }

        @Override
        public int getYOffset() {
            return y;
        }

        @Override
        public void dispose() {
        }
    }

    @Override
    public void dispose() {
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public int getFrameCount() {
        return frames.size();
    }

    @Override
    public int getDuration() {
        int duration = 0;
        for (Frame frame : frames) {
            duration += frame.duration;
        }
        return duration;
    }

    @Override
    public int[] getFrameDurations() {
        int[] durations = new int[frames.size()];
        for (int i = 0; i < durations.length; i++) {
            durations[i] = frames.get(i).duration;
        }
        return durations;
    }

    @Override
    public int getLoopCount() {
        return loopCount;
    }

    @Override
    public AnimatedImageFrame getFrame(int index) {
        return frames.get(index);
    }

    @Override
    public boolean doesRenderSupportScaling() {
        return true;
    }

    @Override
    public int getSizeInBytes() {
        return sizeInBytes;
    }

    @Override
    public AnimatedDrawableFrameInfo getFrameInfo(int index) {
        Frame frame = frames.get(index);
        return new AnimatedDrawableFrameInfo(index, frame.x, frame.y, frame.width, frame.height,
                frame.blend ? BlendOperation.BLEND_WITH_PREVIOUS : BlendOperation.NO_BLEND,
                frame.dispose ? DisposalMethod.DISPOSE_TO_BACKGROUND : DisposalMethod.DISPOSE_DO_NOT);
    }

    @Override
    public Bitmap.Config getAnimatedBitmapConfig() {
        return config;
    }
}
