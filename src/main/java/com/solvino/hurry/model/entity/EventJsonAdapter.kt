/*
 * Converts Event objects to and from JSON objects with Moshi. It reads and writes the 24 keys
 * listed in options through one delegate adapter per value type. fromJson walks the object key by
 * key, stores each value in a local and clears that key's bit in an int mask; unknown keys are
 * skipped. When all 24 keys were seen, it calls Event's constructor directly. Otherwise it looks
 * up and caches Kotlin's synthetic default-arguments constructor and passes the mask, so that
 * missing properties take Event's defaults. toJson writes every property under the same key names
 * and in the same order, so its output reads back through fromJson.
 */
package com.solvino.hurry.model.entity

import android.net.Uri
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

/**
 * The Moshi instance is used only in the field initializers to obtain delegate adapters and is not
 * kept as a property.
 */
class EventJsonAdapter(moshi: Moshi) : JsonAdapter<Event>() {
    /**
     * The position of each name is the index that selectName returns in fromJson and also the mask
     * bit that key clears. Reordering, inserting or removing a name therefore means changing the
     * when branches and their bit constants too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "time", "added",
            "latitude", "longitude",
            "type",
            "photos",
            "photoUri",
            "notification",
            "recurType",
            "customRecurDays", "recurAnnualType", "recurAnnualMonth", "recurAnnualWeekday",
            "background", "opacity", "notes", "deleted", "textColor", "units",
            "notificationDaysBefore", "syncState", "blendMode")

    /**
     * Shared by id and name, and both reject a JSON null in fromJson.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "id")
    /**
     * Primitive long adapter shared by time and added; both reject a JSON null.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
            emptySet(), "time")

    /**
     * Primitive double adapter shared by latitude and longitude.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
            emptySet(), "latitude")
    private val eventTypeAdapter: JsonAdapter<EventType> = moshi.adapter(EventType::class.java,
            emptySet(), "type")
    private val photoTypeAdapter: JsonAdapter<PhotoType> = moshi.adapter(PhotoType::class.java,
            emptySet(), "photos")
    /**
     * Declared nullable, so a JSON null for photoUri is stored rather than rejected.
     */
    private val nullableUriAdapter: JsonAdapter<Uri?> = moshi.adapter(Uri::class.java,
            emptySet(), "photoUri")
    private val notificationTypeAdapter: JsonAdapter<NotificationType> =
            moshi.adapter(NotificationType::class.java,
                    emptySet(), "notification")
    private val nullableRecurTypeAdapter: JsonAdapter<RecurType?> = moshi.adapter(RecurType::class.java,
            emptySet(), "recurType")
    /**
     * Boxed Int adapter shared by customRecurDays, opacity and textColor, so each of them can hold
     * null. notificationDaysBefore uses the primitive intAdapter instead and rejects null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "customRecurDays")
    private val nullableRecurAnnualTypeAdapter: JsonAdapter<RecurAnnualType?> = moshi.adapter(RecurAnnualType::class.java,
            emptySet(), "recurAnnualType")
    private val nullableRecurAnnualMonthAdapter: JsonAdapter<RecurAnnualMonth?> = moshi.adapter(RecurAnnualMonth::class.java,
            emptySet(), "recurAnnualMonth")
    private val nullableRecurAnnualWeekdayAdapter: JsonAdapter<RecurAnnualWeekday?> = moshi.adapter(RecurAnnualWeekday::class.java,
            emptySet(), "recurAnnualWeekday")
    private val nullableBackgroundAdapter: JsonAdapter<Background?> = moshi.adapter(Background::class.java,
            emptySet(), "background")
    /**
     * Used only for notes; id and name go through the non-null stringAdapter.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "notes")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "deleted")
    private val nullableUnitTypeAdapter: JsonAdapter<UnitType?> = moshi.adapter(UnitType::class.java,
            emptySet(), "units")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "notificationDaysBefore")
    /**
     * syncState and blendMode use non-null adapters and are cast to non-null in the direct
     * constructor call.
     */
    private val syncStateAdapter: JsonAdapter<SyncState> = moshi.adapter(SyncState::class.java,
            emptySet(), "syncState")
    private val blendModeAdapter: JsonAdapter<BlendMode> = moshi.adapter(BlendMode::class.java,
            emptySet(), "blendMode")

