/*
 * Collects the registration form, checks it and, on success, posts it to the server off the main
 * thread. The dropdown fields map typed text back to numeric ids through fixed lists, and the
 * faculty list is rebuilt each time a university is picked. registerUser checks emptiness, then
 * list membership, then password match, consent and network, stopping at the first failure. Only
 * then is the request sent; its result is saved to preferences and the waiting screen replaces
 * this form.
 */
package com.example.doubleinf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.doubleinf.models.Faculty;
import com.example.doubleinf.models.User;
import com.example.doubleinf.network.ApiClient;
import com.example.doubleinf.network.RegistrationResult;
import com.example.doubleinf.utils.ErrorHandler;
import com.example.doubleinf.utils.SharedPreferencesManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Registration form. A registered account waits for payment in WaitingForPaymentActivity.
 */
public class RegisterActivity extends AppCompatActivity {

    // Placeholder choices; a choice's id is its position in the list plus one.
    private static final List<String> CATEGORIES = Arrays.asList("Студент", "Ординатор", "Врач");
    private static final List<String> UNIVERSITIES =
            Arrays.asList("Медицинский университет №1", "Медицинский университет №2");
    /**
     * The second argument is the owning university's id as a string; facultiesOf matches it
     * against String.valueOf of the university's position plus one.
     */
    private static final List<Faculty> FACULTIES = Arrays.asList(
            new Faculty(1, "1", "Лечебный факультет"),
            new Faculty(2, "1", "Педиатрический факультет"),
            new Faculty(3, "2", "Лечебный факультет"),
            new Faculty(4, "2", "Стоматологический факультет"));
    /**
     * years() offers the current year and the six before it.
     */
    private static final int YEARS_SHOWN = 7;

    private EditText etFullName, etGroupNumber, etPhone, etEmail, etLogin, etPassword,
            etConfirmPassword;
    private AutoCompleteTextView actvCategory, actvUniversity, actvYear, actvFaculty;
    private CheckBox cbConsent;
    private Button btnRegister;
    private ProgressBar progressBar;
    private SharedPreferencesManager prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        prefs = SharedPreferencesManager.getInstance(this);
        etFullName = findViewById(R.id.etFullName);
        actvCategory = findViewById(R.id.actvCategory);
        actvUniversity = findViewById(R.id.actvUniversity);
        actvYear = findViewById(R.id.actvYear);
        actvFaculty = findViewById(R.id.actvFaculty);
        etGroupNumber = findViewById(R.id.etGroupNumber);
        etPhone = findViewById(R.id.etPhone);
        etEmail = findViewById(R.id.etEmail);
        etLogin = findViewById(R.id.etLogin);
        etPassword = findViewById(R.id.etPassword);
        etConfirmPassword = findViewById(R.id.etConfirmPassword);
        cbConsent = findViewById(R.id.cbConsent);
        btnRegister = findViewById(R.id.btnRegister);
        progressBar = findViewById(R.id.progressBar);

        setChoices(actvCategory, CATEGORIES);
        setChoices(actvUniversity, UNIVERSITIES);
        setChoices(actvYear, years());
        // The faculty list stays empty until a university is picked.
        setChoices(actvFaculty, new ArrayList<Faculty>());
        // The faculties offered are those of the chosen university.
        actvUniversity.setOnItemClickListener((parent, view, position, id) -> {
            // Clearing with filter false drops a faculty of the previous university without
            // running the dropdown's filtering.
            actvFaculty.setText("", false);
            // Position 0 is university id 1, which offers faculties 1 and 2.
            setChoices(actvFaculty, facultiesOf(position + 1));
        });

