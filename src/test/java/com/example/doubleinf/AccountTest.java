/*
 * Drives the login, registration, payment waiting and demo screens under Robolectric against the
 * server from server(), checking the screens they start, the dialogs and errors they show and what
 * ends up in preferences. Server calls run on background threads, so tests click a button and then
 * waitFor a finishing screen, a dialog or a status text before asserting. logIn, fillRegistration
 * and waitAfterRegistering build the shared starting states.
 */
package com.example.doubleinf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Jobs 15 to 18: log in, register, wait for payment and the demo screen, on the API stand-in. */
public class AccountTest extends AppTestBase {

    /**
     * Dismissing an earlier dialog first matters: the wait below ends once latestDialog() is
     * non-null, so a leftover dialog would end it before this attempt's reply.
     */
    private LoginActivity logIn(String login, String password) throws Exception {
        server();
        if (latestDialog() != null) {
            latestDialog().dismiss();
        }
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(screen, R.id.etLogin, login);
        type(screen, R.id.etPassword, password);
        screen.findViewById(R.id.btnLogin).performClick();
        // A successful login finishes the screen and a failed one shows a dialog, so either ends
        // the wait.
        waitFor(() -> screen.isFinishing() || latestDialog() != null);
        return screen;
    }

    @Test
    public void paidAccountLogsInWithFullAccess() throws Exception {
        registerOnServer("anna", "secret");
        server().markPaid("anna");
        LoginActivity screen = logIn("anna", "secret");

        // A paid login starts MainActivity and stores the login with full access.
        assertEquals(MainActivity.class.getName(), startedClass(screen));
        assertTrue(prefs().hasFullAccess());
        assertEquals("anna", prefs().getLogin());
    }

    @Test
    public void unpaidWrongAndFailingLoginsShowDialogs() throws Exception {
        registerOnServer("boris", "secret");
        logIn("boris", "secret");
        // An unpaid account still gets its login saved, but a dialog with its pay status instead
        // of full access.
        assertEquals("Статус оплаты: pending", dialogMessage());
        assertEquals("boris", prefs().getLogin());
        assertFalse(prefs().hasFullAccess());

        logIn("boris", "wrong");
        assertEquals("Неверный логин или пароль", dialogMessage());

        // ApiClient reads this property per request, so the next login posts to a path the server
        // lacks and the dialog shows the message for that status.
        System.setProperty("doubleinf.api.url", server().url() + "/missing");
        logIn("boris", "secret");
        assertEquals("Сервер не нашёл запрошенные данные", dialogMessage());
    }

    @Test
    public void loginChecksItsFieldsAndTheNetwork() {
        // No server is needed: each check here fails before any request.
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        screen.findViewById(R.id.btnLogin).performClick();
        assertEquals("Введите логин", ((EditText) screen.findViewById(R.id.etLogin)).getError());
        type(screen, R.id.etLogin, "anna");
        screen.findViewById(R.id.btnLogin).performClick();
        assertEquals("Введите пароль", ((EditText) screen.findViewById(R.id.etPassword)).getError());

        // With both fields filled, the network check is the next gate and reports by dialog.
        noNetwork();
        type(screen, R.id.etPassword, "secret");
        screen.findViewById(R.id.btnLogin).performClick();
        assertEquals("Нет подключения к интернету", dialogMessage());
    }

    /**
     * Every value fits the others: university №2 owns the dental faculty, last year is inside the
     * form's year list and both passwords match, so a click goes straight to the server.
     */
    private RegisterActivity fillRegistration(String login) throws Exception {
        server();
        RegisterActivity form = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(form, R.id.etFullName, "Петров Пётр");
        type(form, R.id.actvCategory, "Студент");
        type(form, R.id.actvUniversity, "Медицинский университет №2");
        type(form, R.id.actvYear, String.valueOf(java.time.Year.now().getValue() - 1));
        type(form, R.id.actvFaculty, "Стоматологический факультет");
        type(form, R.id.etGroupNumber, "201");
        type(form, R.id.etPhone, "+79990000000");
        type(form, R.id.etEmail, "petrov@example.com");
        type(form, R.id.etLogin, login);
        type(form, R.id.etPassword, "secret");
        type(form, R.id.etConfirmPassword, "secret");
        ((CheckBox) form.findViewById(R.id.cbConsent)).setChecked(true);
        return form;
    }

    @Test
    public void registrationLeadsToTheWaitingScreen() throws Exception {
        RegisterActivity form = fillRegistration("petr");
        form.findViewById(R.id.btnRegister).performClick();
        waitFor(form::isFinishing);

        Intent waiting = nextStarted(form);
        assertEquals(WaitingForPaymentActivity.class.getName(),
                waiting.getComponent().getClassName());
        // The payment link comes from the server's reply and is passed on as the payment_link
        // extra.
        assertEquals(server().url() + "/pay?login=petr", waiting.getStringExtra("payment_link"));
        assertEquals("petr", prefs().getLogin());
        assertEquals("secret", prefs().getUserPassword());
        // These are the preferences RegisterActivity stores on success.
        assertTrue(prefs().shouldShowWaitingForPayment());
    }

