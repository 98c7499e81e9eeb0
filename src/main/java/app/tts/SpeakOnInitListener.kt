package app.tts

import android.speech.tts.TextToSpeech
import app.tts.TextToSpeechManager.InitListener
import app.tts.TextToSpeechManager.SpeechCallback

internal class SpeakOnInitListener(val text: String, val callback: SpeechCallback?) : InitListener {

    /**
     * A failed init reports an error using the text as the utterance id.
     */
    override fun onInit(status: Int) {
        if (status != TextToSpeech.SUCCESS) {
            callback?.onError(text)
        } else {
            // Safe to route through speak here because onInit marks the manager initialised
            // before notifying.
            TextToSpeechManager.speak(text, callback)
        }
    }
}
