/*
 * Stand-in for a renamed type of a library that no registry serves; app/bridge/TaggedHolder.kt
 * names it. Only the members that TaggedHolder calls, with the plainest bodies that do what their
 * names say.
 */
package peers

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface
import webfeature.JsReplyProxy
import java.util.concurrent.Callable

/** Creates the app-side peer of a boundary object. */
class PeerFactory(@JvmField val target: Any, @JvmField val kind: Int) : Callable<Any> {
    override fun call(): Any = JsReplyProxy(target as JsReplyProxyBoundaryInterface)
}
