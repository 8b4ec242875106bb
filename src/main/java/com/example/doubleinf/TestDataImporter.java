/*
 * Reloads the quiz question bank from the bundled asset tests/questions.json into the SQLite
 * database that TestDatabaseHelper opens. importFromJson reads the whole asset into memory and
 * parses it with org.json. It logs how many questions and distinct topic_id values the JSON holds,
 * then empties the options and questions tables and inserts each question followed by its options.
 * Each option row is tied to its question through the rowid that getLastInsertedId returns, so
 * that call has to come right after the question insert on the same connection. Counts read back
 * afterwards are only logged, and any exception is printed without being rethrown.
 */
package com.example.doubleinf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class TestDataImporter {
    private Context context;
    private TestDatabaseHelper dbHelper;

    public TestDataImporter(Context context) {
        this.context = context;
        this.dbHelper = new TestDatabaseHelper(context);
    }

    public void importFromJson() {
        try {
            // Чтение файла из assets
            InputStream is = context.getAssets().open("tests/questions.json");
            // The whole asset is read in one call into a buffer sized by available(), and those
            // bytes are then decoded as UTF-8.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            String jsonString = new String(buffer, StandardCharsets.UTF_8);
            JSONObject rootObject = new JSONObject(jsonString);

            // getJSONArray throws if the root has no "questions" array, so control goes to the
            // catch before anything is deleted.
            JSONArray questionsArray = rootObject.getJSONArray("questions");

            Log.d("IMPORT", "📄 В JSON найдено вопросов: " + questionsArray.length());

            // Диагностика topic_id из JSON
            Set<Integer> jsonTopics = new HashSet<>();
            // This first pass only collects distinct topic_id values for the log. A question
            // without topic_id throws here, also before the tables are cleared.
            for (int i = 0; i < questionsArray.length(); i++) {
                JSONObject q = questionsArray.getJSONObject(i);
                jsonTopics.add(q.getInt("topic_id"));
            }
            Log.d("IMPORT", "🏷️ Уникальных topic_id в JSON: " + jsonTopics.size());

            SQLiteDatabase db = dbHelper.getWritableDatabase();

            // Очищаем существующие данные
            db.execSQL("DELETE FROM options");
            // Both tables are emptied on every run, so a new import replaces the old data instead
            // of adding to it. The topics table is not touched.
            db.execSQL("DELETE FROM questions");

            // Вставляем вопросы и ответы
            for (int i = 0; i < questionsArray.length(); i++) {
                JSONObject questionObj = questionsArray.getJSONObject(i);

                int topicId = questionObj.getInt("topic_id");
                String questionText = questionObj.getString("question_text");
                String type = questionObj.getString("type");
                // getString throws on a missing key, so every question needs topic_id,
                // question_text, type and explanation. A failure partway through keeps the rows
                // already inserted, because no transaction wraps the loop.
                String explanation = questionObj.getString("explanation");

                // Вставляем вопрос
                String insertQuestionSQL = "INSERT INTO questions (topic_id, question_text, type, explanation) VALUES (?, ?, ?, ?)";
                db.execSQL(insertQuestionSQL, new Object[]{topicId, questionText, type, explanation});

                // Получаем ID вставленного вопроса
                long questionId = getLastInsertedId(db, "questions");

                // Вставляем варианты ответов
                JSONArray optionsArray = questionObj.getJSONArray("options");
                for (int j = 0; j < optionsArray.length(); j++) {
                    JSONObject optObj = optionsArray.getJSONObject(j);
                    String optionText = optObj.getString("text");
                    boolean isCorrect = optObj.getBoolean("is_correct");

                    String insertOptionSQL = "INSERT INTO options (question_id, option_text, is_correct) VALUES (?, ?, ?)";
                    // is_correct is stored as 1 or 0 because the column is INTEGER. questionId
                    // links each option to the question row inserted just before.
                    db.execSQL(insertOptionSQL, new Object[]{questionId, optionText, isCorrect ? 1 : 0});
                }
            }

            // После вставки
            SQLiteDatabase checkDb = dbHelper.getReadableDatabase();

            // Проверяем общее количество вопросов
            Cursor countCursor = checkDb.rawQuery("SELECT COUNT(*) FROM questions", null);
            if (countCursor.moveToFirst()) {
                Log.d("IMPORT", "✅ В БД вставлено вопросов: " + countCursor.getInt(0));
            }
            countCursor.close();

            // Проверяем какие topic_id реально есть в БД
            Cursor topicCursor = checkDb.rawQuery("SELECT DISTINCT topic_id FROM questions", null);
            // The row count of the DISTINCT cursor is the number of topics that actually received
            // questions, which can be compared with the JSON figure logged earlier.
            Log.d("IMPORT", "🏷️ Уникальных topic_id в БД: " + topicCursor.getCount());
            topicCursor.close();

            checkDb.close();

            db.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads SQLite's last_insert_rowid() on this connection, which is the rowid of the most recent
     * successful INSERT made through it. Returns 0 if the cursor yields no row.
     */
    private long getLastInsertedId(SQLiteDatabase db, String table) {
        Cursor cursor = db.rawQuery("SELECT last_insert_rowid()", null);
        long id = 0;
        if (cursor.moveToFirst()) {
            id = cursor.getLong(0);
        }
        cursor.close();
        return id;
    }
}
