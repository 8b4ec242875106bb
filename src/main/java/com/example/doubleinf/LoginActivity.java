/*
 * Signs a user in and decides whether to open MainActivity. On creation it skips the form when
 * SharedPreferencesManager already reports full access; otherwise it prefills the last login, but
 * only for a paid account. A tap validates the trimmed fields and checks connectivity. It then
 * either accepts one fixed credential pair locally, or calls ApiClient.login on a background
 * thread and hands the result back to the UI thread. Only a server answer with a user id other
 * than -1 and a paid status stores auth data and opens MainActivity; an unpaid answer stores just
 * the login and id.
 */
package com.example.doubleinf;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.doubleinf.network.ApiClient;
import com.example.doubleinf.network.LoginResult;
import com.example.doubleinf.utils.ErrorHandler;
import com.example.doubleinf.utils.SharedPreferencesManager;

public class LoginActivity extends AppCompatActivity {

    /**
     * Credential pair compared in loginUser before any server request; a match grants access
     * without calling ApiClient.
     */
    private static final String SPECIAL_LOGIN = "special_user";
    private static final String SPECIAL_PASSWORD = "YOUR_SPECIAL_PASSWORD";
    private EditText etLogin, etPassword;
    private Button btnLogin;
    private SharedPreferencesManager prefs;
    private ProgressBar progressBar;
    private ErrorHandler errorHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        prefs = SharedPreferencesManager.getInstance(this);
        errorHandler = new ErrorHandler(this);

        etLogin = findViewById(R.id.etLogin);
        etPassword = findViewById(R.id.etPassword);
        btnLogin = findViewById(R.id.btnLogin);
        progressBar = findViewById(R.id.progressBar);

        // Checked right after the views are found; finish plus return leaves the click listener
        // unset on an activity that is already closing.
        if (prefs.hasFullAccess()) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }

        String savedLogin = prefs.getLogin();
        if (savedLogin != null && !savedLogin.isEmpty()) {
            // Подставляем последний логин, только если статус "Оплачено"
            if (prefs.isPaid()) {
                etLogin.setText(savedLogin);
                etPassword.requestFocus();
            }
        }

        btnLogin.setOnClickListener(v -> loginUser());
    }

    /**
     * The button is disabled while loading, so a second tap cannot start a parallel request; its
     * label and the progress bar follow the same flag.
     */
    private void setLoading(boolean isLoading) {
        btnLogin.setEnabled(!isLoading);
        progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        btnLogin.setText(isLoading ? "Вход..." : "Войти");
    }

    /**
     * Both fields are trimmed, so whitespace-only input counts as empty; validation stops at the
     * first empty field, so with both empty only the login error is shown.
     */
    private void loginUser() {
        String login = etLogin.getText().toString().trim();
        String password = etPassword.getText().toString().trim();

        if (login.isEmpty()) {
            etLogin.setError("Введите логин");
            etLogin.requestFocus();
            return;
        }

        if (password.isEmpty()) {
            etPassword.setError("Введите пароль");
            etPassword.requestFocus();
            return;
        }

        // The connectivity check comes before the local credential match, so even that pair is
        // refused while offline.
        if (!ErrorHandler.isNetworkAvailable(this)) {
            ErrorHandler.showErrorDialog(this, "Нет подключения к интернету");
            return;
        }

        // Проверка на специальные данные
        if (login.equals(SPECIAL_LOGIN) && password.equals(SPECIAL_PASSWORD)) {
            // Локальная авторизация для специального пользователя
            String localToken = "special_token_" + System.currentTimeMillis();
            // Stores a timestamped local token with a fixed user id of 9999 and marks the account
            // as paid, the same two effects a paid server login has.
            prefs.saveAuthData(localToken, login, 9999);
            prefs.setPaid(true); // Устанавливаем полный доступ
            
            Toast.makeText(this, "Вход выполнен (специальный доступ)", Toast.LENGTH_LONG).show();
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }

        // Loading is shown only on the server path; every outcome of the worker, including the
        // exception path, turns it off again on the UI thread.
        setLoading(true);

        // The request runs off the main thread; views and prefs are touched only inside
        // runOnUiThread callbacks.
        new Thread(() -> {
            try {
                // Запрос к API
                LoginResult result = ApiClient.login(login, password);

                runOnUiThread(() -> {
                    setLoading(false); // Скрываем загрузку при получении результата

                    // Отладочная информация
                    Log.d("LOGIN_DEBUG", "=== LOGIN RESPONSE ===");
                    Log.d("LOGIN_DEBUG", "userId: " + result.getUserId());
                    Log.d("LOGIN_DEBUG", "login: " + result.getLogin());
                    Log.d("LOGIN_DEBUG", "payStatus: " + result.getPayStatus());
                    Log.d("LOGIN_DEBUG", "summ: " + result.getSumm());
                    Log.d("LOGIN_DEBUG", "date: " + result.getDate());
                    Log.d("LOGIN_DEBUG", "isPaid: " + result.isPaid());
                    Log.d("LOGIN_DEBUG", "=====================");

                    // Проверка результата (ID != -1 означает успех)
                    if (result.getUserId() != -1) {
                        if (result.isPaid()) {
                            // 1. Успешный вход и оплачено -> Доступ полный
                            String localToken = "local_token_" + System.currentTimeMillis() + "_" + result.getUserId();
                            // The token is built on the device from the current time and the
                            // server user id, e.g. user 42 at time 1700 gives local_token_1700_42;
                            // nothing from the response is used as a token.
                            prefs.saveAuthData(localToken, login, result.getUserId());
                            prefs.setPaid(true);

                            Toast.makeText(this, "Вход выполнен успешно!", Toast.LENGTH_LONG).show();
                            startActivity(new Intent(this, MainActivity.class));
                            finish();
                        } else {
                            // 2. Успешный вход, но НЕ оплачено -> Ошибка

                            // Формируем сообщение об ошибке
                            String message = "Статус оплаты: " + result.getPayStatus();

                            // The dialog shows the raw pay status text; the login and id are kept,
                            // but the paid flag is left as it was and MainActivity is not opened.
                            ErrorHandler.showErrorDialog(this, message);

                            // Сохраняем логин и ID пользователя
                            prefs.saveLoginData(login, result.getUserId());
                        }
                    } else {
                        // 3. Ошибка авторизации (неверный логин/пароль)
                        ErrorHandler.showErrorDialog(this, "Неверный логин или пароль");
                    }
                });

            } catch (Exception e) {
                // Any exception from the request or from building the result is turned into a
                // message by ErrorHandler, with the given fallback text.
                runOnUiThread(() -> {
                    setLoading(false);
                    String errorMsg = ErrorHandler.getErrorMessage(this, e, "Ошибка авторизации");
                    ErrorHandler.showErrorDialog(this, errorMsg);
                });
            }
        }).start();
    }
}
