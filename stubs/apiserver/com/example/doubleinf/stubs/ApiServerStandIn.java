// Stand-in for the app's API server, which can't be had here: a small working server on this
// machine (the JDK's com.sun.net.httpserver) that registers accounts, logs them in with their pay
// status and serves each account's payment page, which pays nothing. Every account stays unpaid;
// only a test's own call to markPaid marks one paid. It runs in-process for tests and the start
// command, and on its own through main.
package com.example.doubleinf.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ApiServerStandIn {

    private static final String PRICE = "1500";

    private static class Account {
        final int id;
        final String login;
        final String password;
        String paidOn;

        Account(int id, String login, String password) {
            this.id = id;
            this.login = login;
            this.password = password;
        }
    }

    private final HttpServer server;
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();

    private ApiServerStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/api/register", exchange -> answer(exchange, this::register));
        server.createContext("/api/login", exchange -> answer(exchange, this::login));
        server.createContext("/api/pay", this::paymentPage);
        server.start();
    }

    /** Starts a server on this port of localhost; 0 takes a free one. */
    public static ApiServerStandIn start(int port) throws IOException {
        return new ApiServerStandIn(port);
    }

    public static void main(String[] args) throws IOException {
        ApiServerStandIn server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API stand-in: " + server.url());
    }

    /** The value for the app's doubleinf.api.url setting. */
    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/api";
    }

    /** A test's own call: the payment for this login arrives. */
    public void markPaid(String login) {
        accounts.get(login).paidOn = LocalDate.now().toString();
    }

    public void stop() {
        server.stop(0);
    }

    private interface Handler {
        /** The reply's status code, with the reply's fields put into reply. */
        int handle(JSONObject request, JSONObject reply) throws Exception;
    }

    private void answer(HttpExchange exchange, Handler handler) throws IOException {
        JSONObject reply = new JSONObject();
        int status;
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            status = "POST".equals(exchange.getRequestMethod())
                    ? handler.handle(new JSONObject(body), reply) : 405;
        } catch (Exception e) {
            status = 400;
        }
        send(exchange, status, "application/json", reply.toString());
    }

    private int register(JSONObject request, JSONObject reply) throws Exception {
        String login = request.getString("login");
        String password = request.getString("password");
        if (login.isEmpty() || password.isEmpty()) {
            return 400;
        }
        Account account = new Account(accounts.size() + 1, login, password);
        if (accounts.putIfAbsent(login, account) != null) {
            reply.put("error", "Логин уже занят");
            return 409;
        }
        reply.put("id", account.id).put("login", login).put("paymentLink", paymentLink(login));
        return 200;
    }

    private int login(JSONObject request, JSONObject reply) throws Exception {
        Account account = accounts.get(request.getString("login"));
        if (account == null || !account.password.equals(request.getString("password"))) {
            reply.put("error", "Неверный логин или пароль");
            return 200;
        }
        boolean paid = account.paidOn != null;
        reply.put("id", account.id).put("login", account.login)
                .put("payStatus", paid ? "paid" : "pending")
                .put("summ", paid ? PRICE : "")
                .put("date", paid ? account.paidOn : "")
                .put("paymentLink", paymentLink(account.login));
        return 200;
    }

    private String paymentLink(String login) {
        return url() + "/pay?login=" + URLEncoder.encode(login, StandardCharsets.UTF_8);
    }

    private void paymentPage(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String login = query != null && query.startsWith("login=")
                ? URLDecoder.decode(query.substring(6), StandardCharsets.UTF_8) : "";
        Account account = accounts.get(login);
        String page = account == null ? "<p>Аккаунт не найден.</p>"
                : "<p>Оплата доступа к учебнику: " + PRICE + " руб.</p>"
                + "<p>Это страница стенда: здесь оплата не проводится.</p>";
        send(exchange, account == null ? 404 : 200, "text/html",
                "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"></head><body>" + page
                        + "</body></html>");
    }

    private static void send(HttpExchange exchange, int status, String type, String body)
            throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
