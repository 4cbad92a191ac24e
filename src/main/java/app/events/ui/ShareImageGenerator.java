/*
 * Renders an event's countdown as shareable media (a still PNG, an animated GIF or an MP4), writes
 * it under the cache's images folder and offers it through a share chooser together with a text
 * line. shareEvent and shareAsync lead to runShare, which builds the text with buildShareText and
 * hands it to shareByType. shareByType either draws one still frame for shareBitmap, or has
 * createShareFile encode frames for shareMedia. Each animated frame stacks a gradient, an optional
 * photo or web animation, countdown text scaled from a 1024-pixel layout, and a reveal animation
 * stepped by AnimatedImageRenderer, then passes the frame to a FrameEncoder. renderIcon draws a
 * small round count badge, and clearOldCache removes stale still images.
 */
package app.events.ui;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import com.facebook.imagepipeline.animated.base.AnimatedDrawableFrameInfo;
import com.facebook.imagepipeline.animated.base.AnimatedImage;
import io.reactivex.Maybe;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.Unit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.solvino.hurry.R;
import com.solvino.hurry.model.entity.Event;
import com.solvino.hurry.model.entity.EventGIF;
import com.solvino.hurry.model.entity.PhotoType;
import com.solvino.hurry.utils.App;

import encoder.FrameEncoder;
import encoder.GifFrameEncoder;
import encoder.VideoFrameEncoder;

