package com.renvolia.framework.player;

/** Told by the streaming service what the live player is doing. */
public interface StreamingServiceListener {

    void setState(StreamingApplication.PlayerState state);

    void setMetadata(String metadata);

    void setError(String error);

    void setTimeToFillBuffer(long buffer);

    void updateBackToLive();
}
