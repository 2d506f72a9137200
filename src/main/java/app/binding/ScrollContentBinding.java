/*
 * Binds a scrolling screen rooted at a ConstraintLayout. Its children are a FloatingActionButton,
 * a ScrollView, a LinearLayout, a ShimmerFrameLayout, a LinkableTextView, an ImageView, several
 * SCTextView fields and an included BarrierContentBinding. inflate builds the layout and calls
 * bind. bind resolves the children one at a time in a fixed order and binds the included view
 * through BarrierContentBinding in the same pass. The first absent view stops the process with a
 * NullPointerException naming its resource. On success every field is final and non-null, and
 * getRoot returns the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.garrivik.milestone.attributedtextview.LinkableTextView;
import com.garrivik.milestone.views.custom.SCTextView;

public final class ScrollContentBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton floatingButton;

  @NonNull
  public final SCTextView titleText;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  /**
   * Nested holder for the included view. Its fields are reached as includedBinding.iconFirst and
   * so on, not through this class.
   */
  @NonNull
  public final BarrierContentBinding includedBinding;

  @NonNull
  public final LinkableTextView linkableText;

  @NonNull
  public final SCTextView textA;

  @NonNull
  public final SCTextView textB;

  @NonNull
  public final SCTextView textC;

  @NonNull
  public final SCTextView textD;

  @NonNull
  public final SCTextView textE;

  private ScrollContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton floatingButton, @NonNull SCTextView titleText,
      @NonNull ImageView imageView, @NonNull LinearLayout linearLayout,
      @NonNull ScrollView scrollView, @NonNull ShimmerFrameLayout shimmerLayout,
      @NonNull BarrierContentBinding includedBinding, @NonNull LinkableTextView linkableText,
      @NonNull SCTextView textA, @NonNull SCTextView textB, @NonNull SCTextView textC,
      @NonNull SCTextView textD, @NonNull SCTextView textE) {
    this.rootView = rootView;
    this.floatingButton = floatingButton;
    this.titleText = titleText;
    this.imageView = imageView;
    this.linearLayout = linearLayout;
    this.scrollView = scrollView;
    this.shimmerLayout = shimmerLayout;
    this.includedBinding = includedBinding;
    this.linkableText = linkableText;
    this.textA = textA;
    this.textB = textB;
    this.textC = textC;
    this.textD = textD;
    this.textE = textE;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScrollContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets parent build the root's layout parameters from
    // its XML attributes, while the call still returns the layout root. Attaching happens
    // afterwards.
    View root = inflater.inflate(LayoutIds.scrollContent, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on parent directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScrollContentBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to report its resource name.
    int id;
    missingId: {
      id = ViewIds.floatingButton;
      FloatingActionButton floatingButton = ViewBindings.findChildViewById(rootView, id);
      if (floatingButton == null) {
        break missingId;
      }

      id = ViewIds.scrollTitleText;
      SCTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.scrollImage;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = ViewIds.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = ViewIds.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = ViewIds.shimmerLayout;
      ShimmerFrameLayout shimmerLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLayout == null) {
        break missingId;
      }

      id = ViewIds.barrierContent;
      // The include is looked up as a plain View under the barrierContent ID and then handed to
      // BarrierContentBinding.bind. That method requires it to be a ConstraintLayout with its own
      // children present.
      View includedBinding = ViewBindings.findChildViewById(rootView, id);
      if (includedBinding == null) {
        break missingId;
      }
      // Runs before linkableText and textA to textE are resolved. So a view missing inside the
      // include is reported first, with its inner ID, by the nested bind's own exception.
      BarrierContentBinding binding_includedBinding = BarrierContentBinding.bind(includedBinding);

      id = ViewIds.linkableText;
      LinkableTextView linkableText = ViewBindings.findChildViewById(rootView, id);
      if (linkableText == null) {
        break missingId;
      }

      id = ViewIds.textA;
      SCTextView textA = ViewBindings.findChildViewById(rootView, id);
      if (textA == null) {
        break missingId;
      }

      id = ViewIds.textB;
      SCTextView textB = ViewBindings.findChildViewById(rootView, id);
      if (textB == null) {
        break missingId;
      }

      id = ViewIds.textC;
      SCTextView textC = ViewBindings.findChildViewById(rootView, id);
      if (textC == null) {
        break missingId;
      }

      id = ViewIds.textD;
      SCTextView textD = ViewBindings.findChildViewById(rootView, id);
      if (textD == null) {
        break missingId;
      }

      id = ViewIds.textE;
      SCTextView textE = ViewBindings.findChildViewById(rootView, id);
      if (textE == null) {
        break missingId;
      }

      return new ScrollContentBinding((ConstraintLayout) rootView, floatingButton, titleText,
          imageView, linearLayout, scrollView, shimmerLayout, binding_includedBinding, linkableText,
          textA, textB, textC, textD, textE);
    }
    // Only lookups made in this method reach here. For example, if textC and textE are both
    // absent, the checks stop at textC and only its name appears.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
