package app.tts

import android.annotation.TargetApi
import android.content.Context
import android.speech.tts.TextToSpeech
import app.kotlin.Logger2
import java.util.Locale

internal object TextToSpeechManager : TextToSpeech.OnInitListener {

    var tts: TextToSpeech? = null
    var initialised: Boolean = false
    var locale: Locale? = null
    var callback: SpeechCallback? = null
    var listener: InitListener? = null

    /**
     * Speaks [words] once the engine is ready: at once when initialised, otherwise after the
     * engine (created here on first use, with [locale]) reports its init.
     */
    fun speak(words: String, callback: SpeechCallback?, context: Context, locale: Locale?) {
        if (initialised) {
            speak(words, callback)
        } else {
            this.locale = locale
            listener = SpeakOnInitListener(words, callback)
            if (tts == null) tts = TextToSpeech(context.applicationContext, this)
        }
    }

    fun speak(words: String, callback: SpeechCallback?) {
        // The callback is stored even when nothing is spoken, so it stays set until a later call
        // replaces it.
        TextToSpeechManager.callback = callback
        Logger2.debug(this, "speak($words)")
        if (initialised) {
            speakQueued(words)
        } else {
            // Text given before initialisation is dropped, not queued.
            Logger2.warn(this, "TextToSpeech not initialised")
        }
    }

    /**
     * The four-argument speak overload exists only from API 21.
     */
    @TargetApi(21)
    fun speakQueued(s: String) {
        // Every utterance gets the same id, since it comes from this object's hash.
        val utteranceId = "" + hashCode()
        // QUEUE_FLUSH stops current speech and discards anything pending.
        tts?.speak(s, TextToSpeech.QUEUE_FLUSH, null, utteranceId)
    }

    override fun onInit(status: Int) {
        Logger2.debug(this, "onInit($status)")
        if (status == TextToSpeech.SUCCESS) {
            // Any available match (language, country or variant) applies the locale; otherwise
            // the default language is used.
            if (tts != null && tts!!.isLanguageAvailable(locale) >= TextToSpeech.LANG_AVAILABLE) {
                tts!!.language = locale
            } else {
                Logger2.debug(this, "Using default language")
            }
            tts?.setOnUtteranceProgressListener(UtteranceProgressCallback())
            // Set before the listener runs so a listener calling speak finds the engine ready.
            initialised = true
        } else {
            tts?.shutdown()
            tts = null
        }
        // The listener is told on failure too, with the failing status.
        listener?.onInit(status)
    }

    interface SpeechCallback {
        fun onStart(utteranceId: String)
        fun onDone(utteranceId: String)
        fun onError(utteranceId: String)
    }

    internal interface InitListener {
        fun onInit(status: Int)
    }
}
