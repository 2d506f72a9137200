/*
 * Binds the chip list layout. inflate, with or without a parent, produces the root. bind resolves
 * nine children by id, in a fixed order, into final fields, and throws on the first one missing.
 * The RelativeLayout root is kept twice: as the private rootView returned by getRoot, and as the
 * public chipListLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.Chip;
import com.garrivik.milestone.views.custom.SCTextView;

import app.res.LayoutIds;
import app.res.ViewIds;

public final class ChipListBinding {
  private final RelativeLayout rootView;

  public final Chip listChip;

  public final ImageView listIcon;

  public final ImageView listImage;

  public final SCTextView listHeader;

  public final LinearLayout listContainer;

  /**
   * A child found by the id list_layout. It is a different view from the root that chipListLayout
   * refers to.
   */
  public final RelativeLayout listLayout;

  public final RecyclerView listRecyclerView;

  public final SCTextView listSubtitle;

  public final RelativeLayout chipListLayout;

  public final SCTextView listTitle;

  /**
   * Called only from bind, with non-null views. listIcon and listImage are both ImageView and
   * three parameters are SCTextView, so the compiler cannot catch a swap among them.
   */
  private ChipListBinding(RelativeLayout rootView, Chip listChip, ImageView listIcon,
      ImageView listImage, SCTextView listHeader, LinearLayout listContainer,
      RelativeLayout listLayout, RecyclerView listRecyclerView, SCTextView listSubtitle,
      RelativeLayout chipListLayout, SCTextView listTitle) {
    this.rootView = rootView;
    this.listChip = listChip;
    this.listIcon = listIcon;
    this.listImage = listImage;
    this.listHeader = listHeader;
    this.listContainer = listContainer;
    this.listLayout = listLayout;
    this.listRecyclerView = listRecyclerView;
    this.listSubtitle = listSubtitle;
    this.chipListLayout = chipListLayout;
    this.listTitle = listTitle;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ChipListBinding inflate(LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_* attributes from XML are not applied until
    // a parent assigns params.
    return inflate(inflater, null, false);
  }

  public static ChipListBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The inflater always receives false, so it returns this layout's root and not parent.
    // Attaching is left to the addView below, which needs a non-null parent.
    View root = inflater.inflate(LayoutIds.chip_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ChipListBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its
    // resource name.
    int id;
    missingId: {
      id = ViewIds.list_chip;
      Chip listChip = ViewBindings.findChildViewById(rootView, id);
      if (listChip == null) {
        break missingId;
      }

      id = ViewIds.list_icon;
      ImageView listIcon = ViewBindings.findChildViewById(rootView, id);
      if (listIcon == null) {
        break missingId;
      }

      id = ViewIds.list_image;
      ImageView listImage = ViewBindings.findChildViewById(rootView, id);
      if (listImage == null) {
        break missingId;
      }

      id = ViewIds.list_header;
      SCTextView listHeader = ViewBindings.findChildViewById(rootView, id);
      if (listHeader == null) {
        break missingId;
      }

      id = ViewIds.list_container;
      LinearLayout listContainer = ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      id = ViewIds.list_layout;
      RelativeLayout listLayout = ViewBindings.findChildViewById(rootView, id);
      if (listLayout == null) {
        break missingId;
      }

      id = ViewIds.list_recycler_view;
      RecyclerView listRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (listRecyclerView == null) {
        break missingId;
      }

      id = ViewIds.list_subtitle;
      SCTextView listSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (listSubtitle == null) {
        break missingId;
      }

      // The cast is placed after eight lookups. A root that is not a RelativeLayout is reported
      // only if all earlier children exist, and in that case list_title is never searched.
      RelativeLayout chipListLayout = (RelativeLayout) rootView;

      id = ViewIds.list_title;
      SCTextView listTitle = ViewBindings.findChildViewById(rootView, id);
      if (listTitle == null) {
        break missingId;
      }

      // chipListLayout is passed twice: once for rootView and once for the public field.
      return new ChipListBinding(chipListLayout, listChip, listIcon, listImage, listHeader,
          listContainer, listLayout, listRecyclerView, listSubtitle, chipListLayout, listTitle);
    }
    // For example, if list_header is absent, the fourth lookup breaks with id equal to
    // ViewIds.list_header, and that entry's name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
