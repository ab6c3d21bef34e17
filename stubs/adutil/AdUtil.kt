/*
 * Stand-in for a renamed type of a library that no registry serves; app/bridge/TaggedHolder.kt
 * names it. Only the members that TaggedHolder calls, with the plainest bodies that do what their
 * names say.
 */
package adutil

import android.util.JsonWriter
import android.util.Log
import java.io.IOException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object AdLog {
    fun info(message: String) {
        Log.i("Ads", message)
    }

    fun warn(message: String, e: Throwable) {
        Log.w("Ads", message, e)
    }
}

object Hashing {
    /** The hex digest of the text, or null when the algorithm is not available. */
    fun digest(text: String, algorithm: String): String? {
        return try {
            MessageDigest.getInstance(algorithm).digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
        } catch (e: NoSuchAlgorithmException) {
            null
        }
    }
}

interface JsonWritable {
    @Throws(IOException::class)
    fun writeTo(jsonWriter: JsonWriter)
}

/** The request log; its lock guards the log's entries. */
object RequestLog {
    @JvmField
    val lock = Any()
}