import event.image.EventImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public final class ShareImageGenerator {

    /**
     * The single shared instance; the constructor is private, and the static entry points reach
     * the instance methods through this field.
     */
    public static final ShareImageGenerator INSTANCE = new ShareImageGenerator();

    private ShareImageGenerator() {
    }

    public enum ShareType {
        STILL, GIF, VIDEO
    }

    /**
     * Runs the whole share on the calling thread: image loads wait with blockingGet, and GIF or
     * video output encodes every frame before the chooser opens. It returns Unit so the method can
     * serve as the callable in shareAsync.
     */
    public static Unit shareEvent(
        Context context,
        Event event,
        EventImageLoader imagery,
        ShareType type
    ) throws IOException {
        return runShare(context, event, imagery, type);
    }

    /**
     * Deletes files in the cache's images folder whose names start with "image" and are more than
     * ten minutes old. Names from shareBitmap ("image_…") match that prefix, but the "hurry_…"
     * names from createShareFile do not. It uses the application context rather than a passed one.
     */
    public final void clearOldCache() {
        File path = new File(App.Companion.getContext().getCacheDir(), "images");

        // Cutoff is the current time minus 600000 ms, so a file last modified eleven minutes ago
        // falls below it and is deleted.
        long purgeThreshold = System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(10);
        if (path.exists()) {
            for (File f : path.listFiles()) {
                if (f.getName().startsWith("image")) {
                    if (f.lastModified() < purgeThreshold) {
                        f.delete();
                    }
                }
            }
        }
    }

    private void shareByType(
        Context context,
        Event event,
        String shareText,
        EventImageLoader imagery,
        ShareType type
    ) throws IOException {
        // GIF and VIDEO both call createShareFile at full quality (no retry, not small). The video
        // flag passed to shareMedia must match the one passed to createShareFile, or the MIME type
        // will not match the file's format.
        switch (type) {
            case STILL:
                shareBitmap(context, renderStillFrame(context, event, imagery), shareText);
                break;
            case GIF:
                shareMedia(
                    context,
                    createShareFile(context, event, imagery, false, false, false),
                    shareText,
                    false
                );
                break;
            case VIDEO:
                shareMedia(
                    context,
                    createShareFile(context, event, imagery, true, false, false),
                    shareText,
                    true
                );
                break;
        }
    }

    /**
     * Past events use the time since; upcoming ones use the time until. A count of 0 gives the
     * "today" string, 1 gives "tomorrow", and anything else is formatted into the "in N days"
     * string, so a count of 5 yields that string with 5. A fixed store line is always appended.
     */
    private String buildShareText(Context context, Event event) {
        String base;
        if (event.getNextTime() < System.currentTimeMillis()) {
            base = context.getResources().getString(
                R.string.event_amount_days_ago,
                event.getName(),
                event.getCorrectedTimeSince().getFirst()
            );
        } else {
            switch (event.getCorrectedTimeUntil().getFirst()) {
                case 0:
                    base = context.getResources().getString(R.string.event_is_today, event.getName());
                    break;
                case 1:
                    base = context.getResources().getString(R.string.event_tomorrow, event.getName());
                    break;
                default:
                    base = context.getResources().getString(
                        R.string.event_in_amount_days,
                        event.getName(),
                        event.getCorrectedTimeUntil().getFirst()
                    );
                    break;
            }
        }

        return base + " - Get 'Hurry' on the Google Play Store";
    }

    /**
     * Builds the text before dispatching, because shareByType needs it for every share type. The
     * returned Unit.INSTANCE gives the Maybe in shareAsync a success value.
     */
    private static Unit runShare(Context context, Event event, EventImageLoader imagery, ShareType type) throws IOException {
        ShareImageGenerator.INSTANCE.shareByType(context, event, ShareImageGenerator.INSTANCE.buildShareText(context, event), imagery, type);
        return Unit.INSTANCE;
    }

    /**
     * Paints the two gradient colours diagonally from the bottom-left to the top-right corner,
     * sized from whatever bounds the canvas reports. That lets the same code serve the 1024 still,
     * the encoder frames and the 192 icon. With circle set, the fill is an oval inscribed in those
     * bounds, which gives the round icon.
     */
    private void drawBackgroundGradient(Canvas c, Event event, boolean circle) {
        Pair<Integer, Integer> gradient = event.getEventBackground().getGradientIfExists();

        Paint p = new Paint();
        p.setStyle(Paint.Style.FILL);
        p.setAntiAlias(true);
        p.setShader(new LinearGradient(0, c.getHeight(), c.getWidth(), 0, gradient.getFirst(), gradient.getSecond(), Shader.TileMode.MIRROR));

        if (circle) {
            c.drawOval(0, 0, c.getWidth(), c.getHeight(), p);
        } else {
            c.drawRect(0, 0, c.getWidth(), c.getHeight(), p);
        }
    }

    /**
     * Lays out text in a 1024×1024 space centred at x 512: the counter has its baseline at 540,
     * the name at 710, the days and date line at 800, and branding sits at the bottom right.
     * Callers with other sizes scale the canvas first. The passed paint is changed in place and
     * keeps these settings into the next call.
     */
    private void drawCountdownText(
        Context context,
        Canvas canvas,
        Event event,
        int timeDelta,
        float opacity,
        Paint paint,
        Typeface typeface,
        Bitmap icon, boolean past
    ) {
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setLetterSpacing(-0.02f);
        paint.setTypeface(typeface);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(event.getColorForText());
        // Opacity in 0..1 becomes alpha 0..255, so 0.5 gives 127; everything drawn later with this
        // paint inherits it.
        paint.setAlpha((int) (255 * opacity));

        // scale our number based on its size
        switch (String.valueOf(timeDelta).length()) {
            case 1:
                paint.setTextSize(450f);
                break;
            case 2:
                paint.setTextSize(420f);
                break;
            default:
                paint.setTextSize(380f);
                break;
        }

        // counter
        canvas.drawText(String.valueOf(timeDelta), 512, 540, paint);

        // reset
        paint.setXfermode(null);
        paint.setLetterSpacing(0);

        // event title
        paint.setTextSize(95);
        // The shadow is added only for white text. Its alpha is 32 × opacity, so it fades in with
        // the text.
        if (event.getColorForText() == Color.WHITE) {
            paint.setShadowLayer(15f, 0, 3f, Color.argb((int) (32 * opacity), 0, 0, 0));
        }
        // Caps the name size so it fits about 80% of the width: 1638.4 / length, capped at 95. Ten
        // characters give 163.8, which is capped to 95; 24 characters give about 68.3. An empty
        // name divides to float infinity, which the cap turns into 95.
        paint.setTextSize(Math.min(95, (1024 * 0.80f) * 2 / event.getName().length()));
        canvas.drawText(event.getName(), 512, 710, paint);

        // reset
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextSize(52);

        // days/date
        canvas.drawText(
            context.getResources().getString(past ? R.string.days_ago : R.string.days_left, timeDelta) + " \u2022 " +
                SimpleDateFormat.getDateInstance(DateFormat.LONG)
                    .format(new Date(event.getTime())),
            512,
            800,
            paint
        );

        // hurry branding
        if (!AppPreferences.INSTANCE.getBooleanPref(context, AppPreferences.INSTANCE.getPurchased())) {
            paint.setXfermode(null);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setTextSize(50);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText("Hurry on Google Play", 974, 974, paint);
            Bitmap toDraw;
            // createShareFile passes an icon it resolved once, while the still path passes null
            // and resolves the drawable here. A drawable that is not a BitmapDrawable yields null,
            // and then the icon is skipped.
            if (icon != null) {
                toDraw = icon;
            } else {
                Drawable drawable = context.getResources().getDrawable(
                    event.getColorForText() == Color.WHITE ? R.drawable.hurry_white_24dp : R.drawable.hurry_black_24dp);
                toDraw = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
            }

            if (toDraw!=null) {
                canvas.drawBitmap(
                    toDraw,
                    new Rect(0, 0, toDraw.getWidth(), toDraw.getHeight()),
                    new Rect(424, 930, 479, 985),
                    paint
                );
            }
        }
    }

    /**
     * Composes a 1024×1024 ARGB_4444 still: the gradient, then the event photo if one loads, then
     * the text at full opacity. The photo load blocks; any failure is printed and the still is
     * drawn without a photo.
     */
    private Bitmap renderStillFrame(Context context, Event event, EventImageLoader imagery) {
        Canvas c = new Canvas();
        Bitmap bitmap = Bitmap.createBitmap(1024, 1024, Bitmap.Config.ARGB_4444);
        c.setBitmap(bitmap);

        drawBackgroundGradient(c, event, false);

        Bitmap photo = null;
        Uri imageUri = imagery.getImageUri(event);
        if (imageUri != null) {
            try {
                photo = EventImageLoader.Companion.createBitmap(imageUri, 1024, 1024, null, true).blockingGet();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (photo!=null) {
            Paint p = new Paint(Color.BLACK);
            p.setStyle(Paint.Style.FILL);
            p.setAntiAlias(true);
            // SCREEN brightens the gradient with the photo. getImageOpacity is treated as a
            // percentage, so 100 gives alpha 255 and 50 gives 127.
            p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
            p.setAlpha(((int) (event.getImageOpacity() * 2.55f)));

            c.drawBitmap(
                photo,
                new Rect(0, 0, photo.getWidth(), photo.getHeight()),
                new Rect(0, 0, 1024, 1024),
                p
            );
        }

        // past picks "days ago" over "days left" in drawCountdownText, and timeDelta is the
        // matching count from time since or time until.
        boolean past = event.getNextTime() < System.currentTimeMillis();
        int timeDelta = event.getNextTime() < System.currentTimeMillis()
            ? event.getCorrectedTimeSince().getFirst()
            : event.getCorrectedTimeUntil().getFirst();
        Typeface typeface = Typeface.create("sans-serif-black", Typeface.NORMAL);
        drawCountdownText(context, 
            c,
            event,
            timeDelta,
            1,
            new Paint(),
            typeface
            ,
            null, past);

        return bitmap;
    }

    /**
     * Writes the bitmap as a PNG into the cache's images folder and returns a content URI for it
     * from FileProvider. Any exception is printed and null is returned, so the share intent then
     * carries no usable stream.
     */
    private Uri saveBitmapToCache(Context context, Bitmap bitmap, String filename) {
        try {
            File cachePath = new File(context.getCacheDir(), "images");
            cachePath.mkdirs();
            FileOutputStream stream = new FileOutputStream(cachePath.toString() + "/" + filename);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.close();
            File newFile = new File(cachePath, filename);
            return FileProvider.getUriForFile(
                context,
                "com.example.hurry.provider",
                newFile
            );
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The name is stamped to the second, so two shares within the same second write to the same
     * file. NEW_TASK lets a non-activity context start the chooser, and the read grant lets the
     * receiving app open the content URI.
     */
    public final void shareBitmap(Context context, Bitmap bitmap, String text) {
        String name = "image_" + new java.text.SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".png";
        Uri imageUri = saveBitmapToCache(context, bitmap, name);

        Intent share = new Intent(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, text);
        share.putExtra(Intent.EXTRA_STREAM, imageUri);
        share.setType("image/*");
        share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(share, context.getResources().getString(R.string.share)));
    }

    private final void shareMedia(Context context, Uri uri, String text, boolean video) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, text);
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.setType(video ? "video/*" : "image/gif");
        share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(share, context.getResources().getString(R.string.share)));
    }

    /**
     * Encodes the animated share to cache/images/hurry_<timestamp>.mp4 or .gif. It opens the
     * encoder, picks a reveal asset, loads the event imagery, prepares paints, draws each frame
     * and finishes. If the file exceeds 6 MiB on the first attempt, it runs once more at lower
     * quality.
     */
    public final Uri createShareFile(
        Context context,
        Event event,
        EventImageLoader imagery,
        boolean video,
        boolean performRetry,
        boolean smallFile
    ) throws IOException {
        File path = context.getCacheDir();
        File imagesFolder = new File(path, "images");
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String extension = video ? "mp4" : "gif";
        String filename = "hurry_" + timeStamp + "." + extension;

        imagesFolder.mkdirs();
        String outputFilename = imagesFolder + "/" + filename;

        File destinationFile = new File(imagesFolder, filename);
        // The URI is derived from the path alone, so it can be made before the encoder writes the
        // file.
        Uri newUri = FileProvider.getUriForFile(
            context,
            "com.example.hurry.provider",
            destinationFile
        );

        // smallFile takes precedence: 240 px, otherwise 500 on retry, otherwise 650. The frame
        // count and frame length below follow the same order.
        int size = smallFile ? 240 : performRetry ? 500 : 650;
        FrameEncoder encoder = video ? new VideoFrameEncoder() : new GifFrameEncoder();
        encoder.open(outputFilename, size, size);

        // choose animation type
        String revealFile;
        // Maps each event type to a reveal asset under assets/reveals; several types share one
        // asset, and an unlisted type throws.
        switch (event.getType()) {
            case PARTY: case BIRTHDAY: case ANNIVERSARY: revealFile = "anniversary.webp"; break;
            case HOLIDAY: revealFile = "holiday.webp"; break;
            case MOVIE: revealFile = "movie.webp"; break;
            case MOVING: revealFile = "moving.webp"; break;
            case CONCERT: revealFile = "concert.webp"; break;
            case SCHOOL: revealFile = "school.webp"; break;
            case WEDDING: revealFile = "wedding.webp"; break;
            case SPORT: revealFile = "sport.webp"; break;
            case TRIP: revealFile = "trip.webp"; break;
            case FLIGHT: revealFile = "flight.webp"; break;
            case GAMING: revealFile = "game.webp"; break;
            case ANNOUNCEMENT: revealFile = "announcement.webp"; break;
            case OTHER: case SUBSCRIPTION: case CONVENTION: revealFile = "other.webp"; break;
            default: throw new NoWhenBranchMatchedException();
        }

        // The frame at pauseAtFrame is held for pauseLength. For types other than GAMING and
        // SCHOOL it stays 0, so the first frame is held for 400 ms.
        int pauseAtFrame = 0;
        switch (event.getType()) {
            case GAMING: pauseAtFrame = 10; break;
            case SCHOOL: pauseAtFrame = 7; break;
        }

        int pauseLength = 400;
        int endPauseLength = 1000;
        // At default quality: one 400 ms frame, 46 frames of 40 ms (1840 ms) and a final 1000 ms
        // frame, giving 3240 ms whichever frame pauses.
        int frames = smallFile ? 35 : performRetry ? 42 : 48;
        int regularFrameLength = smallFile ? 44 : 40;
        // The reveal animation is decoded at the output size and awaited; a failure here is not
        // caught and leaves createShareFile.
        AnimatedImage revealAnimation = EventImageLoader.Companion.createAnimatedImage("asset:///reveals/" + revealFile, size, size).blockingGet();
        AnimatedImageRenderer renderer = new AnimatedImageRenderer(revealAnimation);
        RectF destination = new RectF(0, 0, size, size);
        Integer imageFrameDuration = null;
        AnimatedImageRenderer imageRenderer = null;
        Bitmap decodedImage = null;

        // For web imagery, a GIF is picked and its URL rewritten to the .webp variant. The small
        // tier also replaces "200_d" with "100". decodedImage becomes a blank bitmap that each
        // frame redraws into.
        if (event.getPhotos() == PhotoType.WEB) {
            String imageUrl = null;

            if (smallFile) {
                EventGIF pickedGif = imagery.pickGif(event);
                imageUrl = pickedGif == null || (pickedGif.getSmallGifUrl() == null) ? null :
                    pickedGif.getSmallGifUrl().replace(".gif", ".webp").replace("200_d", "100");
            } else if (performRetry) {
                EventGIF pickedGif = imagery.pickGif(event);
                imageUrl = pickedGif == null || (pickedGif.getSmallGifUrl() == null) ? null :
                    pickedGif.getSmallGifUrl().replace(".gif", ".webp");
            } else {
                EventGIF pickedGif = imagery.pickGif(event);
                imageUrl = pickedGif == null || (pickedGif.getGifUrl() == null) ? null :
                    pickedGif.getGifUrl().replace(".gif", ".webp");
            }

            try {
                imageRenderer = imageUrl == null ? null : new AnimatedImageRenderer(EventImageLoader.Companion.createAnimatedImage(imageUrl, size, size).blockingGet());
                decodedImage = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_4444);
                // without a renderer this throws and is reported below
                imageFrameDuration = imageRenderer.getAnimatedImage().getFrameDurations()[0] > 0
                    ? imageRenderer.getAnimatedImage().getFrameDurations()[0] : regularFrameLength;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (event.getPhotos() == PhotoType.USER) {
            Uri imageUri = imagery.getImageUri(event);

            try {
                decodedImage = imageUri == null ? null : EventImageLoader.Companion.createBitmap(imageUri, size, size, null, true).blockingGet();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Paint photoPaint = new Paint(Color.BLACK);
        photoPaint.setStyle(Paint.Style.FILL);
        photoPaint.setAntiAlias(true);
        photoPaint.setFilterBitmap(true);
        // LIGHTEN keeps the lighter of photo and background per channel. Alpha is percent × 2.55 ×
        // 0.8, so 100 gives 204.
        photoPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN));
        photoPaint.setAlpha(((int) ((event.getImageOpacity() * 2.55f) * 0.8f)));

        Paint revealPaint = new Paint(Color.BLACK);
        revealPaint.setAntiAlias(true);
        revealPaint.setFilterBitmap(true);
        revealPaint.setDither(true);

        Rect photoArea = new Rect(0, 0, size, size);
        FastOutSlowInInterpolator interpolator = new FastOutSlowInInterpolator();

        int timeDelta = event.getNextTime() < System.currentTimeMillis()
            ? event.getCorrectedTimeSince().getFirst()
            : event.getCorrectedTimeUntil().getFirst();

        Paint text = new Paint();
        Typeface typeface = Typeface.create("sans-serif-black", Typeface.NORMAL);

        // Resolved once before the loop, so drawCountdownText does not look up the drawable on
        // every frame.
        Bitmap icon;
        if (event.getColorForText() == Color.WHITE) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.hurry_white_24dp);

            icon = (drawable instanceof BitmapDrawable ? (BitmapDrawable) drawable : (BitmapDrawable) null) == null ? null : ((BitmapDrawable) drawable).getBitmap();
        } else {
            Drawable drawable = context.getResources().getDrawable(R.drawable.hurry_black_24dp);
            icon = (drawable instanceof BitmapDrawable ? (BitmapDrawable) drawable : (BitmapDrawable) null) == null ? null : ((BitmapDrawable) drawable).getBitmap();
        }

        // Each frame draws, from bottom to top: black, gradient, photo or web animation, text,
        // then the reveal overlay.
        for (int i = 0; i < frames; i++) {
            Canvas c = encoder.beginFrame();
            c.drawColor(Color.BLACK);
            drawBackgroundGradient(c, event, false);
            if (imageRenderer!=null) {
                // Maps output time to a source frame. With a 40 ms step and 100 ms source frames,
                // output frame 5 lands on 200 / 100 = 2, and the modulo wraps past the source's
                // frame count.
                int imageFrame = regularFrameLength * i / imageFrameDuration;
                Bitmap frame = (imageRenderer.frameAt(imageFrame % imageRenderer.getAnimatedImage().getFrameCount()));

                // Copies the current web frame into decodedImage, which the block below then draws
                // like a user photo.
                EventImageLoader.Companion.drawCentered(frame, decodedImage);
            }
            // Stays 0 through frame 11, then rises over 14 frames to reach 1 at frame 25. Frame 18
            // gives 7/14 = 0.5 before easing. The same value fades the text in and zooms a user
            // photo from 1× to 1.5× about the centre; web imagery is not scaled.
            float opacity = interpolator.getInterpolation(Math.max(0, Math.min(1, (float) (i - 11) / 14)));
            if (decodedImage!=null) {
                c.save();
                c.scale(
                    event.getPhotos() == PhotoType.USER ? 1 + opacity / 2 : 1,
                    event.getPhotos() == PhotoType.USER ? 1 + opacity / 2 : 1,
                    (float) size / 2,
                    (float) size / 2
                );
                c.drawBitmap(decodedImage, photoArea, photoArea, photoPaint);
                c.restore();
            }
            c.save();
            // Maps the 1024 layout onto the frame, for example a factor of 650 / 1024 ≈ 0.635.
            c.scale(size / 1024f, size / 1024f, 0f, 0f);
            drawCountdownText(context, c, event, timeDelta, opacity, text, typeface, icon, event.getNextTime() < System.currentTimeMillis());
            c.restore();
            // The reveal is overlaid only while it still has frames; frames beyond its count show
            // no overlay, and reveal frames beyond the output's frame count are never drawn.
            if (i < revealAnimation.getFrameCount()) {
                c.drawBitmap(renderer.nextFrame(), null, destination, revealPaint);
            }

            // The pause frame takes priority, then the last frame gets 1000 ms, and every other
            // frame gets regularFrameLength.
            encoder.addFrame(c, pauseAtFrame == i ? pauseLength : i == frames - 1 ? endPauseLength : regularFrameLength);
        }

        // finish must complete before destinationFile.length() is read below.
        encoder.finish();
        if (decodedImage!=null) {
            decodedImage.recycle();
        }


        // Above 6291456 bytes, a first attempt re-encodes once at 500 px and 42 frames. The
        // retry's URI is returned whatever its size, and the larger first file stays in the cache.
        if (destinationFile.length() > 6 * 1024 * 1024 && !performRetry) {
            return createShareFile(context, event, imagery, video, true, false);
        }
        return newUri;
    }

    /**
     * Utility to manage and cycle through the frames of an animated image
     */
    public static final class AnimatedImageRenderer {

        /**
         * frameBitmap is the composed output; nextFrame overwrites it on every call, so callers
         * must use or copy it before stepping again.
         */
        private final AnimatedImage animatedImage;
        private final Bitmap frameBitmap;
        /**
         * frameScratch holds one frame's raw pixels, and backupBitmap holds what earlier frames
         * leave behind for later ones.
         */
        private final Bitmap frameScratch;
        private final Bitmap backupBitmap;
        private final Paint bitmapPaint;
        private final Paint clearPaint;
        private final Rect srcRect;
        private final RectF dstRect;
        private final Canvas frameCanvas;
        private final Canvas backupCanvas;
        /**
         * Starts at -1 so the first nextFrame call renders frame 0.
         */
        private int frameIndex;


        /**
         * Allocates three ARGB_4444 bitmaps at the animation's full width and height.
         */
        public AnimatedImageRenderer(
            AnimatedImage animatedImage
        ) {
            this.animatedImage = animatedImage;
            this.frameIndex = -1;
            this.bitmapPaint = new Paint(Color.BLACK);

            {
                this.bitmapPaint.setFilterBitmap(true);
                this.bitmapPaint.setAntiAlias(true);
                this.bitmapPaint.setDither(true);
            }

            // Paint that erases any shape drawn with it, used to clear rectangles in the backup.
            Paint tmo = new Paint(0);
            tmo.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            this.clearPaint = tmo;
            this.frameBitmap = Bitmap.createBitmap(this.animatedImage.getWidth(), this.animatedImage.getHeight(), Bitmap.Config.ARGB_4444);
            this.frameScratch = Bitmap.createBitmap(this.animatedImage.getWidth(), this.animatedImage.getHeight(), Bitmap.Config.ARGB_4444);
            this.backupBitmap = Bitmap.createBitmap(this.animatedImage.getWidth(), this.animatedImage.getHeight(), Bitmap.Config.ARGB_4444);
            this.srcRect = new Rect();
            this.dstRect = new RectF();
            this.frameCanvas = new Canvas(frameBitmap);
            this.backupCanvas = new Canvas(backupBitmap);
        }


        public final AnimatedImage getAnimatedImage() {
            return this.animatedImage;
        }

        /**
         * Only steps forward, wrapping around, because each frame depends on the backup left by
         * earlier ones. At frame 2, asking for 5 renders 3 and 4, then returns 5. With 8 frames,
         * asking for 1 from 2 renders 3 through 7 and 0, then returns 1. Asking for the current
         * index runs a full cycle.
         */
        public final Bitmap frameAt(int index) {
            int until = index - this.frameIndex - 1;
            if (until < 0) {
                until += this.animatedImage.getFrameCount();
            }
            for (int i = 0; i < until; ++i) {
                this.nextFrame();
            }
            return this.nextFrame();
        }


        /**
         * Past the last frame, or from the initial -1 state, the index resets to 0 and the backup
         * is cleared, so each loop starts from transparency.
         */
        public final Bitmap nextFrame() {
            ++this.frameIndex;
            if (this.frameIndex >= this.animatedImage.getFrameCount() || this.frameIndex < 0) {
                this.frameIndex = 0;
                this.backupCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
            }
            this.frameCanvas.drawColor(0, PorterDuff.Mode.CLEAR);

            AnimatedDrawableFrameInfo frameInfo = this.animatedImage.getFrameInfo(this.frameIndex);
            float offsetX = frameInfo.xOffset;
            float offsetY = frameInfo.yOffset;
            int width = frameInfo.width;
            int height = frameInfo.height;

            final boolean doNotDispose = frameInfo.disposalMethod == AnimatedDrawableFrameInfo.DisposalMethod.DISPOSE_DO_NOT;
            final boolean noBlend = frameInfo.blendOperation == AnimatedDrawableFrameInfo.BlendOperation.NO_BLEND;

            this.srcRect.set(0, 0, width, height);
            this.dstRect.set(offsetX, offsetY, offsetX + width, offsetY + height);
            // A frame that does not blend replaces what earlier frames left in its rectangle, so
            // that area is cleared in the backup before it is copied. A blending frame is drawn
            // over them, and its transparent pixels keep them.
            if (noBlend) {
                this.backupCanvas.drawRect(this.dstRect, this.clearPaint);
            }
            this.frameCanvas.drawBitmap(this.backupBitmap, 0.0F, 0.0F, this.bitmapPaint);

            // Renders the frame's own width×height region into the top-left of the scratch bitmap,
            // which srcRect then selects.
            this.animatedImage.getFrame(this.frameIndex).renderFrame(width, height, this.frameScratch);
            this.frameCanvas.drawBitmap(this.frameScratch, this.srcRect, this.dstRect, this.bitmapPaint);

            // Only DISPOSE_DO_NOT frames stay in the backup for later frames, drawn the way they
            // were drawn above. Any other disposal leaves their rectangle cleared.
            if (doNotDispose) {
                this.backupCanvas.drawBitmap(this.frameScratch, this.srcRect, this.dstRect, this.bitmapPaint);
            } else {
                this.backupCanvas.drawRect(this.dstRect, this.clearPaint);
            }

            return this.frameBitmap;
        }
    }

    /**
     * Draws a 192×192 round badge holding only the count. Size and baseline pair by digit count:
     * one digit uses 145 at baseline 150, two use 100 at 131, and more use 70 at 122. No context
     * or preferences are needed.
     */
    public final Bitmap renderIcon(Event event, int timeDelta) {
        Canvas canvas = new Canvas();
        Bitmap bitmap = Bitmap.createBitmap(192, 192, Bitmap.Config.ARGB_4444);
        canvas.setBitmap(bitmap);

        // draw the background gradient
        this.drawBackgroundGradient(canvas, event, true);

        // draw the number
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setLetterSpacing(-0.02f);
        paint.setTypeface(Typeface.create("sans-serif-black", Typeface.NORMAL));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(event.getColorForText());

        // scale our number based on its size
        switch (String.valueOf(timeDelta).length()) {

            case 1:
                paint.setTextSize(145f);
                break;
            case 2:
                paint.setTextSize(100f);
                break;
            default:
                paint.setTextSize(70f);
                break;
        }

        float top;
        switch (String.valueOf(timeDelta).length()) {
            case 1:
                top = 150f;
                break;
            case 2:
                top = 131f;
                break;
            default:
                top = 122f;
                break;
        }

        canvas.drawText(String.valueOf(timeDelta), 96, top, paint);

        return bitmap;
    }

    /**
     * Nothing runs until the Maybe is subscribed, and the subscriber's scheduler decides the
     * thread. It emits Unit on success, or an error if the share throws.
     */
    public final Maybe<Unit> shareAsync(
        Context context,
        Event event,
        EventImageLoader imagery,
        ShareType type
    ) {
        // Wraps the share in a callable so it can run off the calling thread.
        Maybe<Unit> single = Maybe.fromCallable(() -> shareEvent(context, event, imagery, type));
        return single;
    }
}
