/*
 * Single callback that receives a tracker id as a long.
 */
package com.dalvanix.socketio;

public interface IOUpdates {
    void ioUpdateTracker(long trackerId);
}
