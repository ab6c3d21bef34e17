/*
 * Stand-in for a renamed type of a library that no registry serves; app/bridge/TaggedHolder.kt
 * names it. Only the members that TaggedHolder calls, with the plainest bodies that do what their
 * names say.
 */
package synctree

import nodes.DataNode
import viewquery.QueryView

/** A path in a data tree. */
class TreePath(@JvmField val segments: List<String>) {
    fun isEmpty() = segments.isEmpty()

    fun child(path: TreePath) = TreePath(segments + path.segments)
}

/** Pending writes, by path; adding one gives a new tree. */
class WriteTree(@JvmField val writes: Map<List<String>, DataNode> = emptyMap()) {
    fun addWrite(path: TreePath, node: DataNode) = WriteTree(writes + (path.segments to node))
}

/** The query views at one location of the sync tree. */
class SyncNode(@JvmField val views: List<QueryView>) {
    fun hasCompleteView() = views.any { it.complete }

    fun completeView() = views.first { it.complete }

    fun queryViews(): List<QueryView> = views
}

/** Keeps queries in sync: tags the queries it listens to and stops listening through its host. */
class SyncEngine(@JvmField val listenerHost: ListenerHost) {
    @JvmField
    val tags = HashMap<Any?, Long>()

    fun removeTags(query: Any?) {
        tags.remove(query)
    }

    interface ListenerHost {
        fun stopListening(query: Any?)
    }

    companion object {
        /** The query that is listened to for a query; here the query itself. */
        fun listenQuery(query: Any?): Any? = query
    }
}
