/*
 * Plays one fixed online speech clip: the player prepares asynchronously, starts once ready, and
 * releases itself on completion or error, so callers keep no reference.
 */
package com.tallarix.eepcshopmang.utils;

import android.media.MediaPlayer;

import java.io.IOException;

public class AudioPlayer {

    /**
     * 在线播放
     */
    public static void start() {
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            String url = "https://tts.baidu.com/text2audio.mp3?tex=%E8%80%81%E6%9D%BF%E5%88%B0%E8%B4%A6123.12%E5%85%83%E3%80%82&cuid=baike&amp&lan=ZH&amp&ctp=1&amp&pdt=301&amp&vol=100&amp&rate=32&amp&per=0&spd=5&pit=";
            mediaPlayer.setDataSource(url);
            mediaPlayer.setOnPreparedListener(mp -> mp.start());
            mediaPlayer.setOnCompletionListener(mp -> mp.release());
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                mp.release();
                return true;
            });
            // Returns at once; playback begins in the prepared listener without blocking the
            // caller.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            // On failure the error is printed, the player is released and nothing plays.
            e.printStackTrace();
            mediaPlayer.release();
        }
    }

}
