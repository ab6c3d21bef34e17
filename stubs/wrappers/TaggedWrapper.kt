/*
 * Stand-in for a renamed type of a library that no registry serves; app/bridge/TaggedHolder.kt
 * names it. Only the members that TaggedHolder calls, with the plainest bodies that do what their
 * names say.
 */
package wrappers

/** Wraps a target object; the kind tells what it wraps. */
class TaggedWrapper {
    @JvmField
    val kind: Int

    @JvmField
    var target: Any?

    constructor(kind: Int) {
        this.kind = kind
        this.target = null
    }

    constructor(target: Any?) {
        this.kind = 0
        this.target = target
    }
}
