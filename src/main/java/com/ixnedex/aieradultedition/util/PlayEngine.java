/*
 * Plays one audio source at a time through a single static MediaPlayer. Each play call first tears
 * down any current player, then creates, prepares and starts a new one. Buffering and completion
 * are reported to the caller's listener. The shared static player is why a new clip always stops
 * the previous one.
 */
package com.ixnedex.aieradultedition.util;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * 播放录音文件，同一时间只播一个
 */
public class PlayEngine {
    /**
     * The only live player, or null when nothing is playing; play and destory are the only
     * writers.
     */
    private static MediaPlayer player;

    public interface PlayListener {
        void onBufferingUpdate(MediaPlayer mp, int percent);

        void onStart(boolean fromCache);

        void onPause(int flag, boolean pause);
    }

    public static void play(String path, UploadVoice voice, final PlayListener listener) {
        // Releases the previous clip before creating the next, which keeps the one-at-a-time rule.
        destory();
        player = new MediaPlayer();
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                listener.onBufferingUpdate(mp, percent);
            }
        });
        // When a clip ends, the player is released first and the listener gets onPause(0, false)
        // afterwards.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                destory();
                listener.onPause(0, false);
            }
        });
        try {
            player.setDataSource(path);
            // Synchronous prepare blocks until the source is ready, so start can follow directly.
            player.prepare();
            player.start();
            // Reported only after start succeeds, always with fromCache false.
            listener.onStart(false);
        } catch (IOException e) {
            // On a bad path the player is released and the listener gets no callback.
            LogUtil.d("PlayEngine", "无法播放 " + path);
            destory();
        }
    }

    /**
     * Does nothing when no player exists, so a second call in a row is harmless.
     */
    public static void destory() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }
}
