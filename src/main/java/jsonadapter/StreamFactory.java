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

import s5.d_2;
import s5.f_2;

import v5.g_2;

/**
 * Every overload wraps its byte stream or string in a character Reader or Writer, then goes
 * through newGenerator or newParser.
 */
public class StreamFactory extends JsonFactory {


    @Override
    public d_2 a(OutputStream out, Charset enc) {
        return newGenerator(new OutputStreamWriter(out, enc));
    }


    @Override
    public f_2 b(InputStream in) {
        return newParser(new InputStreamReader(in, g_2.a));
    }


    @Override
    public f_2 c(InputStream in, Charset charset) {
        // A null charset falls back to b, which decodes with g_2.a.
        if (charset == null) {
            return b(in);
        }
        return newParser(new InputStreamReader(in, charset));
    }


    @Override
    public f_2 d(String str) {
        return newParser(new StringReader(str));
    }


    public d_2 newGenerator(Writer w) {
        return new GeneratorImpl(this, new n6.d_2(w));
    }

    public f_2 newParser(Reader reader) {
        return new ParserImpl(this, new n6.a_2(reader));
    }
}
