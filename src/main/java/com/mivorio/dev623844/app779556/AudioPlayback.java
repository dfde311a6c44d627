/*
 * Holds only the State enum, whose sole value is Paused.
 */
package com.mivorio.dev623844.app779556;

/**
 * Playback states reported by the audio service.
 */
final class AudioPlayback {
    enum State {
        Paused
    }

    private AudioPlayback() {
    }
}
