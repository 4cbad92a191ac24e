package event.image

import io.reactivex.Maybe

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.drawable.Animatable
import android.net.Uri
import android.view.View
import app.data.event.EventDao
import app.events.ui.AppPreferences.INSTANCE as AppPreferences
import app.events.ui.DeviceUtils
import com.facebook.common.executors.UiThreadImmediateExecutorService
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.BaseDataSubscriber
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.ControllerListener
import com.facebook.drawee.interfaces.DraweeController
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.animated.base.AnimatedImage
import com.facebook.imagepipeline.common.ImageDecodeOptions
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableAnimatedImage
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.facebook.imagepipeline.request.Postprocessor
import com.solvino.hurry.R
import com.solvino.hurry.model.entity.Event
import com.solvino.hurry.model.entity.EventGIF
import com.solvino.hurry.model.entity.PhotoType
import java.util.HashMap
import kotlin.math.abs

/*
 * Maintains a list of GIFs for each event.
 * @param dataSource An instance of the local database.
 */
class EventImageLoader(val dataSource: EventDao) {

    private val maxGifAgeMs = 30 * 60 * 1000
    /**
     * Keyed by event id. A new list for an id replaces the previous one whole.
     */
    private val gifsByEvent = HashMap<String, List<EventGIF>>()

    init {
        // Keep the list of GIFs of every event up to date.
        dataSource.observeAllEvents().subscribe { events ->
            for (event in events) {
                // Each list emitted for an event replaces the stored one for that id.
                this.dataSource.getGifs(event.id).subscribe { gifs ->
                    gifsByEvent[event.id] = gifs
                }
            }
        }
    }

    fun setGifs(event: Event, gifs: List<EventGIF>) {
        gifsByEvent[event.id] = gifs
    }

    /*
     * Returns the GIF to show for the event, switching to the last one of the list once the
     * first one has been used longer ago than maxGifAgeMs.
     */
    fun pickGif(event: Event): EventGIF? {
        // Only WEB events have GIFs.
        if (event.photos != PhotoType.WEB) {
            return null
        }
        val gifs = gifsByEvent[event.id]
        // A missing entry and an empty list both give null.
        if (gifs?.isNotEmpty() != true) {
            return null
        }
        var gif = gifs[0]
        // abs() also treats a lastUsed in the future as age. Thirty minutes is 1,800,000 ms, so a
        // first GIF last used 40 minutes ago (2,400,000 ms) switches to the last entry. With fewer
        // than two GIFs the first is returned whatever its age.
        if (abs(System.currentTimeMillis() - gif.lastUsed) > maxGifAgeMs && gifs.size >= 2) {
            gif = gifs[gifs.size - 1]
            gif.lastUsed = System.currentTimeMillis()
            // Only the returned GIF gets a new lastUsed, and it is stored. The age check above
            // reads gifs[0].
            dataSource.insertGif(gif)
        }
        return gif
    }

    fun getImageUri(event: Event): Uri? {
        return if (event.photos == PhotoType.USER) {
            // If we have a user photo we only show that
            event.photoUri
        } else if (event.photos == PhotoType.WEB) {
            // Otherwise we grab a GIF if we have one
            pickGif(event)?.let {
                // The still URL is what getImageUri returns. The animated URL is chosen separately
                // in bindEventImage.
                Uri.parse(it.stillUrl)
            }
        } else {
            null
        }
    }

