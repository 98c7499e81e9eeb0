/*
 * The request methods a feed request can use; BaseRequest defaults to GET.
 */
package app.feed

enum class HttpMethod {
    GET,
    HEAD,
    POST,
    PUT,
    DELETE,
    PATCH
}
