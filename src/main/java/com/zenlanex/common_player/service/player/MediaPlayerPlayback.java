package com.zenlanex.common_player.service.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;

import com.zenlanex.common_player.service.MusicService;
import com.zenlanex.common_player.service.callback.Playback;

import java.io.IOException;

/**
 * Playback backed by a single MediaPlayer that is reused across tracks through reset() and only
 * released on stop. Audio focus, the headphone-unplug receiver and the Wi-Fi lock are taken and
 * dropped along with play, pause and stop.
 */
public class MediaPlayerPlayback implements Playback, AudioManager.OnAudioFocusChangeListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener {
    public static final String TAG = "MediaPlayerPlayback";

    public static final float VOLUME_DUCK = 0.2f;
    public static final float VOLUME_NORMAL = 1.0f;
    private final Context mContext;
    private WifiManager.WifiLock mWifiLock;
    private int mPlaybackState;

    private MediaPlayer mMediaPlayer;
    private PlaybackCallback mPlaybackCallback;
    //in milliseconds
    private volatile long mCurrentPosition;
    private boolean mPlayOnFocusGain;

    private AudioManager mAudioManager;
    private int mAudioFocus = AudioManager.AUDIOFOCUS_LOSS;
    private float mCurrentSpeed = 1.0f;