    @Test
    public void registrationRejectsTakenLoginsAndBadFields() throws Exception {
        // The login is taken in advance, so this registration reaches the server and is refused.
        registerOnServer("petr", "other");
        RegisterActivity form = fillRegistration("petr");
        form.findViewById(R.id.btnRegister).performClick();
        waitFor(() -> latestDialog() != null);
        assertEquals("Ошибка регистрации", dialogMessage());

        // The confirmation now differs and the check fails before any request, so no wait is
        // needed.
        type(form, R.id.etConfirmPassword, "secret2");
        form.findViewById(R.id.btnRegister).performClick();
        assertEquals("Пароли не совпадают",
                ((EditText) form.findViewById(R.id.etConfirmPassword)).getError());

        // This faculty belongs to university №1, so it is not found among university №2's; list
        // checks precede the password check, so this error shows although the passwords still
        // differ.
        type(form, R.id.actvFaculty, "Педиатрический факультет");
        form.findViewById(R.id.btnRegister).performClick();
        assertEquals("Выберите значение из списка",
                ((EditText) form.findViewById(R.id.actvFaculty)).getError());

        // An empty field is checked before everything else.
        type(form, R.id.etGroupNumber, "");
        form.findViewById(R.id.btnRegister).performClick();
        assertEquals("Заполните поле", ((EditText) form.findViewById(R.id.etGroupNumber)).getError());

        // A fresh form with consent off reaches the consent check, which reports by toast rather
        // than a field error.
        form = fillRegistration("petr2");
        ((CheckBox) form.findViewById(R.id.cbConsent)).setChecked(false);
        form.findViewById(R.id.btnRegister).performClick();
        assertEquals("Подтвердите согласие на обработку персональных данных",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void universityChoiceOffersItsFaculties() {
        RegisterActivity form = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        AutoCompleteTextView university = form.findViewById(R.id.actvUniversity);
        // Position 0 stands for university id 1, whose two faculties are offered, the second being
        // the pediatric one.
        university.getOnItemClickListener().onItemClick(null, null, 0, 0);
        ListAdapter faculties = ((AutoCompleteTextView) form.findViewById(R.id.actvFaculty)).getAdapter();
        assertEquals(2, faculties.getCount());
        assertEquals("Педиатрический факультет", faculties.getItem(1).toString());
    }

    private WaitingForPaymentActivity waitAfterRegistering(String login) throws Exception {
        RegisterActivity form = fillRegistration(login);
        form.findViewById(R.id.btnRegister).performClick();
        waitFor(form::isFinishing);
        // The waiting screen is built from the very intent registration started, so it gets the
        // same payment_link extra.
        return Robolectric.buildActivity(WaitingForPaymentActivity.class, nextStarted(form))
                .setup().get();
    }

    @Test
    public void waitingScreenChecksTheStatusUntilPaid() throws Exception {
        WaitingForPaymentActivity waiting = waitAfterRegistering("vera");
        assertTrue(text(waiting, R.id.tvWaitingMessage).contains("Ваш логин: vera"));

        waiting.findViewById(R.id.btnToPayment).performClick();
        // The payment button opens the link as the started intent's data.
        assertEquals(server().url() + "/pay?login=vera", nextStarted(waiting).getDataString());

        waiting.findViewById(R.id.btnCheckStatus).performClick();
        // Checks answer pending until the account is marked paid; then the screen finishes and
        // starts LoginActivity.
        waitFor(() -> text(waiting, R.id.tvPaymentStatus).equals("Статус: pending"));

        server().markPaid("vera");
        waiting.findViewById(R.id.btnCheckStatus).performClick();
        waitFor(waiting::isFinishing);
        assertEquals(LoginActivity.class.getName(), startedClass(waiting));
        assertTrue(prefs().isPaid());
    }

    @Test
    public void threeFailedChecksInARowStopPolling() throws Exception {
        WaitingForPaymentActivity waiting = waitAfterRegistering("gleb");
        // With the server stopped, every later status check fails to connect.
        server().stop();

        for (int tick = 0; tick < 3; tick++) {
            // Advances the main looper by 1 s for the first check and 5 s for each later one;
            // after the first two failures the dialog message ends with its count, №1 and then №2.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(tick == 0 ? 1 : 5));
            int failures = tick + 1;
            // The third failure is recognised by the progress bar being hidden rather than by a
            // numbered message.
            waitFor(() -> failures == 3 ? waiting.findViewById(R.id.progressBar).getVisibility()
                    == View.GONE : dialogMessage().endsWith("№" + failures));
        }
        assertEquals("Не удалось подключиться к серверу. Проверьте интернет и попробуйте позже.",
                dialogMessage());
        // An idle looper shows that no further check is scheduled after the third failure.
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }

    @Test
    public void demoScreenLeadsToRegistration() {
        DemoActivity demo = Robolectric.buildActivity(DemoActivity.class).setup().get();
        // The demo screen announces on start that only the first two topics are open and lists
        // exactly those.
        assertEquals("Демо-режим: доступны первые 2 темы", ShadowToast.getTextOfLatestToast());
        RecyclerView topics = demo.findViewById(R.id.demoRecyclerView);
        assertEquals(2, topics.getChildCount());
        assertEquals("Тема 1. Введение", ((TextView) topics.getChildAt(0)).getText().toString());
        assertEquals("Тема 2. Грипп", ((TextView) topics.getChildAt(1)).getText().toString());
        demo.findViewById(R.id.btnGetFullAccess).performClick();
        assertEquals(RegisterActivity.class.getName(), startedClass(demo));
    }
}
