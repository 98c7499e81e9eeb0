/*
 * Keeps parsed configuration sections as XML elements keyed by section name and answers lookups
 * against them. The "device_blacklist" section supplies device names, the "app" section's
 * attributes act as the known keys, and any section's attribute can be read by name. The sections
 * must be filled in before isReady reports true.
 */
package app.config

import app.startup2.ConfigStore
import org.w3c.dom.Element
import org.w3c.dom.Node
import org.w3c.dom.NodeList
import java.util.ArrayList
import java.util.Hashtable

class ConfigSettings : ConfigStore {
    val sectionsByName = Hashtable<String, Element>()

    override fun isReady(): Boolean = sectionsByName.containsKey("device_blacklist")

    override fun getKeys(): Array<String?> {
        val keys = ArrayList<String?>()
        if(sectionsByName.containsKey("device_blacklist")) {
            val e: Element? = sectionsByName["device_blacklist"]
            if(e != null) {
                val nl: NodeList = e.getElementsByTagName("device")
                // Yields the text of each device element's first child, so <device>X</device> adds
                // "X". With no device elements, an empty array is returned.
                for (y in 0..<nl.length) {
                    val n:Node? = nl.item(y)
                    keys.add(n!!.firstChild.nodeValue)
                }
            }
        }

        return keys.toTypedArray()
    }


    /**
     * Only attributes of the "app" section count. A missing section gives false.
     */
    override fun hasKey(key: String?): Boolean {
        if(sectionsByName.containsKey("app")) {
            val e = sectionsByName["app"]
            return e != null && e.hasAttribute(key)
        }
        return false
    }

    override fun getValue(section: String?, name: String?): String? {
        if(sectionsByName.containsKey(section)) {
            val e = sectionsByName[section]
            if(e != null && e.hasAttribute(name)) {
                return e.getAttribute(name)
            }
        }
        return null
    }

}
