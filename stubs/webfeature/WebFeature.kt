/*
 * Stand-in for a renamed type of a library that no registry serves; app/bridge/TaggedHolder.kt
 * names it. Only the members that TaggedHolder calls, with the plainest bodies that do what their
 * names say.
 */
package webfeature

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface

/** WebView features; the served androidx.webkit 1.4.0 supports no array buffer messages. */
enum class WebFeature {
    ARRAY_BUFFER;

    fun isSupported() = false
}

/** The app-side peer of a page's reply proxy. */
class JsReplyProxy(@JvmField val boundary: JsReplyProxyBoundaryInterface)
