/*
 * Reads a video path, a comment and a textbook target from the launching intent, plays the video
 * in a VideoView with standard controls and shows the comment only when it is non-empty. The
 * textbook button hands the target page and anchor to TocActivity, leaving this player open
 * underneath.
 */
package com.example.doubleinf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plays one video file passed by path in the intent, shows an optional comment, and can open the
 * linked textbook topic in TocActivity.
 */
public class VideoPlayerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);

        VideoView playerView = findViewById(R.id.playerView);
        TextView commentTextView = findViewById(R.id.commentTextView);

        String videoPath = getIntent().getStringExtra("video_path");
        String comment = getIntent().getStringExtra("comment");
        String targetUrl = getIntent().getStringExtra("target_url");
        String targetAnchor = getIntent().getStringExtra("target_anchor");

        if (comment != null && !comment.isEmpty()) {
            commentTextView.setText(comment);
            commentTextView.setVisibility(View.VISIBLE);
        } else {
            commentTextView.setVisibility(View.GONE);
        }

        // Without a path the player stays idle and only the comment and buttons work.
        if (videoPath != null) {
            playerView.setMediaController(new MediaController(this));
            playerView.setVideoPath(videoPath);
            playerView.start();
        }

        // Close only finishes this screen; no result is returned.
        findViewById(R.id.closeButton).setOnClickListener(v -> finish());

        findViewById(R.id.goToTextbookButton).setOnClickListener(v -> {
            if (targetUrl != null && !targetUrl.isEmpty()) {
                Intent intent = new Intent(this, TocActivity.class);
                intent.putExtra("topic_url", targetUrl);
                intent.putExtra("target_anchor", targetAnchor);
                // false keeps TocActivity from restoring a saved scroll position, so only the
                // anchor places the page.
                intent.putExtra("from_bookmark", false);
                startActivity(intent);
            } else {
                Toast.makeText(this, "Ссылка на учебник отсутствует", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
