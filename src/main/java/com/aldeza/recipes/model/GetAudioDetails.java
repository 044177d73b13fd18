/*
 * Mutable holder for an audio file's path and size, both Strings that start as null; the size is
 * text and is not parsed into a number here.
 */
package com.aldeza.recipes.model;

public class GetAudioDetails {
    private String audio_path;
    private String audio_size;

    public String getAudio_path() {
        return audio_path;
    }

    public void setAudio_path(String audio_path) {
        this.audio_path = audio_path;
    }

    public String getAudio_size() {
        return audio_size;
    }

    public void setAudio_size(String audio_size) {
        this.audio_size = audio_size;
    }
}
