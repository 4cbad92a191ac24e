package jsonadapter;

import com.google.api.client.json.JsonFactory;

import java.io.EOFException;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import com.google.api.client.json.JsonParser;
import com.google.api.client.json.JsonToken;
import com.google.api.client.util.Preconditions;
import com.google.gson.stream.JsonReader;

/**
 * Pull parser over a JsonReader. It keeps the current token and its text, plus a stack with
 * one entry per open object or array. Each entry holds the last field name read in that container,
 * or null before any name and for arrays.
 */
class ParserImpl extends JsonParser {
    private final StreamFactory factory;
    private JsonToken currentToken;
    private String currentText;
    private final JsonReader reader;
    private List<String> pathStack = new ArrayList<>();


    ParserImpl(StreamFactory factory, JsonReader reader) {
        this.factory = factory;
        this.reader = reader;
        this.reader.setLenient(true);
    }

    /**
     * Numeric getters accept only number tokens. The kept text is converted on every call, so a
     * value out of the target range throws NumberFormatException, for example byte from "300".
     */
    private void checkNumber() {
        Preconditions.checkArgument(currentToken == JsonToken.VALUE_NUMBER_INT || currentToken == JsonToken.VALUE_NUMBER_FLOAT);
    }

    @Override
    public void close() throws IOException {
        reader.close();
    }

    @Override
    public BigInteger getBigIntegerValue() {
        checkNumber();

        return new BigInteger(currentText);
    }

    @Override
    public byte getByteValue() {
        checkNumber();

        return Byte.valueOf(currentText);
    }

    @Override
    public String getCurrentName() {
        // Null at top level, in arrays, and in an object before its first field name.
        return pathStack.isEmpty() ? null : pathStack.get(pathStack.size() - 1);
    }

    @Override
    public JsonToken getCurrentToken() {
        return currentToken;
    }

    @Override
    public BigDecimal getDecimalValue() {
        checkNumber();

        return new BigDecimal(currentText);
    }

    @Override
    public double getDoubleValue() {
        checkNumber();

        return Double.valueOf(currentText);
    }

    @Override
    public JsonFactory getFactory() {
        return factory;
    }

    @Override
    public float getFloatValue() {
        checkNumber();

        return Float.valueOf(currentText);
    }

    @Override
    public int getIntValue() {
        checkNumber();

        return Integer.valueOf(currentText);
    }

    @Override
    public long getLongValue() {
        checkNumber();

        return Long.valueOf(currentText);
    }

    @Override
    public short getShortValue() {
        checkNumber();

        return Short.valueOf(currentText);
    }

    @Override
    public String getText() {
        return currentText;
    }

    @Override
    public JsonToken nextToken() throws IOException {
        // Entering a container is deferred to the next call. The opening bracket is consumed and a
        // stack level pushed only now, which lets skipChildren skip the whole container instead.
        if (currentToken != null) {
            switch (currentToken) {
                case START_OBJECT:
                    reader.beginObject();
                    pathStack.add(null);
                    break;
                case START_ARRAY:
                    reader.beginArray();
                    pathStack.add(null);
                    break;
            }
        }

        com.google.gson.stream.JsonToken peek;
        try {
            // lets the compiler accept the EOFException handler below
            if (false) {
                throw (EOFException) null;
            }
            peek = reader.peek();
        } catch (EOFException e) {
            peek = com.google.gson.stream.JsonToken.END_DOCUMENT;
        }

        switch (peek) {
            case BEGIN_ARRAY:
                currentText = "[";
                currentToken = JsonToken.START_ARRAY;
                break;
            case END_ARRAY:
                currentText = "]";
                currentToken = JsonToken.END_ARRAY;
                // Pop this container's level first, then consume the closing bracket right away,
                // unlike opening brackets.
                pathStack.remove(pathStack.size() - 1);

                reader.endArray();
                break;
            case BEGIN_OBJECT:
                currentText = "{";
                currentToken = JsonToken.START_OBJECT;
                break;
            case END_OBJECT:
                currentText = "}";
                currentToken = JsonToken.END_OBJECT;

                pathStack.remove(pathStack.size() - 1);

                reader.endObject();
                break;
            case NAME:
                currentText = reader.nextName();
                currentToken = JsonToken.FIELD_NAME;

                // The stack is non-empty here because a name only appears inside an object that
                // pushed a level.
                pathStack.set(pathStack.size() - 1, currentText);
                break;
            case STRING:
                currentText = reader.nextString();
                currentToken = JsonToken.VALUE_STRING;
                break;
            case NUMBER:
                currentText = reader.nextString();
                // Only a '.' marks a float. Text such as "1e5" is tagged VALUE_NUMBER_INT and
                // keeps its exponent form.
                currentToken = currentText.indexOf('.') != -1 ? JsonToken.VALUE_NUMBER_FLOAT : JsonToken.VALUE_NUMBER_INT;
                break;
            case BOOLEAN:
                if (reader.nextBoolean()) {
                    currentText = "true";
                    currentToken = JsonToken.VALUE_TRUE;
                } else {
                    currentText = "false";
                    currentToken = JsonToken.VALUE_FALSE;
                }
                break;
            case NULL:
                currentText = "null";
                currentToken = JsonToken.VALUE_NULL;

                // Null carries no value, but the reader must still consume it before the next
                // peek.
                reader.nextNull();
                break;
            default:
                // END_DOCUMENT and any other peek result clear both fields, so nextToken returns null.
                currentText = null;
                currentToken = null;
                break;
        }

        return this.currentToken;
    }

    @Override
    public JsonParser skipChildren() throws IOException {
        // Acts only right after START_OBJECT or START_ARRAY. Their bracket is still unconsumed, so
        // skipValue passes over the whole container. The token becomes the matching end token, so no
        // stack level is pushed or popped.
        if (currentToken != null) {
            switch (currentToken) {
                case START_OBJECT:
                    reader.skipValue();

                    currentText = "}";
                    currentToken = JsonToken.END_OBJECT;
                    break;
                case START_ARRAY:
                    reader.skipValue();

                    currentText = "]";
                    currentToken = JsonToken.END_ARRAY;
                    break;
            }
        }
        return this;
    }
}
