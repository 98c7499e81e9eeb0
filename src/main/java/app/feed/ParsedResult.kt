/*
 * A feed result whose success, error and headers start as null, and which carries the parsed data.
 */
package app.feed

class ParsedResult<DataType> : FeedResult(null, null, null) {
    var data: DataType? = null
}
