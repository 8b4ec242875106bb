/*
 * Describes one media file of a topic and derives everything else from its topic id and file name:
 * the viewer type from the extension, a theory page name, an anchor without the extension, and the
 * asset path.
 */
package com.example.doubleinf;

public class MediaItem {
    private int topicId;
    private String fileName;
    private String comment;

    public MediaItem(int topicId, String fileName, String comment) {
        this.topicId = topicId;
        this.fileName = fileName;
        this.comment = comment;
    }

    // Геттеры
    public int getTopicId() { return topicId; }
    public String getFileName() { return fileName; }
    public String getComment() { return comment; }

    // Получить тип файла по расширению
    public String getType() {
        // Suffix checks are case-sensitive, so photo.JPG yields unknown.
        if (fileName.endsWith(".jpg") || fileName.endsWith(".jpeg") || fileName.endsWith(".png")) {
            return "image";
        } else if (fileName.endsWith(".mp4") || fileName.endsWith(".avi")) {
            return "video";
        } else if (fileName.endsWith(".mp3") || fileName.endsWith(".wav")) {
            return "audio";
        }
        return "unknown";
    }

    // URL для связанной теории
    public String getTargetUrl() {
        // e.g. topic 3 gives tema-3.html.
        return "tema-" + topicId + ".html";
    }

    // Ссылка для перехода к конкретному элементу
    public String getTargetAnchor() {
        // Убираем расширение из имени файла
        int dotIndex = fileName.lastIndexOf(".");
        // dotIndex > 0 keeps names that start with a dot whole, and only the last extension is
        // removed: notes.v2.mp4 becomes notes.v2.
        if (dotIndex > 0) {
            return fileName.substring(0, dotIndex);
        }
        return fileName;
    }

    // Путь к файлу в assets
    public String getAssetPath() {
        // e.g. topic 3 with clip.mp4 gives media/tema_3/clip.mp4.
        return "media/tema_" + topicId + "/" + fileName;
    }
}
