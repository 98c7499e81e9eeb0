package com.renvolia.framework.analytics;

/** Where audio is being played, reported with the analytics stream events. */
public enum AudioMode {
    DEFAULT_MODE,
    ANDROID_AUTO_MODE
}
