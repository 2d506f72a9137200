/*
 * Binds the card item layout. inflate builds the view tree and passes its root to bind. bind looks
 * up each required child by id, stops at the first one that is absent, and otherwise returns an
 * object whose final fields point directly at those views. The RelativeLayout root is held twice:
 * privately as rootView and publicly as cardItemLayout. This class declares no accessor for
 * rootView, so callers reach the root through cardItemLayout. Lookups run once, at bind time, so
 * the fields keep pointing at the same views even if the tree is later changed.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.garrivik.milestone.views.custom.SCTextView;

import app.res.LayoutIds;
import app.res.ViewIds;

public final class CardItemBinding {
  /**
   * Same object as cardItemLayout. It is set once by the constructor and never read elsewhere in
   * this class.
   */
  private final RelativeLayout rootView;

  public final Barrier cardBarrier;

  public final CardView cardView;

  public final SCTextView cardTitle;

  public final SCTextView cardSubtitle;

  public final SCTextView cardDescription;

  public final ShapeableImageView cardAvatar;

  public final Guideline cardGuideline;

  public final ImageView cardIcon;

  public final RelativeLayout cardItemLayout;

  public final ConstraintLayout cardContent;

  public final SCTextView cardFooter;

  public final View cardDivider;

  /**
   * Private, so instances come only from bind, which passes only non-null views. Arguments are
   * positional and four of them are SCTextView, so swapping two of those in bind still compiles
   * and wires the fields to the wrong views.
   */
  private CardItemBinding(RelativeLayout rootView, Barrier cardBarrier, CardView cardView,
      SCTextView cardTitle, SCTextView cardSubtitle, SCTextView cardDescription,
      ShapeableImageView cardAvatar, Guideline cardGuideline, ImageView cardIcon,
      RelativeLayout cardItemLayout, ConstraintLayout cardContent, SCTextView cardFooter,
      View cardDivider) {
    this.rootView = rootView;
    this.cardBarrier = cardBarrier;
    this.cardView = cardView;
    this.cardTitle = cardTitle;
    this.cardSubtitle = cardSubtitle;
    this.cardDescription = cardDescription;
    this.cardAvatar = cardAvatar;
    this.cardGuideline = cardGuideline;
    this.cardIcon = cardIcon;
    this.cardItemLayout = cardItemLayout;
    this.cardContent = cardContent;
    this.cardFooter = cardFooter;
    this.cardDivider = cardDivider;
  }

  public static CardItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToParent is never forwarded, so the inflater returns the layout's own root rather than
    // parent, and parent is used only to give that root its layout params. If attachToParent is
    // true, parent must be non-null or addView throws.
    View root = inflater.inflate(LayoutIds.card_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CardItemBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its
    // resource name.
    int id;
    missingId: {
      id = ViewIds.card_barrier;
      // findChildViewById is generic. A view that exists with this id but is not a Barrier throws
      // ClassCastException at this assignment instead of reaching the break.
      Barrier cardBarrier = ViewBindings.findChildViewById(rootView, id);
      if (cardBarrier == null) {
        break missingId;
      }

      id = ViewIds.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = ViewIds.card_title;
      SCTextView cardTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardTitle == null) {
        break missingId;
      }

      id = ViewIds.card_subtitle;
      SCTextView cardSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (cardSubtitle == null) {
        break missingId;
      }

      id = ViewIds.card_description;
      SCTextView cardDescription = ViewBindings.findChildViewById(rootView, id);
      if (cardDescription == null) {
        break missingId;
      }

      id = ViewIds.card_avatar;
      ShapeableImageView cardAvatar = ViewBindings.findChildViewById(rootView, id);
      if (cardAvatar == null) {
        break missingId;
      }

      id = ViewIds.card_guideline;
      Guideline cardGuideline = ViewBindings.findChildViewById(rootView, id);
      if (cardGuideline == null) {
        break missingId;
      }

      id = ViewIds.card_icon;
      ImageView cardIcon = ViewBindings.findChildViewById(rootView, id);
      if (cardIcon == null) {
        break missingId;
      }

      // The root is not looked up because it is the layout itself. The cast runs only after eight
      // lookups succeed, so a root of another type shows up as ClassCastException only when
      // card_barrier through card_icon all exist.
      RelativeLayout cardItemLayout = (RelativeLayout) rootView;

      id = ViewIds.card_content;
      ConstraintLayout cardContent = ViewBindings.findChildViewById(rootView, id);
      if (cardContent == null) {
        break missingId;
      }

      id = ViewIds.card_footer;
      SCTextView cardFooter = ViewBindings.findChildViewById(rootView, id);
      if (cardFooter == null) {
        break missingId;
      }

      id = ViewIds.card_divider;
      View cardDivider = ViewBindings.findChildViewById(rootView, id);
      if (cardDivider == null) {
        break missingId;
      }

      // cardItemLayout is passed for both the private rootView and the public cardItemLayout
      // field.
      return new CardItemBinding(cardItemLayout, cardBarrier, cardView, cardTitle,
          cardSubtitle, cardDescription, cardAvatar, cardGuideline, cardIcon, cardItemLayout,
          cardContent, cardFooter, cardDivider);
    }
    // Reached only through a break, so id still holds the value whose lookup came back null. For
    // example, if card_title is absent, the break after its lookup leaves id equal to
    // ViewIds.card_title, and the message ends with that entry's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