    /*
     * Update the imageView with the event's user photo or GIF.
     * @param context The context used to read the preferences.
     * @param imageView The ImageView to update.
     * @param event The Event with a photo that will be set on imageView.
     * @param showGif True if the web image should be loaded, otherwise the controller is cleared.
     * @param allowAnimation True if the GIF may animate.
     */
    fun bindEventImage(
            context: Context,
            imageView: SimpleDraweeView,
            event: Event,
            showGif: Boolean,
            allowAnimation: Boolean
    ) {
        // Reset first, because applyImageStyle sets alpha only for a WEB event with an image or a
        // USER event with userPhoto. In any other case the alpha from an earlier bind would stay.
        imageView.alpha = 1.0f
        // Event has a web image to show.
        if (event.photos == PhotoType.WEB && showGif) {
            getImageUri(event)?.let {
                // pickGif can write and store a new lastUsed on every call, and getImageUri above
                // has already called it once.
                val gifUrl = if (AppPreferences.getBooleanPref(context, AppPreferences.highQualityGifs)) {
                    pickGif(event)?.gifUrl
                } else {
                    pickGif(event)?.smallGifUrl
                }

                // Use the WebP variant of a GIF URL
                val cleanedGifUrl = if (gifUrl?.endsWith(".gif") == true) {
                    // Cuts only "gif" and keeps the dot, so ".../200.gif" becomes ".../200.webp".
                    // A URL that does not end in ".gif", or a null one, passes through unchanged.
                    gifUrl.substring(0, gifUrl.length - 3) + "webp"
                } else {
                    gifUrl
                }

                // High quality uses the full-size Giphy rendition instead of the 200px one
                val optimizedGifUrl = if (cleanedGifUrl != null &&
                        AppPreferences.getBooleanPref(context, AppPreferences.highQualityGifs)
                ) {
                    // Replaces every "200.webp" in the string. A URL without that text is left as
                    // it is.
                    cleanedGifUrl.replace("200.webp", "giphy.webp")
                } else {
                    cleanedGifUrl
                }
                // Set the GIF or still image on the ImageView
                showImage(imageView, it, optimizedGifUrl, allowAnimation)
            } ?: imageView.setController(null)
        } else {
            imageView.setController(null)
        }
        applyImageStyle(imageView, event)
    }

    fun applyImageStyle(imageView: SimpleDraweeView, event: Event, userPhoto: Boolean = true) {
        if (event.photos == PhotoType.WEB) {
            getImageUri(event)?.let {
                // Set the image opacity on the ImageView
                imageView.alpha = event.imageOpacity / 100f
            }
        } else if (event.photos == PhotoType.USER) {

            // When userPhoto is false, a USER event keeps its current image and alpha, but the
            // blend layer below is still applied.
            if (userPhoto) {
                imageView.setImageURI(event.photoUri)

                // Set the image opacity on the ImageView
                imageView.alpha = event.imageOpacity / 100f
            }
        }

        // Below 100 the view draws through a hardware layer whose paint carries the event's blend
        // mode. At 100 the layer and its paint are removed so nothing is blended.
        if (event.imageOpacity < 100) {
            // Set the blend mode
            val paint = Paint()
            paint.xfermode = PorterDuffXfermode(event.blendMode.mode)
            // A layer paint's xfermode only takes effect when the view has a layer, so the layer
            // type must be set along with the paint.
            imageView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
            imageView.setLayerPaint(paint)
        } else {
            imageView.setLayerType(View.LAYER_TYPE_NONE, null)
            imageView.setLayerPaint(null)
        }
    }

    companion object {

        /**
         * Load an image as an Observable Bitmap, optionally downsampled, post-processed and
         * centre cropped.
         */
        fun createBitmap(
                uri: Uri,
                width: Int? = null,
                height: Int? = null,
                postprocessor: Postprocessor? = null,
                centerCrop: Boolean = false
        ): Maybe<Bitmap> {
            return Maybe.create<Bitmap> { observableEmitter ->
                val imageRequestBuilder = ImageRequestBuilder
                        .newBuilderWithSource(uri)

                // Downsamples the image when it is loaded such that the image's size <= width x height
                if (width != null && height != null) {
                    // Both dimensions are needed to downsample. If either is null the image
                    // decodes at full size.
                    imageRequestBuilder.setResizeOptions(ResizeOptions.forDimensions(width, height))
                }

                // RGB_565 keeps no alpha channel.
                val requestBuilder = imageRequestBuilder
                        .setImageDecodeOptions(
                                ImageDecodeOptions.newBuilder()
                                        .setForceStaticImage(true)
                                        .setBitmapConfig(Bitmap.Config.RGB_565)
                                        .build()
                        )
                if (postprocessor != null) {
                    requestBuilder.setPostprocessor(postprocessor)
                }
                val imageRequest = requestBuilder.build()

                val dataSource = Fresco.getImagePipeline()
                        .fetchDecodedImage(imageRequest, null)

                dataSource.subscribe(object : BaseBitmapDataSubscriber() {
                    override fun onNewResultImpl(bitmap: Bitmap?) {
                        if (bitmap != null) {
                            if (centerCrop && width != null && height != null) {
                                // Centre cropping needs both dimensions. Otherwise a copy of the
                                // decoded bitmap is emitted, since the pipeline may reuse its own.
                                observableEmitter.onSuccess(centerCropBitmap(bitmap, width, height))
                            } else {
                                observableEmitter.onSuccess(bitmap.copy(bitmap.config, false))
                            }
                        } else {
                            // A null bitmap is reported as an error rather than skipped.
                            observableEmitter.tryOnError(Exception("Fresco returned null bitmap"))
                        }
                    }

                    override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
                        observableEmitter.tryOnError(Exception("Image failed to load"))
                    }
                }, UiThreadImmediateExecutorService.getInstance())
            }
        }

