/*
 * Parses a login or status JSON reply into an immutable result and derives the paid state from its
 * status string. parse fills each absent key with a default, so only input that is not a JSON
 * object throws. isPaid then compares payStatus, without regard to case, against two accepted
 * values.
 */
package com.example.doubleinf.network;

import org.json.JSONObject;

/**
 * Результат логина / статуса, разбираемый из JSON:
 * { id, login, payStatus, summ, date, paymentLink }
 */
public class LoginResult {
    private final int userId;
    private final String login;
    private final String payStatus; // "paid" / "payment.succeeded" считаются оплатой
    private final String summ;
    private final String date;
    private final String paymentLink;

    public LoginResult(int userId, String login, String payStatus, String summ, String date, String paymentLink) {
        this.userId = userId;
        this.login = login;
        this.payStatus = payStatus;
        this.summ = summ;
        this.date = date;
        this.paymentLink = paymentLink;
    }

    public int getUserId() { return userId; }
    public String getLogin() { return login; }
    public String getPayStatus() { return payStatus; }
    public String getSumm() { return summ; }
    public String getDate() { return date; }
    public String getPaymentLink() { return paymentLink; }

    /**
     * The literal is the receiver, so a null payStatus yields false instead of throwing. For
     * example, "PAID" and "Payment.Succeeded" count as paid, while "pending" and the parse default
     * "unknown" do not.
     */
    public boolean isPaid() {
        return "paid".equalsIgnoreCase(payStatus) || "payment.succeeded".equalsIgnoreCase(payStatus);
    }

    public static LoginResult parse(String jsonResponse) throws Exception {
        JSONObject obj = new JSONObject(jsonResponse);
        // -1 marks an id that is missing or cannot be read as a number; empty strings mark missing
        // text fields.
        int userId = obj.optInt("id", -1);
        String login = obj.optString("login", "");
        String payStatus = obj.optString("payStatus", "unknown");
        String summ = obj.optString("summ", "");
        String date = obj.optString("date", "");
        String paymentLink = obj.optString("paymentLink", "");
        return new LoginResult(userId, login, payStatus, summ, date, paymentLink);
    }
}
