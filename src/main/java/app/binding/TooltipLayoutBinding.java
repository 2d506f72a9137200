/*
 * Holds typed references to a tooltip layout rooted at a RelativeLayout. It contains a
 * ToolTipRelativeLayout, a title SCTextView, a NoScrollTextView body, an ExpandableTextView, three
 * further RelativeLayout children and an included progress card. inflate creates the layout and
 * calls bind. bind resolves each child by ID in a fixed order, uses the root itself as
 * headerLayout, and finishes by binding the included view through ProgressCardBinding. The first
 * view absent, either in this method or in the nested bind, raises a NullPointerException naming
 * it, so a returned holder always has every field set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;
import com.garrivik.milestone.views.custom.ExpandableTextView;
import com.garrivik.milestone.views.custom.NoScrollTextView;
import com.garrivik.milestone.views.custom.SCTextView;
import com.garrivik.milestone.views.custom.tooltips.ToolTipRelativeLayout;

public final class TooltipLayoutBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ToolTipRelativeLayout tooltipLayout;

  @NonNull
  public final SCTextView titleView;

  @NonNull
  public final NoScrollTextView bodyView;

  @NonNull
  public final RelativeLayout sectionLayout;

  @NonNull
  public final ExpandableTextView expandableText;

  @NonNull
  public final RelativeLayout footerLayout;

  /**
   * Not a child: this field holds the root itself, the same object getRoot returns.
   */
  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final RelativeLayout detailLayout;

  @NonNull
  public final ProgressCardBinding includedBinding;

  private TooltipLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ToolTipRelativeLayout tooltipLayout, @NonNull SCTextView titleView,
      @NonNull NoScrollTextView bodyView, @NonNull RelativeLayout sectionLayout,
      @NonNull ExpandableTextView expandableText, @NonNull RelativeLayout footerLayout,
      @NonNull RelativeLayout headerLayout, @NonNull RelativeLayout detailLayout,
      @NonNull ProgressCardBinding includedBinding) {
    this.rootView = rootView;
    this.tooltipLayout = tooltipLayout;
    this.titleView = titleView;
    this.bodyView = bodyView;
    this.sectionLayout = sectionLayout;
    this.expandableText = expandableText;
    this.footerLayout = footerLayout;
    this.headerLayout = headerLayout;
    this.detailLayout = detailLayout;
    this.includedBinding = includedBinding;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TooltipLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so bind receives the tooltip root rather than parent. Attaching,
    // when asked for, is done by addView and needs a non-null parent.
    View root = inflater.inflate(LayoutIds.tooltipLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TooltipLayoutBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to report its resource name.
    int id;
    missingId: {
      id = ViewIds.tooltipLayout;
      ToolTipRelativeLayout tooltipLayout = ViewBindings.findChildViewById(rootView, id);
      if (tooltipLayout == null) {
        break missingId;
      }

      id = ViewIds.tooltipTitle;
      SCTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = ViewIds.tooltipBody;
      NoScrollTextView bodyView = ViewBindings.findChildViewById(rootView, id);
      if (bodyView == null) {
        break missingId;
      }

      id = ViewIds.sectionLayout;
      RelativeLayout sectionLayout = ViewBindings.findChildViewById(rootView, id);
      if (sectionLayout == null) {
        break missingId;
      }

      id = ViewIds.expandableText;
      ExpandableTextView expandableText = ViewBindings.findChildViewById(rootView, id);
      if (expandableText == null) {
        break missingId;
      }

      id = ViewIds.footerLayout;
      RelativeLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      // No lookup is made here. The root is cast to RelativeLayout, which throws
      // ClassCastException for any other root type after the first six lookups have succeeded.
      RelativeLayout headerLayout = (RelativeLayout) rootView;

      id = ViewIds.detailLayout;
      RelativeLayout detailLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailLayout == null) {
        break missingId;
      }

      // FrameContainerBinding uses the same include ID for its progress card. Here it is resolved
      // last, so ProgressCardBinding.bind runs only once every outer view has been found.
      id = ViewIds.progressCard;
      View includedBinding = ViewBindings.findChildViewById(rootView, id);
      if (includedBinding == null) {
        break missingId;
      }
      ProgressCardBinding binding_includedBinding = ProgressCardBinding.bind(includedBinding);

      return new TooltipLayoutBinding((RelativeLayout) rootView, tooltipLayout, titleView, bodyView,
          sectionLayout, expandableText, footerLayout, headerLayout, detailLayout,
          binding_includedBinding);
    }
    // Reached only by a break, so id is the one whose lookup returned null. getResourceName throws
    // Resources.NotFoundException instead if that ID is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
