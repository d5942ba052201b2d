/*
 * Keeps a looping MediaPlayer built from the raw resource novioce playing for a Service. The
 * constructor takes music-stream audio focus, prepares the player and calls start(). start() does
 * not touch the player directly; it posts a message that MediaControlHandler handles on the
 * constructing thread. The focus listener calls start() again on gain, and stop() ends it all.
 */
package com.hs.tools.service;

import android.app.Service;
import android.content.Context;
import android.media.AudioManager;
import android.media.AudioManager.OnAudioFocusChangeListener;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;

import ks.tools.wifi.R;

public class MusicServiceHelper {

    private static final int WHAT_START_DEAD_HEARD_MESSAGE = 0x65;
    private static final int WHAT_PAUSE_DEAD_HEARD_MESSAGE = 0x66;
    private MediaPlayer mediaPlayer;
    private MediaControlHandler mediaControlHandler;

    private String packageName;
    private PowerManager powerManager;

    private AudioManager audioManager;
    /**
     * Created with the helper so the same instance both requests focus in the constructor and
     * abandons it in stop() and on loss; abandoning only matches a request made with the same
     * listener.
     */
    private OnAudioFocusChangeListener onAudioFocusChangeListener = new AudioFocusChangeListener(this);

    /**
     * 处理音乐播放开始与暂停的Handler
     */
    class MediaControlHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case WHAT_START_DEAD_HEARD_MESSAGE:
                    if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                        mediaPlayer.start();
                    }
                    break;
                case WHAT_PAUSE_DEAD_HEARD_MESSAGE:
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    }
                    break;
            }
        }
    }

    /**
     * Must run on a thread with a Looper, since the no-argument Handler constructor binds to the
     * current thread's Looper and throws without one.
     */
    public MusicServiceHelper(Service aService) {
        audioManager = (AudioManager) aService.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.requestAudioFocus(onAudioFocusChangeListener,
                    // Use the music stream.
                    AudioManager.STREAM_MUSIC,
                    // Request permanent focus.
                    AudioManager.AUDIOFOCUS_GAIN);
        }
        // 创建MediaPlayer
        mediaPlayer = MediaPlayer.create(aService, R.raw.novioce);
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(true);
        }
        powerManager = (PowerManager) aService.getSystemService(Context.POWER_SERVICE);
        packageName = aService.getPackageName();

        // Built before start() below, because start() sends this handler a message.
        mediaControlHandler = new MediaControlHandler();

        if (mediaPlayer != null) {
            start();
        }
    }

    public void start() {
        // Plays only on Android N or later and only while the app is not exempt from battery
        // optimizations; otherwise nothing starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 未忽略电池优化时，通过Handler消息开始播放
            if (!powerManager.isIgnoringBatteryOptimizations(packageName)) {
                mediaControlHandler.sendEmptyMessage(WHAT_START_DEAD_HEARD_MESSAGE);
            }
        }
    }

    /**
     * Stops and releases the player and gives up audio focus. The player is gone afterwards, so a
     * later start() or regained focus plays nothing.
     */
    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (audioManager != null) {
            audioManager.abandonAudioFocus(onAudioFocusChangeListener);
        }
    }

    class AudioFocusChangeListener implements OnAudioFocusChangeListener {

        MusicServiceHelper mMusicServiceHelper;

        AudioFocusChangeListener(MusicServiceHelper mMusicServiceHelper) {
            this.mMusicServiceHelper = mMusicServiceHelper;
        }

        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    start();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    // On permanent loss only focus is released; playback is left as it is.
                    MusicServiceHelper.getAudioManager(mMusicServiceHelper).abandonAudioFocus(this);
                    break;
                default:
                    break;
            }
        }
    }

    static AudioManager getAudioManager(MusicServiceHelper musicServiceHelper) {
        return musicServiceHelper.audioManager;
    }
}
