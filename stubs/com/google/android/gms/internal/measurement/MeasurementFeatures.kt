/*
 * Stand-in for a renamed type of a library that no registry serves; app/bridge/TaggedHolder.kt
 * names it. Only the members that TaggedHolder calls, with the plainest bodies that do what their
 * names say.
 */
package com.google.android.gms.internal.measurement

/** A measurement feature switch; off. */
object zznv {
    fun zzc() = false
}

/** A measurement feature switch; off. */
object zzoz {
    fun zzc() = false
}
