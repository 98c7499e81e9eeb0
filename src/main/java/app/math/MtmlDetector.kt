package app.math

import com.facebook.appevents.ml.ModelManager

/** Runs the SDK's on-device multitask models (integrity detection, app-event prediction). */
object MtmlDetector {

    enum class MtmlDetectorType(internal val task: ModelManager.Task) {
        MTML_INTEGRITY_DETECT(ModelManager.Task.MTML_INTEGRITY_DETECT),
        MTML_APP_EVENT_PREDICTION(ModelManager.Task.MTML_APP_EVENT_PREDICTION)
    }

    /** One label per input row, or null while the model is not loaded. */
    @JvmStatic
    fun predict(type: MtmlDetectorType, dense: Array<FloatArray>, texts: Array<String>): Array<String>? =
        ModelManager.predict(type.task, dense, texts)
}
