/*
 * Fetches one feed over HTTP and keeps a file cache of its body so later requests can be
 * conditional and fall back to stored data. `download` builds headers from the `FeedConfig`, may
 * swap in a host chosen by `HostSelector`, and runs the call under a cancel timer. It then fills a
 * `StreamResult2` with the status, headers, server clock offset and an input stream. A success
 * writes the body to the cache file through `openResponseStream` and records its validators in the
 * `FeedParser`. A 304 or a missing network body reads back through `loadLocalStream`, which tries
 * the cache file and then the bundled raw resource. Every path needs the weak `Context` from
 * `AppContextHolder`, so `AppContextHolder.init` must run before an instance is created.
 */
package app.feed.network

import android.content.Context
import android.content.res.Resources
import app.base.BaseAnalyticsConfig
import app.feed.BaseRequest
import app.feed.FeedParser
import app.feed.HttpMethod
import app.feed.StreamResult2
import app.hosts.HostSelector
import app.kotlin.Logger2
import app.util.Hashing
import app.versioninfo.PackageInfoUtils
import au.com.quavovan.R
import okhttp3.Headers
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.internal.EMPTY_REQUEST
import okhttp3.internal.connection.RealCall
import okio.BufferedSink
import okio.Sink
import okio.Source
import okio.buffer
import okio.sink
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.lang.ref.WeakReference
import java.net.URL
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

class CachedFeedRequest(config: FeedConfig) : BaseAnalyticsConfig(config) {

    /**
     * Assigned in the init block below; declared before `client`, `contextRef` and `dateFormat`,
     * so those initialise after it.
     */
    val config: FeedConfig

    override fun getBaseRequest(): BaseRequest? {
        return config
    }

    private var requestBody: RequestBody? = null
    private lateinit var client: OkHttpClient
    /**
     * Copied from `AppContextHolder` when the instance is built; this throws if `init` has not
     * run, and most methods return null or an empty result once the context is collected.
     */
    private val contextRef: WeakReference<Context> = AppContextHolder.context
    private var responseBody: ResponseBody? = null

    init {
        this.config = config
    }

