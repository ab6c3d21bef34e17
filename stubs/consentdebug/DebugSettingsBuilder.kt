/*
 * Stand-in for a renamed type of a library that no registry serves; app/bridge/TaggedHolder.kt
 * names it. Only the members that TaggedHolder calls, with the plainest bodies that do what their
 * names say.
 */
package consentdebug

import android.content.Context

/** Builds the consent debug settings: a forced geography and the test devices. */
class DebugSettingsBuilder(@JvmField val context: Context) {
    @JvmField
    var geography = 0

    @JvmField
    val testDeviceIds: MutableList<String> = ArrayList()

    fun build(): Settings = Settings(geography, testDeviceIds.toList())

    data class Settings(val geography: Int, val testDeviceIds: List<String>)
}
