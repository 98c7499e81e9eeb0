/*
 * Bundles a timestamp and owner with a buffer exposed as a BufferedSource handler.
 */
package app.core

import ak.BufferedSource
import ak.SourceBuffer

class TimedValue(

	override val timestamp: Long,
	override val owner: Handle,
	handler: SourceBuffer

) : TimedResult() {

	override val handler: BufferedSource = handler
}
