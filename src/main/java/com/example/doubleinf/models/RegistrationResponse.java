/*
 * Read-only registration outcome: a success flag, the assigned user id and login, and a message.
 * All four values are set once in the constructor and are exposed through getters only.
 */
package com.example.doubleinf.models;

public class RegistrationResponse {
    private boolean success;
    private int userId;
    private String login;
    private String message;

    public RegistrationResponse(boolean success, int userId, String login, String message) {
        this.success = success;
        this.userId = userId;
        this.login = login;
        this.message = message;
    }

    public boolean isSuccess() { return success; }
    public int getUserId() { return userId; }
    public String getLogin() { return login; }
    public String getMessage() { return message; }
}