        /**
         * Convert a GIF to an Observable AnimatedImage.
         * @param imageUrl the URL of the GIF to fetch.
         * @param width the width to resize the image to.
         * @param height the height to resize the image to.
         */
        fun createAnimatedImage(imageUrl: String, width: Int, height: Int): Maybe<AnimatedImage> {
            return Maybe.create<AnimatedImage> { observableEmitter ->
                val imageRequest = ImageRequestBuilder
                        .newBuilderWithSource(Uri.parse(imageUrl))
                        .setResizeOptions(ResizeOptions.forDimensions(width, height))
                        .build()
                val dataSource = Fresco.getImagePipeline()
                        .fetchDecodedImage(imageRequest, null)

                dataSource.subscribe(object : BaseDataSubscriber<CloseableReference<CloseableImage>>() {
                    override fun onNewResultImpl(
                            dataSource: DataSource<CloseableReference<CloseableImage>>) {
                        if (dataSource != null) {
                            val reference = dataSource.result
                            val result = reference?.get()
                            // A still image decodes to something other than CloseableAnimatedImage
                            // and is reported as an error.
                            if (result is CloseableAnimatedImage && result.image != null) {
                                observableEmitter.onSuccess(
                                        result.image!!
                                )
                            } else {
                                observableEmitter.tryOnError(
                                        Exception("Fresco returned incorrect type")
                                )
                            }
                            // The result is a clone of the pipeline's reference; the image outlives
                            // it.
                            CloseableReference.closeSafely(reference)
                        } else {
                            observableEmitter.tryOnError(Exception("Fresco returned null bitmap"))
                        }
                    }

                    override fun onFailureImpl(
                            dataSource: DataSource<CloseableReference<CloseableImage>>) {
                        observableEmitter.tryOnError(
                                Exception("Image failed to load")
                        )
                    }
                }, UiThreadImmediateExecutorService.getInstance())
            }
        }

