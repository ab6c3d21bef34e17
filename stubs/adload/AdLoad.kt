/*
 * Stand-in for a renamed type of a library that no registry serves; app/bridge/TaggedHolder.kt
 * names it. Only the members that TaggedHolder calls, with the plainest bodies that do what their
 * names say.
 */
package adload

interface AdLoadListener {
    fun onAdLoaded()
}

/** Where a loaded ad is to be shown. */
class PlacementInfo(@JvmField val placementId: String)
