/*
 * Stand-in for a renamed type of a library that no registry serves; app/bridge/TaggedHolder.kt
 * names it. Only the members that TaggedHolder calls, with the plainest bodies that do what their
 * names say.
 */
package signalgen

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/** Collects ad request signals in a WebView; the stand-in has no WebView to set up. */
class SignalGenerator {
    @JvmField
    val initAttempts = AtomicInteger()

    @JvmField
    val webViewReady = AtomicBoolean()

    @JvmField
    val reporter: Any? = null

    fun retryWebViewInit() {
    }
}

/** The WebView that collects signals. */
class SignalWebView
