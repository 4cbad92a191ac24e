/*
 * Keeps a plain-text log in the app's private internal storage. writeLog appends one timestamped
 * line per call through the nested FileStore. Each new FileLogger trims the file once at
 * construction: it reads it through readTrimmed, counts newlines with countOccurrences and, past
 * the limit, rewrites it with only the newest lines.
 */
package app.events.ui

import android.content.Context
import android.util.Log
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.util.Calendar
import java.util.Locale

class FileLogger(context: Context, file: String) {

    private val store = FileStore(context)
    /**
     * Starts as the default name, but init always replaces it with the constructor argument before
     * trimLog reads it.
     */
    private var fileName: String = LOG_FILE_NAME

    init {
        fileName = file
        // Trimming runs only here, so a long-lived logger can grow past MAX_LINES until another
        // instance is created.
        trimLog()
    }

    // Keeps only the last lines once the log grows too long
    private fun trimLog() {
        val logContent = readTrimmed()
        // Trailing whitespace is already stripped, so more than 1000 newlines means at least 1002
        // lines and the subList start is never negative; e.g. 1200 lines keeps indices 700 to
        // 1199.
        if (countOccurrences(logContent, "\n") > MAX_LINES) {
            val lines = logContent.split("\n").dropLastWhile { it.isEmpty() }
            val toWrite = lines.subList(lines.size - KEEP_LINES, lines.size)
            val sb = StringBuilder()
            for (line in toWrite) {
                sb.append(line).append("\n")
            }
            try {
                // Replaces the whole file; a failing write is silently dropped.
                store.write(fileName, sb.toString())
            } catch (ignored: IOException) {
            }
        }
    }

    fun debug(message: String) {
        // Intentionally does nothing
    }

    /**
     * Like String.trim, strips every character at or below a space from both ends, e.g. two
     * newlines, "log" and a newline give "log"; a missing or empty file gives an empty string
     * because end starts at -1.
     */
    fun readTrimmed(): String {
        val content = store.read(fileName)
        var start = 0
        var end = content.length - 1
        var trimStart = true
        while (start <= end) {
            val chk = if (trimStart) content[start] else content[end]
            val isWhitespace = chk <= ' '
            if (trimStart) {
                if (!isWhitespace) {
                    trimStart = false
                    continue
                } else {
                    start++
                    continue
                }
            }
            if (!isWhitespace) {
                break
            }
            end--
        }
        return content.subSequence(start, end + 1).toString()
    }

    fun writeLog(message: String) {
        val cal = Calendar.getInstance()
        // Builds e.g. "Mon 9:05:07 - msg"; the weekday follows the default locale, hours are
        // unpadded, minutes and seconds are zero-padded.
        var line = cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault()) + " "
        line += cal.get(Calendar.HOUR_OF_DAY).toString() + ":"
        line += (if (cal.get(Calendar.MINUTE) < 10) "0" else "") + cal.get(Calendar.MINUTE).toString() + ":"
        line += (if (cal.get(Calendar.SECOND) >= 10) "" else "0") + cal.get(Calendar.SECOND).toString()
        line += " - " + message

        try {
            // An empty message writes an empty line
            val entry = if (message != "") line else ""
            // Appending creates the file if absent; the same entry also goes to logcat under
            // LOGGER.
            store.append(fileName, entry + "\n")
            Log.d("LOGGER", entry)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    class FileStore(context: Context) {
        private val appContext = context.applicationContext

        fun write(name: String, content: String) {
            // MODE_PRIVATE truncates the file, unlike MODE_APPEND in append.
            val out = appContext.openFileOutput(name, Context.MODE_PRIVATE)
            out.write(content.toByteArray(Charsets.UTF_8))
            out.flush()
            out.close()
        }

        fun read(name: String): String {
            return try {
                val input = appContext.openFileInput(name)
                // A missing file throws FileNotFoundException, an IOException, so it reads as an
                // empty string.
                val text = readAll(input)
                input.close()
                text
            } catch (_: IOException) {
                ""
            }
        }

        fun append(name: String, content: String) {
            val out = appContext.openFileOutput(name, Context.MODE_APPEND)
            out.write(content.toByteArray(Charsets.UTF_8))
            out.flush()
            out.close()
        }

        companion object {
            fun readAll(inputStream: InputStream): String {
                val reader = BufferedReader(InputStreamReader(inputStream, Charsets.UTF_8))
                // use closes the reader and the wrapped stream even when reading fails.
                return reader.use { it.readText() }
            }
        }
    }

    companion object {
        private val LOG_FILE_NAME = "hurry_log.txt"
        private const val MAX_LINES = 1000
        private const val KEEP_LINES = 500

        fun getDefaultFileName(): String {
            return LOG_FILE_NAME
        }

        // Returns -1 for empty input, else the number of occurrences of needle
        private fun countOccurrences(text: String, needle: String): Int {
            // An empty log's -1 fails trimLog's comparison, so an empty file is never rewritten.
            if (text.isEmpty() || needle.isEmpty()) {
                return -1
            }
            var idx = text.indexOf(needle)
            var count = 0
            if (text.contains(needle)) {
                count = 1
                while (true) {
                    // Restarting at idx + 1 counts overlapping matches, e.g. "aa" in "aaa" gives
                    // 2.
                    idx = text.indexOf(needle, idx + 1)
                    if (idx == -1) {
                        return count
                    }
                    count++
                }
            }
            return count
        }
    }
}
