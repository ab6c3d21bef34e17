/*
 * Stand-in for a renamed type of a library that no registry serves; app/bridge/TaggedHolder.kt
 * names it. Only the members that TaggedHolder calls, with the plainest bodies that do what their
 * names say.
 */
package viewtasks

import android.view.View
import android.view.inputmethod.InputMethodManager

/** A task on a view: shows the soft keyboard for it. */
class ViewTask(@JvmField val view: View, @JvmField val kind: Int) : Runnable {
    override fun run() {
        view.context.getSystemService(InputMethodManager::class.java)?.showSoftInput(view, 0)
    }
}
