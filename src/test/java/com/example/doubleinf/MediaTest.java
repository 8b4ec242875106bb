/*
 * Checks the media library and its photo, audio and video viewers. The library tests build
 * MediaActivity and idle the main looper so loading finishes, then read the RecyclerView rows as
 * "title (count)" for topics and as captions for files; tapping a topic row expands it and inserts
 * its files below it. Access depends on the account: with no paid login the video row brings up
 * the "Доступ ограничен" dialog and starts nothing, while after logInPaidUser the same tap starts
 * the video player. The viewer tests build each viewer from one shared intent and check its
 * caption, its textbook button and its close button.
 */
package com.example.doubleinf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Jobs 10 to 13: the media library and its photo, audio and video viewers. */
public class MediaTest extends AppTestBase {

    /**
     * idle() runs the work the activity posted during setup, so rows are bound before the caller
     * reads them.
     */
    private static MediaActivity openLibrary(Intent intent) {
        MediaActivity media = Robolectric.buildActivity(MediaActivity.class, intent).setup().get();
        idle();
        return media;
    }

    private static RecyclerView list(Activity media) {
        return media.findViewById(R.id.mediaRecyclerView);
    }

    /** The rows on screen: topic rows as "title count", file rows by their caption. */
    private static List<String> rows(Activity media) {
        // A row counts as a topic row when it has a topicTitle view, and as a file row otherwise.
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list(media).getChildCount(); i++) {
            View row = list(media).getChildAt(i);
            TextView title = row.findViewById(R.id.topicTitle);
            rows.add(title != null
                    ? title.getText() + " " + ((TextView) row.findViewById(R.id.topicCounter)).getText()
                    : ((TextView) row.findViewById(R.id.fileTitle)).getText().toString());
        }
        return rows;
    }

    private static void tapRow(Activity media, int position) {
        // Clicks the attached child at that position; after an expansion the later positions
        // shift, because file rows are inserted after their topic.
        list(media).getChildAt(position).performClick();
        idle();
    }

    @Test
    public void libraryListsTopicsExpandsAndSearches() {
        // startApp fills the test database the library reads its topics from.
        startApp();
        MediaActivity media = openLibrary(new Intent());
        assertEquals(List.of("Тема 1. Введение (1)", "Тема 2. Грипп (1)", "Тема 3. Корь (2)"),
                rows(media));

        // Row 2 is topic 3 with two files; expanding it must show both below it, "Видео о кори"
        // before "Сыпь при кори".
        tapRow(media, 2);
        assertEquals(List.of("Тема 1. Введение (1)", "Тема 2. Грипп (1)", "Тема 3. Корь (2)",
                "Видео о кори", "Сыпь при кори"), rows(media));

        // The lowercase "сыпь" must find "Сыпь при кори", so the match ignores case; only topics
        // with a match remain, with their count cut to the matching files, shown already expanded.
        type(media, R.id.searchEditText, "сыпь");
        idle();
        assertEquals(List.of("Тема 3. Корь (1)", "Сыпь при кори"), rows(media));
        type(media, R.id.searchEditText, "грипп");
        idle();
        assertEquals(List.of("Тема 2. Грипп (1)", "Кашель при гриппе"), rows(media));

        // Clearing the search must bring back three collapsed topic rows and hide the clear
        // button.
        media.findViewById(R.id.clearSearchButton).performClick();
        idle();
        assertEquals(3, rows(media).size());
        assertEquals(View.GONE, media.findViewById(R.id.clearSearchButton).getVisibility());
    }

    @Test
    public void filesOpenByTypeWithTheAccessCheck() throws Exception {
        MediaActivity media = openLibrary(new Intent());
        // Expanding topic 1 puts its photo at row 1.
        tapRow(media, 0);
        tapRow(media, 1);
        Intent photo = nextStarted(media);
        assertEquals(PhotoViewerActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals("Схема к введению", photo.getStringExtra("comment"));
        // The image path must name a file that exists on disk, not just a name.
        assertTrue(new File(photo.getStringExtra("image_path")).isFile());

        // Topic 2 is at row 2, below topic 1's photo row; expanding it puts its audio at row 3.
        tapRow(media, 2);
        tapRow(media, 3);
        assertEquals(AudioPlayerActivity.class.getName(), startedClass(media));

        // Topic 3 is now row 4, and its first file, the video, is row 5.
        tapRow(media, 4);
        tapRow(media, 5);
        assertEquals("Доступ ограничен", dialogTitle());
        // The dialog takes the place of the launch, so no intent is pending.
        assertEquals(null, nextStarted(media));

        // logInPaidUser registers an account, marks it paid and logs in through the login screen,
        // so the library built next sees full access.
        logInPaidUser();
        // A new library starts collapsed, so topic 3 is back at row 2 and its video at row 3.
        media = openLibrary(new Intent());
        tapRow(media, 2);
        tapRow(media, 3);
        Intent video = nextStarted(media);
        assertEquals(VideoPlayerActivity.class.getName(), video.getComponent().getClassName());
        // Only the end of the path is checked, so the directory in front of media/tema_3 can be
        // anything.
        assertTrue(video.getStringExtra("video_path").endsWith("media/tema_3/tema3_video.mp4"));
    }

    @Test
    public void highlightedFileOpensAndAnUnknownOneIsReported() {
        // The id names topic 2's cough recording, which the library must open without a tap.
        MediaActivity media = openLibrary(new Intent().putExtra("highlight_media_id", "tema2_kashel"));
        // Two seconds of looper time let delayed posts run, so the open must happen within that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent audio = nextStarted(media);
        assertEquals(AudioPlayerActivity.class.getName(), audio.getComponent().getClassName());
        assertEquals("Кашель при гриппе", audio.getStringExtra("comment"));

        // An id that matches no file must produce a toast naming that id within one second.
        openLibrary(new Intent().putExtra("highlight_media_id", "nothing"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Файл не найден: nothing", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedLoadShowsTheErrorLayoutAndRetryReloads() {
        // The test database cannot be opened: a folder stands where its file goes.
        File database = app().getDatabasePath("test_questions.db");
        // mkdirs creates a directory at the database path, so opening it as a database fails.
        assertTrue(database.mkdirs());

        MediaActivity media = openLibrary(new Intent());
        assertEquals(View.VISIBLE, media.findViewById(R.id.error_layout).getVisibility());
        assertEquals("Нет доступных материалов для просмотра", text(media, R.id.errorMessage));
        // Typed while the error shows; the rows expected after the retry list every topic, so this
        // text must not filter them.
        type(media, R.id.searchEditText, "сифилис");

        // Deleting the directory lets the next open succeed; the expected rows then carry short
        // titles such as "Тема 1" rather than the full ones seen after startApp.
        assertTrue(database.delete());
        media.findViewById(R.id.errorRetryButton).performClick();
        idle();
        assertEquals(View.GONE, media.findViewById(R.id.error_layout).getVisibility());
        assertEquals(List.of("Тема 1 (1)", "Тема 2 (1)", "Тема 3 (2)"), rows(media));
    }

    /**
     * One intent for all three viewers: the file path under the given key, plus the caption and
     * the textbook target each viewer must pass on.
     */
    private static Intent viewerIntent(String pathExtra, String path) {
        return new Intent().putExtra(pathExtra, path).putExtra("comment", "Подпись")
                .putExtra("target_url", "tema-3.html").putExtra("target_anchor", "tema3_syp");
    }

    /**
     * The textbook button must forward target_url as topic_url and keep target_anchor, and close
     * must finish the viewer.
     */
    private static void assertOpensTextbook(Activity viewer) {
        assertEquals("Подпись", text(viewer, R.id.commentTextView));
        viewer.findViewById(R.id.goToTextbookButton).performClick();
        Intent toc = nextStarted(viewer);
        assertEquals(TocActivity.class.getName(), toc.getComponent().getClassName());
        assertEquals("tema-3.html", toc.getStringExtra("topic_url"));
        assertEquals("tema3_syp", toc.getStringExtra("target_anchor"));
        viewer.findViewById(R.id.closeButton).performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void photoViewerShowsTheImage() {
        PhotoViewerActivity photo = Robolectric.buildActivity(PhotoViewerActivity.class,
                viewerIntent("image_path", "/data/tema3_syp.png")).setup().get();
        ShadowWebView.LoadDataWithBaseURL page = shadowOf((android.webkit.WebView)
                photo.findViewById(R.id.photoWebView)).getLastLoadDataWithBaseURL();
        assertTrue(page.data.contains("src='file:///data/tema3_syp.png'"));
        assertEquals("file:///", page.baseUrl);
        assertOpensTextbook(photo);
    }

    @Test
    public void audioPlayerPlaysAndPauses() {
        // Registers the file with a 61000 ms duration so the shadow player can prepare it; 61000
        // ms is 1 min 1 s, shown as "01:01".
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/data/tema2_kashel.wav"),
                new ShadowMediaPlayer.MediaInfo(61000, 0));
        AudioPlayerActivity audio = Robolectric.buildActivity(AudioPlayerActivity.class,
                viewerIntent("audio_path", "/data/tema2_kashel.wav")).setup().get();
        assertEquals("01:01", text(audio, R.id.durationText));

        audio.findViewById(R.id.playPauseButton).performClick();
        // Three seconds of looper time let the position updates run, and the shown time must have
        // moved past 00:00.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNotEquals("00:00", text(audio, R.id.currentTimeText));
        audio.findViewById(R.id.playPauseButton).performClick();
        // One second after the pause lets any update already queued run before the paused time is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String paused = text(audio, R.id.currentTimeText);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Three more seconds must leave the shown time unchanged while paused.
        assertEquals(paused, text(audio, R.id.currentTimeText));
        assertOpensTextbook(audio);
    }

    @Test
    public void videoPlayerPlaysTheFile() {
        VideoPlayerActivity video = Robolectric.buildActivity(VideoPlayerActivity.class,
                viewerIntent("video_path", "/data/tema3_video.mp4")).setup().get();
        VideoView player = video.findViewById(R.id.playerView);
        // The shadow records the path handed to the VideoView, and isPlaying shows that playback
        // started without a tap.
        assertEquals("/data/tema3_video.mp4", shadowOf(player).getVideoPath());
        assertTrue(player.isPlaying());
        assertOpensTextbook(video);
    }
}
