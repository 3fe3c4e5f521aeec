/*
 * Plays a voice clip from a source URL with one reusable MediaPlayer. setSource must come before
 * play. stop and play may alternate, but release ends the player for good.
 */
package unnamed;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * 语音介绍播放器
 */
public class VoicePlayer {
    private MediaPlayer mMediaPlayer = new MediaPlayer();
    private String mSource;

    public void setSource(String url) {
        mSource = url;
    }

    public void play() {
        try {
            // setDataSource is only allowed in the idle state, so reset comes first; this lets
            // play be called again for a new clip.
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(mSource);
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            // Preparation runs in the background, and start happens in the listener once preparing
            // is done, so play returns before any sound begins.
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
        }
    }

    public void stop() {
        // Resetting stops playback and returns to idle, ready for the next play call.
        mMediaPlayer.reset();
    }

    public void release() {
        // After release the MediaPlayer cannot be used again, so this VoicePlayer must not play
        // afterwards.
        mMediaPlayer.release();
    }
}
