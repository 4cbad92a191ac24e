/*
 * Works out how an image at a content URI should be rotated or mirrored for display, and returns
 * the result as a Matrix. For JPEG types, getRotationMatrix reads the Orientation tag through
 * ExifInterface. Only when that tag reads 0 does it fall back to the content resolver's
 * orientation column, and after that to readOrientation. readOrientation scans the raw stream by
 * hand: it walks the marker segments until it reaches the Exif one, then reads the first
 * directory's entries using pack and readFully.
 */
package app.events;

import androidx.exifinterface.media.ExifInterface;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

class ExifOrientationReader {
    /**
     * Returns the clockwise rotation in degrees (0, 90, 180 or 270) from the first directory's
     * orientation entry. It returns 0 for a null stream, a short read, a malformed header, or a
     * missing or unsupported value.
     */
    private static int readOrientation(InputStream inputStream) {
        if (inputStream == null) {
            return 0;
        }
        byte[] buffer = new byte[8];
        int length;
        while (true) {
            // Each pass reads a two-byte marker. A short read, or a first byte other than 255,
            // leaves the loop with length 0, which ends in "Orientation not found".
            if (readFully(inputStream, buffer, 2) && (buffer[0] & 255) == 255) {
                int marker = buffer[1] & 255;
                // These markers carry no length field, so the scan moves straight on to the next
                // two bytes.
                if (marker == 255 || marker == 216 || marker == 1) {
                    continue;
                }
                // Markers 217 and 218 end the scan with 0, and so does an IOException from the
                // skip below.
                if (marker != 217 && marker != 218) {
                    if (!readFully(inputStream, buffer, 2)) {
                        return 0;
                    }
                    // The big-endian segment length counts its own two bytes, hence the check
                    // against 2 and the subtraction; a length of 16, for example, leaves 14 bytes
                    // of payload.
                    length = pack(buffer, 0, 2, false);
                    if (length < 2) {
                        Log.e("CameraExif", "Invalid length");
                        return 0;
                    }
                    length -= 2;
                    if (marker == 225 && length >= 6) {
                        if (!readFully(inputStream, buffer, 6)) {
                            return 0;
                        }
                        // If the six bytes just read are not the Exif header, they are already
                        // taken off length, so the skip below lands on the next marker.
                        length -= 6;
                        // "Exif" header followed by two zero bytes
                        if (pack(buffer, 0, 4, false) == 1165519206 && pack(buffer, 4, 2, false) == 0) {
                            // Breaking here leaves length as the number of segment bytes that
                            // follow the Exif header.
                            break;
                        }
                    }
                    try {
                        inputStream.skip((long) length);
                        continue;
                    } catch (IOException unused) {
                    }
                }
                return 0;
            }
            length = 0;
            break;
        }
        // At least nine bytes must follow the header, since the byte order and the first offset
        // alone take eight.
        if (length > 8) {
            byte[] exif = new byte[length];
            if (!readFully(inputStream, exif, length)) {
                return 0;
            }
            // "II*\0" (little endian) or "MM\0*" (big endian)
            int byteOrder = pack(exif, 0, 4, false);
            if (!(byteOrder == 1229531648 || byteOrder == 1296891946)) {
                Log.e("CameraExif", "Invalid byte order");
                return 0;
            }
            boolean littleEndian = byteOrder == 1229531648;
            // The directory offset is read in the file's byte order. Adding 2 steps over the entry
            // count, so position lands on the first 12-byte entry and the count is read from
            // position - 2. For example, an offset of 8 gives position 10, with the count in bytes
            // 8 and 9.
            int offset = pack(exif, 0 + 4, 4, littleEndian) + 2;
            if (offset < 10 || offset > length) {
                Log.e("CameraExif", "Invalid offset");
                return 0;
            }
            int position = 0 + offset;
            int remaining = length - offset;
            int entryCount = pack(exif, position - 2, 2, littleEndian);
            while (true) {
                // The walk stops when the declared entries run out or fewer than 12 bytes remain,
                // so a count larger than the data stops at the end of the array.
                if (entryCount <= 0 || remaining < 12) {
                    Log.i("CameraExif", "Orientation not found");
                    return 0;
                }
                entryCount--;
                // 274 is the orientation tag
                if (pack(exif, position, 2, littleEndian) == 274) {
                    // The value is read as two bytes at position + 8 of the 12-byte entry; values
                    // 6, 8 and 3 map to 90, 270 and 180 degrees.
                    int orientation = pack(exif, position + 8, 2, littleEndian);
                    if (orientation == 6) {
                        return 90;
                    }
                    if (orientation == 8) {
                        return 270;
                    }
                    if (orientation == 3) {
                        return 180;
                    }
                    if (orientation == 1) {
                        return 0;
                    }
                    Log.i("CameraExif", "Unsupported orientation");
                    return 0;
                } else {
                    position += 12;
                    remaining -= 12;
                }
            }
        }
        Log.i("CameraExif", "Orientation not found");
        return 0;
    }

