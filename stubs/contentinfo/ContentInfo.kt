/*
 * Stand-in for a renamed type of a library that no registry serves; app/bridge/TaggedHolder.kt
 * names it. Only the members that TaggedHolder calls, with the plainest bodies that do what their
 * names say.
 */
package contentinfo

import android.net.Uri
import android.os.Bundle
import wrappers.TaggedWrapper

interface ContentBuilder {
    fun build(): ContentPayload
    fun setExtras(bundle: Bundle?)
    fun setFlags(i: Int)
    fun setLinkUri(uri: Uri?)
}

/** The built content, wrapped. */
class ContentPayload(@JvmField val wrapper: TaggedWrapper)
