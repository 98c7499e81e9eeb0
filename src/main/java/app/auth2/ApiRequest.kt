package app.auth2

/** A Graph API request. */
interface ApiRequest {

    /** Takes the request's parameters one key and value at a time. */
    interface ParameterWriter {
        fun add(key: String?, value: String)
    }
}
