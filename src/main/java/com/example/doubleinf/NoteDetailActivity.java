/*
 * Edits the note of one bookmark: takes the bookmark id and topic title from the launching intent,
 * loads any stored note into the text field, and on save writes the trimmed text through
 * DatabaseHelper, then finishes with RESULT_OK. Clear only empties the field; nothing is written
 * until save is pressed.
 */
package com.example.doubleinf;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class NoteDetailActivity extends BaseActivity {

    private EditText noteEditText;
    private Button saveButton;
    private Button clearButton;
    private DatabaseHelper databaseHelper;
    private int bookmarkId;
    private String topicTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_detail);

        // Получаем ID закладки из интента
        bookmarkId = getIntent().getIntExtra("bookmark_id", -1);
        topicTitle = getIntent().getStringExtra("topic_title");

        setToolbarTitle("📝 Заметка");

        // Инициализируем views
        noteEditText = findViewById(R.id.noteEditText);
        saveButton = findViewById(R.id.saveNoteBut);
        clearButton = findViewById(R.id.clearNoteBtn);

        // Инициализируем базу данных
        databaseHelper = new DatabaseHelper(this);

        // Загружаем существующую заметку если она есть
        if (bookmarkId != -1) {
            String existingNote = databaseHelper.getNoteByBookmarkId(bookmarkId);
            if (existingNote != null && !existingNote.isEmpty()) {
                noteEditText.setText(existingNote);
            }
        }

        // Кнопка сохранения
        saveButton.setOnClickListener(v -> {
            // Trimmed text is saved even when empty, replacing any earlier note with an empty one.
            String note = noteEditText.getText().toString().trim();

            if (bookmarkId != -1) {
                // Сохраняем заметку в БД
                databaseHelper.updateNoteByBookmarkId(bookmarkId, note);
                Toast.makeText(this, "Заметка сохранена", Toast.LENGTH_SHORT).show();
                setResult(RESULT_OK);
                finish();
            } else {
                Toast.makeText(this, "Ошибка: ID закладки не найден", Toast.LENGTH_SHORT).show();
            }
        });

        // Кнопка очистки
        clearButton.setOnClickListener(v -> {
            noteEditText.setText("");
            Toast.makeText(this, "Текст заметки очищен", Toast.LENGTH_SHORT).show();
        });
    }
}
