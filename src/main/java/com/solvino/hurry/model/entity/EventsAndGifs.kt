/*
 * Bundles an event list and an EventGIF list with a generated Moshi adapter.
 */
package com.solvino.hurry.model.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EventsAndGifs(
    val events: List<Event>,
    val gifs: List<EventGIF>,
)
