package androidauto

import app.tts.TextToSpeechManager

/**
 * Speech callback used when speaking request responses.
 * Clears the player speech flag once speaking is done or has failed.
 */
class AutoUtteranceListener : TextToSpeechManager.SpeechCallback {

    override fun onStart(utteranceId: String) {
    }

    /**
     * Focus is released on error too, so a failed utterance does not leave it set.
     */
    override fun onError(utteranceId: String) {
        LockScreenController.setSpeechFocus(false)
    }

    override fun onDone(utteranceId: String) {
        LockScreenController.setSpeechFocus(false)
    }
}
