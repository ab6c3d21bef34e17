/*
 * Stand-in for a renamed type of a library that no registry serves; app/bridge/TaggedHolder.kt
 * names it. Only the members that TaggedHolder calls, with the plainest bodies that do what their
 * names say.
 */
package rewarded

/** A loaded rewarded ad. */
class RewardedAdHolder

/** The callbacks of a rewarded ad. */
class RewardedAdCallbacks(@JvmField val listener: Listener) {
    interface Listener {
        fun onUserEarnedReward()
    }
}
