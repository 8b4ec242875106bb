/*
 * Shows the user's login after registration, opens the payment link in a browser, and polls the
 * server until the payment is confirmed. Each check logs in again with the saved login and
 * password on a new background thread and posts the reply to the main thread. A paid reply saves
 * the paid flag and user id, then opens the login screen in a fresh task. Automatic and manual
 * checks share one failure counter, and three failures with no good reply between them stop
 * polling. Pending polls are removed in onDestroy.
 */
package com.example.doubleinf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.doubleinf.network.ApiClient;
import com.example.doubleinf.network.LoginResult;
import com.example.doubleinf.utils.ErrorHandler;
import com.example.doubleinf.utils.SharedPreferencesManager;

public class WaitingForPaymentActivity extends AppCompatActivity {

    private static final long POLLING_INTERVAL = 5000; // 5 секунд
    /**
     * Timed from pollingStartTime. With a 1 s first delay and a 5 s interval, checks run at about
     * 1, 6, …, 181 s, which is about 37 checks; the check at 181 s finds 180 s passed and ends the
     * loop.
     */
    private static final long MAX_POLLING_TIME = 180000; // 3 минуты
    /**
     * The third failure in a row stops polling. Up to that point each failure only shows a dialog
     * and the loop keeps going.
     */
    private static final int MAX_RETRIES = 3;

    private TextView tvMessage;
    private TextView tvStatus;
    private Button btnToPayment;
    private Button btnCheckStatus;
    private ProgressBar progressBar;

    private Handler handler;
    private Runnable pollingRunnable;
    private long pollingStartTime;
    /**
     * Stops startPolling from starting a second loop, and lets stopPolling end a loop that is
     * already running before it posts again.
     */
    private boolean isPolling = false;
    private int errorRetryCount = 0;

