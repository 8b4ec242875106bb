/*
 * Drives the textbook screens under Robolectric and checks two things on each: the URL the WebView
 * loaded last and the toolbar text. Link taps are simulated by handing a URL to the WebViewClient
 * the activity installed, as the WebView does when a link is followed. Each test builds activities
 * fresh through open, so anything that must carry over between steps goes through prefs() or the
 * bookmark database.
 */
package com.example.doubleinf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/** Jobs 3, 4 and 14: the textbook, its bookmark item and the bibliography. */
public class TextbookTest extends AppTestBase {

    /**
     * Every expected URL is built from this asset prefix, so the activities must load their pages
     * from this folder.
     */
    private static final String PAGES = "file:///android_asset/html/";

    /**
     * setup() takes the activity through create, start and resume, so the first page is already
     * loaded when a test reads it; the intent's extras choose topic, anchor and scroll.
     */
    private TocActivity open(Intent intent) {
        return Robolectric.buildActivity(TocActivity.class, intent).setup().get();
    }

    private static WebView page(TocActivity toc) {
        return toc.findViewById(R.id.webViewToc);
    }

    /**
     * The result is the client's own answer: true means the activity took the URL over itself,
     * false means the WebView is left to load it.
     */
    private static boolean tap(TocActivity toc, String url) {
        WebViewClient client = shadowOf(page(toc)).getWebViewClient();
        return client.shouldOverrideUrlLoading(page(toc), url);
    }

    @Test
    public void contentsPageOpensAFreeTopic() {
        startApp();
        TocActivity toc = open(new Intent());
        assertEquals(PAGES + "toc.html", shadowOf(page(toc)).getLastLoadedUrl());
        assertEquals("Содержание", text(toc, R.id.toolbarTitle));

        // A free topic is taken over and loaded by the activity itself, and the toolbar title
        // follows the topic.
        assertTrue(tap(toc, PAGES + "tema-1.html"));
        assertEquals(PAGES + "tema-1.html", shadowOf(page(toc)).getLastLoadedUrl());
        assertEquals("Тема 1. Введение", text(toc, R.id.toolbarTitle));
        // A URL outside the asset folder is not taken over.
        assertFalse(tap(toc, "https://example.com/other.html"));

        shadowOf(toc).clickMenuItem(android.R.id.home);
        assertTrue(toc.isFinishing());
    }

    @Test
    public void paidTopicNeedsFullAccess() throws Exception {
        TocActivity toc = open(new Intent());
        // An unregistered user is refused: the page stays toc.html, and the dialog's positive
        // button starts RegisterActivity.
        tap(toc, PAGES + "tema-3.html");
        assertEquals(PAGES + "toc.html", shadowOf(page(toc)).getLastLoadedUrl());
        assertEquals("Доступ ограничен", dialogTitle());
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(RegisterActivity.class.getName(), startedClass(toc));

        // The same activity instance now shows another title, so the access check must read the
        // preferences at tap time, not at creation.
        prefs().setRegistered(true);
        tap(toc, PAGES + "tema-3.html");
        assertEquals("Доступ не оплачен", dialogTitle());

        logInPaidUser();
        toc = open(new Intent());
        tap(toc, PAGES + "tema-3.html");
        assertEquals(PAGES + "tema-3.html", shadowOf(page(toc)).getLastLoadedUrl());
    }

    @Test
    public void anchorScrollPositionAndMediaLinksAreHonoured() {
        TocActivity toc = open(new Intent().putExtra("topic_url", "tema-2.html")
                .putExtra("target_anchor", "tema2_kashel"));
        // target_anchor is appended as a fragment, giving tema-2.html#tema2_kashel.
        assertEquals(PAGES + "tema-2.html#tema2_kashel", shadowOf(page(toc)).getLastLoadedUrl());

        toc = open(new Intent().putExtra("topic_url", "tema-1.html")
                .putExtra("from_bookmark", true).putExtra("scroll_position", 240));
        // The scroll is restored only once onPageFinished runs, which the test calls by hand; with
        // from_bookmark and scroll_position 240, scrollY ends at 240.
        shadowOf(page(toc)).getWebViewClient().onPageFinished(page(toc), PAGES + "tema-1.html");
        assertEquals(240, page(toc).getScrollY());

        // A media link relative to the html folder opens MediaActivity with the file name, minus
        // folder and extension, as highlight_media_id: tema1_shema.
        tap(toc, PAGES + "../media/tema_1/tema1_shema.png");
        Intent media = nextStarted(toc);
        assertEquals(MediaActivity.class.getName(), media.getComponent().getClassName());
        assertEquals("tema1_shema", media.getStringExtra("highlight_media_id"));
    }

    @Test
    public void bookmarkItemSavesTheOpenPage() {
        startApp();
        TocActivity toc = open(new Intent().putExtra("topic_url", "tema-2.html"));
        // At scroll 120 the saved bookmark gets topicId 2 from tema-2.html, the topic title plus
        // "(позиция 120)", the bare file name as url, and 120 as scrollPosition.
        page(toc).scrollTo(0, 120);
        shadowOf(toc).clickMenuItem(R.id.action_bookmarks);

        List<Bookmark> bookmarks = new DatabaseHelper(toc).getAllBookmarks();
        assertEquals(1, bookmarks.size());
        assertEquals(2, bookmarks.get(0).topicId);
        assertEquals("Тема 2. Грипп (позиция 120)", bookmarks.get(0).title);
        assertEquals("tema-2.html", bookmarks.get(0).url);
        assertEquals(120, bookmarks.get(0).scrollPosition);

        // A fresh list activity reads the database, and the first row's preview shows only the
        // position part of the title.
        BookmarksActivity list = Robolectric.buildActivity(BookmarksActivity.class).setup().get();
        android.view.View row = ((androidx.recyclerview.widget.RecyclerView)
                list.findViewById(R.id.bookmarksRecyclerView)).getChildAt(0);
        assertEquals("(позиция 120)", ((android.widget.TextView)
                row.findViewById(R.id.fragmentPreview)).getText().toString());
    }

    @Test
    public void bibliographyPageLoads() {
        BiblActivity bibl = Robolectric.buildActivity(BiblActivity.class).setup().get();
        WebView view = bibl.findViewById(R.id.webViewBibl);
        assertEquals(PAGES + "bibl.html", shadowOf(view).getLastLoadedUrl());
        assertEquals("Список литературы", text(bibl, R.id.toolbarTitle));
    }
}
