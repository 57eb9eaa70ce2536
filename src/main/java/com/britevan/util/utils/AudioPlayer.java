package com.britevan.util.utils;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Plays one source at a time with the platform's MediaPlayer.
 */
public class AudioPlayer {

    private static MediaPlayer player;

    public static void play(String source) {
        if (player != null) {
            player.release();
        }
        player = new MediaPlayer();
        try {
            player.setDataSource(source);
            player.setOnPreparedListener(MediaPlayer::start);
            player.prepareAsync();
        } catch (IOException | IllegalArgumentException e) {
            player.release();
            player = null;
        }
    }
}
