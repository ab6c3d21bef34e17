/*
 * Stand-in for a renamed type of a library that no registry serves; app/bridge/TaggedHolder.kt
 * names it. Only the members that TaggedHolder calls, with the plainest bodies that do what their
 * names say.
 */
package textcodec

object ByteText {
    fun toText(bytes: ByteArray) = String(bytes, Charsets.UTF_8)
}
