// Stand-in for androidx.viewbinding (no registry here serves it): only what the project's
// databinding classes use.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

/** A binding class for one layout: it gives the layout's root view. */
public interface ViewBinding {
    @NonNull
    View getRoot();
}
