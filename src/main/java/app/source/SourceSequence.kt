package app.source

/** A sequence of source items. */
interface SourceSequence : Sequence<Any?>
