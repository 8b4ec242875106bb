/*
 * Builds JSON bodies for login and registration, posts them through one helper and hands the reply
 * text to the result classes to parse. post reads the server address on every call, sets 15-second
 * connect and read timeouts, sends UTF-8 JSON and returns the whole reply body, throwing for any
 * status outside 200–299.
 */
package com.example.doubleinf.network;

import com.example.doubleinf.models.User;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Calls to the API server. Its address is the setting doubleinf.api.url (a system property).
 */
public class ApiClient {

    private static final String DEFAULT_API_URL = "http://localhost:8080/api";
    private static final int TIMEOUT_MS = 15000;

    /** Login with pay status: { id, login, payStatus, summ, date, paymentLink }. */
    public static LoginResult login(String login, String password) throws Exception {
        JSONObject body = new JSONObject()
                .put("login", login)
                .put("password", password);
        return LoginResult.parse(post("/login", body));
    }

    /** Registers the user with this password: { id, login, paymentLink }. */
    public static RegistrationResult register(User user, String password) throws Exception {
        JSONObject body = new JSONObject()
                .put("fullName", user.getFullName())
                .put("categoryId", user.getCategoryId())
                .put("universityId", user.getUniversityId())
                .put("enrollmentYear", user.getEnrollmentYear())
                .put("facultyId", user.getFacultyId())
                .put("groupNumber", user.getGroupNumber())
                .put("phone", user.getPhone())
                .put("email", user.getEmail())
                .put("login", user.getLogin())
                .put("password", password);
        return RegistrationResult.parse(post("/register", body));
    }

    /** Posts JSON; a reply that is not 2xx throws with its status code in the message. */
    private static String post(String path, JSONObject body) throws Exception {
        // Read on each call rather than kept, so changing the property, as the tests do, redirects
        // the very next request; path is appended, as in the default plus "/login".
        String apiUrl = System.getProperty("doubleinf.api.url", DEFAULT_API_URL);
        HttpURLConnection connection = (HttpURLConnection) new URL(apiUrl + path).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                // Closing the stream ends the body; getResponseCode then completes the request and
                // waits for the status.
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            // An error reply's body is never read; callers see only "HTTP " and the code, such as
            // "HTTP 404".
            if (code < 200 || code >= 300) {
                throw new Exception("HTTP " + code);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream reply = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    reply.write(buffer, 0, read);
                }
                // Bytes are gathered first and decoded once, so a multi-byte UTF-8 character split
                // across two reads stays whole.
                return reply.toString("UTF-8");
            }
        } finally {
            // Runs on success, on an error status and on exceptions alike.
            connection.disconnect();
        }
    }
}