    private final IntentFilter mAudioNoisyIntentFilter =
            new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);


    private volatile boolean mAudioNoisyReceiverRegistered;

    private final BroadcastReceiver mAudioNoisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
                // Pause the playback
                if (isPlaying()) {
                    Intent i = new Intent(context, MusicService.class);
                    i.setAction(MusicService.ACTION_CMD);
                    i.putExtra(MusicService.CMD_NAME, MusicService.CMD_PAUSE);
                    // Pausing goes through a MusicService command instead of calling pause() here,
                    // and only while the player is actually playing.
                    mContext.startService(i);
                }
            }
        }
    };

    public MediaPlayerPlayback(Context context) {
        // The application context is used so that registering the receiver and starting the
        // service do not keep a shorter-lived context alive.
        mContext = context.getApplicationContext();
        try {
            mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            // If either system service lookup fails, its field stays null; every later use checks
            // for null first.
            mWifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, "awakening_lock");
        } catch (Exception e) {
            e.printStackTrace();
        }
        mPlaybackState = PlaybackStateCompat.STATE_NONE;
    }

    @Override
    public void start() {
        if (mMediaPlayer == null && mPlaybackCallback != null) {
            mPlaybackCallback.onPlaybackStatusChanged(PlaybackStateCompat.STATE_ERROR);
            mPlaybackState = PlaybackStateCompat.STATE_ERROR;
            return;
        } else {
            // The flag makes configMediaPlayerState call playAgain once focus is held.
            // tryToGetAudioFocus must run first so that mAudioFocus is current when it is read.
            mPlayOnFocusGain = true;
            tryToGetAudioFocus();
            registerAudioNoisyReceiver();
            // pause() released the Wi-Fi lock; play() took it for the stream.
            if (mWifiLock != null && !mWifiLock.isHeld()) {
                mWifiLock.acquire();
            }
        }
        mPlaybackCallback.onPlaybackStatusChanged(PlaybackStateCompat.STATE_PLAYING);
        try {
            if (mMediaPlayer == null) {
                return;
            }
            configMediaPlayerState();
        } catch (Exception e) {
            mPlaybackState = PlaybackStateCompat.STATE_ERROR;
            if (mPlaybackCallback != null) {
                mPlaybackCallback.onError(e.getMessage());
            }

        }
    }

    @Override
    public void stop(boolean notifyListeners) {
        if (mMediaPlayer == null && mPlaybackCallback != null) {
            mPlaybackCallback.onPlaybackStatusChanged(PlaybackStateCompat.STATE_STOPPED);
            mPlaybackState = PlaybackStateCompat.STATE_STOPPED;
            return;
        }
        mPlaybackState = PlaybackStateCompat.STATE_STOPPED;
        if (notifyListeners && mPlaybackCallback != null) {
            Log.i("TAG5", "play stop:");
            mPlaybackCallback.onPlaybackStatusChanged(mPlaybackState);
        }
        // The position must be read before relaxResources nulls the player; afterwards
        // getCurrentStreamPosition returns this cached value.
        mCurrentPosition = getCurrentStreamPosition();

        giveUpAudioFocus();
        unregisterAudioNoisyReceiver();
        relaxResources(true);
    }

    @Override
    public void setState(int state) {
        this.mPlaybackState = state;
    }

    @Override
    public int getState() {
        return mPlaybackState;
    }

    @Override
    public boolean isConnected() {
        return true;
    }

    @Override
    public boolean isPlaying() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    @Override
    public long getCurrentStreamPosition() {
        return mMediaPlayer != null ? mMediaPlayer.getCurrentPosition() : mCurrentPosition;
    }

    public MediaPlayer getMediaPlayer(){
        return mMediaPlayer;
    }

    /**
     * Plays the given data source, which could be online or local.
     *
     * @param mediaUri The Source DataBean Uri
     */
    @Override
    public void play(String mediaUri) {
        // The flag is cleared so a focus grant does not start a player that is still preparing;
        // onPrepared starts it instead, if focus is held by then.
        mPlayOnFocusGain = false;
        mCurrentPosition = 0;
        tryToGetAudioFocus();
        registerAudioNoisyReceiver();
        // Only the Wi-Fi lock is dropped here, and it is acquired again after prepareAsync.
        relaxResources(false); // release everything except MediaPlayer

        try {
            createMediaPlayerIfNeeded();
            if (mMediaPlayer == null) {
                if (mPlaybackCallback != null) {
                    mPlaybackCallback.onPlaybackStatusChanged(PlaybackStateCompat.STATE_ERROR);
                    mPlaybackState = PlaybackStateCompat.STATE_ERROR;
                }
                return;
            }
            mPlaybackState = PlaybackStateCompat.STATE_BUFFERING;

            Log.i(TAG, "play:" + mediaUri);
            mMediaPlayer.setDataSource(mediaUri);
            // This returns at once. The state stays BUFFERING until onPrepared sets PLAYING.
            mMediaPlayer.prepareAsync();
            mPlaybackCallback.onPlaybackStatusChanged(PlaybackStateCompat.STATE_BUFFERING);

            if (mWifiLock != null) {
                mWifiLock.acquire();
            }

        } catch (IOException e) {
            mPlaybackState = PlaybackStateCompat.STATE_ERROR;
            if (mPlaybackCallback != null) {
                mPlaybackCallback.onError(e.getMessage());
            }
        } catch (Exception e) {
            mPlaybackState = PlaybackStateCompat.STATE_ERROR;
            if (mPlaybackCallback != null) {
                mPlaybackCallback.onError(e.getMessage());
            }
        }
    }

    @Override
    public void pause() {
        if (mMediaPlayer == null && mPlaybackCallback != null) {
            mPlaybackCallback.onPlaybackStatusChanged(PlaybackStateCompat.STATE_NONE);
            mPlaybackState = PlaybackStateCompat.STATE_NONE;
            return;
        }
        // A player still preparing is not paused (MediaPlayer would go to its error state);
        // onPrepared sees PAUSED and leaves it unstarted.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            // The position is kept so playAgain can tell whether a seek back is needed before
            // starting.
            mCurrentPosition = mMediaPlayer.getCurrentPosition();
        }
        relaxResources(false);

        mPlaybackState = PlaybackStateCompat.STATE_PAUSED;
        if (mPlaybackCallback != null) {
            Log.i("TAG5", "play pause:");
            mPlaybackCallback.onPlaybackStatusChanged(mPlaybackState);
        }
        unregisterAudioNoisyReceiver();
    }

    @Override
    public void seekTo(long position) {
        if (mMediaPlayer == null) {// reset position
            mCurrentPosition = position;
            mPlaybackState = PlaybackStateCompat.STATE_ERROR;
        } else {
            if (mMediaPlayer.isPlaying()) {
                // Only a playing player moves to BUFFERING, which makes onSeekComplete start it
                // again. A paused player keeps its state and stays paused after the seek.
                mPlaybackState = PlaybackStateCompat.STATE_BUFFERING;
            }
            mCurrentPosition = position;
            registerAudioNoisyReceiver();
            // The narrowing cast wraps for positions above 2147483647 ms, which is about 24.8
            // days.
            mMediaPlayer.seekTo((int) position);
            if (mPlaybackCallback != null) {
                Log.i("TAG5", "play seekTo:");
                mPlaybackCallback.onPlaybackStatusChanged(mPlaybackState);
            }
        }
    }

    @Override
    public float getSpeed() {
        return mCurrentSpeed;
    }

    /**
     * Creates the MediaPlayer if there is none yet, otherwise resets the existing one.
     */
    private void createMediaPlayerIfNeeded() {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            // we want the media player to notify us when it's ready preparing, and when it's done
            // playing:
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnErrorListener(this);
            mMediaPlayer.setOnSeekCompleteListener(this);
        } else {
            // reset returns the player to idle so setDataSource can be called again on the same
            // instance.
            mMediaPlayer.reset();
        }
    }

    /**
     * Releases resources used by the service for playback, which is mostly the MediaPlayer
     * object.
     *
     * @param releasePlayer Indicates whether the player should also be released or not
     */
    private void relaxResources(boolean releasePlayer) {
        if (releasePlayer && mMediaPlayer != null) {
            // reset comes before release, and the field is nulled so null checks elsewhere see
            // that no player exists.
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }

        // we can also release the Wifi lock, if we're holding it
        if (mWifiLock != null && mWifiLock.isHeld()) {
            mWifiLock.release();
        }
    }

    private void playAgain() {
        if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
            // If nothing was remembered (0), or the player already sits at the remembered
            // position, it starts in place. For example, remembered 45000 with the player at 45000
            // starts at once, but remembered 45000 with the player at 0 seeks first. In that case
            // BUFFERING lets onSeekComplete do the start.
            if (mCurrentPosition == 0 || mCurrentPosition == mMediaPlayer.getCurrentPosition()) {
                mMediaPlayer.start();
                mPlaybackState = PlaybackStateCompat.STATE_PLAYING;
            } else {
                mMediaPlayer.seekTo((int) mCurrentPosition);
                mPlaybackState = PlaybackStateCompat.STATE_BUFFERING;
            }
        } else {
            // The player is already playing or is null; only the state is set.
            mPlaybackState = PlaybackStateCompat.STATE_PLAYING;
        }
    }

    @Override
    public void setCallback(PlaybackCallback callback) {
        this.mPlaybackCallback = callback;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        this.mAudioFocus = focusChange;
        configMediaPlayerState();
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if (mMediaPlayer == null && mPlaybackCallback != null) {
            Log.i("TAG5", "play onSeekComplete:");
            mPlaybackCallback.onPlaybackStatusChanged(PlaybackStateCompat.STATE_ERROR);
            mPlaybackState = PlaybackStateCompat.STATE_ERROR;
        } else {
            mCurrentPosition = mp.getCurrentPosition();
            // BUFFERING is the only trigger for starting after a seek. Both seekTo while playing and
            // playAgain rely on this.
            if (mPlaybackState == PlaybackStateCompat.STATE_BUFFERING) {
                registerAudioNoisyReceiver();
                mMediaPlayer.start();
                mPlaybackState = PlaybackStateCompat.STATE_PLAYING;
            }
            if (mPlaybackCallback != null) {
                Log.i("TAG5", "play onSeekComplete:");
                mPlaybackCallback.onPlaybackStatusChanged(mPlaybackState);
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The media player is done preparing. It starts only if it was not paused meanwhile and
        // audio focus is held; otherwise it stays paused until the next start().
        if (mPlaybackState == PlaybackStateCompat.STATE_BUFFERING && (mAudioFocus == AudioManager.AUDIOFOCUS_GAIN
                || mAudioFocus == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK)) {
            mPlaybackState = PlaybackStateCompat.STATE_PLAYING;
            mMediaPlayer.start();
        } else {
            mPlaybackState = PlaybackStateCompat.STATE_PAUSED;
        }
        if (mPlaybackCallback != null) {
            // The duration is reported before the status change.
            mPlaybackCallback.onMusicPrepare(mp.getDuration());
            mPlaybackCallback.onPlaybackStatusChanged(mPlaybackState);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        mPlaybackState = PlaybackStateCompat.STATE_ERROR;
        mCurrentPosition = getCurrentStreamPosition();
        if (mPlaybackCallback != null) {
            mPlaybackCallback.onError("MediaPlayer error " + what + " (" + extra + ")");
        }
        // Returning true stops MediaPlayer from also calling onCompletion after the error.
        return true; // true indicates we handled the error
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The media player finished playing the current song.
        mPlaybackState = PlaybackStateCompat.STATE_NONE;
        if (mPlaybackCallback != null) {
            // The position is reset only when a callback exists.
            mCurrentPosition = 0;
            mPlaybackCallback.onCompletion();
        }
    }

    /**
     * Listens for audio becoming noisy, e.g. when headphones are unplugged.
     */
    private void registerAudioNoisyReceiver() {
        // The flag keeps register and unregister paired, because unregisterReceiver throws for a
        // receiver that is not registered.
        if (!mAudioNoisyReceiverRegistered) {
            mContext.registerReceiver(mAudioNoisyReceiver, mAudioNoisyIntentFilter);
            mAudioNoisyReceiverRegistered = true;
        }
    }

    private void unregisterAudioNoisyReceiver() {
        if (mAudioNoisyReceiverRegistered) {
            mContext.unregisterReceiver(mAudioNoisyReceiver);
            mAudioNoisyReceiverRegistered = false;
        }
    }

    /**
     * Try to get the system audio focus.
     */
    private void tryToGetAudioFocus() {
        if (mAudioManager == null) {
            // Without an AudioManager, focus is treated as gained and applied at once, so the
            // player configuration may run twice during start.
            onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        } else {
            int result = mAudioManager.requestAudioFocus(this,
                    // Use the music stream.
                    AudioManager.STREAM_MUSIC,
                    // Request permanent focus.
                    AudioManager.AUDIOFOCUS_GAIN);

            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                // On denial, mAudioFocus keeps its previous value. Later changes arrive through
                // onAudioFocusChange.
                mAudioFocus = AudioManager.AUDIOFOCUS_GAIN;
            }
        }
    }

    private void giveUpAudioFocus() {
        if (mAudioManager == null) {
            return;
        }

        if (mAudioManager.abandonAudioFocus(this) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            mAudioFocus = AudioManager.AUDIOFOCUS_LOSS;
        }
    }

    /**
     * Reconfigures MediaPlayer according to audio focus settings and starts/restarts it. This
     * method starts/restarts the MediaPlayer respecting the current audio focus state. So if
     * we have focus, it will play normally; if we don't have focus, it will either leave the
     * MediaPlayer paused or set it to a low volume, depending on what is allowed by the
     * current focus settings.
     */
    private void configMediaPlayerState() {
        // With no player but a callback, STATE_NONE is reported and nothing else is configured.
        if (mMediaPlayer == null && mPlaybackCallback != null) {
            mPlaybackCallback.onPlaybackStatusChanged(PlaybackStateCompat.STATE_NONE);
            mPlaybackState = PlaybackStateCompat.STATE_NONE;
            return;
        }
        switch (mAudioFocus) {
            case AudioManager.AUDIOFOCUS_GAIN:
                registerAudioNoisyReceiver();
                mMediaPlayer.setVolume(VOLUME_NORMAL, VOLUME_NORMAL);
                // The flag is cleared after one resume so later GAIN events do not restart a
                // player the user paused.
                if (mPlayOnFocusGain) {  // If we were playing when we lost focus, we need to resume playing.
                    playAgain();
                    mPlayOnFocusGain = false;
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                // We have no focus and shouldn't be doing play.
                pause();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // If we were playing when we lost focus, we need to resume playing.
                switch (mPlaybackState) {
                    case PlaybackStateCompat.STATE_PLAYING:
                        // Only PLAYING is remembered, so a transient loss while paused does not
                        // resume playback when focus returns.
                        mPlayOnFocusGain = true;
                        break;
                    default:
                        break;
                }
                pause();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // We are allowed to "duck" -- turn down volume.
                if (mPlaybackState == PlaybackStateCompat.STATE_PLAYING) {
                    // The volume stays ducked until the next GAIN case sets it back to 1.0.
                    mMediaPlayer.setVolume(VOLUME_DUCK, VOLUME_DUCK);
                }
                break;
            default:
                break;
        }
        // This is reported even when no case changed anything. After pause() it is a second report
        // of the same state.
        if (mPlaybackCallback != null) {
            Log.i("TAG5", "configMediaPlayerState");
            mPlaybackCallback.onPlaybackStatusChanged(mPlaybackState);
        }
    }

}
