/*
 * Stand-in for a renamed type of a library that no registry serves; app/bridge/TaggedHolder.kt
 * names it. Only the members that TaggedHolder calls, with the plainest bodies that do what their
 * names say.
 */
package overlay

/** The state of an ad overlay session. */
class OverlayState {
    @JvmField
    var sessionToken: String? = null

    @JvmField
    var overlayData: Any? = null

    @JvmField
    var isOpen = false
}