    private SharedPreferencesManager prefs;
    private ErrorHandler errorHandler;
    private String userLogin;
    /**
     * Kept in memory because every status check is a full login with these credentials.
     */
    private String userPassword;
    private String currentPaymentLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waiting_for_payment);

        handler = new Handler(Looper.getMainLooper());
        prefs = SharedPreferencesManager.getInstance(this);
        errorHandler = new ErrorHandler(this);

        userLogin = prefs.getLogin();
        userPassword = prefs.getUserPassword();
        // A link passed by the caller wins; the saved link is used only when the extra is null or
        // empty.
        currentPaymentLink = getIntent().getStringExtra("payment_link");

        if (currentPaymentLink == null || currentPaymentLink.isEmpty()) {
            currentPaymentLink = prefs.getPaymentLink();
        }

        tvMessage = findViewById(R.id.tvWaitingMessage);
        tvStatus = findViewById(R.id.tvPaymentStatus);
        progressBar = findViewById(R.id.progressBar);
        btnToPayment = findViewById(R.id.btnToPayment);
        btnCheckStatus = findViewById(R.id.btnCheckStatus);

        String message = "Спасибо за регистрацию!\n\n" +
                "Ваш логин: " + userLogin + "\n\n";
        if (currentPaymentLink != null && !currentPaymentLink.isEmpty()) {
            message += "Перейдите к оплате по ссылке ниже.\n\n";
        } else {
            message += "Ссылка на оплату не получена. Обратитесь в поддержку.\n\n";
        }
        message += "После успешной оплаты статус обновится автоматически.\n";
        tvMessage.setText(message);

        btnToPayment.setOnClickListener(v -> openPaymentPage());
        btnCheckStatus.setOnClickListener(v -> checkPaymentStatusManually());

        startPolling();
    }

    private void openPaymentPage() {
        if (!ErrorHandler.isNetworkAvailable(this)) {
            ErrorHandler.showErrorDialog(this, "Нет подключения к интернету");
            return;
        }

        if (currentPaymentLink == null || currentPaymentLink.isEmpty()) {
            ErrorHandler.showErrorDialog(this, "Ссылка на оплату не получена");
            return;
        }

        try {
            // startActivity throws if no app can open the URI, so that case shows a dialog instead
            // of crashing.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(currentPaymentLink));
            startActivity(intent);
        } catch (Exception e) {
            ErrorHandler.showErrorDialog(this, "Не удалось открыть страницу оплаты");
        }
    }

    private void startPolling() {
        if (isPolling) return;
        isPolling = true;
        errorRetryCount = 0;
        pollingStartTime = System.currentTimeMillis();

        pollingRunnable = new Runnable() {
            @Override
            public void run() {
                // This only starts a network thread, so elapsed time is taken right after launch.
                // A slow reply can arrive after the next check has already been scheduled.
                checkPaymentStatus();
                long elapsed = System.currentTimeMillis() - pollingStartTime;
                if (elapsed < MAX_POLLING_TIME && isPolling) {
                    handler.postDelayed(this, POLLING_INTERVAL);
                } else if (elapsed >= MAX_POLLING_TIME) {
                    stopPolling();
                    runOnUiThread(() -> {
                        tvStatus.setText("Время ожидания истекло. Нажмите 'Проверить статус' вручную.");
                        progressBar.setVisibility(View.GONE);
                    });
                }
            }
        };
        // The first check runs one second after the screen opens, not at once.
        handler.postDelayed(pollingRunnable, 1000);
    }

    private void stopPolling() {
        if (pollingRunnable != null) {
            // Only pending posts are dropped. A check whose thread has already started still
            // delivers its reply.
            handler.removeCallbacks(pollingRunnable);
        }
        isPolling = false;
    }

    private void checkPaymentStatusManually() {
        if (!ErrorHandler.isNetworkAvailable(this)) {
            ErrorHandler.showErrorDialog(this, "Нет подключения к интернету");
            return;
        }
        tvStatus.setText("Проверка статуса...");
        tvStatus.setVisibility(View.VISIBLE);
        // Does not restart the loop. After a timeout or an error stop, this makes one check, and
        // its failures still raise errorRetryCount.
        checkPaymentStatus();
    }

    private void checkPaymentStatus() {
        if (!ErrorHandler.isNetworkAvailable(this)) {
            // These early checks run on the calling thread and count toward MAX_RETRIES like
            // network failures.
            handlePaymentCheckError("Нет подключения к интернету");
            return;
        }

        if (userLogin == null || userLogin.isEmpty()) {
            handlePaymentCheckError("Логин не найден");
            return;
        }

        if (userPassword == null || userPassword.isEmpty()) {
            handlePaymentCheckError("Пароль не найден");
            return;
        }

        // ApiClient.login blocks, so it runs off the main thread. Its outcome returns through
        // runOnUiThread, because views and prefs are touched only there.
        new Thread(() -> {
            try {
                LoginResult result = ApiClient.login(userLogin, userPassword);
                runOnUiThread(() -> {
                    // A reply that comes after the user has left the screen is dropped.
                    if (isFinishing() || isDestroyed()) return;
                    if (result.isPaid()) {
                        prefs.setPaid(true);
                        prefs.saveLoginData(userLogin, result.getUserId());
                        onPaymentSuccess(result);
                    } else {
                        String statusText = "Статус: " + result.getPayStatus();
                        // A newer link from the server replaces the current one and is saved, so
                        // the payment button and later screens use it.
                        if (result.getPaymentLink() != null && !result.getPaymentLink().isEmpty()) {
                            currentPaymentLink = result.getPaymentLink();
                            prefs.savePaymentLink(currentPaymentLink);
                        }
                        tvStatus.setText(statusText);
                        tvStatus.setVisibility(View.VISIBLE);
                        // A good unpaid reply resets the counter, so only failures in a row can
                        // stop polling.
                        errorRetryCount = 0;
                    }
                });
            } catch (Exception e) {
                runOnUiThread(() -> {
                    if (!isFinishing() && !isDestroyed()) handlePaymentCheckError(e.getMessage());
                });
            }
        }).start();
    }

    private void handlePaymentCheckError(String errorMessage) {
        errorRetryCount++;
        // Example: the first failure sets the count to 1 and shows "attempt №1", the second sets
        // 2, and the third reaches 3, stops polling and hides the progress bar.
        if (errorRetryCount >= MAX_RETRIES) {
            stopPolling();
            tvStatus.setText("Не удалось проверить статус оплаты. Нажмите 'Проверить статус' вручную.");
            progressBar.setVisibility(View.GONE);
            ErrorHandler.showErrorDialog(this, "Не удалось подключиться к серверу. Проверьте интернет и попробуйте позже.");
        } else {
            String errorMsg = ErrorHandler.getErrorMessage(this, null, errorMessage);
            // The five seconds shown here match POLLING_INTERVAL.
            tvStatus.setText("Ошибка проверки. Повторная попытка через 5 секунд...");
            ErrorHandler.showErrorDialog(this, errorMsg + "\nБудет выполнена автоматическая попытка №" + errorRetryCount);
        }
    }

    private void onPaymentSuccess(LoginResult result) {
        stopPolling();
        StringBuilder paymentInfo = new StringBuilder();
        paymentInfo.append("✅ Оплата подтверждена!\n");
        // Amount and date are added only when the server sent non-empty values.
        if (result.getSumm() != null && !result.getSumm().isEmpty()) {
            paymentInfo.append("Сумма: ").append(result.getSumm()).append("\n");
        }
        if (result.getDate() != null && !result.getDate().isEmpty()) {
            paymentInfo.append("Дата: ").append(result.getDate());
        }

        progressBar.setVisibility(View.GONE);
        tvStatus.setText(paymentInfo.toString());
        Toast.makeText(this, "Оплата прошла успешно!", Toast.LENGTH_LONG).show();

        Intent intent = new Intent(WaitingForPaymentActivity.this, LoginActivity.class);
        // Clearing the task removes this screen from the back stack, so Back from the login screen
        // does not return to the waiting screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops queued polls after the screen is gone. Replies still in flight are dropped by the
        // isFinishing and isDestroyed checks.
        stopPolling();
    }
}
