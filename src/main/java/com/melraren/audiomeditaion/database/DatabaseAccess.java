package com.melraren.audiomeditaion.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.melraren.audiomeditaion.database.model.AudioRow;
import com.melraren.audiomeditaion.database.model.AwareRow;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide holder of the rows of both tables, loaded once into memory and served by position.
 */
public class DatabaseAccess {

  private static final String COLUMN_ID = "ID";

  private static final String COLUMN_NAME = "Name";

  private static final String COLUMN_DETAILS = "Details";

  private static final String COLUMN_AUDIO = "Audio";

  private static final String TABLE_SOUNDS = "Mindfulness";

  private static final String TABLE_AWARENESS = "Awareness";

  /**
   * Maximum number of load tries
   */
  static final int MAX_LOAD_COUNT = 3;

  /**
   * Counts load attempts for callers. Only dump() resets it, and clear() leaves it unchanged.
   */
  private int tryCounter = 0;

  /**
   * The loaded data
   */
  private List<AudioRow> mAudioData = new ArrayList<>();

  private List<AwareRow> mAwareData = new ArrayList<>();

  /**
   * Singleton
   */
  private static DatabaseAccess instance;

  private SQLiteDatabase database;

  private DatabaseOpenHelper openHelper;

  /**
   * Private constructor to avoid object creation from outside classes.
   *
   * @param context the Context
   */
  private DatabaseAccess(Context context) {
    this.openHelper = new DatabaseOpenHelper(context);

    open();
  }

  /**
   * Return a singleton instance of DatabaseAccess.
   *
   * @param context the Context
   * @return the instance of DatabaseAccess
   */
  public static DatabaseAccess getInstance(Context context) {
    // The context is used only on the first call and later contexts are ignored. The database
    // opens in the constructor.
    if (instance == null) {
      instance = new DatabaseAccess(context);
    }
    return instance;
  }

  /**
   * Open the database connection.
   */
  private void open() {
    // This must run before getWritableDatabase, so that SQLiteAssetHelper replaces an older
    // installed copy with the asset copy instead of running upgrade scripts.
    openHelper.setForcedUpgrade();

    this.database = openHelper.getWritableDatabase();
  }

  /**
   * Returns null only when nothing is loaded. Otherwise position must lie within the loaded rows.
   */
  public AwareRow fetchAware(int position) {
    if (mAwareData.isEmpty()) {
      return null;
    }

    return mAwareData.get(position);
  }

  public AudioRow fetchAudio(int position) {
    if (mAudioData.isEmpty()) {
      return null;
    }

    return mAudioData.get(position);
  }

  public void increase() {
    tryCounter++;
  }

  public int getTryCounter() {
    return tryCounter;
  }

  /**
   * Close the database connection.
   */
  public void close() {
    if (database != null) {
      this.database.close();
    }
  }

  /**
   * Clears the loaded data
   *
   * NOTICE THAT DUMP WON'T BE CALLED HERE
   */
  public void clear() {
    mAudioData.clear();

    mAwareData.clear();
  }

  public void dump() {
    this.tryCounter = 0;
  }

  public boolean isAvailable() {
    return !mAudioData.isEmpty() && !mAwareData.isEmpty();
  }

  public void loadData() {
    // Data is reloaded unless both lists hold rows. When only one list was filled, both tables are
    // queried again and the rows are appended to what is already there.
    if (isAvailable()) {
      return;
    }

    Cursor audioCursor = null;
    Cursor awareCursor = null;

    try {
      /** Fetch the data of both tables */
      audioCursor = database.query(TABLE_SOUNDS, null, null, null, null, null, null);

      while (audioCursor.moveToNext()) {
        mAudioData.add(buildAudio(audioCursor.getPosition(), audioCursor));
      }

      awareCursor = database.query(TABLE_AWARENESS, null, null, null, null, null, null);

      while (awareCursor.moveToNext()) {
        mAwareData.add(buildAware(awareCursor.getPosition(), awareCursor));
      }
    } catch (Exception ex) {
      // Errors are only logged, and callers learn of a failed load through isAvailable().
      ex.printStackTrace();
    } finally {
      if (audioCursor != null) {
        audioCursor.close();
      }

      if (awareCursor != null) {
        awareCursor.close();
      }
    }
  }

  private AudioRow buildAudio(int position, Cursor cursor) {
    cursor.moveToPosition(position);

    AudioRow audio = new AudioRow();

    audio.setAudioList(new ArrayList<String>());

    audio.setPosition(cursor.getPosition());

    // The total row count of the table, stored on every row.
    audio.setCount(cursor.getCount());

    audio.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));

    audio.setName(cursor.getString(cursor.getColumnIndex(COLUMN_NAME)));

    /**
     * We go through the columns Audio1, Audio2, ... until we get an empty one
     */
    int i = 1;

    // Columns are read as Audio1, Audio2 and so on, stopping at the first empty or null value or
    // after the last Audio column.
    // Audio1 "a", Audio2 "b" and Audio3 null give [a, b].
    do {
      String audioFile = cursor.getString(cursor.getColumnIndex(COLUMN_AUDIO + i));
      if (TextUtils.isEmpty(audioFile)) {
        break;
      } else {
        audio.getAudioList().add(audioFile);
      }

      i++;
    } while (cursor.getColumnIndex(COLUMN_AUDIO + i) != -1
        && cursor.getString(cursor.getColumnIndex(COLUMN_AUDIO + i)) != null);

    return audio;
  }

  private AwareRow buildAware(int position, Cursor cursor) {
    cursor.moveToPosition(position);

    AwareRow awareness = new AwareRow();

    awareness.setPosition(position);

    awareness.setDetails(cursor.getString(cursor.getColumnIndex(COLUMN_DETAILS)));

    awareness.setName(cursor.getString(cursor.getColumnIndex(COLUMN_NAME)));

    return awareness;
  }
}
