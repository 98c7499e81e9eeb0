package com.renvolia.framework.player;

/** Settings shared by the framework's audio services. */
public class AudioService {

    /** The player library the streaming service plays with. */
    public enum AudioLibrary { EXO, MEDIA_PLAYER }
}
