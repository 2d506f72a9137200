/*
 * Binds a container rooted at a RelativeLayout that holds a FrameLayout and an included progress
 * card. inflate creates the layout and delegates to bind. bind reuses the root as contentRoot,
 * finds the FrameLayout, then finds the included view and binds it through ProgressCardBinding, so
 * the card's own views are resolved in the same call. Any absent view ends in a
 * NullPointerException naming its resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;

public final class FrameContainerBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout contentRoot;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ProgressCardBinding includedBinding;

  private FrameContainerBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout contentRoot, @NonNull FrameLayout frameLayout,
      @NonNull ProgressCardBinding includedBinding) {
    this.rootView = rootView;
    this.contentRoot = contentRoot;
    this.frameLayout = frameLayout;
    this.includedBinding = includedBinding;
  }

  @NonNull
  public static FrameContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.frameContainer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrameContainerBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to report its resource name.
    int id;
    missingId: {
      RelativeLayout contentRoot = (RelativeLayout) rootView;

      id = ViewIds.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = ViewIds.progressCard;
      // The included view is fetched as a plain View. ProgressCardBinding.bind casts it to
      // ConstraintLayout and checks its children, so a view missing inside the card throws from
      // that nested call, with the card's inner ID, rather than from this method's handler.
      View includedBinding = ViewBindings.findChildViewById(rootView, id);
      if (includedBinding == null) {
        break missingId;
      }
      ProgressCardBinding binding_includedBinding = ProgressCardBinding.bind(includedBinding);

      return new FrameContainerBinding((RelativeLayout) rootView, contentRoot, frameLayout,
          binding_includedBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
