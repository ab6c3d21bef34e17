/*
 * Stand-in for a renamed type of a library that no registry serves; app/bridge/TaggedHolder.kt
 * names it. Only the members that TaggedHolder calls, with the plainest bodies that do what their
 * names say.
 */
package loadstate

/** A load's state; a higher rank is further along. */
open class LoadState(val rank: Int)

object IdleLoadState : LoadState(0)

class ProgressLoadState(rank: Int) : LoadState(rank)

class FinishedLoadState : LoadState(Int.MAX_VALUE)

class FailedLoadState(val error: Throwable?) : LoadState(-1)