    /**
     * Returns the identity matrix for non-JPEG types, for orientation values outside 2 to 8, and
     * whenever an exception is thrown, because the catch only prints the stack trace. The stream
     * given to ExifInterface is closed before the fallback paths open fresh ones.
     */
    public static Matrix getRotationMatrix(String mimeType, Context context, Uri uri) {
        Matrix matrix = new Matrix();
        try {
            ExifInterface exifInterface;
            try (InputStream exifStream = context.getContentResolver().openInputStream(uri)) {
                exifInterface = new ExifInterface(exifStream);
            }
            if (mimeType.contains("jpeg")) {
                // A missing tag reads as 1, which falls to the default branch and keeps the
                // identity; 0 is the only value that leads to the fallback below.
                int orientation = exifInterface.getAttributeInt("Orientation", 1);
                if (orientation != 0) {
                    switch (orientation) {
                        case 2:
                            matrix.setScale(-1.0f, 1.0f);
                            break;
                        case 3:
                            matrix.setRotate(180.0f);
                            break;
                        case 4:
                            matrix.setRotate(180.0f);
                            // postScale applies the x flip after the rotation, so case 4 is a 180
                            // degree turn followed by a horizontal mirror; cases 5 and 7 use the
                            // same order with 90 and 270 degrees.
                            matrix.postScale(-1.0f, 1.0f);
                            break;
                        case 5:
                            matrix.setRotate(90.0f);
                            matrix.postScale(-1.0f, 1.0f);
                            break;
                        case 6:
                            matrix.setRotate(90.0f);
                            break;
                        case 7:
                            matrix.setRotate(270.0f);
                            matrix.postScale(-1.0f, 1.0f);
                            break;
                        case 8:
                            matrix.setRotate(270.0f);
                            break;
                        default:
                            break;
                    }
                } else if (uri != null) {
                    Cursor query = context.getContentResolver().query(uri, new String[]{"orientation"}, null, null, null);
                    try {
                        if (query.moveToFirst()) {
                            // A nonzero orientation column is used directly as the rotation in
                            // degrees. When it is 0, readOrientation scans the raw stream instead,
                            // and returns 0 if it finds nothing.
                            if (query.getInt(0) != 0) {
                                matrix.postRotate((float) query.getInt(0));
                            } else {
                                try (InputStream stream = context.getContentResolver().openInputStream(uri)) {
                                    matrix.postRotate((float) readOrientation(stream));
                                }
                            }
                        }
                    } finally {
                        query.close();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return matrix;
    }

    /**
     * Combines count bytes starting at offset into an int, with the first byte most significant;
     * with littleEndian it reads the same bytes from the last one back. For bytes 0x12 0x34,
     * big-endian gives 0x1234 (4660) and little-endian gives 0x3412 (13330). Past four bytes, the
     * earliest ones shift out of the int.
     */
    private static int pack(byte[] bytes, int offset, int count, boolean littleEndian) {
        if (littleEndian) {
            offset = (offset + count) - 1;
        }
        int value = 0;
        while (true) {
            int remaining = count - 1;
            if (count <= 0) {
                return value;
            }
            value = (value << 8) | (bytes[offset] & 255);
            offset = littleEndian ? offset - 1 : offset + 1;
            count = remaining;
        }
    }

    /**
     * True only when a single read call returns exactly count bytes into the start of buffer; an
     * IOException gives false.
     */
    private static boolean readFully(InputStream inputStream, byte[] buffer, int count) {
        try {
            return inputStream.read(buffer, 0, count) == count;
        } catch (IOException unused) {
            return false;
        }
    }
}
