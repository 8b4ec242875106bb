/*
 * Owns the SQLite file that holds bookmarks in a single table, and gives the screens insert,
 * query, note-update and delete operations on it. Every method opens a handle with
 * getWritableDatabase or getReadableDatabase and closes it before returning, so no connection is
 * kept between calls. The two list queries map each row into a Bookmark the same way and differ
 * only in ORDER BY. Schema version 2 has scroll_position: onCreate builds it for new files and
 * onUpgrade adds it to version-1 files.
 */
package com.example.doubleinf;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "medical_book.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade with the old version on the next
     * open.
     */
    private static final int DATABASE_VERSION = 2;

    public static final String TABLE_BOOKMARKS = "bookmarks";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_TOPIC_ID = "topic_id";
    public static final String COLUMN_TOPIC_TITLE = "topic_title";
    public static final String COLUMN_TOPIC_URL = "topic_url";
    public static final String COLUMN_SCROLL_POSITION = "scroll_position";
    public static final String COLUMN_NOTE = "note";
    public static final String COLUMN_DATE_ADDED = "date_added";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // date_added is filled by CURRENT_TIMESTAMP when an insert omits it, as
        // addFragmentBookmark does. The value is UTC text of the form YYYY-MM-DD HH:MM:SS, which
        // sorts chronologically as a string.
        String CREATE_TABLE = "CREATE TABLE " + TABLE_BOOKMARKS + " ("
                + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_TOPIC_ID + " INTEGER, "
                + COLUMN_TOPIC_TITLE + " TEXT, "
                + COLUMN_TOPIC_URL + " TEXT, "
                + COLUMN_SCROLL_POSITION + " INTEGER DEFAULT 0, "
                + COLUMN_NOTE + " TEXT, "
                + COLUMN_DATE_ADDED + " DATETIME DEFAULT CURRENT_TIMESTAMP)";
        // Runs only when the database file does not yet exist; existing files go through onUpgrade
        // instead.
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // При обновлении версии 1 -> 2 добавляем новую колонку scroll_position
        if (oldVersion < 2) {
            try {
                // Пытаемся добавить колонку scroll_position, если ее нет
                db.execSQL("ALTER TABLE " + TABLE_BOOKMARKS +
                        " ADD COLUMN " + COLUMN_SCROLL_POSITION + " INTEGER DEFAULT 0");
            } catch (Exception e) {
                // Если колонка уже существует, игнорируем ошибку
            }
        }
    }

    // Метод для добавления закладки на фрагмент с возможностью продолжить с того же места
    public void addFragmentBookmark(int topicId, String fragmentTitle, String fragmentUrl, int scrollPosition) {
        // The fragment title goes into topic_title, which the adapter later splits at its last
        // "(". The note starts as an empty string, so the adapter hides the preview, and the id
        // comes from AUTOINCREMENT.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_TOPIC_ID, topicId);
        values.put(COLUMN_TOPIC_TITLE, fragmentTitle);
        values.put(COLUMN_TOPIC_URL, fragmentUrl);
        values.put(COLUMN_SCROLL_POSITION, scrollPosition); // Сохраняем позицию прокрутки
        values.put(COLUMN_NOTE, "");
        db.insert(TABLE_BOOKMARKS, null, values);
        db.close();
    }

    public void deleteBookmarkById(long bookmarkId) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The id is bound as a string argument; an id with no matching row deletes nothing.
        db.delete(TABLE_BOOKMARKS, COLUMN_ID + " = ?", new String[]{String.valueOf(bookmarkId)});
        db.close();
    }

    public List<Bookmark> getAllBookmarks() {
        List<Bookmark> bookmarks = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Newest first by date_added; rows added within the same second have no defined order
        // between them.
        String selectQuery = "SELECT * FROM " + TABLE_BOOKMARKS + " ORDER BY " + COLUMN_DATE_ADDED + " DESC";
        Cursor cursor = db.rawQuery(selectQuery, null);

        while (cursor.moveToNext()) {
            Bookmark bookmark = new Bookmark();
            // Column indexes are looked up by name for each row, and getColumnIndexOrThrow throws
            // IllegalArgumentException if a column is absent.
            bookmark.id = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_ID));
            bookmark.topicId = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_TOPIC_ID));
            bookmark.title = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_TOPIC_TITLE));
            bookmark.url = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_TOPIC_URL));
            bookmark.scrollPosition = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_SCROLL_POSITION));
            bookmark.note = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NOTE));
            bookmark.dateAdded = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_DATE_ADDED));
            bookmarks.add(bookmark);
        }
        cursor.close();
        db.close();
        return bookmarks;
    }

    public List<Bookmark> getAllBookmarksSortedByTopic() {
        List<Bookmark> bookmarks = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Sorts by topic_id ascending and, within a topic, newest first. For example, today's
        // topic-3 bookmarks precede yesterday's topic-3 bookmarks, and all of them follow topic 2.
        String selectQuery = "SELECT * FROM " + TABLE_BOOKMARKS + " ORDER BY " + COLUMN_TOPIC_ID + " ASC, " + COLUMN_DATE_ADDED + " DESC";
        Cursor cursor = db.rawQuery(selectQuery, null);

        while (cursor.moveToNext()) {
            Bookmark bookmark = new Bookmark();
            bookmark.id = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_ID));
            bookmark.topicId = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_TOPIC_ID));
            bookmark.title = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_TOPIC_TITLE));
            bookmark.url = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_TOPIC_URL));
            bookmark.scrollPosition = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_SCROLL_POSITION));
            bookmark.note = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NOTE));
            bookmark.dateAdded = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_DATE_ADDED));
            bookmarks.add(bookmark);
        }
        cursor.close();
        db.close();
        return bookmarks;
    }

    public void updateNoteByBookmarkId(long bookmarkId, String note) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_NOTE, note);
        // Only the note column changes. The row count returned by update is ignored, so an unknown
        // id does nothing and reports nothing.
        db.update(TABLE_BOOKMARKS, values, COLUMN_ID + " = ?", new String[]{String.valueOf(bookmarkId)});
        db.close();
    }

    public String getNoteByBookmarkId(int bookmarkId) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT " + COLUMN_NOTE + " FROM " + TABLE_BOOKMARKS +
                " WHERE " + COLUMN_ID + " = ?", new String[]{String.valueOf(bookmarkId)});
        // Stays empty when no row matches; a matching row whose note is NULL makes getString
        // return null instead.
        String note = "";
        if (cursor.moveToFirst()) {
            note = cursor.getString(0);
        }
        cursor.close();
        db.close();
        return note;
    }

    public long getLastInsertedId() {
        SQLiteDatabase db = this.getReadableDatabase();
        // Each method closes its handle, so last_insert_rowid() on this new one would be 0; the
        // AUTOINCREMENT counter keeps the last id given to a bookmark. Stays 0 if none was added.
        Cursor cursor = db.rawQuery("SELECT seq FROM sqlite_sequence WHERE name = ?",
                new String[]{TABLE_BOOKMARKS});
        long id = 0;
        if (cursor.moveToFirst()) {
            id = cursor.getLong(0);
        }
        cursor.close();
        db.close();
        return id;
    }

    public void deleteAllBookmarks() {
        SQLiteDatabase db = this.getWritableDatabase();
        // A null where clause removes every row. DELETE does not reset the sqlite_sequence
        // counter, so new ids keep counting up from the last one issued, and getLastInsertedId
        // keeps returning it.
        db.delete(TABLE_BOOKMARKS, null, null);
        db.close();
    }
}
