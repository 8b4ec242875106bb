/*
 * Process-wide wrapper around one private preferences file that holds the auth token, login, user
 * id, password, payment link and the registered and paid flags. Every writer uses apply, so a
 * change is visible in memory at once and reaches disk asynchronously. Access rules combine two
 * keys each: full access needs a non-empty token plus the paid flag. The login screen means paid
 * without a token. Waiting for payment means registered but not paid.
 */
package com.example.doubleinf.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesManager {
    /**
     * Renaming this file name or any key below orphans values already stored on devices.
     */
    private static final String PREF_NAME = "user_prefs";
    private static final String KEY_TOKEN = "auth_token";
    private static final String KEY_LOGIN = "user_login";
    private static final String KEY_IS_REGISTERED = "is_registered";
    private static final String KEY_IS_PAID = "is_paid";
    private static final String KEY_PAYMENT_LINK = "payment_link";
    private static final String KEY_USER_PASSWORD = "user_password";
    private static final String KEY_USER_ID = "user_id";

    private final SharedPreferences sharedPreferences;
    private static SharedPreferencesManager instance;

    private SharedPreferencesManager(Context context) {
        // The application context keeps the singleton from holding on to whichever Activity called
        // first.
        sharedPreferences = context.getApplicationContext()
                .getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * synchronized makes the lazy creation happen once even when threads race. The context
     * argument matters only on that first call.
     */
    public static synchronized SharedPreferencesManager getInstance(Context context) {
        if (instance == null) {
            instance = new SharedPreferencesManager(context);
        }
        return instance;
    }

    /**
     * Сохранить данные авторизации (token + login + userId)
     */
    public void saveAuthData(String token, String login, int userId) {
        // All three values go through one editor and one apply, so readers never see a new token
        // paired with an old login or id.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_TOKEN, token);
        editor.putString(KEY_LOGIN, login);
        editor.putInt(KEY_USER_ID, userId);
        editor.apply();
    }

    /**
     * Сохранить данные логина (login + userId, без токена)
     */
    public void saveLoginData(String login, int userId) {
        // Leaves any existing token untouched, so hasToken and hasFullAccess keep their previous
        // results.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_LOGIN, login);
        editor.putInt(KEY_USER_ID, userId);
        editor.apply();
    }

    /**
     * Сохранить пароль пользователя
     */
    public void saveUserPassword(String password) {
        sharedPreferences.edit().putString(KEY_USER_PASSWORD, password).apply();
    }

    /**
     * Установить статус регистрации
     */
    public void setRegistered(boolean isRegistered) {
        sharedPreferences.edit().putBoolean(KEY_IS_REGISTERED, isRegistered).apply();
    }

    /**
     * Сохранить ссылку на оплату
     */
    public void savePaymentLink(String link) {
        sharedPreferences.edit().putString(KEY_PAYMENT_LINK, link).apply();
    }

    /**
     * Установить статус оплаты
     */
    public void setPaid(boolean isPaid) {
        sharedPreferences.edit().putBoolean(KEY_IS_PAID, isPaid).apply();
    }

    /**
     * Получить токен
     */
    public String getToken() {
        // Returns null when nothing was saved, unlike getPaymentLink and getUserPassword, which
        // default to an empty string.
        return sharedPreferences.getString(KEY_TOKEN, null);
    }

    /**
     * Получить логин
     */
    public String getLogin() {
        return sharedPreferences.getString(KEY_LOGIN, null);
    }

    /**
     * Получить ссылку на оплату
     */
    public String getPaymentLink() {
        return sharedPreferences.getString(KEY_PAYMENT_LINK, "");
    }

    /**
     * Получить пароль пользователя
     */
    public String getUserPassword() {
        return sharedPreferences.getString(KEY_USER_PASSWORD, "");
    }

    /**
     * Узнать зарегистрирован ли пользователь
     */
    public boolean isRegistered() {
        return sharedPreferences.getBoolean(KEY_IS_REGISTERED, false);
    }

    /**
     * Узнать оплачен ли аккаунт
     */
    public boolean isPaid() {
        return sharedPreferences.getBoolean(KEY_IS_PAID, false);
    }

    /**
     * Проверить наличие токена (авторизован ли пользователь)
     */
    public boolean hasToken() {
        String token = getToken();
        // An empty string counts as no token, just like an absent one.
        return token != null && !token.isEmpty();
    }

    /**
     * Проверить полный доступ (токен + оплачено)
     */
    public boolean hasFullAccess() {
        return hasToken() && isPaid();
    }

    /**
     * Очистить все данные
     */
    public void clearAll() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Removes every key, flags included, so hasFullAccess, shouldShowLoginScreen and
        // shouldShowWaitingForPayment all return false afterwards.
        editor.clear();
        editor.apply();
    }

    /**
     * Проверить нужно ли показывать экран логина
     * true = оплачен + НЕТ токена
     */
    public boolean shouldShowLoginScreen() {
        // Example: paid is true and no token is stored, so this gives true. Once saveAuthData
        // stores a token, this turns false and hasFullAccess turns true.
        return isPaid() && !hasToken();
    }

    /**
     * Проверить нужно ли показывать экран ожидания оплаты
     * true = зарегистрирован + НЕ оплачен
     */
    public boolean shouldShowWaitingForPayment() {
        // Ignores the token, so it stays true for a registered, unpaid user whether or not they
        // are logged in.
        return isRegistered() && !isPaid();
    }
}
