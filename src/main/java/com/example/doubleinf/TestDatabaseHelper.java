/*
 * SQLiteOpenHelper for the test database, which holds three tables: questions, options linked back
 * to a question by question_id, and topics keyed by topic number. A version change drops all three
 * tables and recreates them empty. saveTopicsFromTocHtml fills topics by using jsoup to collect
 * links to tema-N.html pages from a table-of-contents HTML string. The query methods read topics
 * and question counts. Each method gets its own database handle and closes it before returning.
 */
package com.example.doubleinf;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class TestDatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "test_questions.db";
    /**
     * Raising this number makes onUpgrade run on existing installs, and onUpgrade wipes questions,
     * options and topics.
     */
    private static final int DATABASE_VERSION = 2;

    // Таблицы
    public static final String TABLE_QUESTIONS = "questions";
    public static final String TABLE_OPTIONS = "options";
    public static final String TABLE_TOPICS = "topics";

    // Колонки questions
    public static final String COL_QUESTION_ID = "id";
    /**
     * Holds the same value as topic_number in topics. The two tables are matched only by this
     * value, and no foreign key is declared.
     */
    public static final String COL_TOPIC_ID = "topic_id";
    public static final String COL_QUESTION_TEXT = "question_text";
    public static final String COL_TYPE = "type";
    public static final String COL_EXPLANATION = "explanation";

    // Колонки options
    public static final String COL_OPTION_ID = "id";
    public static final String COL_OPTION_QUESTION_ID = "question_id";
    public static final String COL_OPTION_TEXT = "option_text";
    /**
     * Holds 1 for a correct option and 0 otherwise.
     */
    public static final String COL_IS_CORRECT = "is_correct";

    // Колонки topics
    public static final String COL_TOPIC_NUMBER = "topic_number";
    public static final String COL_TOPIC_TITLE = "topic_title";

    public TestDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String createQuestionsTable = "CREATE TABLE " + TABLE_QUESTIONS + " (" +
                COL_QUESTION_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                COL_TOPIC_ID + " INTEGER, " +
                COL_QUESTION_TEXT + " TEXT, " +
                COL_TYPE + " TEXT, " +
                COL_EXPLANATION + " TEXT)";
        db.execSQL(createQuestionsTable);

        String createOptionsTable = "CREATE TABLE " + TABLE_OPTIONS + " (" +
                COL_OPTION_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                COL_OPTION_QUESTION_ID + " INTEGER, " +
                COL_OPTION_TEXT + " TEXT, " +
                COL_IS_CORRECT + " INTEGER)";
        db.execSQL(createOptionsTable);

        // topic_number is the number parsed from the page name and is used directly as the primary
        // key, so a later row with the same number conflicts with an earlier one.
        String createTopicsTable = "CREATE TABLE " + TABLE_TOPICS + " (" +
                COL_TOPIC_NUMBER + " INTEGER PRIMARY KEY, " +
                COL_TOPIC_TITLE + " TEXT)";
        db.execSQL(createTopicsTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Options are dropped first, then questions and topics. onCreate then rebuilds the tables
        // empty, so the data has to be imported again after an upgrade.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_OPTIONS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_QUESTIONS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TOPICS);
        onCreate(db);
    }

    /**
     * Сохранение тем из HTML оглавления.
     * Парсит ссылки вида <a href="tema-5.html">... и сохраняет номера и названия
     */
    public void saveTopicsFromTocHtml(String html) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Existing topics are removed first, so the table ends up reflecting only this HTML.
        db.execSQL("DELETE FROM " + TABLE_TOPICS);

        // Парсим HTML и ищем ВСЕ ссылки на страницы tema-*.html
        Elements links = Jsoup.parse(html).select("summary a[href^=tema-]:not([href*=#]), ul > li > a[href^=tema-]:not([href*=#])");

        // The selector picks anchors inside summary elements or directly inside list items whose
        // href starts with tema- and contains no #. This pattern then extracts the digits: for
        // example, tema-5.html gives 5.
        Pattern p = Pattern.compile("tema-(\\d+)\\.html");

        for (Element link : links) {
            String href = link.attr("href");
            Matcher m = p.matcher(href);
            // An href that passes the selector but has no tema-digits.html part, such as
            // tema-intro.html, is skipped. find() also matches when text follows the part, so
            // tema-5.html?x still yields 5.
            if (m.find()) {
                int topicNumber = Integer.parseInt(m.group(1));
                String topicTitle = link.text().trim();

                Log.d("SaveTopics", "Сохранена тема " + topicNumber + ": " + topicTitle);

                ContentValues values = new ContentValues();
                values.put(COL_TOPIC_NUMBER, topicNumber);
                values.put(COL_TOPIC_TITLE, topicTitle);
                // CONFLICT_REPLACE keeps the title seen last when the same number appears twice,
                // for example once in a summary and once in a list item.
                db.insertWithOnConflict(TABLE_TOPICS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
        }
        db.close();
    }

    public List<Topic> getAllTopics() {
        List<Topic> topics = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // SELECT * depends on the column order set in onCreate: index 0 is topic_number and index
        // 1 is topic_title.
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_TOPICS + " ORDER BY " + COL_TOPIC_NUMBER, null);

        while (cursor.moveToNext()) {
            Topic topic = new Topic();
            topic.number = cursor.getInt(0);
            topic.title = cursor.getString(1);
            topics.add(topic);
        }
        cursor.close();
        db.close();
        return topics;
    }

    /**
     * Returns true when at least one question row has this topic_id.
     */
    public boolean hasQuestionsForTopic(int topicId) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + TABLE_QUESTIONS + " WHERE " + COL_TOPIC_ID + " = ?",
                new String[]{String.valueOf(topicId)});
        boolean hasQuestions = false;
        if (cursor.moveToFirst()) {
            hasQuestions = cursor.getInt(0) > 0;
        }
        cursor.close();
        db.close();
        return hasQuestions;
    }

    public String getTopicTitle(int topicNumber) {
        // Falls back to "Тема N" when no topic row has this number.
        String title = "Тема " + topicNumber;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT " + COL_TOPIC_TITLE + " FROM " + TABLE_TOPICS + " WHERE " + COL_TOPIC_NUMBER + " = ?",
                new String[]{String.valueOf(topicNumber)});
        if (cursor.moveToFirst()) {
            title = cursor.getString(0);
        }
        cursor.close();
        db.close();
        return title;
    }
}