    @Volatile
    private var constructorRef: Constructor<Event>? = null

    override fun toString(): String {
        // 27 is the exact length of the result: 21 characters for "GeneratedJsonAdapter(", 5 for
        // "Event" and 1 for the closing parenthesis.
        return buildString(27) {
            append("GeneratedJsonAdapter(").append("Event").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): Event? {
        // Locals start as null, zero or false. The primitive placeholders reach Event only through
        // the reflective path, and only while their mask bit is still set, in which case the
        // constructor uses its default instead.
        var id: String? = null
        var name: String? = null
        var time = 0L
        var added = 0L
        var latitude = 0.00
        var longitude = 0.00
        var type: EventType? = null
        var photos: PhotoType? = null
        var photoUri: Uri? = null
        var notification: NotificationType? = null
        var recurType: RecurType? = null
        var customRecurDays: Int? = null
        var recurAnnualType: RecurAnnualType? = null
        var recurAnnualMonth: RecurAnnualMonth? = null
        var recurAnnualWeekday: RecurAnnualWeekday? = null
        var background: Background? = null
        var opacity: Int? = null
        var notes: String? = null
        var deleted = false
        var textColor: Int? = null
        var units: UnitType? = null
        var notificationDaysBefore = 0
        var syncState: SyncState? = null
        var blendMode: BlendMode? = null
        // -1 has all 32 bits set. Bit n is cleared when the key at options index n is read, so
        // after the loop any set bit among the low 24 marks an absent key.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the matched name's index in options, or -1 for a key that is not
            // in the list.
            when (reader.selectName(this.options)) {
                -1 -> {
                    // An unknown key is consumed together with its whole value, so the reader
                    // stays positioned at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // Non-null properties throw a JsonDataException naming the key and the reader
                    // path when the JSON value is null.
                    id = this.stringAdapter.fromJson(reader) ?: throw unexpectedNull("id",
                            "id", reader)
                    // 0xfffffffe has only bit 0 clear, so the and clears bit 0 for id. Each later
                    // branch clears the bit equal to its index; for example, 0xfffffffb clears bit
                    // 2 for time. A repeated key overwrites the earlier value and clears the same
                    // bit again.
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    name = this.stringAdapter.fromJson(reader) ?: throw unexpectedNull("name",
                            "name", reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    time = this.longAdapter.fromJson(reader) ?: throw unexpectedNull("time",
                            "time", reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    added = this.longAdapter.fromJson(reader) ?: throw unexpectedNull("added",
                            "added", reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    latitude = this.doubleAdapter.fromJson(reader) ?: throw unexpectedNull("latitude",
                            "latitude", reader)
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    longitude = this.doubleAdapter.fromJson(reader) ?: throw unexpectedNull("longitude",
                            "longitude", reader)
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    type = this.eventTypeAdapter.fromJson(reader) ?: throw unexpectedNull(
                            "type", "type", reader)
                    mask = mask and 0xffffffbf.toInt()
                }
                7 -> {
                    photos = this.photoTypeAdapter.fromJson(reader) ?: throw unexpectedNull(
                            "photos", "photos", reader)
                    mask = mask and 0xffffff7f.toInt()
                }
                8 -> {
                    // A JSON null still clears the bit, so an explicit null is passed to Event
                    // instead of its default.
                    photoUri = this.nullableUriAdapter.fromJson(reader)
                    mask = mask and 0xfffffeff.toInt()
                }
                9 -> {
                    notification = this.notificationTypeAdapter.fromJson(reader) ?: throw unexpectedNull(
                            "notification", "notification", reader)
                    mask = mask and 0xfffffdff.toInt()
                }
                10 -> {
                    recurType = this.nullableRecurTypeAdapter.fromJson(reader)
                    mask = mask and 0xfffffbff.toInt()
                }
                11 -> {
                    customRecurDays = this.nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xfffff7ff.toInt()
                }
                12 -> {
                    recurAnnualType = this.nullableRecurAnnualTypeAdapter.fromJson(reader)
                    mask = mask and 0xffffefff.toInt()
                }
                13 -> {
                    recurAnnualMonth = this.nullableRecurAnnualMonthAdapter.fromJson(reader)
                    mask = mask and 0xffffdfff.toInt()
                }
                14 -> {
                    recurAnnualWeekday = this.nullableRecurAnnualWeekdayAdapter.fromJson(reader)
                    mask = mask and 0xffffbfff.toInt()
                }
                15 -> {
                    background = this.nullableBackgroundAdapter.fromJson(reader)
                    mask = mask and 0xffff7fff.toInt()
                }
                16 -> {
                    // opacity reuses the boxed Int adapter, so null is accepted here, as it is for
                    // textColor.
                    opacity = this.nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xfffeffff.toInt()
                }
                17 -> {
                    notes = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffdffff.toInt()
                }
                18 -> {
                    deleted = this.booleanAdapter.fromJson(reader) ?: throw unexpectedNull("deleted",
                            "deleted", reader)
                    mask = mask and 0xfffbffff.toInt()
                }
                19 -> {
                    textColor = this.nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xfff7ffff.toInt()
                }
                20 -> {
                    units = this.nullableUnitTypeAdapter.fromJson(reader)
                    mask = mask and 0xffefffff.toInt()
                }
                21 -> {
                    // notificationDaysBefore is a primitive Int, so unlike opacity, a JSON null
                    // here throws.
                    notificationDaysBefore = this.intAdapter.fromJson(reader) ?: throw unexpectedNull(
                            "notificationDaysBefore", "notificationDaysBefore", reader)
                    mask = mask and 0xffdfffff.toInt()
                }
                22 -> {
                    syncState = this.syncStateAdapter.fromJson(reader) ?: throw unexpectedNull(
                            "syncState", "syncState", reader)
                    mask = mask and 0xffbfffff.toInt()
                }
                23 -> {
                    blendMode = this.blendModeAdapter.fromJson(reader) ?: throw unexpectedNull(
                            "blendMode", "blendMode", reader)
                    // Bit 23 is the highest field bit, so bits 24 to 31 are never cleared.
                    mask = mask and 0xff7fffff.toInt()
                }
            }
        }
        reader.endObject()
        // 0xff000000 has only bits 24 to 31 set, so this holds exactly when all 24 keys were read.
        // Every non-null key threw on null, so the casts below cannot fail.
        if (mask == 0xff000000.toInt()) {
            // Direct call with every argument taken from the JSON, with no reflection.
            return Event(

                id = id as String,
                name = name as String,
                time = time,
                added = added,
                latitude = latitude,
                longitude = longitude,
                type = type as EventType,
                photos = photos as PhotoType,
                photoUri = photoUri,
                notification = notification as NotificationType,
                recurType = recurType,
                customRecurDays = customRecurDays,
                recurAnnualType = recurAnnualType,
                recurAnnualMonth = recurAnnualMonth,
                recurAnnualWeekday = recurAnnualWeekday,
                background = background,
                opacity = opacity,
                notes = notes,
                deleted = deleted,
                textColor = textColor,
                units = units,
                notificationDaysBefore = notificationDaysBefore,
                syncState = syncState as SyncState,
                blendMode = blendMode as BlendMode
            )
        }
        
            // Reaching here means at least one key was missing. The default-arguments constructor
            // takes the 24 property types in declaration order, then an int mask and a
            // DefaultConstructorMarker. Nullable Ints use the boxed Integer type and non-null ones
            // the primitive. The list must stay in step with Event's constructor, or
            // getDeclaredConstructor throws NoSuchMethodException.
            val localConstructor: Constructor<Event> = this.constructorRef ?:
        Event::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                Long::class.javaPrimitiveType,
                Long::class.javaPrimitiveType,
                Double::class.javaPrimitiveType,
                Double::class.javaPrimitiveType,
                EventType::class.java,
                PhotoType::class.java,
                Uri::class.java,
                NotificationType::class.java,
                RecurType::class.java,
                Int::class.javaObjectType,
                RecurAnnualType::class.java,
                RecurAnnualMonth::class.java,
                RecurAnnualWeekday::class.java,
                Background::class.java,
                Int::class.javaObjectType,
                String::class.java,
                Boolean::class.javaPrimitiveType,
                Int::class.javaObjectType,
                UnitType::class.java,
                Int::class.javaPrimitiveType,
                SyncState::class.java,
                BlendMode::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }

        // Each set bit in mask makes the constructor ignore the passed placeholder and use the
        // default. For example, JSON lacking only notes leaves mask at 0xff020000 (bit 17 set), so
        // notes gets its default while the rest come from the JSON. The final null fills the
        // marker parameter.
        return localConstructor.newInstance(
                id,
                name,
                time,
                added,
                latitude,
                longitude,
                type,
                photos,
                photoUri,
                notification,
                recurType,
                customRecurDays,
                recurAnnualType,
                recurAnnualMonth,
                recurAnnualWeekday,
                background,
                opacity,
                notes,
                deleted,
                textColor,
                units,
                notificationDaysBefore,
                syncState,
                blendMode,
                mask,  /* DefaultConstructorMarker */
                null)
    }

    override fun toJson(
      writer: JsonWriter,
      value: Event?
    ) {
        // This adapter does not handle a null Event; callers that need to write null must wrap it
        // with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Every property is written, nullable ones included, under the same key names and in the
        // same order as options.
        writer.beginObject()
        writer.name("id")
        this.stringAdapter.toJson(writer, value.id)
        writer.name("name")
        this.stringAdapter.toJson(writer, value.name)
        writer.name("time")
        this.longAdapter.toJson(writer, value.time)
        writer.name("added")
        this.longAdapter.toJson(writer, value.added)
        writer.name("latitude")
        this.doubleAdapter.toJson(writer, value.latitude)
        writer.name("longitude")
        this.doubleAdapter.toJson(writer, value.longitude)
        writer.name("type")
        this.eventTypeAdapter.toJson(writer, value.type)
        writer.name("photos")
        this.photoTypeAdapter.toJson(writer, value.photos)
        writer.name("photoUri")
        this.nullableUriAdapter.toJson(writer, value.photoUri)
        writer.name("notification")
        this.notificationTypeAdapter.toJson(writer, value.notification)
        writer.name("recurType")
        this.nullableRecurTypeAdapter.toJson(writer, value.recurType)
        writer.name("customRecurDays")
        this.nullableIntAdapter.toJson(writer, value.customRecurDays)
        writer.name("recurAnnualType")
        this.nullableRecurAnnualTypeAdapter.toJson(writer, value.recurAnnualType)
        writer.name("recurAnnualMonth")
        this.nullableRecurAnnualMonthAdapter.toJson(writer, value.recurAnnualMonth)
        writer.name("recurAnnualWeekday")
        this.nullableRecurAnnualWeekdayAdapter.toJson(writer, value.recurAnnualWeekday)
        writer.name("background")
        this.nullableBackgroundAdapter.toJson(writer, value.background)
        writer.name("opacity")
        this.nullableIntAdapter.toJson(writer, value.opacity)
        writer.name("notes")
        this.nullableStringAdapter.toJson(writer, value.notes)
        writer.name("deleted")
        this.booleanAdapter.toJson(writer, value.deleted)
        writer.name("textColor")
        this.nullableIntAdapter.toJson(writer, value.textColor)
        writer.name("units")
        this.nullableUnitTypeAdapter.toJson(writer, value.units)
        writer.name("notificationDaysBefore")
        this.intAdapter.toJson(writer, value.notificationDaysBefore)
        writer.name("syncState")
        this.syncStateAdapter.toJson(writer, value.syncState)
        writer.name("blendMode")
        this.blendModeAdapter.toJson(writer, value.blendMode)
        writer.endObject()
    }
}
