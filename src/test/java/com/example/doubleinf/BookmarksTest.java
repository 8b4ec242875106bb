/*
 * Exercises the bookmarks screen and the note screen through Robolectric. Each test first writes
 * two bookmarks straight into DatabaseHelper, so the activity loads them when it is set up. The
 * helpers read the RecyclerView's attached child rows, so positions are screen rows: with the
 * default newest-first order, row 0 is topic 2 and row 1 is topic 1. Dialogs are answered through
 * pressDialogButton, and toasts and started intents are read from Robolectric shadows after each
 * click.
 */
package com.example.doubleinf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Jobs 5 and 6: the bookmarks list and the note on a bookmark. */
public class BookmarksTest extends AppTestBase {

    /** Two bookmarks as the textbook's bookmark item makes them: topic 1, then topic 2. */
    private void addBookmarks() throws InterruptedException {
        // Each call opens its own helper on the test application context, so the rows land in the
        // database the activity reads later.
        DatabaseHelper db = new DatabaseHelper(app());
        db.addFragmentBookmark(1, "Тема 1. Введение (позиция 40)", "tema-1.html", 40);
        // The pause puts the second bookmark's added time at least one whole second later, so a
        // newest-first sort has distinct values to order by rather than a tie.
        Thread.sleep(1100); // date_added has whole seconds
        db.addFragmentBookmark(2, "Тема 2. Грипп (позиция 0)", "tema-2.html", 0);
    }

    /**
     * setup() runs create, start and resume, so the returned activity has already loaded and bound
     * its list.
     */
    private static BookmarksActivity openList() {
        return Robolectric.buildActivity(BookmarksActivity.class).setup().get();
    }

    /**
     * getChildAt counts only attached rows, which is enough here because both bookmarks fit on
     * screen at once.
     */
    private static View row(Activity list, int position) {
        RecyclerView view = list.findViewById(R.id.bookmarksRecyclerView);
        return view.getChildAt(position);
    }

