/*
 * Stand-in for a renamed type of a library that no registry serves; app/bridge/TaggedHolder.kt
 * names it. Only the members that TaggedHolder calls, with the plainest bodies that do what their
 * names say.
 */
package contentinfo

import android.content.ClipData
import android.net.Uri
import android.os.Bundle
import android.view.ContentInfo
import wrappers.TaggedWrapper

interface ContentBuilder {
    fun build(): ContentPayload
    fun setExtras(bundle: Bundle?)
    fun setFlags(i: Int)
    fun setLinkUri(uri: Uri?)
}

/** The built content, wrapped. */
class ContentPayload(@JvmField val wrapper: TaggedWrapper)

/** Calls on android.view.ContentInfo.Builder. */
object ContentInfoHelper {
    fun newBuilder(data: ClipData, source: Int) = ContentInfo.Builder(data, source)

    fun setExtras(builder: ContentInfo.Builder, bundle: Bundle?) {
        builder.setExtras(bundle)
    }

    fun setFlags(builder: ContentInfo.Builder, flags: Int) {
        builder.setFlags(flags)
    }

    fun setLinkUri(builder: ContentInfo.Builder, uri: Uri?) {
        builder.setLinkUri(uri)
    }
}
