/*
 * Gives each subclass screen a shared frame: setContentView(int) inflates a base layout with a
 * toolbar and a menu slot, then places the subclass layout inside its container. The same call
 * wires up a slide-in menu fragment, a dimming overlay and a left-edge swipe that opens the menu.
 * Opening and closing keep the menu button, the close button and the overlay in step with one
 * fragment back stack entry, so Back and the buttons leave the same state. Access checks and error
 * messages are passed to AccessHelper and ErrorHandler instances that are created during that
 * call.
 */
package com.example.doubleinf;

import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.example.doubleinf.utils.AccessHelper;
import com.example.doubleinf.utils.ErrorHandler;

public abstract class BaseActivity extends AppCompatActivity {

    protected Toolbar toolbar;
    protected ImageButton imageButMenu, imageButMenuClose;
    protected View menuOverlay;
    protected MenuFragment menuFragment;
    /**
     * Built in setContentView, so it stays null until a subclass calls it; dispatchTouchEvent
     * checks for that.
     */
    private GestureDetector gestureDetector;
    protected AccessHelper accessHelper;
    protected ErrorHandler errorHandler;

    /**
     * Subclasses call this with their own layout as usual, but the menu views and both helpers are
     * assigned only here, so it must run before any menu or helper use.
     */
    @Override
    public void setContentView(int layoutResID) {
        // Создаем основную базовую разметку
        super.setContentView(R.layout.activity_base);

        // Находим Toolbar и FrameLayout
        toolbar = findViewById(R.id.toolbar);
        FrameLayout frameLayout = findViewById(R.id.container);

        // Устанавливаем Toolbar как ActionBar
        setSupportActionBar(toolbar);
        // The toolbar's own toolbarTitle shows the screen's title, so the action bar shows none.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Добавляем контент (ваш layout) в FrameLayout
        getLayoutInflater().inflate(layoutResID, frameLayout, true);

        // Инициализация вспомогательных классов
        accessHelper = new AccessHelper(this);
        errorHandler = new ErrorHandler(this);
// Инициализация меню
        imageButMenu = findViewById(R.id.imageButMenu);
        imageButMenuClose = findViewById(R.id.imageButMenuClose);
        menuOverlay = findViewById(R.id.menuOverlay);
        // One fragment instance is reused every time the menu opens.
        menuFragment = new MenuFragment();

        imageButMenu.setOnClickListener(v -> openMenu());

        // Инициализация жеста (обнаружения свайпа)
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Если пользователь свайпнул вправо
                if (e1.getX() < 50 && (e2.getX() - e1.getX()) > 100) {
                    // Skips when the overlay is already shown, so a second swipe does not add
                    // another back stack entry.
                    if (menuOverlay != null && menuOverlay.getVisibility() != View.VISIBLE) {
                        openMenu();
                        return true;
                    }
                }
                return false;
            }
        });

        imageButMenuClose.setOnClickListener(v -> closeMenu());
        menuOverlay.setOnClickListener(v -> closeMenu());
        // Back pops the menu's entry itself; the buttons and the overlay then follow it.
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            // popBackStack in closeMenu runs later, after the close button is already hidden, so
            // this check keeps closeMenu from running twice; a Back press that pops the entry
            // still finds the button visible.
            if (getSupportFragmentManager().getBackStackEntryCount() == 0
                    && imageButMenuClose.getVisibility() == View.VISIBLE) {
                closeMenu();
            }
        });
    }

    private void openMenu() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left);
        // replace together with addToBackStack lets Back or popBackStack remove the menu using the
        // exit animation.
        ft.replace(R.id.frameLayoutMenu, menuFragment);
        ft.addToBackStack(null);
        ft.commit();

        imageButMenu.setVisibility(View.INVISIBLE);
        imageButMenuClose.setVisibility(View.VISIBLE);
        if (menuOverlay != null) {
            menuOverlay.setVisibility(View.VISIBLE);
            // Alpha is reset to 0 before fading to 1 over 300 ms, so each opening fades in from
            // fully transparent.
            menuOverlay.setAlpha(0f);
            menuOverlay.animate().alpha(1f).setDuration(300).start();
        }
    }

    private void closeMenu() {
        getSupportFragmentManager().popBackStack();

        imageButMenu.setVisibility(View.VISIBLE);
        imageButMenuClose.setVisibility(View.INVISIBLE);
        if (menuOverlay != null) {
            // The overlay stays visible and clickable during the 200 ms fade and is set to GONE
            // only in the end action.
            menuOverlay.animate().alpha(0f).setDuration(200).withEndAction(() -> {
                menuOverlay.setVisibility(View.GONE);
            }).start();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (gestureDetector != null) {
            // The detector sees every touch before normal dispatch, but its result is ignored, so
            // the menu swipe never takes events away from child views.
            gestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    protected void setToolbarTitle(String title) {
        TextView toolbarTitle = findViewById(R.id.toolbarTitle);
        if (toolbarTitle != null) {
            toolbarTitle.setText(title);
        }
    }

    // Установка видимости кнопки "Назад" в Toolbar
    protected void setToolbarBackButtonEnabled(boolean enabled) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(enabled);
        }
    }

    // Обработка нажатия на кнопку "Назад" в Toolbar
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's Up arrow acts like the system Back, so with the menu open it pops the menu
        // entry first.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // ========== МЕТОДЫ ДЛЯ РАБОТЫ С ДОСТУПОМ ==========

    /**
     * Показывает диалог о необходимости регистрации
     */
    protected void showRegistrationDialog() {
        // Not cancelable, so only Register or Cancel can dismiss it; Register opens
        // RegisterActivity on top of this screen.
        new androidx.appcompat.app.AlertDialog.Builder(this)
                .setTitle("Доступ ограничен")
                .setMessage("Сейчас вы можете изучить только первые 2 темы. " +
                        "Для доступа ко всем темам, тестам и медиатеке необходимо зарегистрироваться и оплатить доступ.")
                .setPositiveButton("Зарегистрироваться", (dialog, which) -> {
                    android.content.Intent intent = new android.content.Intent(this, RegisterActivity.class);
                    startActivity(intent);
                })
                .setNegativeButton("Отмена", null)
                .setCancelable(false)
                .show();
    }

    /**
     * Показывает диалог о необходимости ожидания оплаты
     */
    protected void showWaitingForPaymentDialog() {
        // Unlike the registration dialog, this one can also be dismissed with Back or a tap
        // outside it.
        new androidx.appcompat.app.AlertDialog.Builder(this)
                .setTitle("Доступ не оплачен")
                .setMessage("Вы зарегистрировались, но доступ ещё не оплачен. " +
                        "Перейдите к оплате, чтобы получить полный доступ.")
                .setPositiveButton("Перейти к оплате", (dialog, which) -> {
                    android.content.Intent intent = new android.content.Intent(this, WaitingForPaymentActivity.class);
                    startActivity(intent);
                })
                .setNegativeButton("Отмена", null)
                .show();
    }

    /**
     * Проверяет, имеет ли пользователь доступ к теме
     */
    protected boolean hasAccessToTopic(int topicId) {
        // Creates the helper lazily when this is called before setContentView has built it.
        if (accessHelper == null) {
            accessHelper = new AccessHelper(this);
        }
        return accessHelper.hasAccessToTopic(topicId);
    }

    /**
     * Проверяет, нужно ли показать диалог о регистрации при попытке открыть тему
     */
    protected boolean shouldShowRegistrationDialogForTopic(int topicId) {
        if (accessHelper == null) {
            accessHelper = new AccessHelper(this);
        }
        return accessHelper.shouldShowRegistrationDialog(topicId);
    }

    // ========== МЕТОДЫ ДЛЯ ОБРАБОТКИ ОШИБОК ==========

    /**
     * Показывает сообщение пользователю
     */
    protected void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Показывает ошибку пользователю
     */
    protected void showError(String error) {
        // Errors use the long toast duration, while showMessage uses the short one.
        Toast.makeText(this, error, Toast.LENGTH_LONG).show();
    }

    /**
     * Показывает диалог с ошибкой
     */
    protected void showErrorDialog(String title, String message) {
        ErrorHandler.showErrorDialog(this, title, message);
    }

    /**
     * Показывает диалог с ошибкой (без заголовка)
     */
    protected void showErrorDialog(String message) {
        ErrorHandler.showErrorDialog(this, message);
    }

    /**
     * Проверяет доступность сети
     */
    protected boolean isNetworkAvailable() {
        return ErrorHandler.isNetworkAvailable(this);
    }

}
