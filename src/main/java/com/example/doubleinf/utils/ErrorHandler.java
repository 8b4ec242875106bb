/*
 * Reports errors in two ways: an inline error panel that is bound once through attachToView, and
 * static helpers for modal dialogs, connectivity checks and turning a throwable into localized
 * text. An instance keeps references to the panel's child views. attachToView must therefore run
 * before showError or hideError, which otherwise do nothing. The retry button calls back through
 * the stored listener. getErrorMessage classifies a failure purely by substrings of its message.
 */
package com.example.doubleinf.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.example.doubleinf.R;

/**
 * Утилита для обработки и отображения ошибок с возможностью повторной загрузки
 */
public class ErrorHandler {

    private final Context context;
    private View errorLayout;
    private TextView errorMessage;
    private Button errorRetryButton;
    private ProgressBar errorProgressBar;
    /**
     * May stay null; the click handler checks it before calling.
     */
    private OnRetryListener retryListener;

    public interface OnRetryListener {
        void onRetry();
    }

    public ErrorHandler(Context context) {
        this.context = context;
    }

    /**
     * Инициализация error layout компонентов
     */
    public void attachToView(View errorLayout, OnRetryListener listener) {
        // The panel starts hidden on every attach, so it stays invisible until showError is
        // called.
        this.errorLayout = errorLayout;
        this.retryListener = listener;

        // По умолчанию скрываем error layout
        errorLayout.setVisibility(View.GONE);

        // Находим компоненты
        errorMessage = errorLayout.findViewById(R.id.errorMessage);
        // Each lookup returns null when the layout lacks that id. Every later use checks for null,
        // so a layout that has only some of the three views still works.
        errorRetryButton = errorLayout.findViewById(R.id.errorRetryButton);
        errorProgressBar = errorLayout.findViewById(R.id.errorProgressBar);

        // Настраиваем слушатель кнопки
        if (errorRetryButton != null) {
            // The listener field is read at click time, so a later attachToView replaces the
            // callback cleanly.
            errorRetryButton.setOnClickListener(v -> {
                if (retryListener != null) {
                    retryListener.onRetry();
                }
            });
        }
    }

    /**
     * Проверить доступность сети
     */
    public static boolean isNetworkAvailable(Context context) {
        // Returns false when the service is unavailable, when there is no active network (the
        // capabilities come back null), or when the active network uses none of Wi-Fi, cellular or
        // Ethernet. It tests the transport only, not whether the internet is actually reachable.
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }

        NetworkCapabilities capabilities =
                connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());

        return capabilities != null &&
                (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET));
    }

    /**
     * Показать ошибку
     * @param message текст ошибки
     * @param isLoading если true - показать ProgressBar вместо кнопки
     */
    public void showError(String message, boolean isLoading) {
        // Silently does nothing until attachToView has supplied the panel.
        if (errorLayout == null) return;

        errorLayout.setVisibility(View.VISIBLE);

        if (errorMessage != null) {
            errorMessage.setText(message);
        }

        if (errorProgressBar != null) {
            // isLoading swaps the spinner and the retry button. For example, showError(msg, true)
            // shows the spinner and hides retry; passing false does the reverse.
            errorProgressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        }

        if (errorRetryButton != null) {
            // Кнопка повтора видна только при обычной ошибке (не при загрузке)
            errorRetryButton.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Скрыть ошибку
     */
    public void hideError() {
        if (errorLayout != null) {
            errorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Показать диалог ошибки
     */
    public static void showErrorDialog(Activity activity, String title, String message) {
        // Skips the dialog for a null or finishing activity, because showing a window over a
        // closing activity fails.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // A null click listener on OK means the button only dismisses the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.btn_ok, null)
                .show();
    }

    /**
     * Показать диалог ошибки с заголовком по умолчанию
     */
    public static void showErrorDialog(Activity activity, String message) {
        // The default title is a fixed literal, not a string resource.
        showErrorDialog(activity, "Ошибка", message);
    }

    /**
     * Получить понятное сообщение об ошибке по типу
     */
    public static String getErrorMessage(Context context, Throwable throwable, String defaultMessage) {
        // Checks run in order and the first match wins. For example, the message "Read timeout,
        // HTTP 500" maps to the timeout text, because that test comes before the server test.
        if (throwable == null) return defaultMessage;

        String message = throwable.getMessage();
        if (message == null) return defaultMessage;

        // Анализируем тип ошибки
        if (message.contains("Unable to resolve host") || message.contains("UnknownHostException")) {
            return context.getString(R.string.error_network);
        }
        if (message.contains("timeout") || message.contains("Timeout")) {
            return context.getString(R.string.error_timeout);
        }
        // These are plain substring checks, so these digits anywhere in the message, even inside a
        // longer number, count as a server error.
        if (message.contains("500") || message.contains("502") || message.contains("503")) {
            return context.getString(R.string.error_server);
        }
        if (message.contains("401") || message.contains("Unauthorized")) {
            return context.getString(R.string.error_unauthorized);
        }
        if (message.contains("404")) {
            return context.getString(R.string.error_not_found);
        }

        // A null throwable, a null message and an unrecognized message all end in defaultMessage.
        return defaultMessage;
    }
}
