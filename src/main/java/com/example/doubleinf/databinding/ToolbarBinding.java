/*
 * Binds the toolbar layout into a caller-supplied parent. inflate requires a parent, inflates the
 * layout directly into it, and binds the parent, so getRoot returns that parent rather than a view
 * of the layout. bind finds the menu and close image buttons, the Toolbar and the title TextView
 * by id, and throws naming the first one absent.
 */
package com.example.doubleinf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.doubleinf.R;

public final class ToolbarBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageButton imageButMenu;

  @NonNull
  public final ImageButton imageButMenuClose;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  private ToolbarBinding(@NonNull View rootView, @NonNull ImageButton imageButMenu,
      @NonNull ImageButton imageButMenuClose, @NonNull Toolbar toolbar,
      @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.imageButMenu = imageButMenu;
    this.imageButMenuClose = imageButMenuClose;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not enforced at runtime. This check makes a null parent fail with
    // the message "parent" before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null root attaches the inflated views to parent. No
    // separate addView step is needed here.
    inflater.inflate(R.layout.toolbar, parent);
    // The layout's views now live inside parent, so the binding is built from parent and each
    // lookup below searches its subtree.
    return bind(parent);
  }

  @NonNull
  public static ToolbarBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // Order of lookups is imageButMenu, imageButMenuClose, toolbar, toolbarTitle. The first null
      // ends the search.
      id = R.id.imageButMenu;
      ImageButton imageButMenu = ViewBindings.findChildViewById(rootView, id);
      if (imageButMenu == null) {
        break missingId;
      }

      id = R.id.imageButMenuClose;
      ImageButton imageButMenuClose = ViewBindings.findChildViewById(rootView, id);
      if (imageButMenuClose == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // rootView is kept as a plain View without a cast, so any view type containing the four
      // children can serve as the root.
      return new ToolbarBinding(rootView, imageButMenu, imageButMenuClose, toolbar, toolbarTitle);
    }
    // The failing id is turned into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
