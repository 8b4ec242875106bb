/*
 * Binds the fragment_menu layout, whose RelativeLayout root holds six buttons, a logo ImageView
 * and a nested RelativeLayout with id upper_bg. inflate inflates the layout, optionally adds it to
 * a parent, and hands the root to bind. bind searches for the eight children in a fixed order and
 * builds the binding only when every one is found. An instance keeps nothing but these final view
 * references, so a new view tree needs a new binding.
 */
package com.example.doubleinf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.doubleinf.R;

public final class FragmentMenuBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button butBibl;

  @NonNull
  public final Button butBookmarks;

  @NonNull
  public final Button butMain;

  @NonNull
  public final Button butMedia;

  @NonNull
  public final Button butTest;

  @NonNull
  public final Button butToc;

  @NonNull
  public final ImageView imageViewLogo;

  @NonNull
  public final RelativeLayout upperBg;

  private FragmentMenuBinding(@NonNull RelativeLayout rootView, @NonNull Button butBibl,
      @NonNull Button butBookmarks, @NonNull Button butMain, @NonNull Button butMedia,
      @NonNull Button butTest, @NonNull Button butToc, @NonNull ImageView imageViewLogo,
      @NonNull RelativeLayout upperBg) {
    this.rootView = rootView;
    this.butBibl = butBibl;
    this.butBookmarks = butBookmarks;
    this.butMain = butMain;
    this.butMedia = butMedia;
    this.butTest = butTest;
    this.butToc = butToc;
    this.imageViewLogo = imageViewLogo;
    this.upperBg = upperBg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the new root rather than parent. The root still
    // gets parent's layout params, and it joins parent only through the explicit addView below.
    View root = inflater.inflate(R.layout.fragment_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMenuBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups run in field order, so when several views are absent the exception names only the
      // first one, butBibl before butBookmarks and so on.
      id = R.id.butBibl;
      Button butBibl = ViewBindings.findChildViewById(rootView, id);
      if (butBibl == null) {
        break missingId;
      }

      id = R.id.butBookmarks;
      Button butBookmarks = ViewBindings.findChildViewById(rootView, id);
      if (butBookmarks == null) {
        break missingId;
      }

      id = R.id.butMain;
      Button butMain = ViewBindings.findChildViewById(rootView, id);
      if (butMain == null) {
        break missingId;
      }

      id = R.id.butMedia;
      Button butMedia = ViewBindings.findChildViewById(rootView, id);
      if (butMedia == null) {
        break missingId;
      }

      id = R.id.butTest;
      Button butTest = ViewBindings.findChildViewById(rootView, id);
      if (butTest == null) {
        break missingId;
      }

      id = R.id.butToc;
      Button butToc = ViewBindings.findChildViewById(rootView, id);
      if (butToc == null) {
        break missingId;
      }

      id = R.id.imageViewLogo;
      ImageView imageViewLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLogo == null) {
        break missingId;
      }

      // The layout id is upper_bg while the field is upperBg. Edits to the layout must keep the
      // underscore id, or this lookup returns null.
      id = R.id.upper_bg;
      RelativeLayout upperBg = ViewBindings.findChildViewById(rootView, id);
      if (upperBg == null) {
        break missingId;
      }

      // The root is cast without a check. A view that holds all eight children but is not a
      // RelativeLayout still fails here with ClassCastException.
      return new FragmentMenuBinding((RelativeLayout) rootView, butBibl, butBookmarks, butMain,
          butMedia, butTest, butToc, imageViewLogo, upperBg);
    }
    // The message carries the resource name of the id that failed, not its number, so the absent
    // view can be identified from the exception alone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
