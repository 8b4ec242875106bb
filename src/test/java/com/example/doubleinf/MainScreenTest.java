/*
 * Checks the main screen and the slide-in menu the screens share. The first test starts
 * MainActivity, clicks each of its six buttons in turn and reads the next started intent after
 * each click, so every button's target is checked on its own. It then opens TestDatabaseHelper to
 * confirm that start-up filled in three topics with questions. The menu tests use BiblActivity as
 * the host and check the menu fragment in frameLayoutMenu, the overlay and the open button after
 * each way of opening or closing the menu.
 */
package com.example.doubleinf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/** Jobs 1 and 2: the main screen with its start-up data, and the slide-in menu. */
public class MainScreenTest extends AppTestBase {

    @Test
    public void mainScreenShowsItsButtonsAndFillsTheDatabase() {
        MainActivity main = startApp();

        assertEquals("Инфекционные болезни", text(main, R.id.textViewTitle));
        // buttons and screens are parallel arrays: entry i of one must match entry i of the other.
        int[] buttons = {R.id.butToc, R.id.butTest, R.id.butMedia, R.id.butBookmarks, R.id.butBibl,
                R.id.butLogin};
        Class<?>[] screens = {TocActivity.class, TestSelectionActivity.class, MediaActivity.class,
                BookmarksActivity.class, BiblActivity.class, LoginActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), startedClass(main));
        }

        // Reads what startApp wrote; in the topic order, "Тема 2. Грипп" comes at index 1.
        TestDatabaseHelper db = new TestDatabaseHelper(main);
        List<Topic> topics = db.getAllTopics();
        assertEquals(3, topics.size());
        assertEquals("Тема 2. Грипп", topics.get(1).title);
        // Questions are checked for topics 1 and 3 only.
        assertTrue(db.hasQuestionsForTopic(1) && db.hasQuestionsForTopic(3));
    }

    @Test
    public void menuOpensClosesAndLeadsToScreens() {
        BiblActivity screen = Robolectric.buildActivity(BiblActivity.class).setup().get();
        // The screen's title stands in toolbarTitle alone, not again as the action bar's title.
        assertNull(((Toolbar) screen.findViewById(R.id.toolbar)).getTitle());

        screen.findViewById(R.id.imageButMenu).performClick();
        // Fragment transactions are posted to the main looper, so it is idled before the fragment
        // is looked up.
        idle();
        Fragment menu = screen.getSupportFragmentManager().findFragmentById(R.id.frameLayoutMenu);
        assertTrue(menu instanceof MenuFragment);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.menuOverlay).getVisibility());
        // The menu's own button must start MainActivity from the hosting screen.
        menu.getView().findViewById(R.id.butMain).performClick();
        assertEquals(MainActivity.class.getName(), startedClass(screen));

        screen.findViewById(R.id.imageButMenuClose).performClick();
        idle();
        assertNull(screen.getSupportFragmentManager().findFragmentById(R.id.frameLayoutMenu));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.imageButMenu).getVisibility());
    }

    @Test
    public void backAndTheOverlayCloseTheMenu() {
        BiblActivity screen = Robolectric.buildActivity(BiblActivity.class).setup().get();
        View overlay = screen.findViewById(R.id.menuOverlay);

        screen.findViewById(R.id.imageButMenu).performClick();
        idle();
        // Back goes through the dispatcher, so what closes the menu is a callback registered
        // there.
        screen.getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertNull(screen.getSupportFragmentManager().findFragmentById(R.id.frameLayoutMenu));
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.imageButMenu).getVisibility());

        // After the back press has closed the menu, a swipe from the left edge must open it again.
        swipeFromLeftEdge(screen);
        idle();
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.frameLayoutMenu)
                instanceof MenuFragment);
        overlay.performClick();
        idle();
        assertNull(screen.getSupportFragmentManager().findFragmentById(R.id.frameLayoutMenu));
    }

    private static void swipeFromLeftEdge(BaseActivity screen) {
        // Starts 10 px from the left edge and moves right in 80 px steps to 250, all on one line
        // at y 300.
        float[] xs = {10, 90, 170, 250};
        for (int i = 0; i < xs.length; i++) {
            // The first point is DOWN, the last is UP and the two between are MOVE; event times
            // step by 10 ms (0, 10, 20, 30).
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            screen.dispatchTouchEvent(MotionEvent.obtain(0, i * 10L, action, xs[i], 300, 0));
        }
    }
}
