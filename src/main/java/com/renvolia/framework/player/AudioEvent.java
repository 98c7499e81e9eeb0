package com.renvolia.framework.player;

/** A change of player state, sent to every {@link AudioEventListener}. */
public class AudioEvent {

    /** What kind of audio the event is about. */
    public enum AudioType { LIVE, LIVE_SEEKABLE, ON_DEMAND }

    public final AudioType type;
    public final StreamingApplication.PlayerState state;

    public AudioEvent(AudioType type, StreamingApplication.PlayerState state) {
        this.type = type;
        this.state = state;
    }
}
