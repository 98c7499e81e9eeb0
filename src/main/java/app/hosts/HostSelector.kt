/*
 * Keeps host groups as XML text in private shared preferences and picks one host of a group for
 * each request. updateHosts stores each group element under its name attribute. selectBestHost
 * first hands out every host once, marking each as selected. After that it returns the host with
 * the lowest recorded response time that has no active error. setError and setResponseTime supply
 * that data, keyed by group and URL host. Until initHosts has run, nothing is stored and
 * selectBestHost returns null.
 */
package app.hosts

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import app.kotlin.Logger2
import java.io.StringReader
import java.io.StringWriter
import java.net.MalformedURLException
import java.net.URL
import java.util.Date
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.transform.OutputKeys
import javax.xml.transform.TransformerException
import javax.xml.transform.TransformerFactory
import javax.xml.transform.dom.DOMSource
import javax.xml.transform.stream.StreamResult
import javax.xml.xpath.XPathConstants
import javax.xml.xpath.XPathExpressionException
import javax.xml.xpath.XPathFactory
import org.w3c.dom.Element
import org.w3c.dom.Node
import org.w3c.dom.NodeList
import org.xml.sax.InputSource
import xml.forEach

object HostSelector {
    /**
     * Exposed to Java callers as a plain static field. It stays null until initHosts runs.
     */
    @JvmField
    var prefs: SharedPreferences? = null

    /**
     * Passed to NodeList.forEach. Only Element nodes are handled: each is serialized without an
     * XML declaration and committed at once under its name attribute. Text and comment children
     * are skipped.
     */
    private object HostXmlWriter : Function1<Node, Unit> {
        override fun invoke(node: Node) {
            if (node is Element) {
                val sw = StringWriter()
                TransformerFactory.newInstance().run {
                    newTransformer().also {
                        it.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes")
                        it.transform(
                            DOMSource(node),
                            StreamResult(sw)
                        )
                    }
                }

                val hostName = node.getAttribute("name")
                prefs?.edit(commit = true) {
                    putString(hostName, sw.toString())
                }
            }
        }
    }

    /**
     * Opens the store of host groups; the groups themselves come with the config feed.
     */
    @JvmStatic
    fun initHosts(context: Context) {
        // Only the first call opens the store. Later calls, even with another context, keep the
        // first one.
        if (prefs == null) {
            prefs = context.getSharedPreferences("dynamic_hosts", Context.MODE_PRIVATE)
        }
    }

