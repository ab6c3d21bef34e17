/*
 * Stand-in for a renamed type of a library that no registry serves; app/bridge/TaggedHolder.kt
 * names it. Only the members that TaggedHolder calls, with the plainest bodies that do what their
 * names say.
 */
package webmessage

import android.net.Uri
import android.webkit.WebView
import webfeature.JsReplyProxy

interface MessageListener {
    fun onPostMessage(view: WebView?, message: MessagePayload, sourceOrigin: Uri?, isMainFrame: Boolean, replyProxy: JsReplyProxy)
}

/** A message posted from a page: text or an array buffer. */
class MessagePayload {
    @JvmField
    val text: String?

    @JvmField
    val bytes: ByteArray?

    constructor(text: String?) {
        this.text = text
        this.bytes = null
    }

    constructor(bytes: ByteArray?) {
        this.text = null
        this.bytes = bytes
    }
}
