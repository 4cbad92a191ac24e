/*
 * JsonGenerator for the Google API client JSON layer, backed by a Gson JsonWriter. StreamFactory
 * creates it, and getFactory hands that factory back. Write calls must follow JSON structure,
 * because JsonWriter enforces it.
 */
package jsonadapter;

import java.math.BigDecimal;
import java.math.BigInteger;

import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.JsonGenerator;
import com.google.gson.stream.JsonWriter;
import java.io.IOException;

/**
 * Forwards each call one-to-one to the wrapped JsonWriter and keeps no output state of its own.
 */
class GeneratorImpl extends JsonGenerator {
    private final StreamFactory factory;
    private final JsonWriter writer;

    GeneratorImpl(StreamFactory factory, JsonWriter writer) {
        this.factory = factory;
        this.writer = writer;

        // Lenient mode lets JsonWriter emit NaN and infinite doubles, and more than one top-level
        // value, instead of throwing.
        this.writer.setLenient(true);
    }

    @Override
    public void enablePrettyPrint() {
        // The two-space indent applies to everything written after this call.
        writer.setIndent("  ");
    }

    @Override
    public void flush() throws IOException {
        writer.flush();
    }

    @Override
    public void writeBoolean(boolean value) throws IOException {
        writer.value(value);
    }

    @Override
    public void writeEndArray() throws IOException {
        writer.endArray();
    }

    @Override
    public void writeEndObject() throws IOException {
        writer.endObject();
    }

    /**
     * JsonWriter throws IllegalStateException for a name written outside an object, or for a
     * second name written before a value.
     */
    @Override
    public void writeFieldName(String value) throws IOException {
        writer.name(value);
    }

    @Override
    public void writeNull() throws IOException {
        writer.nullValue();
    }

    @Override
    public void writeNumber(double value) throws IOException {
        writer.value(value);
    }

    @Override
    public void writeNumber(float value) throws IOException {
        writer.value(value);
    }

    @Override
    public void writeNumber(int value) throws IOException {
        writer.value(value);
    }

    @Override
    public void writeNumber(long value) throws IOException {
        writer.value(value);
    }

    /**
     * Big numbers go through JsonWriter.value(Number), which writes their string form without
     * quotes.
     */
    @Override
    public void writeNumber(BigDecimal value) throws IOException {
        writer.value(value);
    }

    @Override
    public void writeNumber(BigInteger value) throws IOException {
        writer.value(value);
    }

    @Override
    public void writeStartArray() throws IOException {
        writer.beginArray();
    }

    @Override
    public void writeStartObject() throws IOException {
        writer.beginObject();
    }

    /**
     * The string is quoted and escaped; a null writes JSON null.
     */
    @Override
    public void writeString(String name) throws IOException {
        writer.value(name);
    }

    @Override
    public JsonFactory getFactory() {
        return factory;
    }

    @Override
    public void close() throws IOException {
        // Also closes the underlying Writer. JsonWriter throws IOException if an object or array
        // is still open.
        writer.close();
    }

    @Override
    public void writeNumber(String encodedValue) throws IOException {
        // jsonValue writes the text as-is, unquoted and unchecked, so encodedValue must already be
        // a valid JSON number.
        writer.jsonValue(encodedValue);
    }
}
