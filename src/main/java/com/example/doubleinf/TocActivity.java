package com.example.doubleinf;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.example.doubleinf.utils.SharedPreferencesManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The textbook: the contents page, or the page given as topic_url (relative to assets html/).
 * Links to topic pages pass the access check; links to media files open them in MediaActivity.
 */
public class TocActivity extends BaseActivity {

    /** The textbook's pages lie in this assets folder. */
    public static final String HTML_DIR = "html/";
    /** The contents page; MainActivity reads the topics from the same asset. */
    public static final String CONTENTS_PAGE = "toc.html";
    private static final Pattern TOPIC_PAGE = Pattern.compile("tema-(\\d+)\\.html");
    private static final Pattern MEDIA_FILE = Pattern.compile("([^/]+)\\.(jpg|jpeg|png|mp4|avi|mp3|wav)$");

    private WebView webView;
    private String pageUrl;
    private int topicId;
    private int pendingScroll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toc);
        setToolbarBackButtonEnabled(true);

        Intent intent = getIntent();
        if (intent.getBooleanExtra("from_bookmark", false)) {
            pendingScroll = intent.getIntExtra("scroll_position", 0);
        }

        webView = findViewById(R.id.webViewToc);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return openLink(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // A bookmark's position is restored once, on the page it was opened with.
                if (pendingScroll > 0) {
                    view.scrollTo(0, pendingScroll);
                    pendingScroll = 0;
                }
            }
        });

        String topicUrl = intent.getStringExtra("topic_url");
        String anchor = intent.getStringExtra("target_anchor");
        showPage(topicUrl != null ? topicUrl : CONTENTS_PAGE, anchor);
        String title = intent.getStringExtra("topic_title");
        if (title != null) {
            setToolbarTitle(title);
        }
    }

    /** Loads a page of html/; the anchor, if any, scrolls it to the element with that id. */
    private void showPage(String url, String anchor) {
        pageUrl = url;
        Matcher topic = TOPIC_PAGE.matcher(url);
        topicId = topic.find() ? Integer.parseInt(topic.group(1)) : 0;
        setToolbarTitle(pageTitle());
        String fragment = anchor != null && !anchor.isEmpty() ? "#" + anchor : "";
        webView.loadUrl("file:///android_asset/" + HTML_DIR + url + fragment);
    }

    private String pageTitle() {
        return topicId == 0 ? getString(R.string.but_toc_text)
                : new TestDatabaseHelper(this).getTopicTitle(topicId);
    }

    private boolean openLink(String url) {
        Matcher media = MEDIA_FILE.matcher(url);
        if (media.find()) {
            Intent intent = new Intent(this, MediaActivity.class);
            intent.putExtra("highlight_media_id", media.group(1));
            startActivity(intent);
            return true;
        }
        Matcher topic = TOPIC_PAGE.matcher(url);
        if (!topic.find()) {
            return false;
        }
        int linkedTopic = Integer.parseInt(topic.group(1));
        if (hasAccessToTopic(linkedTopic)) {
            showPage(url.substring(url.lastIndexOf('/') + 1), null);
        } else if (SharedPreferencesManager.getInstance(this).shouldShowWaitingForPayment()) {
            showWaitingForPaymentDialog();
        } else {
            showRegistrationDialog();
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_bookmarks) {
            int scroll = webView.getScrollY();
            // BookmarkAdapter shows the part before the last "(" as the topic, the rest as the
            // fragment.
            new DatabaseHelper(this).addFragmentBookmark(topicId,
                    pageTitle() + " (позиция " + scroll + ")", pageUrl, scroll);
            Toast.makeText(this, "Закладка добавлена", Toast.LENGTH_SHORT).show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
