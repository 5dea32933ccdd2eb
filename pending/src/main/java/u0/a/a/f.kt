@file:JvmName("f")

package u0.a.a

import kotlinx.coroutines.internal.LockFreeLinkedListNode

@JvmField
val a: Any = l("CONDITION_FALSE")

// Returns the node held by a wrapper, or the object itself as a node.
fun a(o: Any?): LockFreeLinkedListNode {
    val wrapper = o as? k
    return if (wrapper != null)
        // A wrapper whose a_5 is null must itself be a node, else the cast throws.
        wrapper.a_5 ?: o as LockFreeLinkedListNode
    else
        o as LockFreeLinkedListNode
}
