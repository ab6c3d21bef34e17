/*
 * Stand-in for a renamed type of a library that no registry serves; app/bridge/TaggedHolder.kt
 * names it. Only the members that TaggedHolder calls, with the plainest bodies that do what their
 * names say.
 */
package trees

import synctree.TreePath

interface TreeVisitor<T, R> {
    fun visit(path: TreePath, value: T, accum: R): R
}
