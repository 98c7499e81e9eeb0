package app.feed.network

import app.feed.FeedParser

/** The parser a feed source loads for. */
typealias FeedHandler = FeedParser<*>