    @JvmStatic
    fun selectBestHost(groupName: String): HostConfig? {
        val preferences = prefs ?: return null

        Logger2.debug(preferences, "getHost($groupName)")

        // A group that has never been stored gives null.
        return if (preferences.contains(groupName)) {
            val hostConfig = HostConfig()
            val dbf = DocumentBuilderFactory.newInstance()

            try {
                val doc = dbf.newDocumentBuilder().parse(InputSource().apply {
                    characterStream = StringReader(preferences.getString(groupName, ""))
                })


                val xpath = XPathFactory.newInstance().newXPath()
                try {
                    val group = doc.documentElement
                    // Both attributes must parse as integers. A missing or non-numeric value
                    // throws NumberFormatException, and the outer catch turns that into null.
                    hostConfig.defaultTimeout = group.getAttribute("defaultTimeout").toInt()
                    val exclusionTimeAfterFailure =
                        group.getAttribute("exclusionTimeAfterFailure").toInt()

                    // Selects the group's direct host children in document order.
                    val hosts = xpath.evaluate(
                        "host", doc.documentElement,
                        XPathConstants.NODESET
                    ) as? NodeList
                    // fastestIndex stays 0 when no host has a usable response time, so the first
                    // host is the fallback.
                    var fastestIndex = 0
                    var index = 0
                    var fastestTime = Long.MAX_VALUE
                    var selectedUnused = false

                    if (hosts != null) {
                        hosts.forEach {
                            val hostName = (it as? Element)?.getAttribute("name")
                            val selectedKey = "${groupName}_${hostName}_selected"

                            // The first host not yet marked gets marked and becomes the result.
                            if (!selectedUnused && !preferences.contains(selectedKey)) {
                                preferences.edit(commit = true) {
                                    putBoolean("${groupName}_${hostName}_selected", true)
                                }
                                // Hosts later in the same pass still go through the else branch
                                // below. Their expired errors are cleared and their times
                                // compared, but the result is already fixed.
                                selectedUnused = true

                                hostConfig.host = hostName ?: ""

                                Logger2.debug(preferences, "${hostConfig.host}: Selected (Unused)")
                            } else {
                                val errorTimeKey = "${groupName}_${hostName}_errortime"

                                if (preferences.contains(errorTimeKey)) {
                                    val errorTime = preferences.getLong(errorTimeKey, -1)
                                    // The exclusion is added to epoch milliseconds, so it is in
                                    // milliseconds. An error at 1000 with an exclusion of 5000
                                    // blocks the host until 6000, and after that the key is
                                    // removed.
                                    val exclude = errorTime + (exclusionTimeAfterFailure * 1L)
                                    // The exclusion after the failure has run out
                                    if (exclude <= Date().time) {
                                        // apply updates the in-memory map at once, so the contains
                                        // check below already sees the key as gone.
                                        preferences.edit {
                                            remove(errorTimeKey)
                                        }
                                    }
                                }

                                val responseTimeKey = "${groupName}_${hostName}_responsetime"

                                if (preferences.contains(responseTimeKey)) {
                                    val responseTime = preferences.getLong(responseTimeKey, -1)
                                    // A host whose error is still within its exclusion window is
                                    // never chosen by response time.
                                    if (!preferences.contains(errorTimeKey) && responseTime < fastestTime) {
                                        fastestTime = responseTime
                                        fastestIndex = index
                                    }
                                }

                                index++
                            }
                        }
                    }

                    if (selectedUnused) {
                        return hostConfig
                    } else {
                        // Looks up the winner by its position in the node list.
                        hostConfig.host =
                            (hosts?.item(fastestIndex) as? Element)?.getAttribute("name") ?: ""

                        Logger2.debug(preferences, "${hostConfig.host}: Selected (Best response time)")
                    }
                } catch (e: XPathExpressionException) {
                    Logger2.error(preferences, "Error: ${e.message}")
                    return null
                }
                hostConfig
            } catch (e: Exception) {
                Logger2.errorWithThrowable(preferences, e,"Error: ${e.message}")
                null
            }
        } else {
            null
        }
    }

    /**
     * Records the current time as the failure time of the URL's host within group key. The key
     * only matches a host whose name attribute equals the URL's host part. A malformed URL is only
     * logged.
     */
    fun setError(key: String, url: String) {
        Logger2.debug(this, "setError($key, $url)")

        prefs?.let { preferences ->
            try {
                val u = URL(url)

                preferences.edit(commit = true) {
                    putLong("${key}_${u.host}_errortime", Date().time)
                }
            } catch (e: MalformedURLException) {
                Logger2.error(preferences, "Error: ${e.message}")
            }
        }
    }

    /**
     * Each call overwrites the previous time for that group and host. selectBestHost compares
     * these values once every host in the group has been marked as selected.
     */
    fun setResponseTime(
        responseTime: Long,
        key: String,
        url: String
    ) {
        Logger2.debug(this, "setResponseTime($key, $url, $responseTime)")

        prefs?.let { preferences ->
            try {
                val u = URL(url)

                preferences.edit(commit = true) {
                    putLong("${key}_${u.host}_responsetime", responseTime)
                }
            } catch (e: MalformedURLException) {
                Logger2.error(preferences, "Error: ${e.message}")
            }
        }
    }

    /**
     * Each child element becomes its own stored group and replaces any earlier entry of the same
     * name. The existing selected, error and response-time keys are left as they are.
     */
    fun updateHosts(hostGroupElement: Element) {
        Logger2.debug(this, "updateHosts()")

        try {
            hostGroupElement.childNodes?.let {
                it.forEach(HostXmlWriter)
            }

            // Initialised is written only after every child has been stored. A
            // TransformerException skips it, though children stored before the failure remain.
            prefs?.edit(true) {
                putBoolean("Initialised", true)
            }

        } catch (e: TransformerException) {
            Logger2.error(this, "TransformerException: ${e.message}")
        }
    }
}
