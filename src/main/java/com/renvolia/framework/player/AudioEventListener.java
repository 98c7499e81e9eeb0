package com.renvolia.framework.player;

/** Told of every player state change, as an {@link AudioEvent}. */
public interface AudioEventListener {
    void audioEventReceived(AudioEvent e);
}