        /*
         * Centre crop a rectangular bitmap.
         * @param width final bitmap width.
         * @param height final bitmap height.
         * @return the cropped bitmap.
         */
        fun centerCropBitmap(bitmap: Bitmap, width: Int, height: Int): Bitmap {
            // ARGB_4444 uses 2 bytes per pixel and starts fully transparent. A 100x100 result
            // takes 20,000 bytes, and any area the drawn source does not cover stays transparent.
            var newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444)
            drawCentered(bitmap, newBitmap)
            return newBitmap
        }

        /**
         * Loads the animated image at url, or the still image at uri, into the image view.
         *
         * @param uri the still image to show when no animation is shown
         * @param url the url to fetch
         * @param allowAnimation whether image can animate or not
         */
        fun showImage(imageView: SimpleDraweeView, uri: Uri?, url: String?, allowAnimation: Boolean = true) {
            if (!allowAnimation || DeviceUtils.isLowMemory(imageView.context)) {
                // The tag holds what the last final image was loaded from, so an identical request
                // is skipped. A Uri never equals a String, so switching between still and animated
                // mode always reloads.
                if (uri == imageView.getTag(R.id.url)) {
                    return
                }

                // ImageRequest instead of URI is required to set the decode options.
                val imageRequest = ImageRequestBuilder
                        .newBuilderWithSource(uri)
                        .setImageDecodeOptions(
                                ImageDecodeOptions.newBuilder()
                                        .setForceStaticImage(true)
                                        .setBitmapConfig(Bitmap.Config.RGB_565)
                                        .build()
                        ).build()
                // Passing the old controller lets Fresco reuse it instead of building a new
                // hierarchy.
                val controller = Fresco.newDraweeControllerBuilder()
                        .setOldController(imageView.controller)
                        .setImageRequest(imageRequest)
                        .setControllerListener(UriTagListener(imageView, uri))
                        .build()
                imageView.controller = controller
            } else {
                if (url == imageView.getTag(R.id.url)) {
                    return
                }
                val controller: DraweeController = Fresco.newDraweeControllerBuilder()
                        .setUri(url)
                        .setOldController(imageView.controller)
                        .setAutoPlayAnimations(true)
                        .setControllerListener(UrlTagListener(imageView, url))
                        .build()
                imageView.controller = controller
            }
        }

        /**
         * Draw a bitmap centre cropped into another one by scaling it until it covers the
         * destination and centring it, so the overflow of one dimension is cut off.
         * @param originalbitmap the bitmap to crop
         * @param newBitmap the bitmap to hold the cropped image
         */
        fun drawCentered(originalbitmap: Bitmap, newBitmap: Bitmap) {
            val originalWidth = originalbitmap.width
            val originalHeight = originalbitmap.height
            val destWidth = newBitmap.width.toFloat()
            val originalFloatWidth = originalWidth.toFloat()
            val destHeight = newBitmap.height.toFloat()
            val originalFloatHeight = originalHeight.toFloat()
            // The larger ratio makes the source cover both sides of the destination. A 400x200
            // source into 100x100 gives scale max(0.25, 0.5) = 0.5, so it is drawn 200x100 with
            // left = -50 and top = 0, cutting 50px from each side.
            val scale = Math.max(destWidth / originalFloatWidth, destHeight / originalFloatHeight)
            val scaleFloatWidth = originalFloatWidth * scale
            val scaleFloatHeight = originalFloatHeight * scale
            val left = (newBitmap.width.toFloat() - scaleFloatWidth) / 2
            val top = (newBitmap.height.toFloat() - scaleFloatHeight) / 2
            val targetRect = RectF(left, top, left + scaleFloatWidth, top + scaleFloatHeight)
            val paint = Paint(Paint.FILTER_BITMAP_FLAG)
            paint.isAntiAlias = true
            paint.isFilterBitmap = true
            paint.isDither = true
            //Draw the source scaled into the bounding rectangle computed above, only its centre lands inside our bitmap
            Canvas(newBitmap).drawBitmap(originalbitmap, null, targetRect, paint)
        }

        private class UrlTagListener(
                private val imageView: SimpleDraweeView,
                private val url: String?) : ControllerListener<ImageInfo> {

            override fun onSubmit(id: String?, callerContext: Any?) = Unit

            /**
             * The tag is written only once the final image is set, so a failed load leaves the old
             * tag and the next call retries.
             */
            override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
                imageView.setTag(R.id.url, url)
            }

            override fun onIntermediateImageSet(id: String?, imageInfo: ImageInfo?) = Unit

            override fun onIntermediateImageFailed(id: String?, throwable: Throwable?) = Unit

            override fun onFailure(id: String?, throwable: Throwable?) = Unit

            override fun onRelease(id: String?) = Unit
        }

        private class UriTagListener(
                private val imageView: SimpleDraweeView,
                private val uri: Uri?) : ControllerListener<ImageInfo> {

            override fun onSubmit(id: String?, callerContext: Any?) = Unit

            override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
                imageView.setTag(R.id.url, uri)
            }

            override fun onIntermediateImageSet(id: String?, imageInfo: ImageInfo?) = Unit

            override fun onIntermediateImageFailed(id: String?, throwable: Throwable?) = Unit

            override fun onFailure(id: String?, throwable: Throwable?) = Unit

            override fun onRelease(id: String?) = Unit
        }
    }
}