    /**
     * Parses the RFC 1123 style HTTP `Date` header; a fixed English locale is needed so day and
     * month names match whatever the device language is.
     */
    private val dateFormat = SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.UK)

    /**
     * Returns the cached body if stale data is allowed and the file exists, otherwise the raw
     * resource from `getResourceId`, otherwise null.
     */
    override fun loadLocalStream(): InputStream? {
        var `is`: InputStream? = null
        if (config.allowStale()) {
            val context = contextRef.get()
            if (context != null) {
                Logger2.log(this, config.getFeedName(), "Loading from cache...")
                val cacheKey = Hashing.hash(cacheKey())
                val cacheFilename = encodeCacheKey(cacheKey)
                val cacheFile = File(context.getFilesDir(), cacheFilename)
                `is` = if (cacheFile.exists()) {
                    FileInputStream(cacheFile)
                } else {
                    Logger2.logDebug(this, config.getFeedName(), "Cannot find in cache...")
                    null
                }
            }
        }
        // Reached when stale data is off, the context is gone or no cache file exists.
        if (`is` == null) {
            val resourceId = config.getResourceId()
            Logger2.log(this, config.getFeedName(), "Loading from resource...")
            val context = contextRef.get()
            if (context != null) {
                try {
                    `is` = context.getResources().openRawResource(resourceId)
                } catch (npe: NullPointerException) {
                    Logger2.logError(this, npe, config.getFeedName(), "Can't find resource")
                } catch (npe: Resources.NotFoundException) {
                    Logger2.logError(this, npe, config.getFeedName(), "Can't find resource")
                }
            }
        }
        return `is`
    }

    override fun download(feedHandler: FeedParser<*>): StreamResult2 {
        Logger2.log(this, config.getFeedName(), "start")
        val streamResult2 = StreamResult2()
        // With no context, it returns the empty result without making a request.
        val context = contextRef.get() ?: return streamResult2
        //Setup cache and headers
        val cacheKey = Hashing.hash(cacheKey())
        val headers: MutableMap<String, String> = config.getHeaderBuilder().buildHeaders()
        // Conditional headers are only sent when a 304 can be answered locally, meaning a cache
        // file exists or a bundled resource is configured (`resourceId >= 0`).
        if (config.useCache() && config.allowStale()) {
            if (File(context.getFilesDir(), encodeCacheKey(cacheKey)).exists() || config.getResourceId() >= 0) {
                // Validators are stored under the same hashed key by `openResponseStream` after a
                // successful download.
                val lastModified = feedHandler.getModifiedDateFor(cacheKey)
                if (lastModified != null) {
                    headers.put("If-Modified-Since", lastModified)
                }
                val etag = feedHandler.getEtagFor(cacheKey)
                if (etag != null) {
                    headers.put("If-None-Match", etag)
                }
            }
        }

        //Setup the client
        val headersBuilder: Headers.Builder = Headers.Builder()
        for (entry in headers.entries) {
            headersBuilder.add(entry.key, entry.value)
        }

        if (config.enabled) {
            headersBuilder.add("AIM-App-Platform", "Android")
            val appName = context.getString(R.string.app_name)
            // OkHttp rejects header values with non-ASCII characters, so these are stripped from
            // the app name and version name; ASCII control characters are kept.
            val regex = Pattern.compile("[^\\x00-\\x7F]") // Match non-ASCII characters
            val cleanAppName = regex.matcher(appName).replaceAll("")
            headersBuilder.add("AIM-App-Name", cleanAppName)

            val versionName = PackageInfoUtils.getVersionName(context)
            val cleanVersionName = regex.matcher(versionName).replaceAll("")
            headersBuilder.add("AIM-App-Version-Name", cleanVersionName)
            headersBuilder.add(
                "AIM-App-Version-Code", PackageInfoUtils.getVersionCode(context).toString() + ""
            )
        }

        //set host URL to url retrived from dynamic host manager
        var dynamicUrl: String = config.url
        // With a host key, only the host of `config.url` is replaced; protocol, port and path with
        // query stay the same.
        val dynamicHost: String? = config.getHostKey()
        if (dynamicHost != null) {
            try {
                val uri = URL(config.url)
                val bestHost = HostSelector.selectBestHost(dynamicHost)
                if (bestHost != null) {
                    val newUrl = URL(uri.protocol, bestHost.host, uri.port, uri.file)
                    dynamicUrl = newUrl.toString()
                    // The host's `defaultTimeout` is read as seconds and turned into milliseconds,
                    // so 5 becomes 5000 ms for both connect and read.
                    val newTimeout = bestHost.defaultTimeout * 1000L
                    config.setConnectTimeout(newTimeout)
                    config.setReadTimeout(newTimeout)
                }
            } catch (e: Exception) {
                // Any failure while parsing the URL or picking a host falls back to the configured
                // URL with the configured timeouts.
                dynamicUrl = config.url
                e.printStackTrace()
            }
        }

        // `newBuilder` shares the connection pool and dispatcher of the one static client, and
        // only the timeouts and interceptors change per request.
        val clientBuilder: OkHttpClient.Builder = SHARED_CLIENT.newBuilder()
        clientBuilder.connectTimeout(config.getConnectTimeout(), TimeUnit.MILLISECONDS)
        clientBuilder.writeTimeout(config.getWriteTimeout(), TimeUnit.MILLISECONDS)
        clientBuilder.readTimeout(config.getReadTimeout(), TimeUnit.MILLISECONDS)
        val interceptors = config.getInterceptors()
        if (interceptors != null) {
            for (interceptor in interceptors) {
                clientBuilder.addInterceptor(interceptor)
            }
        }

        client = clientBuilder.build()
        //Setup the request
        val requestBuilder: Request.Builder = Request.Builder()
        requestBuilder.url(dynamicUrl)
        requestBuilder.headers(headersBuilder.build())
        val postData = config.getPostData()
        if (postData != null) {
            val contentType = headers["Content-Type"]
            if (contentType != null) {
                // The `Content-Type` from the header builder sets the body's media type; without
                // one the body is sent as `text/plain`.
                requestBody = postData.toRequestBody(contentType.toMediaTypeOrNull())
            } else {
                requestBody = postData.toRequestBody(
                    "text/plain".toMediaTypeOrNull()
                )
            }
        }
        val body = requestBody
        when (config.getMethod()) {
            HttpMethod.GET -> requestBuilder.method("GET", null)
            HttpMethod.POST -> if (body != null) requestBuilder.method("POST", body)
            HttpMethod.PUT -> if (body != null) requestBuilder.method("PUT", body)
            HttpMethod.HEAD -> requestBuilder.method("HEAD", null)
            // DELETE is the only body method that also goes out with no body, using OkHttp's empty
            // body.
            HttpMethod.DELETE -> if (body != null) requestBuilder.method("DELETE", body) else requestBuilder.method(
                "DELETE",
                EMPTY_REQUEST
            )

            HttpMethod.PATCH -> if (body != null) requestBuilder.method("PATCH", body)
            else -> {}
        }
        val request = requestBuilder.build()
        //Execute the call
        var response: Response? = null
        val start = Date().time

        // The call is created directly so the timer below can cancel it from another thread.
        val call = RealCall(client, request, false)
        val timer = Executors.newScheduledThreadPool(1)
        // After `getCallTimeout` ms (10000 by default) the call is cancelled, and a blocked
        // `execute` then throws an `IOException` that the catch below logs.
        timer.schedule(Runnable { call.cancel() }, config.getCallTimeout(), TimeUnit.MILLISECONDS)
        try {
            Logger2.log(
                this,
                config.getFeedName(),
                "#######################################################"
            )
            Logger2.log(this, config.getFeedName(), "Request: ")
            logHeaders(request.headers)
            Logger2.log(this, config.getFeedName(), "Url: $dynamicUrl")
            Logger2.log(this, config.getFeedName(), "Type: " + request.method)
            if (body != null) {
                Logger2.logDebug(this, config.getFeedName(), "Post data: " + postData)
            }
            Logger2.log(
                this,
                config.getFeedName(),
                "-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-"
            )
            response = call.execute()
            responseBody = response.body
            val responseHeaders: Headers = response.headers
            val statusCode: Int = response.code
            Logger2.log(
                this,
                config.getFeedName(),
                "#######################################################"
            )
            Logger2.log(this, config.getFeedName(), "Response: ")
            Logger2.log(this, config.getFeedName(), "Response code: $statusCode")
            // Status and headers are recorded before the body is handled, so the caller sees them
            // even if reading the body fails.
            streamResult2.statusCode = statusCode
            streamResult2.responseHeaders = responseHeaders.toMap()
            logHeaders(responseHeaders)
            Logger2.log(
                this,
                config.getFeedName(),
                "-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-"
            )
            // Measured from before the request logging, so it covers logging, connection and
            // headers but not the body read.
            val responseTime = Date().time - start
            if (dynamicHost != null) {
                // Successes feed the response time to `HostSelector`, a 304 changes nothing, and
                // any other status counts as an error for that host and URL.
                if (response.isSuccessful) {
                    HostSelector.setResponseTime(responseTime, dynamicHost, dynamicUrl)
                } else if (statusCode == 304) {
                    Logger2.logInfo(
                        dynamicHost,
                        config.getFeedName(),
                        "Response code 304 skipping DynamicHostManager update"
                    )
                } else {
                    HostSelector.setError(dynamicHost, dynamicUrl)
                }
            }
            if (responseBody == null) {
                Logger2.logDebug(this, config.getFeedName(), "Body is null")
            } else {
                // A 304 has no new body, so the stream comes from the cache file or the bundled
                // resource.
                if (statusCode == 304) {
                    streamResult2.cached = true
                    streamResult2.stream = loadLocalStream()
                } else if (response.isSuccessful) {
                    streamResult2.cached = true
                    streamResult2.stream =
                        openResponseStream(
                            context,
                            response,
                            feedHandler
                        )

                } else {
                    Exception(
                        "Request was not successful, code: " + statusCode + " :- " + response.message
                    )
                    Logger2.logWarning(
                        this,
                        config.getFeedName(),
                        "Error response: " + responseBody?.string()
                    )
                }
            }
            // The offset is local time minus server time, so a device clock 3000 ms ahead gives
            // about 3000 plus the latency; it stays 0 if `Date` is missing or cannot be parsed.
            val ms = parseServerTime(response)
            var serverDifference: Long = 0
            if (ms != null) {
                serverDifference = (System.currentTimeMillis() - ms)
            }
            streamResult2.timestamp = serverDifference
            // OkHttp reports -1 here when the length is unknown.
            streamResult2.contentLength = response.body?.contentLength()
        } catch (e: Exception) {
            Logger2.logException(
                this,
                e,
                config.getFeedName(),
                "Network Error " + e.localizedMessage
            )
        } finally {
            // Stops the cancel timer and its thread, whether the call succeeded or threw.
            timer.shutdownNow()
        }

        return streamResult2
    }

    /**
     * Returns the server's `Date` header in epoch milliseconds, or null if the header is absent or
     * unparsable.
     */
    private fun parseServerTime(response: Response): Long? {
        var ms: Long? = null
        try {
            val httpServerTime = response.header("Date")
            if (httpServerTime != null) {
                val date = dateFormat.parse(httpServerTime)
                if (date != null) {
                    ms = date.time
                }
            }
        } catch (e: Exception) {
            Logger2.logWarning(
                this,
                config.getFeedName(),
                "httpServerTime: null (Unknown)"
            )
        }
        return ms
    }

    override fun getName(): String? {
        return config.getFeedName()
    }

    override fun getFeedConfig(): FeedConfig? {
        return config
    }


    /**
     * The flags are appended as a number, so the default flags of 0 give the URL followed by "0";
     * the callers hash the result before using it.
     */
    private fun cacheKey(): String {
        val flags = config.getFlags()
        return config.url + flags
    }

    /**
     * Returns a stream over the freshly written cache file when stale data is allowed, otherwise
     * the network stream itself.
     */
    private fun openResponseStream(
        context: Context,
        response: Response,
        fh: FeedParser<*>
    ): InputStream? {
        val cacheKey = Hashing.hash(cacheKey())
        var resStream: InputStream?
        var resHttpBody: ResponseBody? = null

        resHttpBody = response.body
        if (config.allowStale()) {
            val cacheFile = File(context.getFilesDir(), encodeCacheKey(cacheKey))
            try {
                Logger2.logDebug(this, config.getFeedName(), "Written to cache")
                Logger2.logDebug(
                    this, config.getFeedName(), "cacheFilename: " +
                            encodeCacheKey(cacheKey)
                )

                val sink: Sink
                sink = cacheFile.sink()
                val buffer: BufferedSink = sink.buffer()
                try {
                    val source = resHttpBody?.source() as Source
                    // Copies the body in chunks of at most 8192 bytes, and `emit` pushes each
                    // chunk to the file so it is not all held in memory.
                    while (source.read(buffer.buffer, 8192L) != -1L) {
                        buffer.emit()
                    }
                } finally {
                    // Closing the buffered sink flushes what is left and closes the file, even if
                    // reading fails.
                    buffer.close()
                }

                // Validators are stored only after the file is fully written, so the next
                // `download` sends `If-Modified-Since`/`If-None-Match` for data that really is on
                // disk.
                val lastModified = response.header("Last-Modified")
                if (lastModified != null) {
                    fh.setLastModifiedFor(cacheKey, lastModified)
                }
                val etag = response.header("ETag")
                if (etag != null) {
                    fh.setEtagFor(cacheKey, etag)
                }
                resStream = cacheFile.inputStream()
            } catch (ioe: IOException) {
                Logger2.logException(this, ioe, config.getFeedName(), "Failed to load from cache: ")
                // If the cache write or reopen throws, the caller gets the network body's stream
                // instead.
                resStream = resHttpBody?.source()?.inputStream()
            }
        } else {
            resStream = resHttpBody?.source()?.inputStream()
        }
        return resStream
    }


    /**
     * Logs each request or response header at debug level, in order.
     */
    private fun logHeaders(headers: Headers?) {
        if (headers == null) {
            return
        }
        val size = headers.size
        for (i in 0..<size) {
            val name = headers.name(i)
            // Credentials must not end up in the log
            val value = if (name.equals("Authorization", ignoreCase = true)) "***" else headers.value(i)
            Logger2.logDebug(
                this,
                config.getFeedName(),
                name + " : " + value
            )
        }
    }

    companion object {
        val SHARED_CLIENT: OkHttpClient = OkHttpClient()

        /**
         * Turns a hash into a file name for `getFilesDir`; if encoding throws, every such key
         * shares the single name below.
         */
        fun encodeCacheKey(url: String): String {
            try {
                return URLEncoder.encode(url, "UTF-8")
            } catch (e: Exception) {
            }
            return "temp.cache"
        }
    }
}
