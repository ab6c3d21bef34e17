/*
 * Stand-in for a renamed type of a library that no registry serves; app/bridge/TaggedHolder.kt
 * names it. Only the members that TaggedHolder calls, with the plainest bodies that do what their
 * names say.
 */
package adconfig

import com.google.android.gms.internal.ads.zzbhe

/** The ads SDK's configuration: its flag values. */
class AdConfig {
    @JvmField
    val flags = zzbhe.Values()

    companion object {
        @JvmField
        val instance = AdConfig()
    }
}
