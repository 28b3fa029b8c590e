package com.cloudwebrtc.webrtc.audio;

import android.media.AudioManager;
import android.util.Log;

/** Stand-in for the WebRTC plugin's audio focus listener: it only logs focus changes. */
public final class b_2 implements AudioManager.OnAudioFocusChangeListener {
    private final int source;

    public b_2(int source) {
        this.source = source;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        Log.d("AudioFocus", "source " + source + ": focus change " + focusChange);
    }
}
