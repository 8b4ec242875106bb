/*
 * RecyclerView adapter that shows each TestQuestion as numbered text with option widgets built at
 * bind time. A question whose type is exactly "single" gets a RadioGroup of RadioButtons, and any
 * other type gets a column of CheckBoxes. Checked state is restored only from the question's
 * getUserAnswers, which this adapter never sets. Every change is reported to
 * OnAnswerSelectedListener along with the selected option ids.
 */
package com.example.doubleinf;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class TestQuestionAdapter extends RecyclerView.Adapter<TestQuestionAdapter.ViewHolder> {

    private List<TestQuestion> questions;
    private OnAnswerSelectedListener listener;

    public interface OnAnswerSelectedListener {
        /**
         * selectedOptionIds holds one id for a single-choice question, and otherwise every option
         * id currently checked.
         */
        void onAnswerSelected(TestQuestion question, List<Integer> selectedOptionIds);
    }

    public TestQuestionAdapter(List<TestQuestion> questions, OnAnswerSelectedListener listener) {
        this.questions = questions;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_question, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TestQuestion question = questions.get(position);
        // Numbering is position + 1, so the first item shows "1. " before its text.
        holder.questionTextView.setText((position + 1) + ". " + question.getText());

        // Holders are recycled, so the option views left from the previously bound question are
        // removed before new ones are added.
        holder.optionsContainer.removeAllViews();

        // getType must be non-null here. Any value other than "single" goes to the checkbox
        // branch.
        if (question.getType().equals("single")) {
            RadioGroup radioGroup = new RadioGroup(holder.itemView.getContext());
            radioGroup.setOrientation(RadioGroup.VERTICAL);
            int selectedId = -1;

            for (Option option : question.getOptions()) {
                RadioButton radioButton = new RadioButton(holder.itemView.getContext());
                radioButton.setText(option.getText());
                // Each option id becomes the view id, so the checkedId that the RadioGroup reports
                // is the option id itself. RadioGroup uses -1 to mean no selection.
                radioButton.setId(option.getId());
                radioGroup.addView(radioButton);

                // Восстанавливаем выбранный ответ
                if (question.getUserAnswers() != null && question.getUserAnswers().contains(option.getId())) {
                    selectedId = option.getId();
                }
            }

            // The saved answer is checked before the change listener is attached, so restoring it
            // is not reported back as a new selection.
            if (selectedId != -1) {
                RadioButton rb = radioGroup.findViewById(selectedId);
                if (rb != null) rb.setChecked(true);
            }

            radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
                // checkedId is -1 when the group is cleared, and that case is not reported.
                if (checkedId != -1 && listener != null) {
                    List<Integer> selected = new ArrayList<>();
                    selected.add(checkedId);
                    listener.onAnswerSelected(question, selected);
                }
            });

            holder.optionsContainer.addView(radioGroup);

        } else { // multiple select
            LinearLayout container = new LinearLayout(holder.itemView.getContext());
            container.setOrientation(LinearLayout.VERTICAL);
            // This list is shared by all of this question's checkboxes and updated in place by
            // their listeners. It starts as a copy of the saved answers, or empty when there are
            // none.
            List<Integer> selectedIds = question.getUserAnswers() != null ?
                    new ArrayList<>(question.getUserAnswers()) : new ArrayList<>();

            for (Option option : question.getOptions()) {
                CheckBox checkBox = new CheckBox(holder.itemView.getContext());
                checkBox.setText(option.getText());
                checkBox.setTag(option.getId());

                // As with the radio buttons, saved state is applied before the listener is set, so
                // it triggers no callback.
                if (selectedIds.contains(option.getId())) {
                    checkBox.setChecked(true);
                }

                checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    int optionId = option.getId();
                    if (isChecked) {
                        // The contains check keeps the ids unique if a checked event repeats.
                        if (!selectedIds.contains(optionId)) {
                            selectedIds.add(optionId);
                        }
                    } else {
                        // Integer.valueOf makes remove delete the element equal to the id, not the
                        // element at that index.
                        selectedIds.remove(Integer.valueOf(optionId));
                    }
                    // A new copy is sent on every change, so the receiver does not hold the list
                    // that later clicks keep changing.
                    if (listener != null) {
                        // Передаём обновлённый список
                        listener.onAnswerSelected(question, new ArrayList<>(selectedIds));
                    }
                });

                container.addView(checkBox);
            }
            holder.optionsContainer.addView(container);
        }
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView questionTextView;
        LinearLayout optionsContainer;

        ViewHolder(View itemView) {
            super(itemView);
            questionTextView = itemView.findViewById(R.id.questionTextView);
            optionsContainer = itemView.findViewById(R.id.optionsContainer);
        }
    }
}
