/*
 * Binds one row of the item_bookmark layout: title, date, fragment-preview and note-preview texts,
 * plus delete and note image buttons, under a LinearLayout root. inflate turns the layout into
 * views and passes the root to bind, which finds the six children by id and wraps them together
 * with the root. bind can also be called on its own for a root inflated elsewhere. Every field is
 * final, so one binding refers to exactly one view tree for its whole life.
 */
package com.example.doubleinf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.doubleinf.R;

public final class ItemBookmarkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bookmarkDate;

  @NonNull
  public final TextView bookmarkTitle;

  @NonNull
  public final ImageButton deleteBookmarkBtn;

  @NonNull
  public final TextView fragmentPreview;

  @NonNull
  public final ImageButton noteBtn;

  @NonNull
  public final TextView notePreview;

  private ItemBookmarkBinding(@NonNull LinearLayout rootView, @NonNull TextView bookmarkDate,
      @NonNull TextView bookmarkTitle, @NonNull ImageButton deleteBookmarkBtn,
      @NonNull TextView fragmentPreview, @NonNull ImageButton noteBtn,
      @NonNull TextView notePreview) {
    this.rootView = rootView;
    this.bookmarkDate = bookmarkDate;
    this.bookmarkTitle = bookmarkTitle;
    this.deleteBookmarkBtn = deleteBookmarkBtn;
    this.fragmentPreview = fragmentPreview;
    this.noteBtn = noteBtn;
    this.notePreview = notePreview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBookmarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBookmarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false gives the row the parent's layout params without
    // adding it. The view is added only when the caller asks for it.
    View root = inflater.inflate(R.layout.item_bookmark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBookmarkBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // Children are searched in the declared order, and bind stops at the first null. If several
      // ids are absent, only the earliest is reported.
      id = R.id.bookmarkDate;
      TextView bookmarkDate = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkDate == null) {
        break missingId;
      }

      id = R.id.bookmarkTitle;
      TextView bookmarkTitle = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkTitle == null) {
        break missingId;
      }

      id = R.id.deleteBookmarkBtn;
      // Both buttons are typed as ImageButton. A layout that declares one of them as a different
      // view type makes the assignment throw ClassCastException instead of reaching the missing-id
      // path.
      ImageButton deleteBookmarkBtn = ViewBindings.findChildViewById(rootView, id);
      if (deleteBookmarkBtn == null) {
        break missingId;
      }

      id = R.id.fragmentPreview;
      TextView fragmentPreview = ViewBindings.findChildViewById(rootView, id);
      if (fragmentPreview == null) {
        break missingId;
      }

      id = R.id.noteBtn;
      ImageButton noteBtn = ViewBindings.findChildViewById(rootView, id);
      if (noteBtn == null) {
        break missingId;
      }

      id = R.id.notePreview;
      TextView notePreview = ViewBindings.findChildViewById(rootView, id);
      if (notePreview == null) {
        break missingId;
      }

      // All six lookups succeeded by this point, so every public field of the new binding is
      // non-null.
      return new ItemBookmarkBinding((LinearLayout) rootView, bookmarkDate, bookmarkTitle,
          deleteBookmarkBtn, fragmentPreview, noteBtn, notePreview);
    }
    // The absent view is reported as a NullPointerException carrying its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
