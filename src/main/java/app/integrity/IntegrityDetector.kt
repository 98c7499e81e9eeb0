/*
 * Runs MtmlDetector's integrity model on one signature string and reports whether it gave a label
 * other than "none". ExceptionGuard handles failures along the way.
 */
package app.integrity

import app.crash.ExceptionGuard
import app.math.MtmlDetector

object IntegrityDetector {
    var reported = false
    var disabled = false
    fun detect(sig: String): Boolean {
        // Once ExceptionGuard has this object flagged as crashing, detection is skipped and the
        // answer is false.
        if (ExceptionGuard.isObjectCrashing(this)) return false
        val crashing = try {
            ExceptionGuard.isObjectCrashing(this)
        } catch (t: Throwable) {
            ExceptionGuard.handleThrowable(this, t)
            return false
        }
        // stays null when this object is marked as crashing or the prediction throws
        var res: String? = null
        if (!crashing) {
            try {
                // Only the first label is read. A null result or a null first label becomes
                // "none", which makes detect return false.
                res = MtmlDetector.predict(MtmlDetector.MtmlDetectorType.MTML_INTEGRITY_DETECT, arrayOf(FloatArray(30) { 0f }), arrayOf(sig))?.get(0) ?: "none"
            } catch (t: Throwable) {
                try {
                    ExceptionGuard.handleThrowable(this, t)
                } catch (inner: Throwable) {
                    ExceptionGuard.handleThrowable(this, inner)
                    return false
                }
            }
        }

        return try {
            "none" != res
        } catch (throwable: Throwable) {
            ExceptionGuard.handleThrowable(this, throwable)
            false
        }
    }
}
