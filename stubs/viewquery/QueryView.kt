/*
 * Stand-in for a renamed type of a library that no registry serves; app/bridge/TaggedHolder.kt
 * names it. Only the members that TaggedHolder calls, with the plainest bodies that do what their
 * names say.
 */
package viewquery

/** A view of a query's data; complete when it holds all of it. */
class QueryView(@JvmField val query: Any?, @JvmField val complete: Boolean)