        btnRegister.setOnClickListener(v -> registerUser());
    }

    private void setChoices(AutoCompleteTextView field, List<?> choices) {
        field.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line,
                choices));
        // A click opens the whole list, so a choice can be made without typing.
        field.setOnClickListener(v -> field.showDropDown());
    }

    private static List<String> years() {
        // With current year Y the list is Y, Y-1, …, Y-6, newest first; registerUser accepts only
        // these.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        List<String> years = new ArrayList<>();
        for (int i = 0; i < YEARS_SHOWN; i++) {
            years.add(String.valueOf(year - i));
        }
        return years;
    }

    private static List<Faculty> facultiesOf(int universityId) {
        List<Faculty> faculties = new ArrayList<>();
        for (Faculty faculty : FACULTIES) {
            if (faculty.getUniversityId().equals(String.valueOf(universityId))) {
                faculties.add(faculty);
            }
        }
        return faculties;
    }

    private void setLoading(boolean isLoading) {
        btnRegister.setEnabled(!isLoading);
        progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    private static String text(EditText field) {
        return field.getText().toString().trim();
    }

    /**
     * Marks and focuses the field when chosen is false, so the chained check in registerUser stops
     * at the first failing field.
     */
    private boolean isChosen(AutoCompleteTextView field, boolean chosen) {
        if (!chosen) {
            field.setError("Выберите значение из списка");
            field.requestFocus();
        }
        return chosen;
    }

    private void registerUser() {
        // The dropdowns are AutoCompleteTextView, an EditText, so they join the emptiness check;
        // the first empty field in this order gets the error and focus.
        EditText[] fields = {etFullName, actvCategory, actvUniversity, actvYear, actvFaculty,
                etGroupNumber, etPhone, etEmail, etLogin, etPassword, etConfirmPassword};
        for (EditText field : fields) {
            if (text(field).isEmpty()) {
                field.setError("Заполните поле");
                field.requestFocus();
                return;
            }
        }

        // indexOf gives -1 for text not in the list, so the id becomes 0 and isChosen rejects it;
        // "Студент" gives 1.
        int categoryId = CATEGORIES.indexOf(text(actvCategory)) + 1;
        int universityId = UNIVERSITIES.indexOf(text(actvUniversity)) + 1;
        // A year outside years() becomes 0 and is rejected, which also keeps parseInt away from
        // non-numeric text.
        int year = years().contains(text(actvYear)) ? Integer.parseInt(text(actvYear)) : 0;
        Faculty faculty = null;
        // The faculty is sought only among the chosen university's faculties, so "Лечебный
        // факультет" yields id 1 under university 1 and id 3 under university 2.
        for (Faculty f : facultiesOf(universityId)) {
            if (f.getName().equals(text(actvFaculty))) {
                faculty = f;
            }
        }
        // These list checks precede the password and consent checks, so a wrong faculty is
        // reported even while the passwords differ.
        if (!isChosen(actvCategory, categoryId > 0) || !isChosen(actvUniversity, universityId > 0)
                || !isChosen(actvYear, year > 0) || !isChosen(actvFaculty, faculty != null)) {
            return;
        }

        String login = text(etLogin);
        String password = text(etPassword);
        if (!password.equals(text(etConfirmPassword))) {
            etConfirmPassword.setError("Пароли не совпадают");
            etConfirmPassword.requestFocus();
            return;
        }

        if (!cbConsent.isChecked()) {
            Toast.makeText(this, "Подтвердите согласие на обработку персональных данных",
                    Toast.LENGTH_LONG).show();
            return;
        }

        if (!ErrorHandler.isNetworkAvailable(this)) {
            ErrorHandler.showErrorDialog(this, "Нет подключения к интернету");
            return;
        }

        // The 0 is not posted, since register sends no id; faculty is non-null here because its
        // isChosen check passed.
        User user = new User(0, text(etFullName), categoryId, universityId, year, faculty.getId(),
                text(etGroupNumber), text(etPhone), text(etEmail), login, false);
        // Disables the button so a second click cannot post the form again while the request runs.
        setLoading(true);

        // The request blocks, so it runs on its own thread; every view and preference change goes
        // back through runOnUiThread.
        new Thread(() -> {
            try {
                RegistrationResult result = ApiClient.register(user, password);
                runOnUiThread(() -> {
                    setLoading(false);
                    // A user id of -1 in the result is treated as a failed registration and shows
                    // the generic registration error.
                    if (result.getUserId() == -1) {
                        ErrorHandler.showErrorDialog(this, getString(R.string.error_registration));
                        return;
                    }
                    // Login, id, password and payment link are stored before the waiting screen
                    // starts, with the registered flag set last.
                    prefs.saveLoginData(login, result.getUserId());
                    prefs.saveUserPassword(password);
                    prefs.savePaymentLink(result.getPaymentLink());
                    prefs.setRegistered(true);

                    Intent intent = new Intent(this, WaitingForPaymentActivity.class);
                    intent.putExtra("payment_link", result.getPaymentLink());
                    startActivity(intent);
                    // Finishing drops the form from the back stack, so Back from the waiting
                    // screen does not return here.
                    finish();
                });
            } catch (Exception e) {
                runOnUiThread(() -> {
                    setLoading(false);
                    // ErrorHandler picks a message for the exception, with the registration error
                    // as the fallback.
                    String errorMsg = ErrorHandler.getErrorMessage(this, e,
                            getString(R.string.error_registration));
                    ErrorHandler.showErrorDialog(this, errorMsg);
                });
            }
        }).start();
    }
}
