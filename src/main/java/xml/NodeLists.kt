package xml

import org.w3c.dom.Node
import org.w3c.dom.NodeList

/** Runs [action] on each node of the list, in document order. */
inline fun NodeList.forEach(action: (Node) -> Unit) {
    for (i in 0 until length) {
        action(item(i))
    }
}
