/*
 * Shows media materials grouped by topic in an expandable list with live search, and opens a
 * chosen file in the viewer for its type. onCreate copies the media files and loads topics from
 * MediaRepository into allTopics and a working copy, filteredTopics, which the adapter displays.
 * Search rebuilds filteredTopics in place from allTopics and pushes it to the adapter again. An
 * optional highlight_media_id extra is resolved after a delay: the activity searches
 * filteredTopics for an item whose anchor matches, expands its topic and scrolls to it.
 * errorHandler comes from BaseActivity, and its retry action calls loadMediaData again.
 */
package com.example.doubleinf;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.doubleinf.utils.AccessHelper;
import com.example.doubleinf.utils.ErrorHandler;
import com.example.doubleinf.utils.SharedPreferencesManager;

import java.util.ArrayList;
import java.util.List;

public class MediaActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private EditText searchEditText;
    private ImageButton clearSearchButton;
    /**
     * Full topic list as returned by MediaRepository; search always rebuilds from this and never
     * from filteredTopics.
     */
    private List<MediaTopic> allTopics;
    /**
     * Working list handed to the adapter; filterTopics clears and refills this same object, then
     * passes it to the adapter again.
     */
    private List<MediaTopic> filteredTopics;
    private MediaTopicAdapter adapter;
    /**
     * Read only by filterTopicsByAccess.
     */
    private SharedPreferencesManager prefs;
    private AccessHelper accessHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media);
        prefs = SharedPreferencesManager.getInstance(this);
        setToolbarTitle("Материалы тем");
        accessHelper = new AccessHelper(this);

        // Копируем медиафайлы
        MediaFileCopier.copyMediaFilesIfNeeded(this);

        // Список с поиском
        recyclerView = findViewById(R.id.mediaRecyclerView);
        searchEditText = findViewById(R.id.searchEditText);
        clearSearchButton = findViewById(R.id.clearSearchButton);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Загрузка данных
        errorHandler.attachToView(findViewById(R.id.error_layout), this::loadMediaData);
        // Runs once here and again on each retry from the error layout, so it must cope with an
        // adapter that already exists.
        loadMediaData();

        // Настройка поиска
        setupSearch();

        // Clearing the text fires onTextChanged with an empty query, which restores all topics
        // collapsed; the button is also hidden here directly.
        clearSearchButton.setOnClickListener(v -> {
            searchEditText.setText("");
            clearSearchButton.setVisibility(View.GONE);
        });

        // Обработка параметра highlight_media_id
        String highlightMediaId = getIntent().getStringExtra("highlight_media_id");
        // The 500 ms delay gives the list time to be laid out before the search and scroll begin.
        if (highlightMediaId != null && !highlightMediaId.isEmpty()) {
            // Задержка перед прокруткой к элементу
            recyclerView.postDelayed(() -> {
                scrollToAndHighlightMedia(highlightMediaId);
            }, 500);
        }
    }

    private void loadMediaData() {
        try {

            // Загружаем данные через MediaRepository
            allTopics = MediaRepository.getTopics(this);
            // A copy is needed because filterTopics clears filteredTopics in place; sharing the
            // repository's cached list here would empty that cache on the first search.
            filteredTopics = new ArrayList<>(allTopics);


            // An empty result, which is also what MediaRepository returns after a failed read,
            // shows the error and leaves any existing adapter untouched.
            if (allTopics.isEmpty()) {
                errorHandler.showError("Нет доступных материалов для просмотра", false);
                return;
            }

            errorHandler.hideError();

            // The adapter is created once and refreshed through updateTopics afterwards, so a
            // retry does not replace it.
            if (adapter == null) {
                adapter = new MediaTopicAdapter(filteredTopics, this::openMediaFile, this);
                recyclerView.setAdapter(adapter);

            } else {
                adapter.updateTopics(filteredTopics);
            }

        } catch (Exception e) {
            String errorMsg = ErrorHandler.getErrorMessage(this, e, "Ошибка загрузки медиатеки");
            errorHandler.showError(errorMsg, false);
        }
    }

    // Фильтрация тем по уровню доступа
    private List<MediaTopic> filterTopicsByAccess(List<MediaTopic> originalTopics) {
        // Если полный доступ - показываем всё
        if (prefs.hasFullAccess()) {
            return new ArrayList<>(originalTopics);
        }

        // Иначе ограничиваем
        List<MediaTopic> accessibleTopics = new ArrayList<>();

        for (MediaTopic topic : originalTopics) {
            int topicId = topic.getTopicId();

            // Бесплатные темы: 1 и 2
            boolean isFreeTopic = (topicId == 1 || topicId == 2);

            if (isFreeTopic) {
                // Тема бесплатная - показываем
                accessibleTopics.add(topic);
            } else {
                // Тема недоступна - показываем без файлов
                MediaTopic lockedTopic = new MediaTopic(
                        topic.getTopicId(),
                        topic.getTopicTitle(),
                        new ArrayList<>() // пустой список items
                );
                accessibleTopics.add(lockedTopic);
            }
        }

        return accessibleTopics;
    }


    /**
     * Finds the first item, in list order, whose file name without extension equals mediaId; e.g.
     * the id lesson1 matches lesson1.mp4 in the earliest topic that has it. The inner break and
     * the outer check stop the search at that first match.
     */
    private void scrollToAndHighlightMedia(String mediaId) {
        // Ищем элемент
        MediaItem foundItem = null;
        int topicIndex = -1;
        int itemIndex = -1;

        for (int i = 0; i < filteredTopics.size(); i++) {
            MediaTopic topic = filteredTopics.get(i);
            List<MediaItem> items = topic.getItems();

            for (int j = 0; j < items.size(); j++) {
                MediaItem item = items.get(j);
                String itemMediaId = item.getTargetAnchor();

                if (itemMediaId.equals(mediaId)) {
                    foundItem = item;
                    topicIndex = i;
                    itemIndex = j;
                    break;
                }
            }

            if (foundItem != null) break;
        }

        // topicIndex is set together with foundItem, so either both mark a match or neither does.
        if (foundItem != null && topicIndex != -1) {
            // Final copies so the delayed lambda can capture the found indices.
            final int finalTopicIndex = topicIndex;
            final int finalItemIndex = itemIndex;
            final MediaItem finalFoundItem = foundItem;
            // Раскрываем тему с этим файлом
            adapter.expandTopic(finalTopicIndex);

            // Небольшая задержка после раскрытия
            recyclerView.postDelayed(() -> {
                // Получаем позицию в плоском списке
                int flatPosition = adapter.getFlatPosition(finalTopicIndex, finalItemIndex);

                // The 300 ms delay lets the expansion take effect before the adapter is asked for
                // a row; -1 is treated as no row, and then nothing is scrolled or opened.
                if (flatPosition != -1) {
                    // Прокручиваем к элементу
                    recyclerView.smoothScrollToPosition(flatPosition);

                    // Подсвечиваем элемент
                    adapter.highlightAndOpenItem(flatPosition, finalFoundItem, this::openMediaFile);
                }
            }, 300);
        } else {
            // Файл не найден
            Toast.makeText(this, "Файл не найден: " + mediaId, Toast.LENGTH_SHORT).show();
        }
    }
    // НАСТРОЙКА ПОИСКА
    private void setupSearch() {
        // Filtering runs on every text change, before the clear button is toggled, so each
        // keystroke rebuilds the list from allTopics.
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String query = s.toString();
                filterTopics(query);
                if (query.isEmpty()) {
                    clearSearchButton.setVisibility(View.GONE);
                } else {
                    clearSearchButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    // Фильтрация по поисковому запросу
    private void filterTopics(String query) {
        // Until a load succeeds there is no adapter and nothing to filter.
        if (adapter == null) return;
        // Each search starts from an empty filteredTopics; allTopics itself is never modified
        // here.
        filteredTopics.clear();

        // An empty query restores all topics collapsed, while a non-empty one shows the matches
        // expanded, so matching files are visible at once.
        if (query.isEmpty()) {
            filteredTopics.addAll(allTopics);
            adapter.updateTopics(filteredTopics);
            adapter.collapseAll();
        } else {
            // Matching is a case-insensitive substring test that uses the default locale's
            // lower-casing.
            String lowerQuery = query.toLowerCase();

            for (MediaTopic topic : allTopics) {
                boolean topicMatches = topic.getTopicTitle().toLowerCase().contains(lowerQuery);

                List<MediaItem> matchingItems = new ArrayList<>();
                for (MediaItem item : topic.getItems()) {
                    // An item matches on its comment, or on its file name without extension when
                    // the comment is null or empty; e.g. an empty comment with intro.mp4 is
                    // searched as intro. A dot at index 0 keeps the whole name.
                    String itemText = item.getComment();
                    if (itemText == null || itemText.isEmpty()) {
                        itemText = item.getFileName();
                        int dotIndex = itemText.lastIndexOf(".");
                        if (dotIndex > 0) {
                            itemText = itemText.substring(0, dotIndex);
                        }
                    }

                    if (itemText.toLowerCase().contains(lowerQuery)) {
                        matchingItems.add(item);
                    }
                }

                // A topic with neither a title match nor a matching file is dropped.
                if (topicMatches || !matchingItems.isEmpty()) {
                    MediaTopic filteredTopic;
                    // A title match keeps every file of the topic and shares the original item
                    // list. Otherwise only the matching files are kept. Either way a new
                    // MediaTopic is built, so the topics in allTopics are not changed.
                    if (topicMatches) {
                        filteredTopic = new MediaTopic(
                                topic.getTopicId(),
                                topic.getTopicTitle(),
                                topic.getItems()  // все файлы темы
                        );
                    } else {
                        filteredTopic = new MediaTopic(
                                topic.getTopicId(),
                                topic.getTopicTitle(),
                                matchingItems
                        );
                    }
                    filteredTopics.add(filteredTopic);
                }
            }

            adapter.updateTopics(filteredTopics);
            adapter.expandAll();
        }
    }
    // МЕТОД ОТКРЫТИЯ ФАЙЛА
    private void openMediaFile(MediaItem item) {
        String assetPath = item.getAssetPath();
        // The asset path is resolved through MediaFileCopier; null means no file, and nothing is
        // opened.
        String realPath = MediaFileCopier.getMediaFilePath(this, assetPath);
        String comment = item.getComment();
        String targetUrl = item.getTargetUrl();
        String targetAnchor = item.getTargetAnchor();

        if (realPath == null) {
            Toast.makeText(this, "Файл не найден", Toast.LENGTH_SHORT).show();
            return;
        }

        // The type comes from the file extension. Each viewer gets the path under its own extra
        // key, plus the same comment, target_url and target_anchor extras; unknown types only show
        // a toast.
        switch (item.getType()) {
            case "image":
                Intent intentPhoto = new Intent(this, PhotoViewerActivity.class);
                intentPhoto.putExtra("image_path", realPath);
                intentPhoto.putExtra("comment", comment);
                intentPhoto.putExtra("target_url", targetUrl);
                intentPhoto.putExtra("target_anchor", targetAnchor);
                startActivity(intentPhoto);
                break;

            case "video":
                Intent intentVideo = new Intent(this, VideoPlayerActivity.class);
                intentVideo.putExtra("video_path", realPath);
                intentVideo.putExtra("comment", comment);
                intentVideo.putExtra("target_url", targetUrl);
                intentVideo.putExtra("target_anchor", targetAnchor);
                startActivity(intentVideo);
                break;

            case "audio":
                Intent intentAudio = new Intent(this, AudioPlayerActivity.class);
                intentAudio.putExtra("audio_path", realPath);
                intentAudio.putExtra("comment", comment);
                intentAudio.putExtra("target_url", targetUrl);
                intentAudio.putExtra("target_anchor", targetAnchor);
                startActivity(intentAudio);
                break;

            default:
                Toast.makeText(this, "Неизвестный тип файла", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
