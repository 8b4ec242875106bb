package com.example.doubleinf;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.activity.EdgeToEdge;

/**
 * Shows the local bibliography HTML page in a WebView with pinch zoom and a double-tap zoom
 * toggle.
 */
public class BiblActivity extends BaseActivity {

    private WebView webViewBibl;
    private boolean isZoomed = false; // состояние зума

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        // BaseActivity wraps this layout, so the toolbar exists before setToolbarTitle is called.
        setContentView(R.layout.activity_bibl);

        // Устанавливаем заголовок
        setToolbarTitle(getString(R.string.but_bibl_text));

        // Инициализация WebView
        webViewBibl = findViewById(R.id.webViewBibl);
        WebSettings webSettings = webViewBibl.getSettings();
        webSettings.setJavaScriptEnabled(true); // Включение JavaScript, если необходимо
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setDomStorageEnabled(true);

        // --- Настройки для поддержки pinch-to-zoom ---
        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(false); // Отключаем кнопки +/-
        // Together these load the page zoomed out to fit the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        WebView.setWebContentsDebuggingEnabled(true);

        // Устанавливаем слушатель для двойного тапа
        webViewBibl.setOnTouchListener(new View.OnTouchListener() {
            private GestureDetector gestureDetector = new GestureDetector(getApplicationContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    // isZoomed counts only double taps. Pinch changes are not reflected in it.
                    if (isZoomed) {
                        // Если сейчас приближено, уменьшаем
                        webViewBibl.zoomOut();
                    } else {
                        // Если сейчас обычный масштаб, увеличиваем
                        webViewBibl.zoomIn();
                    }
                    isZoomed = !isZoomed; // переключаем состояние
                    return true;
                }
            });

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Передаем событие в GestureDetector для определения двойного тапа
                gestureDetector.onTouchEvent(event);
                // Returning false leaves scrolling and pinch zoom to the WebView itself.
                return false; // false, чтобы WebView мог продолжать работать
            }
        });

        // Загрузка локального HTML-файла
        webViewBibl.loadUrl("file:///android_asset/html/bibl.html");
    }
}
