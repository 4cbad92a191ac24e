/*
 * Converts EventGIF objects to and from JSON objects with Moshi, sharing one Long adapter for id
 * and lastUsed and one String adapter for the four text fields. fromJson matches each key by its
 * position in a fixed name table and records which properties it has read in a bit mask. It then
 * builds the object directly when all six were present, or otherwise through a cached reflective
 * constructor that also receives the mask. toJson writes all six keys in one fixed order.
 */
package com.solvino.hurry.model.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EventGIFJsonAdapter(moshi: Moshi) : JsonAdapter<EventGIF>() {

    /**
     * selectName returns the position of a key in this list, so this order must match the when
     * branches and the mask bits in fromJson.
     */
    private val options = JsonReader.Options.of("id", "eventId", "stillUrl", "gifUrl", "smallGifUrl", "lastUsed")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet<Annotation>(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet<Annotation>(), "eventId")

    /**
     * Filled on first use and reused afterwards; if two threads race, each only repeats the same
     * lookup.
     */
    @Volatile
    private var constructorRef: Constructor<EventGIF>? = null

    override fun fromJson(reader: JsonReader): EventGIF {
        // Starts with all bits set; reading the property at index i clears bit 1 shl i, so reading
        // id clears bit 1.
        var mask = -1

        // Longs start at 0L rather than null so that a missing value can still be passed to a
        // primitive long parameter of the reflective constructor.
        var id: Long? = 0L
        var eventId: String? = null
        var stillUrl: String? = null
        var gifUrl: String? = null
        var smallGifUrl: String? = null
        var lastUsed: Long? = 0L
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are dropped along with their values, so extra JSON fields are
                    // tolerated.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null fails here instead of leaving the field unset.
                    id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                    mask = mask and (1.inv())
                }
                1 -> {
                    eventId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eventId", "eventId", reader)
                    mask = mask and (2.inv())
                }
                2 -> {
                    stillUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("stillUrl",
                            "stillUrl", reader)
                    mask = mask and (4.inv())
                }
                3 -> {
                    gifUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gifUrl", "gifUrl",
                            reader)
                    mask = mask and (8.inv())
                }
                4 -> {
                    smallGifUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("smallGifUrl",
                            "smallGifUrl", reader)
                    mask = mask and (16.inv())
                }
                5 -> {
                    lastUsed = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastUsed",
                            "lastUsed", reader)
                    mask = mask and (32.inv())
                }
            }
        }
        reader.endObject()
        // 0xffffffc0 is -1 with the low six bits cleared, which happens only when all six
        // properties were read.
        if (mask == 0xffffffc0.toInt()) {
            // Every property was read, so the constructor can be called directly.
            return EventGIF(id!!, eventId as String, stillUrl as String, gifUrl as String,
                    smallGifUrl as String, lastUsed!!)
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            val localConstructor: Constructor<EventGIF> = this.constructorRef ?: EventGIF::class.java.getDeclaredConstructor(
                    Long::class.javaPrimitiveType, String::class.java, String::class.java, String::class.java,
                    String::class.java, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The mask goes in the int parameter with its set bits marking properties that were
            // not read, followed by null for the marker parameter.
            val result = localConstructor.newInstance(id, eventId, stillUrl, gifUrl, smallGifUrl, lastUsed,
                    mask, null)
            return result
        }
    }

    override fun toJson(writer: JsonWriter, value: EventGIF?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("eventId")
        stringAdapter.toJson(writer, value.eventId)
        writer.name("stillUrl")
        stringAdapter.toJson(writer, value.stillUrl)
        writer.name("gifUrl")
        stringAdapter.toJson(writer, value.gifUrl)
        writer.name("smallGifUrl")
        stringAdapter.toJson(writer, value.smallGifUrl)
        writer.name("lastUsed")
        longAdapter.toJson(writer, value.lastUsed)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(22 + "EventGIF".length) {
            append("GeneratedJsonAdapter(").append("EventGIF").append(')')
        }
    }
}
