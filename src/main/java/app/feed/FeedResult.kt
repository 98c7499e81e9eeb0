/*
 * Base result with a nullable success flag, error and headers, all mutable.
 */
package app.feed

open class FeedResult(var success: Boolean?, var error: Throwable?, var headers: Map<String, String>?)
