/*
 * Google API client JsonFactory that builds a GeneratorImpl or ParserImpl over Gson's JsonWriter
 * or JsonReader, each bound to this factory. Both set their Gson writer or reader to lenient when
 * created.
 */
package jsonadapter;

import com.google.api.client.json.JsonFactory;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.nio.charset.Charset;

import com.google.api.client.json.JsonGenerator;
import com.google.api.client.json.JsonParser;
import com.google.api.client.util.Charsets;

/**
 * Every overload wraps its byte stream or string in a character Reader or Writer, then goes
 * through the Writer and Reader overloads.
 */
public class StreamFactory extends JsonFactory {


    @Override
    public JsonGenerator createJsonGenerator(OutputStream out, Charset enc) {
        // Bytes are encoded with the given charset. Flushing or closing the generator reaches the
        // OutputStream through this writer.
        return createJsonGenerator(new OutputStreamWriter(out, enc));
    }


    @Override
    public JsonParser createJsonParser(InputStream in) {
        // With no charset given, input is decoded as UTF-8.
        return createJsonParser(new InputStreamReader(in, Charsets.UTF_8));
    }


    @Override
    public JsonParser createJsonParser(InputStream in, Charset charset) {
        // A null charset falls back to UTF-8.
        if (charset == null) {
            return createJsonParser(in);
        }
        return createJsonParser(new InputStreamReader(in, charset));
    }


    @Override
    public JsonParser createJsonParser(String str) {
        // A string needs no decoding, so it is read as characters directly.
        return createJsonParser(new StringReader(str));
    }


    @Override
    public JsonGenerator createJsonGenerator(Writer w) {
        // Each call builds a new generator over its own JsonWriter.
        return new GeneratorImpl(this, new com.google.gson.stream.JsonWriter(w));
    }

    @Override
    public JsonParser createJsonParser(Reader reader) {
        return new ParserImpl(this, new com.google.gson.stream.JsonReader(reader));
    }
}
