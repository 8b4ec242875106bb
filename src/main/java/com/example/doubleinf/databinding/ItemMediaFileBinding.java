/*
 * Binds the item_media_file layout, a LinearLayout root with two TextViews, fileIcon and
 * fileTitle. inflate creates the views and delegates to bind, which finds both children by id or
 * throws naming the first one absent.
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

public final class ItemMediaFileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView fileIcon;

  @NonNull
  public final TextView fileTitle;

  private ItemMediaFileBinding(@NonNull LinearLayout rootView, @NonNull TextView fileIcon,
      @NonNull TextView fileTitle) {
    this.rootView = rootView;
    this.fileIcon = fileIcon;
    this.fileTitle = fileTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMediaFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMediaFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root is returned rather than parent, because attaching is done only by the
    // addView below when attachToParent is true.
    View root = inflater.inflate(R.layout.item_media_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMediaFileBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // fileIcon is requested as a TextView. The layout must declare it as a TextView or a
      // subclass, or the generic lookup's result fails the cast with ClassCastException.
      id = R.id.fileIcon;
      TextView fileIcon = ViewBindings.findChildViewById(rootView, id);
      if (fileIcon == null) {
        break missingId;
      }

      id = R.id.fileTitle;
      TextView fileTitle = ViewBindings.findChildViewById(rootView, id);
      if (fileTitle == null) {
        break missingId;
      }

      return new ItemMediaFileBinding((LinearLayout) rootView, fileIcon, fileTitle);
    }
    // Reached only when one of the two lookups returned null. id holds that view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
