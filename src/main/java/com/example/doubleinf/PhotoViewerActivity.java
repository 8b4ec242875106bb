package com.example.doubleinf;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class PhotoViewerActivity extends AppCompatActivity {

    /**
     * Intent extra keys that a launching screen must use to pass the image, comment and textbook
     * target.
     */
    public static final String EXTRA_IMAGE_PATH = "image_path";
    public static final String EXTRA_COMMENT = "comment";
    public static final String EXTRA_TARGET_URL = "target_url";
    public static final String EXTRA_TARGET_ANCHOR = "target_anchor";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_viewer);

        WebView webView = findViewById(R.id.photoWebView);
        TextView commentTextView = findViewById(R.id.commentTextView);
        ImageButton closeButton = findViewById(R.id.closeButton);
        ImageButton goToTextbookButton = findViewById(R.id.goToTextbookButton);

        String imagePath = getIntent().getStringExtra(EXTRA_IMAGE_PATH);
        String comment = getIntent().getStringExtra(EXTRA_COMMENT);
        String targetUrl = getIntent().getStringExtra(EXTRA_TARGET_URL);
        String targetAnchor = getIntent().getStringExtra(EXTRA_TARGET_ANCHOR);

        // The comment is applied before the path check, so it is set even on a screen that then
        // finishes.
        if (comment != null && !comment.isEmpty()) {
            commentTextView.setText(comment);
            commentTextView.setVisibility(View.VISIBLE);
        } else {
            commentTextView.setVisibility(View.GONE);
        }

        // Finishing here returns before the WebView is configured or any button listener is
        // attached.
        if (imagePath == null) {
            Toast.makeText(this, "Путь к файлу не передан", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // Настройка WebView
        WebSettings settings = webView.getSettings();
        // Pinch zoom is on with the on-screen zoom buttons hidden; overview mode with a wide
        // viewport fits the page to the screen width.
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setAllowUniversalAccessFromFileURLs(true);

        // A plain WebViewClient keeps any navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());

        // The CSS centres the image on black and shrinks it to fit the viewport while keeping its
        // aspect ratio; htmlEncode escapes quotes and ampersands so the path cannot close the src
        // attribute.
        String html = "<!DOCTYPE html>\n" +
                "<html>\n" +
                "<head>\n" +
                "    <meta name='viewport' content='width=device-width, initial-scale=1.0, user-scalable=yes'>\n" +
                "    <style>\n" +
                "        body {\n" +
                "            margin: 0;\n" +
                "            padding: 0;\n" +
                "            display: flex;\n" +
                "            justify-content: center;\n" +
                "            align-items: center;\n" +
                "            min-height: 100vh;\n" +
                "            background-color: #000000;\n" +
                "        }\n" +
                "        img {\n" +
                "            max-width: 100%;\n" +
                "            max-height: 100%;\n" +
                "            width: auto;\n" +
                "            height: auto;\n" +
                "            object-fit: contain;\n" +
                "        }\n" +
                "    </style>\n" +
                "</head>\n" +
                "<body>\n" +
                "    <img src='file://" + TextUtils.htmlEncode(imagePath) + "' />\n" +
                "</body>\n" +
                "</html>";

        // A file base URL gives the page a file origin, so the WebView may load the local image.
        webView.loadDataWithBaseURL("file:///", html, "text/html", "UTF-8", null);

        closeButton.setOnClickListener(v -> finish());

        goToTextbookButton.setOnClickListener(v -> {
            // Only the URL is required; the anchor is passed on as is, even null, and
            // from_bookmark is false for this route.
            if (targetUrl != null && !targetUrl.isEmpty()) {
                Intent intent = new Intent(PhotoViewerActivity.this, TocActivity.class);
                intent.putExtra("topic_url", targetUrl);
                intent.putExtra("target_anchor", targetAnchor);
                intent.putExtra("from_bookmark", false);
                startActivity(intent);
            } else {
                Toast.makeText(this, "Ссылка на учебник отсутствует", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
