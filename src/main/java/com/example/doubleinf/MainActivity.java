package com.example.doubleinf;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * The start screen: title, slogan, logo and a button for each part of the app. Each start loads
 * the test questions and the textbook's topics into the test database.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        new TestDataImporter(this).importFromJson();
        try (InputStream is = getAssets().open(TocActivity.HTML_DIR + TocActivity.CONTENTS_PAGE)) {
            String html = new Scanner(is, "UTF-8").useDelimiter("\\A").next();
            new TestDatabaseHelper(this).saveTopicsFromTocHtml(html);
        } catch (IOException e) {
            Log.e("MainActivity", "Не удалось прочитать оглавление", e);
        }

        open(R.id.butToc, TocActivity.class);
        open(R.id.butTest, TestSelectionActivity.class);
        open(R.id.butMedia, MediaActivity.class);
        open(R.id.butBookmarks, BookmarksActivity.class);
        open(R.id.butBibl, BiblActivity.class);
        open(R.id.butLogin, LoginActivity.class);
    }

    private void open(int buttonId, Class<?> screen) {
        findViewById(buttonId).setOnClickListener(v -> startActivity(new Intent(this, screen)));
    }
}
