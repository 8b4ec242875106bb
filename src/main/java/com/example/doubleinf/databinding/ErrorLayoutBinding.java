/*
 * Inflates or wraps the error_layout view tree and holds typed references to its message text,
 * progress bar and retry button. Callers either use inflate, which inflates the layout and passes
 * the result to bind, or call bind directly on a root that was already inflated. bind looks up
 * each child by id and stops at the first one it cannot find. The root LinearLayout is returned by
 * getRoot and is also exposed, as the same object, through errorLayoutRoot.
 */
package com.example.doubleinf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.doubleinf.R;

public final class ErrorLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout errorLayoutRoot;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final ProgressBar errorProgressBar;

  @NonNull
  public final Button errorRetryButton;

  private ErrorLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout errorLayoutRoot, @NonNull TextView errorMessage,
      @NonNull ProgressBar errorProgressBar, @NonNull Button errorRetryButton) {
    this.rootView = rootView;
    this.errorLayoutRoot = errorLayoutRoot;
    this.errorMessage = errorMessage;
    this.errorProgressBar = errorProgressBar;
    this.errorRetryButton = errorRetryButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ErrorLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ErrorLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, parent only supplies layout params, and the inflated view is
    // returned rather than parent. Adding the view is left to the addView call below, so bind
    // always receives the layout's own root.
    View root = inflater.inflate(R.layout.error_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ErrorLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // No lookup is done for errorLayoutRoot. The root is cast directly, so a root that is not a
      // LinearLayout throws ClassCastException here.
      LinearLayout errorLayoutRoot = (LinearLayout) rootView;

      id = R.id.errorMessage;
      TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.errorProgressBar;
      ProgressBar errorProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (errorProgressBar == null) {
        break missingId;
      }

      id = R.id.errorRetryButton;
      Button errorRetryButton = ViewBindings.findChildViewById(rootView, id);
      if (errorRetryButton == null) {
        break missingId;
      }

      return new ErrorLayoutBinding((LinearLayout) rootView, errorLayoutRoot, errorMessage,
          errorProgressBar, errorRetryButton);
    }
    // This line is reached only through a break, and id still holds the first id that came back
    // null. For example, if errorProgressBar is absent, its name is reported and errorRetryButton
    // is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
