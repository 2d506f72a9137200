/*
 * Gives typed access to the views of the attachments layout so callers never look them up by id
 * themselves. inflate builds the view tree from the layout resource and hands its root to bind.
 * bind finds each required child, stops at the first one that is absent and passes the rest to the
 * private constructor. After that, callers reach the views only through the final fields or
 * getRoot, and no partly filled binding is ever returned.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.garrivik.milestone.views.custom.SCTextView;
import com.garrivik.milestone.views.custom.comments.SelectedAttachmentsView;

import androidx.viewbinding.ViewBindings;
import app.res.LayoutIds;
import app.res.ViewIds;

public final class AttachmentsBinding {
  /**
   * Root of the bound tree; bind casts whatever view it is given to ConstraintLayout, so the
   * layout's top element has to be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout attachmentsLayout;

  @NonNull
  public final SelectedAttachmentsView attachmentsView;

  @NonNull
  public final SCTextView captionText;

  @NonNull
  public final LinearLayout actionsLayout;

  @NonNull
  public final View bottomDivider;

  /**
   * A ConstraintLayout Group applies properties such as visibility to the views it references; it
   * does not hold them as children.
   */
  @NonNull
  public final Group emptyGroup;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final SCTextView hintText;

  @NonNull
  public final View dividerView;

  @NonNull
  public final ImageView secondImage;

  /**
   * Parameters follow the order in which bind looks the views up, not the order of the field
   * declarations, so keep the two in step when adding a view.
   */
  private AttachmentsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView firstImage,
      @NonNull ImageView secondImage, @NonNull ConstraintLayout attachmentsLayout,
      @NonNull LinearLayout actionsLayout, @NonNull Group emptyGroup,
      @NonNull SelectedAttachmentsView attachmentsView, @NonNull View dividerView,
      @NonNull SCTextView captionText, @NonNull SCTextView hintText, @NonNull View bottomDivider) {
    this.rootView = rootView;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.attachmentsLayout = attachmentsLayout;
    this.actionsLayout = actionsLayout;
    this.emptyGroup = emptyGroup;
    this.attachmentsView = attachmentsView;
    this.dividerView = dividerView;
    this.captionText = captionText;
    this.hintText = hintText;
    this.bottomDivider = bottomDivider;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AttachmentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root take layout parameters suited to that parent, while false keeps
    // it detached so that attaching happens only once, below.
    View root = inflater.inflate(LayoutIds.attachments, parent, false);
    // With attachToParent true, parent must be non-null because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttachmentsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first one missing is reported by its resource name.
    int id;
    // Every failed check breaks out of this block with id still holding the missing view's id; if
    // both images are absent, id is the first image's id and only that one is named.
    missingId: {
      id = ViewIds.attachmentsFirstImage;
      ImageView firstImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = ViewIds.attachmentsSecondImage;
      ImageView secondImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = ViewIds.attachmentsLayout;
      ConstraintLayout attachmentsLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (attachmentsLayout == null) {
        break missingId;
      }

      id = ViewIds.attachmentsActionsLayout;
      LinearLayout actionsLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (actionsLayout == null) {
        break missingId;
      }

      id = ViewIds.attachmentsEmptyGroup;
      Group emptyGroup = (Group) ViewBindings.findChildViewById(rootView, id);
      if (emptyGroup == null) {
        break missingId;
      }

      id = ViewIds.attachmentsView;
      SelectedAttachmentsView attachmentsView = (SelectedAttachmentsView) ViewBindings.findChildViewById(rootView, id);
      if (attachmentsView == null) {
        break missingId;
      }

      id = ViewIds.attachmentsDivider;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = ViewIds.attachmentsCaptionText;
      SCTextView captionText = (SCTextView) ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = ViewIds.attachmentsHintText;
      SCTextView hintText = (SCTextView) ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = ViewIds.attachmentsBottomDivider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      // The cast throws ClassCastException when bind is given a root that is not a
      // ConstraintLayout.
      return new AttachmentsBinding((ConstraintLayout) rootView, firstImage, secondImage,
          attachmentsLayout, actionsLayout, emptyGroup, attachmentsView, dividerView, captionText,
          hintText, bottomDivider);
    }
    // Only reachable through a break, so id is exactly the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
