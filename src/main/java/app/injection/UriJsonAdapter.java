/*
 * Moshi's annotated adapter for Uri: it writes toString() out and reads Uri.parse() back in, so
 * photoUri round-trips as text.
 */
package app.injection;

import android.net.Uri;

import com.squareup.moshi.FromJson;
import com.squareup.moshi.ToJson;

/** Writes a Uri as its text, as the sync payload stores photoUri. */
final class UriJsonAdapter {
    @ToJson
    String toJson(Uri uri) {
        return uri.toString();
    }

    @FromJson
    Uri fromJson(String uri) {
        return Uri.parse(uri);
    }
}
