/*
 * Runs a quiz for one topic, read from an SQLite database through TestDatabaseHelper. onCreate
 * loads every question for the topic, together with its options, into the questions list, shuffles
 * both levels, and shows the first question. Each Check press compares the widgets' selected
 * option ids with the options flagged correct, then stores the selection on the question. A
 * correct answer moves straight on; a wrong one shows feedback and swaps the Check button for
 * Next. After the last question, showResults re-scores all the stored selections and shows them in
 * a dialog that closes the activity.
 */
package com.example.doubleinf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TestActivity extends BaseActivity {

    private TextView questionTextView, progressText, feedbackTextView;
    private LinearLayout optionsContainer;
    private Button checkButton, nextButton;
    private TestDatabaseHelper dbHelper;

    /**
     * Filled once by loadQuestions, in shuffled order; currentIndex points into it and only moves
     * forward.
     */
    private List<TestQuestion> questions = new ArrayList<>();
    private int currentIndex = 0;
    private int topicId;
    private boolean isAnswered = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_test);

        // Without a "topic_id" extra the quiz falls back to topic 1.
        topicId = getIntent().getIntExtra("topic_id", 1);
        setToolbarTitle("Тест. Тема " + topicId);

        questionTextView = findViewById(R.id.questionTextView);
        optionsContainer = findViewById(R.id.optionsContainer);
        progressText = findViewById(R.id.progressText);
        feedbackTextView = findViewById(R.id.feedbackTextView);
        checkButton = findViewById(R.id.checkButton);
        nextButton = findViewById(R.id.nextButton);

        dbHelper = new TestDatabaseHelper(this);
        loadQuestions();

        // With no questions for the topic, nothing is displayed, but the button listeners below
        // are still attached.
        if (!questions.isEmpty()) {
            displayQuestion(currentIndex);
        }

        checkButton.setOnClickListener(v -> checkAnswer());
        // Next is only made visible after a wrong answer. It either advances one question or, on
        // the last one, ends the test.
        nextButton.setOnClickListener(v -> {
            if (currentIndex < questions.size() - 1) {
                currentIndex++;
                displayQuestion(currentIndex);
                isAnswered = false;
            } else {
                showResults();
            }
        });
    }

    /**
     * Runs one options query per question row. Options are read by column position: 0 is the id, 1
     * is the question id, 2 is the text, and 3 is a flag where 1 means correct. Question rows use
     * columns 0, 2, 3 and 4 for id, text, type and explanation.
     */
    private void loadQuestions() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String query = "SELECT * FROM questions WHERE topic_id = ?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(topicId)});

        while (cursor.moveToNext()) {
            int questionId = cursor.getInt(0);
            String questionText = cursor.getString(2);
            String type = cursor.getString(3);
            String explanation = cursor.getString(4);

            String optionsQuery = "SELECT * FROM options WHERE question_id = ?";
            Cursor optionsCursor = db.rawQuery(optionsQuery, new String[]{String.valueOf(questionId)});
            List<Option> options = new ArrayList<>();

            while (optionsCursor.moveToNext()) {
                Option option = new Option(
                        optionsCursor.getInt(0),
                        optionsCursor.getInt(1),
                        optionsCursor.getString(2),
                        optionsCursor.getInt(3) == 1
                );
                options.add(option);
            }
            optionsCursor.close();

            // Options are shuffled here, before the question is built, so their on-screen order
            // changes on every launch. Answers are matched by option id, not by position, so
            // scoring does not depend on this order.
            Collections.shuffle(options);

            TestQuestion question = new TestQuestion(
                    questionId,
                    topicId,
                    questionText,
                    type,
                    explanation,
                    options
            );
            questions.add(question);
        }
        cursor.close();
        db.close();

        // Перемешиваем вопросы
        Collections.shuffle(questions);
    }

    /**
     * Rebuilds the option widgets from scratch and resets the buttons to the checking state. The
     * widget type depends on the question type: "single" gets radio buttons, and any other type
     * gets checkboxes.
     */
    private void displayQuestion(int index) {
        TestQuestion question = questions.get(index);
        questionTextView.setText((index + 1) + ". " + question.getText());
        progressText.setText("Вопрос " + (index + 1) + " из " + questions.size());

        nextButton.setVisibility(View.GONE);
        checkButton.setVisibility(View.VISIBLE);
        feedbackTextView.setVisibility(View.GONE);

        optionsContainer.removeAllViews();

        if (question.getType().equals("single")) {
            // Один ответ - RadioButton
            RadioGroup radioGroup = new RadioGroup(this);
            radioGroup.setOrientation(RadioGroup.VERTICAL);

            for (Option option : question.getOptions()) {
                RadioButton radioButton = new RadioButton(this);
                radioButton.setText(option.getText());
                // The option id becomes the view id. This lets getCheckedRadioButtonId return the
                // option id directly, and lets findViewById below find a saved answer.
                radioButton.setId(option.getId());
                radioButton.setGravity(Gravity.TOP);
                radioButton.setPadding(0, 8, 0, 8);
                radioGroup.addView(radioButton);
            }

            // Если ответ уже был отмечен, восстанавливаем
            if (question.getUserAnswers() != null && !question.getUserAnswers().isEmpty()) {
                int savedId = question.getUserAnswers().get(0);
                RadioButton savedButton = radioGroup.findViewById(savedId);
                if (savedButton != null) savedButton.setChecked(true);
            }

            optionsContainer.addView(radioGroup);
        } else {
            // Несколько ответов - CheckBox
            for (Option option : question.getOptions()) {
                CheckBox checkBox = new CheckBox(this);
                checkBox.setText(option.getText());
                // For checkboxes the option id is stored as a tag instead, which getSelectedIds
                // reads back as an Integer.
                checkBox.setTag(option.getId());
                checkBox.setGravity(Gravity.TOP);
                checkBox.setPadding(0, 8, 0, 8);

                // Восстанавливаем отметку
                if (question.getUserAnswers() != null && question.getUserAnswers().contains(option.getId())) {
                    checkBox.setChecked(true);
                }

                optionsContainer.addView(checkBox);
            }
        }
    }

    /**
     * An empty selection only shows a warning and returns, so nothing is stored and the index
     * stays put.
     */
    private void checkAnswer() {
        TestQuestion question = questions.get(currentIndex);
        List<Integer> selectedIds = getSelectedIds(question);

        if (selectedIds.isEmpty()) {
            feedbackTextView.setText("⚠️ Выберите вариант ответа");
            feedbackTextView.setBackgroundColor(getColor(android.R.color.holo_orange_light));
            feedbackTextView.setTextColor(getColor(android.R.color.black));
            feedbackTextView.setVisibility(View.VISIBLE);
            return;
        }

        List<Integer> correctIds = new ArrayList<>();
        for (Option option : question.getOptions()) {
            if (option.isCorrect()) {
                correctIds.add(option.getId());
            }
        }

        boolean isCorrect;
        if (question.getType().equals("single")) {
            // A single-choice answer counts only if exactly one id is chosen and that id is among
            // the correct ones.
            isCorrect = selectedIds.size() == 1 && correctIds.contains(selectedIds.get(0));
        } else {
            // Для множественного выбора проверяем, не выбраны ли неверные варианты
            boolean hasIncorrect = false;
            for (int id : selectedIds) {
                if (!correctIds.contains(id)) {
                    hasIncorrect = true;
                    break;
                }
            }
            // Requiring equal sizes with no wrong picks means the choice must match the correct
            // set exactly. For example, with correct ids {4, 7}, choosing {4} fails on size and
            // {4, 9} fails on the wrong pick.
            isCorrect = selectedIds.size() == correctIds.size() && !hasIncorrect;
        }

        // The selection is stored before branching, so showResults can score this question even
        // after moving on.
        question.setUserAnswers(selectedIds);

        // A correct answer advances at once with no feedback shown. On the last question it goes
        // straight to the results.
        if (isCorrect) {
            if (currentIndex < questions.size() - 1) {
                currentIndex++;
                displayQuestion(currentIndex);
            } else {
                showResults();
            }
        } else {
            String feedbackMessage;

            // This checks for "multiple" exactly, while the checks above use "not single". A type
            // that is neither gets the plain message.
            if (question.getType().equals("multiple")) {
                // Проверяем, есть ли неверные варианты
                boolean hasIncorrect = false;
                for (int selectedId : selectedIds) {
                    if (!correctIds.contains(selectedId)) {
                        hasIncorrect = true;
                        break;
                    }
                }

                if (hasIncorrect) {
                    feedbackMessage = "❌ Неправильно! Среди выбранных вариантов есть неверные.";
                } else if (selectedIds.size() < correctIds.size()) {
                    feedbackMessage = "⚠️ Неполный ответ. Вы выбрали не все правильные варианты.";
                } else {
                    feedbackMessage = "❌ Неправильно!";
                }
            } else {
                feedbackMessage = "❌ Неправильно!";
            }

            feedbackTextView.setText(feedbackMessage);
            feedbackTextView.setBackgroundColor(getColor(android.R.color.holo_red_light));
            feedbackTextView.setTextColor(getColor(android.R.color.black));
            feedbackTextView.setVisibility(View.VISIBLE);

            checkButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.VISIBLE);
        }
    }

    private List<Integer> getSelectedIds(TestQuestion question) {
        List<Integer> selectedIds = new ArrayList<>();

        if (question.getType().equals("single")) {
            // Assumes displayQuestion put the RadioGroup as the container's only child. A value of
            // -1 means no button is checked.
            RadioGroup radioGroup = (RadioGroup) optionsContainer.getChildAt(0);
            int checkedId = radioGroup.getCheckedRadioButtonId();
            if (checkedId != -1) {
                selectedIds.add(checkedId);
            }
        } else {
            for (int i = 0; i < optionsContainer.getChildCount(); i++) {
                View child = optionsContainer.getChildAt(i);
                if (child instanceof CheckBox) {
                    CheckBox cb = (CheckBox) child;
                    if (cb.isChecked()) {
                        selectedIds.add((Integer) cb.getTag());
                    }
                }
            }
        }
        return selectedIds;
    }

    /**
     * Scores every question again from its stored answers instead of keeping a running count.
     * Questions with no stored answer count as wrong.
     */
    private void showResults() {
        int correctCount = 0;
        for (TestQuestion q : questions) {
            if (q.getUserAnswers() != null && !q.getUserAnswers().isEmpty()) {
                List<Integer> correctIds = new ArrayList<>();
                for (Option option : q.getOptions()) {
                    if (option.isCorrect()) {
                        correctIds.add(option.getId());
                    }
                }

                if (q.getType().equals("single")) {
                    if (q.getUserAnswers().size() == 1 && correctIds.contains(q.getUserAnswers().get(0))) {
                        correctCount++;
                    }
                } else {
                    // Equal size plus containsAll accepts the same selections as checkAnswer's
                    // multiple-choice rule when the ids are distinct.
                    if (q.getUserAnswers().size() == correctIds.size() &&
                            q.getUserAnswers().containsAll(correctIds)) {
                        correctCount++;
                    }
                }
            }
        }

        int total = questions.size();
        // The cast truncates the value. For example, 2 of 3 gives 66.66…, which becomes 66 and
        // falls in the 60–79 band.
        int percentage = (int) ((double) correctCount / total * 100);

        String message = "Результат: " + correctCount + " из " + total + " (" + percentage + "%)\n\n";
        if (percentage >= 80) {
            message += "Отлично! Вы хорошо знаете материал!";
        } else if (percentage >= 60) {
            message += "Хорошо, но есть над чем поработать.";
        } else {
            message += "Стоит повторить материал и попробовать снова.";
        }

        // The OK button finishes the activity, so the test cannot be resumed once the results are
        // shown.
        new AlertDialog.Builder(this)
                .setTitle("Результат теста")
                .setMessage(message)
                .setPositiveButton("ОК", (d, w) -> finish())
                .show();
    }
}
