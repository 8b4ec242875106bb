/*
 * Loads media topics from the media/media_data.json asset and keeps them in a static cache shared
 * by all callers. Each JSON array entry becomes a MediaItem, items are grouped by topicId, each
 * group takes its title from TestDatabaseHelper, and the topics are returned sorted by id. A read
 * or parse failure yields an empty list. Because an empty cache is reloaded on the next call, such
 * failures are retried on each request.
 */
package com.example.doubleinf;

import android.content.Context;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MediaRepository {

    /**
     * Static, so one list lives for the whole process and the same object goes to every caller; a
     * change made by one caller is seen by all.
     */
    private static List<MediaTopic> cachedTopics = null;

    /**
     * Загрузить все темы из media_data.json
     */
    public static List<MediaTopic> getTopics(Context context) {
        // An empty cache counts as not loaded, so a file with no entries is read again on every
        // call.
        if (cachedTopics == null || cachedTopics.isEmpty()) {
            cachedTopics = loadTopicsFromJson(context);
        }
        return cachedTopics;
    }

    /**
     * Загрузить темы из JSON файла
     */
    private static List<MediaTopic> loadTopicsFromJson(Context context) {
        List<MediaTopic> topics = new ArrayList<>();
        
        try {
            // Открываем файл из assets
            InputStream inputStream = context.getAssets().open("media/media_data.json");
            
            // Читаем файл
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            
            // The asset bytes are decoded as UTF-8 before parsing.
            String jsonString = new String(buffer, "UTF-8");
            
            // Парсим JSON
            JSONArray jsonArray = new JSONArray(jsonString);
            
            // Группируем по topicId
            Map<Integer, List<MediaItem>> itemsByTopic = new HashMap<>();
            Map<Integer, String> topicTitles = new HashMap<>();
            
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                
                // getInt and getString throw when a key is missing, so a single entry without a
                // comment aborts the whole load into the empty-list path.
                int topicId = obj.getInt("topicId");
                String fileName = obj.getString("fileName");
                String comment = obj.getString("comment");
                
                MediaItem item = new MediaItem(topicId, fileName, comment);
                
                // Items keep their JSON order within each topic group.
                if (!itemsByTopic.containsKey(topicId)) {
                    itemsByTopic.put(topicId, new ArrayList<>());
                }
                itemsByTopic.get(topicId).add(item);
            }
            
            // Получаем заголовки тем из базы тестов
            TestDatabaseHelper dbHelper = new TestDatabaseHelper(context);
            
            // Создаем темы
            for (Map.Entry<Integer, List<MediaItem>> entry : itemsByTopic.entrySet()) {
                // HashMap iteration order is arbitrary, which is why the finished list is sorted
                // by topicId before it is returned.
                int topicId = entry.getKey();
                List<MediaItem> items = entry.getValue();

                String topicTitle = dbHelper.getTopicTitle(topicId);
                
                MediaTopic topic = new MediaTopic(topicId, topicTitle, items);
                topics.add(topic);
            }
            
        } catch (Exception e) {
            e.printStackTrace();
            // A failed load keeps no partial list, so the next call loads again.
            topics.clear();
        }
        
        // Сортируем по topicId
        topics.sort((t1, t2) -> Integer.compare(t1.getTopicId(), t2.getTopicId()));
        
        return topics;
    }
}
