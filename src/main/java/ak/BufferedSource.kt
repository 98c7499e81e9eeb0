package ak

/** Okio's buffered source under the short package the io code names. */
typealias BufferedSource = okio.BufferedSource

/** Okio's in-memory buffer, a buffered source. */
typealias SourceBuffer = okio.Buffer
