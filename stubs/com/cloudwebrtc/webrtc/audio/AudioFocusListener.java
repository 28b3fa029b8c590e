package com.cloudwebrtc.webrtc.audio;

import android.media.AudioManager;
import android.util.Log;

/** Stand-in for the WebRTC plugin's audio focus listener: it only logs focus changes. */
public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    private final int source;

    public AudioFocusListener(int source) {
        this.source = source;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        Log.d("AudioFocus", "source " + source + ": focus change " + focusChange);
    }
}
