/*
 * Binds the item_question layout, a LinearLayout root with a question TextView and a nested
 * LinearLayout named optionsContainer. inflate creates the view tree and passes it to bind, which
 * finds both children by id and throws on the first one absent.
 */
package com.example.doubleinf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.doubleinf.R;

public final class ItemQuestionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout optionsContainer;

  @NonNull
  public final TextView questionTextView;

  private ItemQuestionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout optionsContainer, @NonNull TextView questionTextView) {
    this.rootView = rootView;
    this.optionsContainer = optionsContainer;
    this.questionTextView = questionTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view as the item's own root. Attachment
    // happens only through addView when requested.
    View root = inflater.inflate(R.layout.item_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemQuestionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // optionsContainer is found before questionTextView. If both are absent, the error names
      // optionsContainer.
      id = R.id.optionsContainer;
      LinearLayout optionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (optionsContainer == null) {
        break missingId;
      }

      id = R.id.questionTextView;
      TextView questionTextView = ViewBindings.findChildViewById(rootView, id);
      if (questionTextView == null) {
        break missingId;
      }

      // The root and optionsContainer are both LinearLayouts but are distinct views: one is the
      // item root, the other a child found by id.
      return new ItemQuestionBinding((LinearLayout) rootView, optionsContainer, questionTextView);
    }
    // id still holds the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
