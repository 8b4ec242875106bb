/*
 * Shows media topics as header rows that expand to list their files below them, all in one
 * RecyclerView. The topics and their open or closed flags live in two parallel lists, and
 * buildFlatList turns them into flatList, which holds headers and files in display order and
 * drives view types, binding and item count. Each expansion change (a header tap, expandAll,
 * collapseAll, expandTopic, updateTopics) rebuilds flatList and then notifies the whole data set.
 * A file tap passes an access check before reaching the listener, or else opens a dialog that
 * leads to registration. One highlighted row is tracked by flat position and cleared by a timer on
 * the main looper.
 */
package com.example.doubleinf;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.doubleinf.utils.AccessHelper;

import java.util.ArrayList;
import java.util.List;

public class MediaTopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes: getItemViewType returns TYPE_TOPIC for MediaTopic entries and TYPE_FILE for
     * anything else.
     */
    private static final int TYPE_TOPIC = 0;
    private static final int TYPE_FILE = 1;

    /**
     * Must stay the same size as expandedStatus, with the same index meaning the same topic,
     * because buildFlatList and getFlatPosition read both lists by index.
     */
    private List<MediaTopic> topics;
    private List<Object> flatList;        // Заголовки (MediaTopic) + файлы (MediaItem)
    private List<Boolean> expandedStatus; // Для каждого заголовка - раскрыт или нет
    private OnMediaClickListener listener;
    private Context context;
    private AccessHelper accessHelper;
    /**
     * Flat position of the highlighted row, or -1 for none; it is an index into flatList.
     */
    private int highlightedPosition = -1;
    // Holds only the highlight's clearing timer, so a new highlight can cancel the old one.
    private final android.os.Handler highlightHandler =
            new android.os.Handler(android.os.Looper.getMainLooper());

    public interface OnMediaClickListener {
        void onMediaClick(MediaItem item);
    }

    /**
     * Every topic starts collapsed, so at first flatList holds only header rows.
     */
    public MediaTopicAdapter(List<MediaTopic> topics, OnMediaClickListener listener, Context context) {
        this.topics = topics;
        this.listener = listener;
        this.context = context;
        this.accessHelper = new AccessHelper(context);

        // Инициализируем все заголовки как нераскрытые
        this.expandedStatus = new ArrayList<>();
        for (int i = 0; i < topics.size(); i++) {
            expandedStatus.add(false);
        }

        buildFlatList();
    }

    // Построить плоский список в зависимости от раскрытых заголовков
    private void buildFlatList() {
        // A new list replaces the old one; every caller except the constructor follows it with
        // notifyDataSetChanged so the RecyclerView does not keep stale positions.
        flatList = new ArrayList<>();

        // Example: topic A with two files and expanded, then topic B collapsed, gives [A, a1, a2,
        // B].
        for (int i = 0; i < topics.size(); i++) {
            MediaTopic topic = topics.get(i);
            flatList.add(topic);

            // Если заголовок раскрыт - добавляем его файлы
            if (expandedStatus.get(i)) {
                flatList.addAll(topic.getItems());
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        Object item = flatList.get(position);
        // Anything that is not a MediaTopic counts as a file, which is why onBindViewHolder can
        // cast it to MediaItem.
        return item instanceof MediaTopic ? TYPE_TOPIC : TYPE_FILE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        if (viewType == TYPE_TOPIC) {
            View view = inflater.inflate(R.layout.item_media_topic, parent, false);
            return new TopicViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_media_file, parent, false);
            return new FileViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object item = flatList.get(position);

        if (holder instanceof TopicViewHolder) {
            // Это заголовок главы
            MediaTopic topic = (MediaTopic) item;
            TopicViewHolder topicHolder = (TopicViewHolder) holder;

            // The index comes from indexOf, which matches by equals and returns the first hit; the
            // topic must be in topics, since -1 would make expandedStatus.get throw.
            int topicIndex = topics.indexOf(topic);

            // Устанавливаем название
            topicHolder.topicTitle.setText(topic.getTopicTitle());

            // Устанавливаем количество файлов в скобках
            int count = topic.getItems().size();
            // The count is the topic's total files, whether expanded or not, e.g. "(3)".
            topicHolder.topicCounter.setText("(" + count + ")");

            // Устанавливаем стрелочку в зависимости от состояния
            if (expandedStatus.get(topicIndex)) {
                topicHolder.topicArrow.setText("▼");
            } else {
                topicHolder.topicArrow.setText("▶");
            }

            // Клик по заголовку - раскрыть/свернуть
            topicHolder.itemView.setOnClickListener(v -> {
                // Инвертируем состояние
                boolean isExpanded = expandedStatus.get(topicIndex);
                // After the toggle the whole list is rebuilt, because every row below this header
                // moves by the topic's file count.
                expandedStatus.set(topicIndex, !isExpanded);

                // Перестраиваем список
                buildFlatList();

                // Уведомляем адаптер об изменении
                notifyDataSetChanged();
            });

        } else if (holder instanceof FileViewHolder) {
            // Это файл
            MediaItem mediaItem = (MediaItem) item;
            FileViewHolder fileHolder = (FileViewHolder) holder;

            // Устанавливаем иконку в зависимости от типа файла
            switch (mediaItem.getType()) {
                case "image":
                    fileHolder.fileIcon.setText("📷");
                    break;
                case "video":
                    fileHolder.fileIcon.setText("🎬");
                    break;
                case "audio":
                    fileHolder.fileIcon.setText("🎵");
                    break;
                default:
                    fileHolder.fileIcon.setText("📄");
                    break;
            }

            // Устанавливаем название (comment или имя файла)
            String displayText = mediaItem.getComment();
            if (displayText == null || displayText.isEmpty()) {
                // Если нет comment - показываем имя файла без расширения
                String fileName = mediaItem.getFileName();
                // Example: "lesson.mp4" shows "lesson"; "notes" (no dot, -1) and ".hidden" (dot at
                // 0) are shown in full.
                int lastDot = fileName.lastIndexOf(".");
                if (lastDot > 0) {
                    displayText = fileName.substring(0, lastDot);
                } else {
                    displayText = fileName;
                }
            }
            fileHolder.fileTitle.setText(displayText);

            // Подсветка файла
            if (position == highlightedPosition) {
                // ARGB colour with alpha 0x80, so roughly half transparent over the row.
                fileHolder.itemView.setBackgroundColor(0x80FFD700);
            } else {
                // Убираем подсветку - используем прозрачный цвет
                fileHolder.itemView.setBackgroundColor(0x00000000);
            }

            // Клик по файлу - открываем просмотр
            fileHolder.itemView.setOnClickListener(v -> {
                // Проверяем доступ
                if (!accessHelper.hasAccessToTopic(mediaItem.getTopicId())) {
                    showRegistrationDialog();
                    return;
                }

                // With no listener set, a tap on an allowed file does nothing.
                if (listener != null) {
                    listener.onMediaClick(mediaItem);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Counts only visible rows: every header plus the files of expanded topics.
        return flatList.size();
    }

    // Диалог для незарегистрированных пользователей
    private void showRegistrationDialog() {
        // Without a context no dialog is shown and the tap is silently dropped.
        if (context == null) {
            return;
        }

        new androidx.appcompat.app.AlertDialog.Builder(context)
                .setTitle("Доступ ограничен")
                .setMessage("Для доступа ко всем медиафайлам необходимо зарегистрироваться и оплатить доступ.")
                .setPositiveButton("Зарегистрироваться", (dialog, which) -> {
                    // The registration screen is started with the adapter's stored context.
                    Intent intent = new Intent(context, RegisterActivity.class);
                    context.startActivity(intent);
                })
                .setNegativeButton("Отмена", null)
                .show();
    }

    // ViewHolder для заголовка главы
    static class TopicViewHolder extends RecyclerView.ViewHolder {
        TextView topicArrow;
        TextView topicTitle;
        TextView topicCounter;

        public TopicViewHolder(@NonNull View itemView) {
            super(itemView);
            // Views come from the item_media_topic layout inflated in onCreateViewHolder.
            topicArrow = itemView.findViewById(R.id.topicArrow);
            topicTitle = itemView.findViewById(R.id.topicTitle);
            topicCounter = itemView.findViewById(R.id.topicCounter);
        }
    }

    // ViewHolder для файла
    static class FileViewHolder extends RecyclerView.ViewHolder {
        TextView fileIcon;
        TextView fileTitle;

        public FileViewHolder(@NonNull View itemView) {
            super(itemView);
            // Views come from the item_media_file layout inflated in onCreateViewHolder.
            fileIcon = itemView.findViewById(R.id.fileIcon);
            fileTitle = itemView.findViewById(R.id.fileTitle);
        }
    }

    // Обновить список
    public void updateTopics(List<MediaTopic> newTopics) {
        // The new list is stored as given, not copied.
        this.topics = newTopics;

        // Пересоздаем expandedStatus
        expandedStatus.clear();
        for (int i = 0; i < topics.size(); i++) {
            // Unlike the constructor, every topic of the new list starts expanded, so all files
            // show at once.
            expandedStatus.add(true);
        }

        buildFlatList();
        notifyDataSetChanged();
    }

    // Развернуть все заголовки
    public void expandAll() {
        for (int i = 0; i < expandedStatus.size(); i++) {
            expandedStatus.set(i, true);
        }
        buildFlatList();
        notifyDataSetChanged();
    }

    // Свернуть все заголовки
    public void collapseAll() {
        for (int i = 0; i < expandedStatus.size(); i++) {
            expandedStatus.set(i, false);
        }
        buildFlatList();
        notifyDataSetChanged();
    }

    // Развернуть конкретный заголовок по индексу
    public void expandTopic(int topicIndex) {
        // Out-of-range indexes are ignored, and an already expanded topic causes no rebuild or
        // notify.
        if (topicIndex >= 0 && topicIndex < expandedStatus.size()) {
            if (!expandedStatus.get(topicIndex)) {
                expandedStatus.set(topicIndex, true);
                buildFlatList();
                notifyDataSetChanged();
            }
        }
    }

    // Найти позицию файла в flatList по индексам главы и файла
    public int getFlatPosition(int topicIndex, int itemIndex) {
        // Computes the row from the expansion flags alone, without reading flatList: one per
        // earlier header, plus the files of earlier expanded topics, plus the target header, plus
        // itemIndex. Example: A expanded with 2 files, B collapsed, target C with itemIndex 1
        // gives 1+2+1+1+1 = 6, which is c2 in [A,a1,a2,B,C,c1,c2]. The result only points at a
        // file if the target topic is expanded, e.g. after expandTopic.
        int position = 0;

        // Проходим по главам до текущей
        for (int i = 0; i < topicIndex; i++) {
            position++; // Добавляем заголовок главы

            if (expandedStatus.get(i)) {
                position += topics.get(i).getItems().size();
            }
        }

        // Добавляем заголовок текущей главы
        position++;

        // Добавляем позицию файла
        position += itemIndex;

        return position;
    }

    // Подсветить и открыть элемент
    public void highlightAndOpenItem(int flatPosition, MediaItem item, OnMediaClickListener listener) {
        // Подсвечиваем
        highlightItem(flatPosition, 500);

        // Через небольшую задержку открываем
        new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(() -> {
            if (listener != null) {
                listener.onMediaClick(item);
            }
        }, 600);
    }

    // Подсветить элемент на время
    public void highlightItem(int flatPosition, int durationMs) {
        // Only one row is highlighted: the old one is reset to -1 first so it rebinds with a
        // transparent background.
        if (highlightedPosition != -1) {
            int oldPos = highlightedPosition;
            highlightedPosition = -1;
            notifyItemChanged(oldPos);
        }

        highlightedPosition = flatPosition;
        notifyItemChanged(highlightedPosition);

        // Убираем подсветку через durationMs
        highlightHandler.removeCallbacksAndMessages(null);
        // A duration of zero or less leaves the highlight on until the next call.
        if (durationMs > 0) {
            highlightHandler.postDelayed(() -> {
                // Skips the redraw if nothing is highlighted any more.
                if (highlightedPosition != -1) {
                    int oldPos = highlightedPosition;
                    highlightedPosition = -1;
                    notifyItemChanged(oldPos);
                }
            }, durationMs);
        }
    }
}
