/*
 * Screen that lists the quiz topics having at least one question and opens a self-test for the one
 * tapped. loadTopics reads all topics through TestDatabaseHelper, keeps those with questions, and
 * fills three parallel lists indexed by the same position: topic id, display title and a
 * has-questions flag. The ArrayAdapter displays the titles list directly. A tap reads the same
 * position from the other lists, checks access with AccessHelper, and then either shows the
 * registration dialog or starts TestActivity with topic_id, topic_name and mode "self".
 */
package com.example.doubleinf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;

import com.example.doubleinf.utils.AccessHelper;
import com.example.doubleinf.utils.SharedPreferencesManager;

import java.util.ArrayList;
import java.util.List;

public class TestSelectionActivity extends BaseActivity {

    private TestDatabaseHelper dbHelper;
    private ListView topicsListView;
    private ArrayAdapter<String> adapter;
    /**
     * Parallel to topicIds and topicHasQuestions. All three must keep the same length and order,
     * because one list position indexes each of them.
     */
    private List<String> topicDisplayNames;
    private List<Integer> topicIds;
    private List<Boolean> topicHasQuestions;

    // Поля для проверки доступа
    private AccessHelper accessHelper;
    private SharedPreferencesManager prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_test_selection);
        setToolbarTitle("Тестирование");

        dbHelper = new TestDatabaseHelper(this);

        // Инициализируем AccessHelper и SharedPreferencesManager
        accessHelper = new AccessHelper(this);
        prefs = SharedPreferencesManager.getInstance(this);

        topicsListView = findViewById(R.id.topicsListView);
        topicDisplayNames = new ArrayList<>();
        topicIds = new ArrayList<>();
        topicHasQuestions = new ArrayList<>();

        // Runs before the adapter exists, so loadTopics skips notifyDataSetChanged this time. The
        // adapter then wraps topicDisplayNames itself.
        loadTopics();

        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, topicDisplayNames);
        topicsListView.setAdapter(adapter);

        topicsListView.setOnItemClickListener((parent, view, position, id) -> {
            // position is the row in topicDisplayNames, which is the same index in the two other
            // lists.
            int selectedTopicId = topicIds.get(position);
            String selectedTopicName = topicDisplayNames.get(position);
            boolean hasQuestions = topicHasQuestions.get(position);

            // ===== ПРОВЕРКА ДОСТУПА ДЛЯ ВСЕХ ТЕМ =====
            if (!accessHelper.hasAccessToTopic(selectedTopicId)) {
                // Показываем диалог регистрации
                showRegistrationDialog();
                // Without access, nothing is started, whether or not the topic has questions.
                return;
            }


            if (hasQuestions) {
                // Запускаем TestActivity
                Intent intent = new Intent(TestSelectionActivity.this, TestActivity.class);
                // topic_id carries the topic number, which is the value stored in
                // questions.topic_id.
                intent.putExtra("topic_id", selectedTopicId);
                intent.putExtra("topic_name", selectedTopicName);
                intent.putExtra("mode", "self");
                startActivity(intent);
            } else {
                showMessage("Вопросы для этой темы ещё не загружены");
            }
        });
    }

    private void loadTopics() {
        List<Topic> allTopics = dbHelper.getAllTopics();

        // The lists are cleared in place rather than replaced, because the adapter keeps a
        // reference to topicDisplayNames.
        topicIds.clear();
        topicDisplayNames.clear();
        topicHasQuestions.clear();

        for (Topic topic : allTopics) {
            // Проверяем, есть ли вопросы для этой темы
            boolean hasQuestions = hasQuestionsForTopic(topic.number);

            // Добавляем только темы, для которых есть вопросы
            if (hasQuestions) {
                // Topics with no questions are left out entirely, so all three lists grow together
                // or not at all.
                topicIds.add(topic.number);
                topicDisplayNames.add(topic.title);
                topicHasQuestions.add(hasQuestions);
            }
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        // Показываем сообщение, если нет доступных тем
        TextView emptyView = findViewById(R.id.emptyTestsText);
        // emptyView may be missing from the layout, hence the null checks. With no topics it shows
        // a message, and otherwise it is hidden.
        if (topicIds.isEmpty()) {
            if (emptyView != null) {
                emptyView.setText("Вопросы для тестирования пока не загружены.");
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs the same count query as TestDatabaseHelper.hasQuestionsForTopic, once per topic. Each
     * call gets the helper's database and closes it again.
     */
    private boolean hasQuestionsForTopic(int topicId) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM questions WHERE topic_id = ?",
                new String[]{String.valueOf(topicId)});
        boolean hasQuestions = false;
        if (cursor.moveToFirst()) {
            hasQuestions = cursor.getInt(0) > 0;
        }
        cursor.close();
        db.close();
        return hasQuestions;
    }
}
