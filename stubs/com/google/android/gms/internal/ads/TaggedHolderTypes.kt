/*
 * Stand-in for a renamed type of a library that no registry serves; app/bridge/TaggedHolder.kt
 * names it. Only the members that TaggedHolder calls, with the plainest bodies that do what their
 * names say.
 */
package com.google.android.gms.internal.ads

import android.os.Handler
import android.os.Looper
import signalgen.SignalWebView
import java.util.concurrent.Executor

interface zzasc {
    fun zza(value: zzash)
}

/** A value that an ad view reports. */
class zzash

interface zzcen {
    fun zzd(value: zzash)
}

/** The SDK's executors. */
object zzcei {
    /** Runs tasks on the main thread. */
    @JvmField
    val zzf: Executor = Executor { Handler(Looper.getMainLooper()).post(it) }
}

interface zzdkb {
    fun zza(webView: SignalWebView)
    fun zzb(message: String?)
}

/** An overlay event: its code and session token. */
class zzgps(private val code: Int, private val token: String?) {
    fun zza() = code

    fun zzb() = token
}

interface zzgpt {
    fun zza(zzgps1: zzgps)
}

/** A future's callback: its result or its failure. */
interface zzgzl<T> {
    fun zzb(o: T)
    fun zza(e: Throwable)
}
