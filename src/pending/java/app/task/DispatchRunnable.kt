/*
 * Runs one of three deferred actions chosen by kind, taking its inputs from four untyped slots
 * that are cast on use. Kinds 0 and 1 pass a holder's a and b fields, with a PlayerConfig and a
 * UnitValue, to the source's d or I. Any other kind predicts an app event for a clicked view and
 * stores it. A slot of the wrong type makes run throw ClassCastException.
 */
package app.task

import app.auth2.ContextProvider
import app.crash.ExceptionGuard
import app.math.MtmlDetector
import app.suggest.FeatureExtractor
import app.suggest.PredictionStore
import app.suggest.ViewClickListener
import app.util.ContextUtils
import org.json.JSONObject
import java.util.Locale

class DispatchRunnable(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val kind: Int
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val holder = first as com.google.android.exoplayer2.source.j_2.a_2
                val source = second as com.google.android.exoplayer2.source.j_2
                val config = third as PlayerConfig
                val month = fourth as UnitValue
                source.d(holder.a, holder.b, config, month)
            }
            1 -> {
                val holder = first as com.google.android.exoplayer2.source.j_2.a_2
                val source = second as com.google.android.exoplayer2.source.j_2
                val config = third as PlayerConfig
                val month = fourth as UnitValue
                source.I(holder.a, holder.b, config, month)
            }
            else -> {
                val viewData = first as JSONObject
                val buttonText = second as String
                val listener = third as ViewClickListener
                val pathID = fourth as String
                // Skips prediction once ViewClickListener's class has been flagged by
                // ExceptionGuard, which happens in the Throwable catch below while the guard is
                // enabled.
                if (ExceptionGuard.isTracked(ViewClickListener::class.java)) return
                try {
                    val deviceInfo = ContextUtils.describe(
                        ContextProvider.getContext()
                    )
                    val localeStr = (deviceInfo as String).lowercase(Locale.getDefault())
                    val features = FeatureExtractor.getDenseFeatures(localeStr, viewData)
                    val inputText = FeatureExtractor.getTextFeature(
                        buttonText,
                        listener.screenName,
                        localeStr
                    )
                    // With null features, nothing is predicted or stored.
                    if (features != null) {
                        val predictions = MtmlDetector.predict(
                            MtmlDetector.MtmlDetectorType.MTML_APP_EVENT_PREDICTION,
                            arrayOf(features),
                            arrayOf(inputText)
                        )
                        if (predictions != null) {
                            // Only the first prediction is used, matching the single feature row
                            // passed in.
                            val eventPrediction = predictions[0]
                            PredictionStore.add(pathID, eventPrediction)
                            // An "other" prediction is still stored for pathID but triggers no
                            // further processing.
                            if (eventPrediction != "other") {
                                ViewClickListener.processPrediction(eventPrediction, buttonText, features)
                            }
                        }
                    }
                } catch (e: Exception) {
                } catch (t: Throwable) {
                    // Reached only for throwables that are not Exceptions, such as Errors.
                    // Ordinary exceptions are swallowed by the catch above without flagging.
                    ExceptionGuard.report(ViewClickListener::class.java, t)
                }
            }
        }
    }
}
