/*
 * Binds the item_media_topic layout, a LinearLayout root holding three TextViews: topicArrow,
 * topicCounter and topicTitle. inflate inflates the layout, optionally adds it to a parent, and
 * passes the root to bind. bind resolves the three children in order and either returns a binding
 * holding all of them or throws an exception that names the first absent id.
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

public final class ItemMediaTopicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView topicArrow;

  @NonNull
  public final TextView topicCounter;

  @NonNull
  public final TextView topicTitle;

  private ItemMediaTopicBinding(@NonNull LinearLayout rootView, @NonNull TextView topicArrow,
      @NonNull TextView topicCounter, @NonNull TextView topicTitle) {
    this.rootView = rootView;
    this.topicArrow = topicArrow;
    this.topicCounter = topicCounter;
    this.topicTitle = topicTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMediaTopicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMediaTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent false at this call means the inflated root is what comes back, sized by
    // parent's layout params, and it is added to parent only below.
    View root = inflater.inflate(R.layout.item_media_topic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMediaTopicBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups are ordered arrow, counter, title. With topicCounter and topicTitle both absent,
      // only topicCounter is reported.
      id = R.id.topicArrow;
      TextView topicArrow = ViewBindings.findChildViewById(rootView, id);
      if (topicArrow == null) {
        break missingId;
      }

      id = R.id.topicCounter;
      TextView topicCounter = ViewBindings.findChildViewById(rootView, id);
      if (topicCounter == null) {
        break missingId;
      }

      id = R.id.topicTitle;
      TextView topicTitle = ViewBindings.findChildViewById(rootView, id);
      if (topicTitle == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only after all three children are found, so a wrong root
      // type surfaces as ClassCastException rather than a missing-view error.
      return new ItemMediaTopicBinding((LinearLayout) rootView, topicArrow, topicCounter,
          topicTitle);
    }
    // getResources on the root view turns the failing id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
