package com.melraren.audiomeditaion.audio;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.melraren.audiomeditaion.database.model.AudioRow;
import com.melraren.audiomeditaion.utils.Preference;

import org.greenrobot.eventbus.EventBus;

/**
 * This controller class manages all playback aspects
 */
public class AudioController implements MediaPlayer.OnCompletionListener,
    MediaPlayer.OnPreparedListener {

  private Context mContext;

  private MediaPlayer mAudioPlayer;

  private boolean mIsInitialized;

  private boolean mIsDestroyed;

  private boolean mIsPlaying;

  /**
   * Index into the row's audio list of the file currently loaded.
   */
  private int mSoundIterator = 0;

  private AudioRow mAudioRow;

  public AudioController(Context context) {
    this.mContext = context;

    this.mAudioPlayer = new MediaPlayer();
  }

  /**
   * Initialize the controller given with an audio row
   * information. First we assign the completion and preparation
   * listener and the we try to setup the data source
   *
   * @param audio the audio row containing the data
   */
  public void initialize(final AudioRow audio) {
    try {
      // destroy() leaves mAudioPlayer null, so a new player is needed before reset and before the
      // listeners are set.
      if (mIsDestroyed) {
        mAudioPlayer = new MediaPlayer();
      }

      reset();

      mAudioPlayer.setOnCompletionListener(this);

      mAudioPlayer.setOnPreparedListener(this);

      mSoundIterator = 0;

      this.mAudioRow = audio;

      // This stays false while the source loads, so a failed setup leaves isAvailable() false.
      mIsInitialized = false;

      // An empty audio list fails here, since get(0) throws inside setupDataSource.
      if (!setupDataSource()) {
        error();
      } else {
        mIsDestroyed = false;

        mIsInitialized = true;

        mIsPlaying = false;
      }
    } catch (Exception e) {
      e.printStackTrace();

      error();
    }
  }

  /**
   * Called when the media player fails or throws an exception.
   * Posts an error event through the EventBus and destroys
   * the player
   */
  private void error() {
    EventBus.getDefault().post(AudioFeedback.ERROR);

    destroy();
  }

  /**
   * Returns true only when the controller is
   * initialized and not destroyed
   *
   * @return boolean
   */
  private boolean isAvailable() {
    return mIsInitialized && !mIsDestroyed;
  }

  public void pause() {
    // Calling pause or resume before a successful initialize posts ERROR and releases the player.
    if (!isAvailable()) {
      error();

      return;
    }

    try {
      if (mAudioPlayer.isPlaying()) {
        mAudioPlayer.pause();
      }
    } catch (Exception e) {
      e.printStackTrace();

      error();
    }
  }

  /**
   * We either start the player if the flag isPlaying is set
   * or we prepare it asynchronously so it starts when prepared
   */
  public void resumePlayBack() {
    if (!isAvailable()) {
      error();

      return;
    }

    try {
      // After initialize mIsPlaying is false, so the first call prepares and onPrepared starts
      // playback. After a pause the flag is still true, so start resumes directly.
      if (mIsPlaying) {
        mAudioPlayer.start();
      } else {
        mAudioPlayer.prepareAsync();
      }
    } catch (Exception e) {
      e.printStackTrace();

      error();
    }
  }

  private String resolveSoundPath(final String name) {
    return "audio" + "/" + name;
  }

  /**
   * Sets the current sound of the list as the data source.
   * The player is reset first, since a data source can only
   * be set in the idle state
   */
  private boolean setupDataSource() {
    try {
      // openFd reads the asset from inside the APK, and only for uncompressed assets. The offset
      // and length below select the file within that descriptor.
      final AssetFileDescriptor descriptor =
          mContext.getAssets().openFd(resolveSoundPath(mAudioRow.getAudioList().get(mSoundIterator)));

      // setDataSource is allowed only in the idle state, and the player may be prepared or
      // completed here.
      mAudioPlayer.reset();

      mAudioPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
      descriptor.close();
    } catch (Exception e) {
      return false;
    }

    return true;
  }

  /**
   * Resets the media player. If it is playing it is stopped
   * first.
   */
  private void reset() {
    /**
     * We wrap up the whole procedure with try catches so that we
     * avoid exceptions thrown to the caller.
     */
    try {
      if (mAudioPlayer != null) {
        if (mAudioPlayer.isPlaying()) {
          mAudioPlayer.stop();
        }

        mAudioPlayer.reset();

        mIsPlaying = false;
      }
    } catch (Exception e) {
      // Ignored
    }
  }

  /**
   * Destroy the media player.
   * Release and assign null to see if we facilitate the GC
   */
  public void destroy() {
    try {
      // The flags are cleared first, so isAvailable() is false even if a player call below throws.
      mIsDestroyed = true;

      mIsInitialized = false;

      mIsPlaying = false;

      if (mAudioPlayer != null) {
        if (mAudioPlayer.isPlaying()) {
          mAudioPlayer.stop();
        }

        mAudioPlayer.reset();

        mAudioPlayer.release();

        mAudioPlayer.setOnCompletionListener(null);

        mAudioPlayer.setOnPreparedListener(null);
      }

      // A later initialize sees mIsDestroyed and creates a new player.
      mAudioPlayer = null;
    } catch (Exception ignored) {
      // We don't do anything here
      // if exception could be thrown from the reset and stop
      // methods we have no way to handle
    }
  }

  /**
   * We start the prepared player, or report an error
   * if it fails
   */
  @Override public void onPrepared(MediaPlayer mp) {
    try {
      mp.start();

      mIsPlaying = true;
    } catch (Exception e) {
      e.printStackTrace();

      error();
    }
  }

  /**
   * Here is the part of the logic that concerns playing files
   * one after another
   * When the last file of the list has finished we post the
   * finished event, otherwise we prepare the next file
   */
  @Override public void onCompletion(MediaPlayer mp) {
    // For a three-file list, FINISHED is posted after index 2, while indexes 0 and 1 advance to
    // the next file.
    if (mSoundIterator == mAudioRow.getAudioList().size() - 1) {
      EventBus.getDefault().post(AudioFeedback.FINISHED);

      reset();

      Preference.setListen(true);
    } else {
      // Advancing first makes setupDataSource load the next file. prepareAsync then leads to
      // onPrepared, which starts it.
      mSoundIterator++;

      if (setupDataSource()) {
        mAudioPlayer.prepareAsync();
      } else {
        error();
      }
    }
  }

  /**
   * The events posted through the EventBus when the playback
   * finishes or fails
   */
  public enum AudioFeedback {
    /**
     * These are posted on the default EventBus. ERROR is always posted together with the player
     * being destroyed.
     */
    FINISHED, ERROR
  }
}
