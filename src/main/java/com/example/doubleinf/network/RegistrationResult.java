/*
 * Parses the server's registration reply into an immutable id, login and payment link. parse
 * substitutes defaults for absent keys, so only input that is not a JSON object makes it throw.
 */
package com.example.doubleinf.network;

import org.json.JSONObject;

/**
 * Результат регистрации — ответ сервера при успешной регистрации:
 * { id, login, paymentLink }
 */
public class RegistrationResult {
    private final int userId;
    private final String login;
    private final String paymentLink;

    public RegistrationResult(int userId, String login, String paymentLink) {
        this.userId = userId;
        this.login = login;
        this.paymentLink = paymentLink;
    }

    public int getUserId() { return userId; }
    public String getLogin() { return login; }
    public String getPaymentLink() { return paymentLink; }

    public static RegistrationResult parse(String jsonResponse) throws Exception {
        JSONObject obj = new JSONObject(jsonResponse);
        // -1 stands for an absent or non-numeric id, and empty strings for an absent login or
        // link, the same defaults LoginResult.parse uses.
        int userId = obj.optInt("id", -1);
        String login = obj.optString("login", "");
        String paymentLink = obj.optString("paymentLink", "");
        return new RegistrationResult(userId, login, paymentLink);
    }
}
