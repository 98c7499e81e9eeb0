/*
 * Base for feed parsers that holds an overridable, mutable feed configuration given at
 * construction.
 */
package app.feed

abstract class BaseFeedHandler<DataType>(feedConfig: FeedConfig) : FeedParser<DataType> {
    open var feedConfig: FeedConfig = feedConfig

}
