/*
 * Stand-in for a renamed type of a library that no registry serves; app/bridge/TaggedHolder.kt
 * names it. Only the members that TaggedHolder calls, with the plainest bodies that do what their
 * names say.
 */
package rewardedinterstitial

import rewarded.RewardedAdCallbacks

/** A loaded rewarded interstitial ad. */
class RewardedInterstitialAdHolder

/** The callbacks of a rewarded interstitial ad. */
class RewardedInterstitialAdCallbacks(@JvmField val listener: RewardedAdCallbacks.Listener)
