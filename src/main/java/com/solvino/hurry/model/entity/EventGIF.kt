/*
 * Stores a GIF chosen for an event, serialised by a Moshi-generated adapter, and converts to and
 * from GiphySearch.Gif, passing the three URLs positionally.
 */
package com.solvino.hurry.model.entity

import com.squareup.moshi.JsonClass
import app.events.GiphySearch

@JsonClass(generateAdapter = true)
data class EventGIF(
        var id: Long = 0,
        var eventId: String = "",
        var stillUrl: String = "",
        var gifUrl: String = "",
        var smallGifUrl: String = "",
        var lastUsed: Long = 0) {
    fun toGiphy(): GiphySearch.Gif {
        return GiphySearch.Gif(
                gifUrl,
                smallGifUrl,
                stillUrl)
    }

    companion object {
        fun fromGiphy(gif: GiphySearch.Gif): EventGIF {
            // Only the URLs are copied; id, eventId and lastUsed keep their defaults until the
            // caller sets them.
            return EventGIF(
                    stillUrl = gif.stillUrl,
                    gifUrl = gif.gifUrl,
                    smallGifUrl = gif.smallGifUrl)
        }
    }
}
