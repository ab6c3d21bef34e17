/*
 * Stand-in for a renamed type of a library that no registry serves; app/bridge/TaggedHolder.kt
 * names it. Only the members that TaggedHolder calls, with the plainest bodies that do what their
 * names say.
 */
package adruntime

import android.util.Log

/** The ads SDK's runtime services. */
class AdRuntime {
    @JvmField
    val crashReporter = CrashReporter()

    /** Reports an error caught inside the SDK. */
    class CrashReporter {
        fun zzg(e: Throwable, where: String) {
            Log.e("Ads", where, e)
        }
    }

    companion object {
        @JvmField
        val instance = AdRuntime()
    }
}
