package jsonadapter;

import com.google.api.client.json.JsonFactory;

import java.io.EOFException;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import s5.f_2;
import s5.i_2;

import v5.x_2;

/**
 * Pull parser over an n6.a_2 reader. It keeps the current token and its text, plus a stack with
 * one entry per open object or array. Each entry holds the last field name read in that container,
 * or null before any name and for arrays.
 */
class ParserImpl extends f_2 {
    private final StreamFactory factory;
    private i_2 currentToken;
    private String currentText;
    private final n6.a_2 reader;
    private List<String> pathStack = new ArrayList<>();


    ParserImpl(StreamFactory factory, n6.a_2 reader) {
        this.factory = factory;
        this.reader = reader;
        this.reader.K0(true);
    }

    /**
     * Numeric getters accept only number tokens. The kept text is converted on every call, so a
     * value out of the target range throws NumberFormatException, for example byte from "300".
     */
    private void checkNumber() {
        x_2.a(currentToken == i_2.VALUE_NUMBER_INT || currentToken == i_2.VALUE_NUMBER_FLOAT);
    }

    @Override
    public void a() throws IOException {
        reader.close();
    }

    @Override
    public BigInteger b() {
        checkNumber();

        return new BigInteger(currentText);
    }

    @Override
    public byte c() {
        checkNumber();

        return Byte.valueOf(currentText);
    }

    @Override
    public String e() {
        // Null at top level, in arrays, and in an object before its first field name.
        return pathStack.isEmpty() ? null : pathStack.get(pathStack.size() - 1);
    }

    @Override
    public i_2 f() {
        return currentToken;
    }

    @Override
    public BigDecimal g() {
        checkNumber();

        return new BigDecimal(currentText);
    }

    @Override
    public double h() {
        checkNumber();

        return Double.valueOf(currentText);
    }

    @Override
    public JsonFactory i() {
        return factory;
    }

    @Override
    public float j() {
        checkNumber();

        return Float.valueOf(currentText);
    }

    @Override
    public int k() {
        checkNumber();

        return Integer.valueOf(currentText);
    }

    @Override
    public long l() {
        checkNumber();

        return Long.valueOf(currentText);
    }

    @Override
    public short m() {
        checkNumber();

        return Short.valueOf(currentText);
    }

    @Override
    public String n() {
        return currentText;
    }

    @Override
    public i_2 o() {
        // Entering a container is deferred to the next call. The opening bracket is consumed and a
        // stack level pushed only now, which lets y skip the whole container instead.
        if (currentToken != null) {
            switch (currentToken) {
                case START_OBJECT:
                    reader.e();
                    pathStack.add(null);
                    break;
                case START_ARRAY:
                    reader.b();
                    pathStack.add(null);
                    break;
            }
        }

        n6.c_2 peek;
        try {
            // lets the compiler accept the EOFException handler below
            if (false) {
                throw (EOFException) null;
            }
            peek = reader.G0();
        } catch (EOFException e) {
            peek = n6.c_2.END_DOCUMENT;
        }

        switch (peek) {
            case BEGIN_ARRAY:
                currentText = "[";
                currentToken = i_2.START_ARRAY;
                break;
            case END_ARRAY:
                currentText = "]";
                currentToken = i_2.END_ARRAY;
                // Pop this container's level first, then consume the closing bracket right away,
                // unlike opening brackets.
                pathStack.remove(pathStack.size() - 1);

                reader.g0();
                break;
            case BEGIN_OBJECT:
                currentText = "{";
                currentToken = i_2.START_OBJECT;
                break;
            case END_OBJECT:
                currentText = "}";
                currentToken = i_2.END_OBJECT;

                pathStack.remove(pathStack.size() - 1);

                reader.p0();
                break;
            case NAME:
                currentText = reader.z0();
                currentToken = i_2.FIELD_NAME;

                // The stack is non-empty here because a name only appears inside an object that
                // pushed a level.
                pathStack.set(pathStack.size() - 1, currentText);
                break;
            case STRING:
                currentText = reader.C0();
                currentToken = i_2.VALUE_STRING;
                break;
            case NUMBER:
                currentText = reader.C0();
                // Only a '.' marks a float. Text such as "1e5" is tagged VALUE_NUMBER_INT and
                // keeps its exponent form.
                currentToken = currentText.indexOf('.') != -1 ? i_2.VALUE_NUMBER_FLOAT : i_2.VALUE_NUMBER_INT;
                break;
            case BOOLEAN:
                if (reader.v0()) {
                    currentText = "true";
                    currentToken = i_2.VALUE_TRUE;
                } else {
                    currentText = "false";
                    currentToken = i_2.VALUE_FALSE;
                }
                break;
            case NULL:
                currentText = "null";
                currentToken = i_2.VALUE_NULL;

                // Null carries no value, but the reader must still consume it before the next
                // peek.
                reader.B0();
                break;
            default:
                // END_DOCUMENT and any other peek result clear both fields, so o returns null.
                currentText = null;
                currentToken = null;
                break;
        }

        return this.currentToken;
    }

    @Override
    public f_2 y() {
        // Acts only right after START_OBJECT or START_ARRAY. Their bracket is still unconsumed, so
        // N0 passes over the whole container. The token becomes the matching end token, so no
        // stack level is pushed or popped.
        if (currentToken != null) {
            switch (currentToken) {
                case START_OBJECT:
                    reader.N0();

                    currentText = "}";
                    currentToken = i_2.END_OBJECT;
                    break;
                case START_ARRAY:
                    reader.N0();

                    currentText = "]";
                    currentToken = i_2.END_ARRAY;
                    break;
            }
        }
        return this;
    }
}
