/*
 * Binds the image picker layout: a FrameLayout root holding a title, a ProgressWheel and a
 * RecyclerView. Both inflate overloads end in bind, which finds the three children in order and
 * throws NullPointerException naming the first missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;
import com.nguyenhoanglam.imagepicker.widget.ProgressWheel;

public final class ImagePickerBinding2 {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final ProgressWheel progressWheel;

  @NonNull
  public final RecyclerView recyclerView;

  private ImagePickerBinding2(@NonNull FrameLayout rootView, @NonNull TextView title,
      @NonNull ProgressWheel progressWheel, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.title = title;
    this.progressWheel = progressWheel;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent and no attaching; with a null parent the inflater has nothing to
   * generate layout params from, so the root's layout_ attributes from the XML are not applied
   * here.
   */
  @NonNull
  public static ImagePickerBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImagePickerBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root itself, which bind then casts
    // to FrameLayout.
    View root = inflater.inflate(LayoutIds.imagePicker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImagePickerBinding2 bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing view can be reported by name.
    int id;
    // Lookups run title, progressWheel, recyclerView; if title is found but progressWheel is not,
    // id is left at ViewIds.imagePickerProgressWheel and the recyclerView lookup is skipped.
    missingId: {
      id = ViewIds.imagePickerTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = ViewIds.imagePickerProgressWheel;
      ProgressWheel progressWheel = ViewBindings.findChildViewById(rootView, id);
      if (progressWheel == null) {
        break missingId;
      }

      id = ViewIds.imagePickerRecyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new ImagePickerBinding2((FrameLayout) rootView, title, progressWheel, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
