/*
 * Stand-in for a renamed type of a library that no registry serves; app/bridge/TaggedHolder.kt
 * names it. Only the members that TaggedHolder calls, with the plainest bodies that do what their
 * names say.
 */
package listlayout

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

interface BoundsCallback {
    fun getChildStart(view: View): Int
    fun getParentStart(): Int
    fun getParentEnd(): Int
    fun getChildEnd(view: View): Int
    fun getChildAt(i: Int): View
}

/** A list item's layout parameters with the decoration insets around it. */
class ItemLayoutParams(width: Int, height: Int) : ViewGroup.MarginLayoutParams(width, height) {
    @JvmField
    val decorInsets = Rect()
}

/** The list view that lays out its items. */
interface LayoutHost {
    val height: Int
    fun getPaddingTop(): Int
    fun getPaddingBottom(): Int
    fun getChildAt(i: Int): View
}
