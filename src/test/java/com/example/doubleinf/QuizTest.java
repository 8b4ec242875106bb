/*
 * Covers test selection, taking a test and the question-card adapter. Most tests call startApp
 * first, so the test database holds three topics with questions, and then build TestActivity for a
 * topic id. The helpers read the right answers out of the question text, click the matching
 * CompoundButtons anywhere inside optionsContainer and press check, so the same steps answer
 * single-choice and multiple-choice questions. The card test binds TestQuestionAdapter in a bare
 * AppCompatActivity and records each selection callback as "questionId:[optionIds]".
 */
package com.example.doubleinf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs 7, 8 and 9: test selection, taking a test and the question cards. */
public class QuizTest extends AppTestBase {

    /**
     * startApp must run first so that the test database holds questions for the topic.
     */
    private TestActivity takeTest(int topic) {
        startApp();
        return Robolectric.buildActivity(TestActivity.class,
                new Intent().putExtra("topic_id", topic)).setup().get();
    }

    /** The placeholder questions name their right answers: "выберите варианты А и Б". */
    private static List<String> rightAnswers(TestActivity test) {
        String question = text(test, R.id.questionTextView);
        List<String> answers = new ArrayList<>();
        // Everything up to and including "выберите вариант " or "выберите варианты " is cut away
        // and the rest is split on " и ": "... выберите варианты А и Б" gives "Вариант А" and
        // "Вариант Б".
        for (String letter : question.replaceAll(".*выберите вариант[ы]? ", "").split(" и ")) {
            answers.add("Вариант " + letter);
        }
        return answers;
    }

    private static boolean isMultiple(TestActivity test) {
        // A question that names more than one letter counts as multiple choice.
        return rightAnswers(test).size() > 1;
    }

