/*
 * Binds the chat screen layout and exposes twenty-one views as final fields. inflate builds the
 * tree either detached (the one-argument form, with a null parent) or under a given parent, then
 * hands the root to bind. bind casts the root to RelativeLayout and looks up twenty children in a
 * fixed order. It stops at the first absent id and reports that id by resource name. The root is
 * kept both privately as rootView, returned by getRoot, and publicly as chatLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.Chip;
import com.garrivik.milestone.views.ChatReplyPreviewCard;
import com.garrivik.milestone.views.custom.ChatScrollBottomView;
import com.garrivik.milestone.views.custom.SCTextView;

import app.res.LayoutIds;
import app.res.ViewIds;

public final class ChatScreenBinding {
  /**
   * Identical to chatLayout. Outside this class it is reachable only through getRoot.
   */
  private final RelativeLayout rootView;

  /**
   * Not found by id: this is the root view itself, after the cast in bind.
   */
  public final RelativeLayout chatLayout;

  public final RelativeLayout chatContainer;

  public final ImageView attachIcon;

  public final ChatScrollBottomView scrollBottomView;

  public final ConstraintLayout composerLayout;

  public final FrameLayout frameContainer;

  public final ImageView cameraIcon;

  public final ImageView emojiIcon;

  public final ImageView micIcon;

  public final Chip chatChip;

  public final SCTextView footerText;

  public final ImageView closeIcon;

  public final Button actionButton;

  public final ChatReplyPreviewCard replyPreviewCard;

  public final RelativeLayout replyLayout;

  public final RelativeLayout pinnedLayout;

  public final RecyclerView chatRecyclerView;

  public final SearchView searchView;

  public final SCTextView subtitleText;

  public final SCTextView titleText;

  public final View divider;

  /**
   * Only bind calls this. There are twenty-two positional parameters, including five ImageView and
   * five RelativeLayout. Reordering arguments in bind therefore compiles and silently points
   * fields at the wrong views.
   */
  private ChatScreenBinding(RelativeLayout rootView, RelativeLayout chatLayout,
      RelativeLayout chatContainer, ImageView attachIcon,
      ChatScrollBottomView scrollBottomView, ConstraintLayout composerLayout,
      FrameLayout frameContainer, ImageView cameraIcon, ImageView emojiIcon,
      ImageView micIcon, Chip chatChip, SCTextView footerText, ImageView closeIcon,
      Button actionButton, ChatReplyPreviewCard replyPreviewCard,
      RelativeLayout replyLayout, RelativeLayout pinnedLayout,
      RecyclerView chatRecyclerView, SearchView searchView, SCTextView subtitleText,
      SCTextView titleText, View divider) {
    this.rootView = rootView;
    this.chatLayout = chatLayout;
    this.chatContainer = chatContainer;
    this.attachIcon = attachIcon;
    this.scrollBottomView = scrollBottomView;
    this.composerLayout = composerLayout;
    this.frameContainer = frameContainer;
    this.cameraIcon = cameraIcon;
    this.emojiIcon = emojiIcon;
    this.micIcon = micIcon;
    this.chatChip = chatChip;
    this.footerText = footerText;
    this.closeIcon = closeIcon;
    this.actionButton = actionButton;
    this.replyPreviewCard = replyPreviewCard;
    this.replyLayout = replyLayout;
    this.pinnedLayout = pinnedLayout;
    this.chatRecyclerView = chatRecyclerView;
    this.searchView = searchView;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.divider = divider;
  }

  /**
   * Returns the view that was handed to bind, the same object as chatLayout.
   */
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ChatScreenBinding inflate(LayoutInflater inflater) {
    // A null parent with no attach means the root's layout_* attributes from XML are not applied.
    // Whoever adds the view later supplies its layout params.
    return inflate(inflater, null, false);
  }

  public static ChatScreenBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The inflater is never told to attach. Attaching is done below with addView, so bind always
    // receives the layout's own root rather than parent. If attachToParent is true and parent is
    // null, addView throws NullPointerException.
    View root = inflater.inflate(LayoutIds.chat_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ChatScreenBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its
    // resource name.
    int id;
    missingId: {
      // The cast comes before any lookup. A root of another type therefore throws
      // ClassCastException immediately, ahead of any missing-id report.
      RelativeLayout chatLayout = (RelativeLayout) rootView;

      id = ViewIds.chat_container;
      RelativeLayout chatContainer = ViewBindings.findChildViewById(rootView, id);
      if (chatContainer == null) {
        break missingId;
      }

      id = ViewIds.attach_icon;
      ImageView attachIcon = ViewBindings.findChildViewById(rootView, id);
      if (attachIcon == null) {
        break missingId;
      }

      id = ViewIds.scroll_bottom_view;
      // The view at scroll_bottom_view must be a ChatScrollBottomView. A view of another class
      // with that id throws ClassCastException here rather than reaching the break.
      ChatScrollBottomView scrollBottomView = ViewBindings.findChildViewById(rootView, id);
      if (scrollBottomView == null) {
        break missingId;
      }

      id = ViewIds.composer_layout;
      ConstraintLayout composerLayout = ViewBindings.findChildViewById(rootView, id);
      if (composerLayout == null) {
        break missingId;
      }

      id = ViewIds.frame_container;
      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = ViewIds.camera_icon;
      ImageView cameraIcon = ViewBindings.findChildViewById(rootView, id);
      if (cameraIcon == null) {
        break missingId;
      }

      id = ViewIds.emoji_icon;
      ImageView emojiIcon = ViewBindings.findChildViewById(rootView, id);
      if (emojiIcon == null) {
        break missingId;
      }

      id = ViewIds.mic_icon;
      ImageView micIcon = ViewBindings.findChildViewById(rootView, id);
      if (micIcon == null) {
        break missingId;
      }

      id = ViewIds.chat_chip;
      Chip chatChip = ViewBindings.findChildViewById(rootView, id);
      if (chatChip == null) {
        break missingId;
      }

      id = ViewIds.footer_text;
      SCTextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = ViewIds.close_icon;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = ViewIds.action_button;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ViewIds.reply_preview_card;
      ChatReplyPreviewCard replyPreviewCard = ViewBindings.findChildViewById(rootView, id);
      if (replyPreviewCard == null) {
        break missingId;
      }

      id = ViewIds.reply_layout;
      RelativeLayout replyLayout = ViewBindings.findChildViewById(rootView, id);
      if (replyLayout == null) {
        break missingId;
      }

      id = ViewIds.pinned_layout;
      RelativeLayout pinnedLayout = ViewBindings.findChildViewById(rootView, id);
      if (pinnedLayout == null) {
        break missingId;
      }

      id = ViewIds.chat_recycler_view;
      // The search covers all descendants of the root, so the recycler can sit at any depth below
      // chatLayout, not only as a direct child.
      RecyclerView chatRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (chatRecyclerView == null) {
        break missingId;
      }

      id = ViewIds.search_view;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = ViewIds.subtitle_text;
      SCTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ViewIds.title_text;
      SCTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.divider;
      // Declared as a plain View, so a view of any class with this id satisfies the lookup.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // chatLayout fills both the private rootView and the public chatLayout field. The remaining
      // arguments must follow the constructor's order exactly.
      return new ChatScreenBinding(chatLayout, chatLayout, chatContainer, attachIcon,
          scrollBottomView, composerLayout, frameContainer, cameraIcon, emojiIcon, micIcon,
          chatChip, footerText, closeIcon, actionButton, replyPreviewCard, replyLayout,
          pinnedLayout, chatRecyclerView, searchView, subtitleText, titleText, divider);
    }
    // Runs only after a break, with id holding the lookup that returned null. For example, if
    // every view is present except pinned_layout, the fifteenth lookup leaves id equal to
    // ViewIds.pinned_layout. The message then ends with that entry's package:id/name string.
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName throws Resources.NotFoundException if id has no resource entry, so this
    // NullPointerException is raised only for ids that resolve to a name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
