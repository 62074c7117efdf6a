/*
 * Opens a database through SQLiteAssetHelper, choosing the file by current locale, at version 1,
 * with an empty upgrade hook.
 */
package com.melraren.audiomeditaion.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.melraren.audiomeditaion.utils.Constants;
import com.melraren.audiomeditaion.utils.LocaleResolver;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

class DatabaseOpenHelper extends SQLiteAssetHelper {

  /**
   * Static, so the locale is read once when the class loads; later locale changes keep the same
   * file.
   */
  private static final String DATABASE_NAME = LocaleResolver.getLocale() + Constants.DATABASE_EXTENSION;

  private static final int DATABASE_VERSION = 1;

  DatabaseOpenHelper(Context context) {
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
  }

  @Override public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

  }
}
