/*
 * Stand-in for a renamed type of a library that no registry serves; app/bridge/TaggedHolder.kt
 * names it. Only the members that TaggedHolder calls, with the plainest bodies that do what their
 * names say.
 * The cast is androidx.webkit's BoundaryInterfaceReflectionUtil.castToSuppLibClass.
 */
package boundary

import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil
import java.lang.reflect.InvocationHandler

object ActionBar {
    fun <T> castTo(type: Class<T>, handler: InvocationHandler?): T? {
        return BoundaryInterfaceReflectionUtil.castToSuppLibClass(type, handler)
    }
}
