/*
 * Plays one audio file whose path comes from the launching Intent and shows an optional comment
 * under it. onCreate prepares the MediaPlayer synchronously and sizes the seek bar in
 * milliseconds. It then starts a once-a-second polling loop that copies the player position into
 * the bar and the elapsed label; onDestroy stops that loop and releases the player. A separate
 * button passes a target URL and anchor on to TocActivity.
 */
package com.example.doubleinf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;

public class AudioPlayerActivity extends AppCompatActivity {

    /**
     * Keys for Intent extras: the path and the comment are used here, while the URL and the anchor
     * are only passed on to the next screen.
     */
    public static final String EXTRA_AUDIO_PATH = "audio_path";
    public static final String EXTRA_COMMENT = "comment";
    public static final String EXTRA_TARGET_URL = "target_url";
    public static final String EXTRA_TARGET_ANCHOR = "target_anchor";

    /**
     * Stays null when no path is given, and is null again after onDestroy; updateSeekBar checks
     * for null on each tick.
     */
    private MediaPlayer mediaPlayer;
    private SeekBar seekBar;
    private ImageButton playPauseButton;
    private TextView currentTimeText;
    private TextView durationText;
    private TextView commentTextView;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_player);

        playPauseButton = findViewById(R.id.playPauseButton);
        seekBar = findViewById(R.id.seekBar);
        currentTimeText = findViewById(R.id.currentTimeText);
        durationText = findViewById(R.id.durationText);
        commentTextView = findViewById(R.id.commentTextView);
        ImageButton goToTextbookButton = findViewById(R.id.goToTextbookButton);

        String audioPath = getIntent().getStringExtra(EXTRA_AUDIO_PATH);
        String comment = getIntent().getStringExtra(EXTRA_COMMENT);
        String targetUrl = getIntent().getStringExtra(EXTRA_TARGET_URL);
        String targetAnchor = getIntent().getStringExtra(EXTRA_TARGET_ANCHOR);

        // Отображаем комментарий (если есть)
        if (comment != null && !comment.isEmpty()) {
            commentTextView.setText(comment);
            commentTextView.setVisibility(View.VISIBLE);
        } else {
            commentTextView.setVisibility(View.GONE);
        }

        // Without a path nothing is prepared: there is no player, the play button and seek bar get
        // no listeners, and the polling loop never starts.
        if (audioPath != null) {
            try {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(audioPath);
                // prepare blocks until the source is ready, so getDuration below returns a real
                // length; an IOException skips every listener and the polling loop.
                mediaPlayer.prepare();
                mediaPlayer.setLooping(false);

                int duration = mediaPlayer.getDuration();
                // The bar's range equals the duration in milliseconds, so progress values map
                // directly to seekTo positions; e.g. a 125000 ms file gives max 125000 and the
                // label 02:05.
                seekBar.setMax(duration);
                durationText.setText(formatTime(duration));

                updateSeekBar();

                playPauseButton.setOnClickListener(v -> {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        playPauseButton.setImageResource(android.R.drawable.ic_media_play);
                    } else {
                        mediaPlayer.start();
                        playPauseButton.setImageResource(android.R.drawable.ic_media_pause);
                    }
                });

                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // The once-a-second setProgress from updateSeekBar also fires this
                        // callback, so without this check the player would be sought to its own
                        // position every tick.
                        if (fromUser) {
                            mediaPlayer.seekTo(progress);
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {}

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {}
                });

                // At the end the icon goes back to play, and because isPlaying is then false, the
                // next tap calls start.
                mediaPlayer.setOnCompletionListener(mp -> {
                    playPauseButton.setImageResource(android.R.drawable.ic_media_play);
                    seekBar.setProgress(0);
                });

            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, "Не удалось открыть аудиофайл", Toast.LENGTH_SHORT).show();
            }
        }

        findViewById(R.id.closeButton).setOnClickListener(v -> finish());

        goToTextbookButton.setOnClickListener(v -> {
            if (targetUrl != null && !targetUrl.isEmpty()) {
                // The anchor is forwarded as it is and may be null; only the URL must be
                // non-empty.
                Intent intent = new Intent(this, TocActivity.class);
                intent.putExtra("topic_url", targetUrl);
                intent.putExtra("target_anchor", targetAnchor);
                intent.putExtra("from_bookmark", false);
                startActivity(intent);
            } else {
                Toast.makeText(this, "Ссылка на учебник отсутствует", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void updateSeekBar() {
        if (mediaPlayer != null) {
            int currentPosition = mediaPlayer.getCurrentPosition();
            seekBar.setProgress(currentPosition);
            currentTimeText.setText(formatTime(currentPosition));
        }
        // Reschedules itself every 1000 ms whether or not the player is playing, so the labels can
        // lag real playback by up to a second.
        handler.postDelayed(this::updateSeekBar, 1000);
    }

    private String formatTime(int milliseconds) {
        // Example: 125000 ms gives 125 % 60 = 5 seconds and 2 minutes, "02:05"; minutes wrap at
        // 60, so one full hour shows as "00:00".
        int seconds = (milliseconds / 1000) % 60;
        int minutes = (milliseconds / (1000 * 60)) % 60;
        return String.format("%02d:%02d", minutes, seconds);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending tick stops the loop from reposting after the activity is gone;
        // passing null removes every callback on this handler.
        handler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
