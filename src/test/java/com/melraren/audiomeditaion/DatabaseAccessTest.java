/*
 * Checks how DatabaseAccess reads the bundled database. A fetch returns null until loadData has
 * run. After loading, each Mindfulness row lists its audio columns in order, up to the first empty
 * one, and the Awareness rows are read as well.
 */
package com.melraren.audiomeditaion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.melraren.audiomeditaion.database.DatabaseAccess;
import com.melraren.audiomeditaion.utils.Constants;
import com.melraren.audiomeditaion.utils.LocaleResolver;

import java.util.List;

import org.junit.Test;

public class DatabaseAccessTest extends AppTest {

    @Test
    public void rowsListTheirFilesUpToTheFirstEmptyColumn() {
        DatabaseAccess access = DatabaseAccess.getInstance(app);
        // Nothing can be fetched until loadData has run, so row 0 is still null here.
        assertNull(access.fetchAudio(0));
        access.loadData();
        assertTrue(access.isAvailable());
        assertEquals(List.of("intro.wav"), access.fetchAudio(0).getAudioList());
        assertEquals(List.of("intro.wav", "practice.wav"), access.fetchAudio(1).getAudioList());
        assertEquals(List.of("intro.wav", "practice.wav", "closing.wav"), access.fetchAudio(2).getAudioList());
        // The row at index MAX_COUNT exists and reports that same number as its position.
        assertEquals(Constants.MAX_COUNT, access.fetchAudio(Constants.MAX_COUNT).getPosition());
        assertEquals("Let a gentle smile rest on your face and notice how it feels.", access.fetchAware(19).getDetails());
    }

    @Test
    public void aRowMayFillItsLastAudioColumn() {
        DatabaseAccess access = DatabaseAccess.getInstance(app);
        // The database file is named after the current locale. Editing that file directly and then
        // loading again shows whether a value in the fourth audio column is read.
        String path = app.getDatabasePath(LocaleResolver.getLocale() + ".sqlite").getPath();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("UPDATE Mindfulness SET Audio4 = ? WHERE Audio3 IS NOT NULL", new Object[] {"intro.wav"});
        db.close();
        access.loadData();
        assertTrue(access.isAvailable());
        assertEquals(List.of("intro.wav", "practice.wav", "closing.wav", "intro.wav"), access.fetchAudio(2).getAudioList());
    }
}
