/*
 * Lists saved bookmarks and lets the user open one, edit its note, delete it or delete all, and
 * switch between date and topic ordering. The bookmarks list is shared by reference with
 * BookmarkAdapter. Every change in the shown code goes through loadBookmarks, which refills that
 * list from DatabaseHelper in the current sort order, notifies the adapter and toggles the
 * empty-state text. The chosen sort mode is stored in SharedPreferences and read back in onCreate,
 * so it survives restarts.
 */
package com.example.doubleinf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class BookmarksActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private TextView emptyText;
    private ImageButton butSort, butDeleteAll;
    private BookmarkAdapter adapter;
    /**
     * This is the same instance handed to the adapter, so it must be cleared and refilled in place
     * rather than reassigned, or the adapter would keep showing the old list.
     */
    private List<Bookmark> bookmarks = new ArrayList<>();
    private DatabaseHelper databaseHelper;
    private static final String PREF_NAME = "bookmarks_prefs";
    private static final String KEY_SORT_MODE = "sort_mode";
    /**
     * Holds "date" or "topic"; loadBookmarks treats any value other than "topic" as date order.
     */
    private String currentSort = "date";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_bookmarks);

        // Восстанавливаем сохраненный режим сортировки
        SharedPreferences prefs = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        // Reading this before the list is loaded means the first loadBookmarks at the end of
        // onCreate already uses the stored order.
        currentSort = prefs.getString(KEY_SORT_MODE, "date");

        // Используем локализованный заголовок
        setToolbarTitle(getString(R.string.but_bookmarks_text)); // используем метод из BaseActivity

        recyclerView = findViewById(R.id.bookmarksRecyclerView);
        emptyText = findViewById(R.id.emptyText);
        butSort = findViewById(R.id.butSort);
        butDeleteAll = findViewById(R.id.butDeleteAll);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        databaseHelper = new DatabaseHelper(this);

        // Настройка кнопок
        butSort.setOnClickListener(v -> showSortDialog());
        butDeleteAll.setOnClickListener(v -> confirmDeleteAll());

        adapter = new BookmarkAdapter(bookmarks, new BookmarkAdapter.OnBookmarkClickListener() {
            @Override
            public void onItemClick(Bookmark bookmark) {
                // Hands over the stored URL, title and scroll position, plus a from_bookmark flag,
                // under the extra keys this intent sets for TocActivity.
                Intent intent = new Intent(BookmarksActivity.this, TocActivity.class);
                intent.putExtra("topic_url", bookmark.url);
                intent.putExtra("topic_title", bookmark.title);
                intent.putExtra("from_bookmark", true);
                intent.putExtra("scroll_position", bookmark.scrollPosition);
                startActivity(intent);
            }

            @Override
            public void onNoteClick(Bookmark bookmark) {
                Intent intent = new Intent(BookmarksActivity.this, NoteDetailActivity.class);
                intent.putExtra("bookmark_id", bookmark.id);
                intent.putExtra("topic_title", bookmark.title);
                // Request code 1 is the one onActivityResult checks, so a RESULT_OK from the note
                // screen reloads the list and the edited note preview appears.
                startActivityForResult(intent, 1);
            }

            @Override
            public void onDeleteClick(Bookmark bookmark) {
                new AlertDialog.Builder(BookmarksActivity.this)
                        .setMessage("Удалить закладку \"" + bookmark.title + "\"?")
                        .setPositiveButton("Удалить", (dialog, which) -> {
                            // Deletes by row id and then reloads from the database instead of
                            // removing the item from the list, which also updates the empty-state
                            // view.
                            databaseHelper.deleteBookmarkById(bookmark.id);
                            loadBookmarks();
                            Toast.makeText(BookmarksActivity.this, "Закладка удалена",
                                    Toast.LENGTH_SHORT).show();
                        })
                        .setNegativeButton("Отмена", null)
                        .show();
            }
        });
        recyclerView.setAdapter(adapter);

        loadBookmarks();
    }

    private void confirmDeleteAll() {
        // Checks the in-memory list, which mirrors the last load, to skip the confirmation dialog
        // when there is nothing to delete.
        if (bookmarks.isEmpty()) {
            Toast.makeText(this, "Нет закладок для удаления", Toast.LENGTH_SHORT).show();
            return;
        }

        new AlertDialog.Builder(this)
                .setTitle("Удалить все закладки")
                .setMessage("Вы уверены, что хотите удалить все закладки?")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton("Удалить всё", (dialog, which) -> {
                    databaseHelper.deleteAllBookmarks();
                    loadBookmarks();
                    Toast.makeText(this, "Все закладки удалены", Toast.LENGTH_SHORT).show();
                })
                .setNegativeButton("Отмена", null)
                .show();
    }

    private void showSortDialog() {
        String[] options = {"По дате", "По теме"};
        new AlertDialog.Builder(this)
                .setTitle("Сортировать по:")
                .setItems(options, (dialog, which) -> {
                    SharedPreferences prefs = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();

                    // which is the tapped option index: 0 is the first entry, by date, and any
                    // other index selects topic order.
                    if (which == 0) {
                        currentSort = "date";
                        editor.putString(KEY_SORT_MODE, "date");
                        Toast.makeText(this, "Сортировка по дате", Toast.LENGTH_SHORT).show();
                    } else {
                        currentSort = "topic";
                        editor.putString(KEY_SORT_MODE, "topic");
                        Toast.makeText(this, "Сортировка по теме", Toast.LENGTH_SHORT).show();
                    }
                    // apply() writes the preference asynchronously; currentSort is already
                    // updated, so the reload below does not wait on the write.
                    editor.apply();
                    loadBookmarks();
                })
                .show();
    }

    private void loadBookmarks() {
        bookmarks.clear();
        if ("topic".equals(currentSort)) {
            bookmarks.addAll(databaseHelper.getAllBookmarksSortedByTopic());
        } else {
            bookmarks.addAll(databaseHelper.getAllBookmarks());
        }
        // Every row is redrawn because the whole list contents were replaced.
        adapter.notifyDataSetChanged();

        if (bookmarks.isEmpty()) {
            emptyText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            loadBookmarks();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up bookmarks added or changed on other screens. On first
        // start this runs right after the load in onCreate.
        loadBookmarks();
    }
}
