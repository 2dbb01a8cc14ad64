package com.sinaapp.bashell;

/**
 * Stand-in for the native AAC encoder (not served): it passes the PCM bytes through unencoded.
 */
public class VoAACEncoder {
    public int Init(int sampleRate, int bitRate, short channels, short adts) {
        return 0;
    }

    public byte[] Enc(byte[] pcm) {
        return pcm.clone();
    }

    public int Uninit() {
        return 0;
    }
}
