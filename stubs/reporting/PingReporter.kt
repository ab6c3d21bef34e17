/*
 * Stand-in for a renamed type of a library that no registry serves; app/bridge/TaggedHolder.kt
 * names it. Only the members that TaggedHolder calls, with the plainest bodies that do what their
 * names say.
 */
package reporting

import android.util.Log
import android.util.Pair

/** Sends an analytics ping; with no ad server it is only logged. */
object PingReporter {
    fun report(reporter: Any?, name: String, params: Array<out Pair<String, *>>) {
        Log.d("Ads", name + params.joinToString(prefix = " ") { it.first + "=" + it.second })
    }
}
