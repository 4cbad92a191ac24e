/*
 * Returns a shared String for a slice of a char array, reusing the instance held in a fixed
 * 512-slot table when its characters match. A different string that lands in the same slot
 * replaces the old one, so the table never grows.
 */
package app.text;

final class StringInterner {
    private final String[] cache = new String[512];

    public String intern(char[] chars, int offset, int length) {
        int hash = 0;
        for (int i = offset; i < offset + length; i++) {
            hash = (hash * 31) + chars[i];
        }
        // Spread the hash bits before masking them down to the table size.
        int spread = (hash >>> 20) ^ (hash >>> 12) ^ hash;
        int mixed = spread ^ (spread >>> 7) ^ (spread >>> 4);
        String[] strings = this.cache;
        // The mask works because the table length is a power of two, which gives an index from 0
        // to 511.
        int index = mixed & (strings.length - 1);
        String cached = strings[index];
        // A zero-length slice hashes to slot 0 and reuses an empty string cached there. A length
        // or character mismatch builds a new string and overwrites the slot.
        if (cached != null && cached.length() == length) {
            int pos = 0;
            while (true) {
                if (pos >= length) {
                    break;
                } else if (cached.charAt(pos) != chars[offset + pos]) {
                    String created = new String(chars, offset, length);
                    this.cache[index] = created;
                    return created;
                } else {
                    pos++;
                }
            }
        } else {
            String created = new String(chars, offset, length);
            this.cache[index] = created;
            return created;
        }
        return cached;
    }
}