    /**
     * Walks the view tree depth first and clicks each CompoundButton whose text is in the list, so
     * radio buttons and check boxes both match.
     */
    private static void choose(View view, List<String> texts) {
        if (view instanceof CompoundButton
                && texts.contains(((CompoundButton) view).getText().toString())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                choose(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static void answer(TestActivity test, List<String> texts) {
        choose(test.findViewById(R.id.optionsContainer), texts);
        test.findViewById(R.id.checkButton).performClick();
    }

    @Test
    public void selectionListsTopicsWithQuestionsAndChecksAccess() {
        startApp();
        TestSelectionActivity selection =
                Robolectric.buildActivity(TestSelectionActivity.class).setup().get();
        ListView topics = selection.findViewById(R.id.topicsListView);
        // After start-up, three topics have questions and are listed by title in database order.
        assertEquals(3, topics.getAdapter().getCount());
        assertEquals("Тема 1. Введение", topics.getAdapter().getItem(0));

        // Row 0 is topic 1, so topic_id 1 must be passed on.
        topics.performItemClick(null, 0, 0);
        Intent test = nextStarted(selection);
        assertEquals(TestActivity.class.getName(), test.getComponent().getClassName());
        assertEquals(1, test.getIntExtra("topic_id", 0));

        // Without a paid login, topic 3 must bring up the access dialog.
        topics.performItemClick(null, 2, 2);
        assertEquals("Доступ ограничен", dialogTitle());
    }

    @Test
    public void selectionWithoutQuestionsSaysSo() {
        // startApp is not called here, so there are no questions and the empty text must show.
        TestSelectionActivity selection =
                Robolectric.buildActivity(TestSelectionActivity.class).setup().get();
        assertEquals(View.VISIBLE, selection.findViewById(R.id.emptyTestsText).getVisibility());
        assertEquals("Вопросы для тестирования пока не загружены.",
                text(selection, R.id.emptyTestsText));
    }

    @Test
    public void testWarnsThenScoresWrongAndRightAnswers() {
        TestActivity test = takeTest(1);
        assertEquals("Вопрос 1 из 2", text(test, R.id.progressText));

        // Checking with nothing chosen only shows a warning.
        test.findViewById(R.id.checkButton).performClick();
        assertEquals("⚠️ Выберите вариант ответа", text(test, R.id.feedbackTextView));

        // The test expects "Вариант В" to be wrong for topic 1's first question; a wrong answer
        // must swap the check button for the next button.
        answer(test, Arrays.asList("Вариант В"));
        assertTrue(text(test, R.id.feedbackTextView).startsWith("❌"));
        assertEquals(View.VISIBLE, test.findViewById(R.id.nextButton).getVisibility());
        assertEquals(View.GONE, test.findViewById(R.id.checkButton).getVisibility());

        test.findViewById(R.id.nextButton).performClick();
        assertEquals("Вопрос 2 из 2", text(test, R.id.progressText));
        answer(test, rightAnswers(test));
        // One right answer out of two must show as 1 of 2, 50%, in the result dialog.
        assertTrue(dialogMessage().startsWith("Результат: 1 из 2 (50%)"));
    }

    @Test
    public void rightAnswersMoveOnAndScoreFully() {
        TestActivity test = takeTest(2);
        // A right answer moves straight on without a next tap, as the progress text shows.
        answer(test, rightAnswers(test));
        assertEquals("Вопрос 2 из 2", text(test, R.id.progressText));
        answer(test, rightAnswers(test));
        assertTrue(dialogMessage().startsWith("Результат: 2 из 2 (100%)"));
    }

    /** Topic 3's test, at its multiple-choice question. */
    private TestActivity atMultipleChoice() {
        // When topic 3's first question is single choice, it is answered right so the test moves
        // on to the next one.
        TestActivity test = takeTest(3);
        if (!isMultiple(test)) {
            answer(test, rightAnswers(test));
        }
        return test;
    }

    @Test
    public void multipleChoiceFeedbackTellsPartialFromWrong() {
        TestActivity test = atMultipleChoice();
        // Picking only the first right letter, with no wrong one, must be reported as incomplete.
        answer(test, rightAnswers(test).subList(0, 1));
        assertTrue(text(test, R.id.feedbackTextView).startsWith("⚠️ Неполный ответ"));

        // A fresh activity, because the first answer has already used up that question.
        test = atMultipleChoice();
        // The test expects this pair to include a wrong option for topic 3's multiple-choice
        // question, and the feedback to say so.
        answer(test, Arrays.asList("Вариант А", "Вариант Б"));
        assertTrue(text(test, R.id.feedbackTextView).contains("есть неверные"));
    }

    @Test
    public void questionCardsReportSelections() {
        List<Option> single = Arrays.asList(new Option(11, 1, "Да", true),
                new Option(12, 1, "Нет", false));
        List<Option> multiple = Arrays.asList(new Option(21, 2, "А", true),
                new Option(22, 2, "Б", true));
        List<TestQuestion> questions = Arrays.asList(
                new TestQuestion(1, 1, "Один ответ", "single", "", single),
                new TestQuestion(2, 1, "Несколько ответов", "multiple", "", multiple));
        List<String> reports = new ArrayList<>();

        // A plain host activity, so the adapter is tested apart from TestActivity.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView cards = new RecyclerView(host);
        cards.setLayoutManager(new LinearLayoutManager(host));
        // Each callback is recorded as the question id, a colon and the list of selected option
        // ids.
        cards.setAdapter(new TestQuestionAdapter(questions,
                (question, ids) -> reports.add(question.getId() + ":" + ids)));
        host.setContentView(cards);
        idle();

        ((RadioButton) cards.findViewById(12)).performClick();
        // Ticks both boxes of card 2 in order: А reports [21], then Б reports [21, 22].
        choose(cards.getChildAt(1), Arrays.asList("А", "Б"));
        ((CheckBox) cards.findViewWithTag(21)).performClick();
        // The radio button is found by view id 12 and the check box by tag 21, so the adapter must
        // set these from the option ids; unticking 21 leaves [22].
        assertEquals(Arrays.asList("1:[12]", "2:[21]", "2:[21, 22]", "2:[22]"), reports);
        // text() returns the first questionTextView, card 1, which must be numbered "1." before
        // its text.
        assertEquals("1. Один ответ", text(host, R.id.questionTextView));
    }
}
