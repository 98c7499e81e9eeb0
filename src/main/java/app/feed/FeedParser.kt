/*
 * Contract for parsing a feed stream into a typed result, plus lookup and storage of last-modified
 * and ETag strings per key. Parsing may throw IO or SAX errors.
 */
package app.feed

import java.io.IOException
import org.xml.sax.SAXException

interface FeedParser<DataType> {
    fun getModifiedDateFor(s: String): String?
    fun setLastModifiedFor(s: String, lastModified: String)
    fun getEtagFor(s: String): String?
    fun setEtagFor(s: String, etag: String)

    @Throws(IOException::class, SAXException::class)
    fun onParseData(streamResult: StreamResult2, result: ParsedResult<DataType>): ParsedResult<DataType>
}
