/*
 * Forwards text-to-speech progress events to the callback currently stored on TextToSpeechManager.
 * It clears that callback after done or error, so later events reach nothing until speak stores a
 * new one.
 */
package app.tts

import android.speech.tts.UtteranceProgressListener

class UtteranceProgressCallback : UtteranceProgressListener() {
    override fun onStart(utteranceId: String) {
        TextToSpeechManager.callback?.onStart(utteranceId)
    }

    override fun onDone(utteranceId: String) {
        TextToSpeechManager.callback?.onDone(utteranceId)
        TextToSpeechManager.callback = null
    }

    override fun onError(utteranceId: String) {
        TextToSpeechManager.callback?.onError(utteranceId)
        TextToSpeechManager.callback = null
    }
}
