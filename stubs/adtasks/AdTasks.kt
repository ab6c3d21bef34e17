/*
 * Stand-in for a renamed type of a library that no registry serves; app/bridge/TaggedHolder.kt
 * names it. Only the members that TaggedHolder calls, with the plainest bodies that do what their
 * names say.
 */
package adtasks

import android.util.Log
import java.util.concurrent.ConcurrentHashMap

/** The loaded ads, by placement id. */
class AdRegistry {
    @JvmField
    val loadedAds = ConcurrentHashMap<Any, Any>()
}

/**
 * A task of the ads SDK: delivers an event with its parameters to its target, or carries a
 * loaded ad with its registry and placement.
 */
class TaggedTask(
    @JvmField val target: Any?,
    @JvmField val event: String,
    @JvmField val params: Map<String, String>,
    @JvmField val kind: Int,
    @JvmField val flag: Boolean
) : Runnable {
    @JvmField
    var registry: Any? = null

    @JvmField
    var placement: Any? = null

    @JvmField
    var ad: Any? = null

    override fun run() {
        Log.d("Ads", "$event $params")
    }
}