    /**
     * Collects the title text of each attached row in display order.
     */
    private static List<String> titles(Activity list) {
        RecyclerView view = list.findViewById(R.id.bookmarksRecyclerView);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < view.getChildCount(); i++) {
            titles.add(((TextView) view.getChildAt(i).findViewById(R.id.bookmarkTitle)).getText()
                    .toString());
        }
        return titles;
    }

    @Test
    public void listIsNewestFirstAndTheTopicSortIsKept() throws Exception {
        addBookmarks();
        BookmarksActivity list = openList();
        // The stored titles end in "(позиция N)" but the expected row titles don't, so the list
        // must show the title without that suffix.
        assertEquals(List.of("Тема 2. Грипп", "Тема 1. Введение"), titles(list));
        // The first bookmark getAllBookmarks returns must be the one inserted last, which ties the
        // query's order to the insert id.
        assertEquals(new DatabaseHelper(app()).getAllBookmarks().get(0).id,
                new DatabaseHelper(app()).getLastInsertedId());
        // Row 1 is topic 1, so its preview carries the 40 saved as its position.
        assertEquals("(позиция 40)",
                ((TextView) row(list, 1).findViewById(R.id.fragmentPreview)).getText().toString());

        list.findViewById(R.id.butSort).performClick();
        // Picks the second entry of the sort dialog's list, the topic order, at position 1 with id
        // 1.
        latestDialog().getListView().performItemClick(null, 1, 1);
        idle();
        assertEquals(List.of("Тема 1. Введение", "Тема 2. Грипп"), titles(list));
        // A fresh list built afterwards shows the same order, so the chosen sort must outlive the
        // first activity.
        assertEquals(List.of("Тема 1. Введение", "Тема 2. Грипп"), titles(openList()));
    }

    @Test
    public void tapOpensTheTextbookAtTheSavedPosition() throws Exception {
        addBookmarks();
        BookmarksActivity list = openList();
        // Row 1 is topic 1, saved at position 40 of tema-1.html.
        row(list, 1).performClick();

        Intent intent = nextStarted(list);
        assertEquals(TocActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("tema-1.html", intent.getStringExtra("topic_url"));
        assertEquals(40, intent.getIntExtra("scroll_position", 0));
        // The default false makes a missing from_bookmark extra fail the check.
        assertTrue(intent.getBooleanExtra("from_bookmark", false));
    }

    @Test
    public void noteIsSavedAndPreviewed() throws Exception {
        addBookmarks();
        // The controller is kept so the same activity can be paused and resumed after the note is
        // saved.
        ActivityController<BookmarksActivity> controller =
                Robolectric.buildActivity(BookmarksActivity.class).setup();
        // Row 0 is the newest bookmark, topic 2; its note button must start NoteDetailActivity.
        row(controller.get(), 0).findViewById(R.id.noteBtn).performClick();
        Intent noteIntent = nextStarted(controller.get());
        assertEquals(NoteDetailActivity.class.getName(), noteIntent.getComponent().getClassName());

        // The note screen is built from the very intent the list started, so it receives whatever
        // bookmark id the list put in.
        NoteDetailActivity note =
                Robolectric.buildActivity(NoteDetailActivity.class, noteIntent).setup().get();
        // The padding makes the preview check below also show that the note is trimmed before it
        // is stored or shown.
        type(note, R.id.noteEditText, "  Повторить симптомы  ");
        note.findViewById(R.id.saveNoteBut).performClick();
        assertTrue(note.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(note).getResultCode());

        // Pausing and resuming drives the list's resume path; the preview appearing afterwards
        // shows the list reloads there.
        controller.pause().resume();
        idle();
        assertEquals("📝 Повторить симптомы",
                ((TextView) row(controller.get(), 0).findViewById(R.id.notePreview)).getText()
                        .toString());
    }

    @Test
    public void deleteOneAndDeleteAllAskFirst() throws Exception {
        addBookmarks();
        BookmarksActivity list = openList();

        row(list, 0).findViewById(R.id.deleteBookmarkBtn).performClick();
        // Cancelling first must leave both rows in place.
        pressDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, titles(list).size());
        row(list, 0).findViewById(R.id.deleteBookmarkBtn).performClick();
        // Confirming removes row 0, the newest bookmark, which leaves topic 1.
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of("Тема 1. Введение"), titles(list));

        list.findViewById(R.id.butDeleteAll).performClick();
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        // Checked through a new helper, so the deletion must have reached storage and not only the
        // adapter.
        assertEquals(0, new DatabaseHelper(list).getAllBookmarks().size());
        assertEquals(View.VISIBLE, list.findViewById(R.id.emptyText).getVisibility());

        // A second delete-all on an empty list must show a toast rather than a confirmation
        // dialog.
        list.findViewById(R.id.butDeleteAll).performClick();
        assertEquals("Нет закладок для удаления", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noteScreenShowsClearsAndNeedsABookmark() throws Exception {
        addBookmarks();
        DatabaseHelper db = new DatabaseHelper(app());
        // get(0) is the newest bookmark, topic 2; its id reaches the note screen through the
        // "bookmark_id" extra.
        int id = db.getAllBookmarks().get(0).id;
        db.updateNoteByBookmarkId(id, "Старая заметка");

        NoteDetailActivity note = Robolectric.buildActivity(NoteDetailActivity.class,
                new Intent().putExtra("bookmark_id", id)).setup().get();
        assertEquals("Старая заметка", text(note, R.id.noteEditText));
        // Clearing only empties the field; the next check shows the stored note is untouched, so
        // clearing alone does not save.
        note.findViewById(R.id.clearNoteBtn).performClick();
        assertEquals("", text(note, R.id.noteEditText));
        assertEquals("Старая заметка", db.getNoteByBookmarkId(id));

        // Built with no extras, the screen has no bookmark id, and saving must report the error
        // toast.
        NoteDetailActivity orphan = Robolectric.buildActivity(NoteDetailActivity.class).setup().get();
        orphan.findViewById(R.id.saveNoteBut).performClick();
        assertEquals("Ошибка: ID закладки не найден", ShadowToast.getTextOfLatestToast());
    }
}
