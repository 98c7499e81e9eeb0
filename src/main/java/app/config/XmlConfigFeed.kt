/*
 * Parses an XML stream into a fresh ConfigSettings. Each element directly under the root becomes a
 * section keyed by its tag name, except a "hosts" element, which is handed to HostSelector
 * instead. The document builder is created once at construction. After each parse, settings is set
 * to whatever handlerResult.data then holds.
 */
package app.config

import app.feed.FeedConfig
import app.feed.ParsedResult
import app.feed.StreamResult2
import app.hosts.HostSelector
import app.logging.Logger
import com.renvolia.framework.feed.Feed
import java.io.IOException
import javax.xml.parsers.DocumentBuilder
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.parsers.ParserConfigurationException
import org.w3c.dom.Element
import org.w3c.dom.Node
import org.w3c.dom.NodeList
import org.xml.sax.SAXException

class XmlConfigFeed(feedConfig: FeedConfig) : Feed<ConfigSettings>(feedConfig) {
    var documentBuilder: DocumentBuilder? = null
    var settings: ConfigSettings? = ConfigSettings()

    init {
        val dbf = DocumentBuilderFactory.newInstance()
        dbf.setNamespaceAware(true)
        try {
            // Refuse DOCTYPE declarations so external entities are never resolved
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true)
        } catch (e: ParserConfigurationException) {
            // The parser does not offer this feature and keeps its own entity handling
        }
        // If creation fails, documentBuilder stays null and onParseData parses nothing, returning
        // handlerResult unchanged.
        try {
            documentBuilder = dbf.newDocumentBuilder()
        } catch (e: ParserConfigurationException) {
           Logger.logError(this, e, "error creating document");
        }
    }

    @Throws(IOException::class, SAXException::class)
    override fun onParseData(providerResult: StreamResult2, handlerResult: ParsedResult<ConfigSettings>): ParsedResult<ConfigSettings> {
        documentBuilder?.parse(providerResult.stream)?.let { doc ->
            val master: Element = doc.getDocumentElement()
            val nl: NodeList? = master.childNodes
            // A root without child nodes leaves handlerResult.data as it was, so the previous data
            // carries over.
            if (nl != null && nl.length > 0) {
                val config = ConfigSettings()
                Logger.log(this, "Parsing config...")
                for (x in 0..<nl.length) {
                    val n: Node? = nl.item(x)
                    if (n != null && n.nodeType == Node.ELEMENT_NODE) {
                        // Matched case-insensitively, whereas other sections are stored under
                        // their exact node name.
                        if(n.getNodeName().equals("hosts", ignoreCase = true) ) {
                            HostSelector.updateHosts(n as Element)
                        } else {
                            // A repeated tag name overwrites the earlier entry, so the last
                            // element with that name wins.
                            config.sectionsByName[n.nodeName] = n as Element
                        }
                    }
                }
                handlerResult.data = config
            }
        }
        // Runs even when nothing was parsed, so settings always mirrors the handler's current
        // data.
        settings = handlerResult.data
        return handlerResult
    }
}
