/*
 * Binds a map section whose root is a ConstraintLayout. The section holds a MapView, an inner
 * content layout, three text views and a loading button. inflate inflates the section's layout and
 * hands the new root to bind, and bind can also be called directly on a view that is already
 * inflated. bind resolves each child by ID in a fixed sequence and throws on the first one that is
 * absent, so a constructed instance never holds a null view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;
import com.google.android.gms.maps.MapView;
import com.garrivik.milestone.views.custom.LoadingButton;
import com.garrivik.milestone.views.custom.SCTextView;

public final class MapSectionBinding {
  private final ConstraintLayout root;

  public final MapView mapView;

  public final LoadingButton actionButton;

  public final ConstraintLayout contentLayout;

  public final SCTextView subtitleView;

  public final SCTextView detailView;

  public final SCTextView titleView;

  /**
   * Parameter order differs from the field order above, and three parameters share the SCTextView
   * type. A mix-up between title, subtitle and detail would compile, so the call in bind must keep
   * this order.
   */
  private MapSectionBinding(ConstraintLayout root, ConstraintLayout contentLayout,
      SCTextView titleView, SCTextView subtitleView,
      SCTextView detailView, MapView mapView,
      LoadingButton actionButton) {
    this.root = root;
    this.contentLayout = contentLayout;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.detailView = detailView;
    this.mapView = mapView;
    this.actionButton = actionButton;
  }

  public ConstraintLayout getRoot() {
    return root;
  }

  public static MapSectionBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that a non-null parent still supplies layout params while the call
    // returns the section root; attaching happens afterwards and requires a non-null parent.
    View root = inflater.inflate(LayoutIds.map_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run content layout, title, subtitle, detail, map, then button. If both map_view and
   * map_action_button are absent, id still holds map_view at the break, so only that one is
   * reported.
   */
  public static MapSectionBinding bind(View rootView) {
    int id;
    // Left early with the ID of the first required view that is missing.
    missingId: {
      id = ViewIds.content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ViewIds.map_title_text;
      SCTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = ViewIds.map_subtitle_text;
      SCTextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = ViewIds.map_detail_text;
      SCTextView detailView = ViewBindings.findChildViewById(rootView, id);
      if (detailView == null) {
        break missingId;
      }

      id = ViewIds.map_view;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = ViewIds.map_action_button;
      LoadingButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      // rootView is cast only here, after all six lookups succeed. A root that is not a
      // ConstraintLayout therefore surfaces as ClassCastException, never as the missing-view
      // error.
      return new MapSectionBinding((ConstraintLayout) rootView, contentLayout, titleView,
          subtitleView, detailView, mapView, actionButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
