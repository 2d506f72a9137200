/*
 * Feeds a RecyclerView with a search header row at adapter position 0, followed by one
 * GroupCardView for each entry of the groups list, so list index i is shown at adapter position i
 * + 1. onCreateViewHolder picks the layout from getItemViewType, and onBindViewHolder fills only
 * the group cards. updateGroup edits the list in place and sends change notices shifted by one to
 * account for the header. A tap on the header is passed to the optional OnSearchClickListener.
 */
package app.groups.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutIds;
import app.res.ResourceIdsL;
import app.res.ViewIds;

import com.garrivik.milestone.logger.Logger;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.response.Groups;
import com.garrivik.milestone.utils.ExcludeGenerated;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.views.custom.SCTextView;

import groupcard.GroupCardView;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GroupsAdapter extends RecyclerView.Adapter<GroupsAdapter.GroupViewHolder> {
  @NotNull public static final Companion Companion = new Companion();
  /**
   * View type for the header at position 0; CHAT_USER is used for every other position.
   */
  private static final int ADD_GROUP = 0;
  private static final int CHAT_USER = 1;

  /**
   * Common holder type that lets the adapter be typed over both the header row and the group rows.
   */
  public class GroupViewHolder extends RecyclerView.ViewHolder {
    public GroupViewHolder(@NotNull View itemView) {
      super(itemView);
    }
  }

  /**
   * Keeps the card typed as GroupCardView so binding can call setGroupData without casting
   * itemView.
   */
  public final class GroupItemViewHolder extends GroupViewHolder {
    @NotNull private GroupCardView groupItemView;

    public GroupItemViewHolder(@NotNull GroupCardView chatGroupItemView) {
      super(chatGroupItemView);
      this.groupItemView = chatGroupItemView;
    }

    @NotNull
    public final GroupCardView getGroupItemView() {
      return this.groupItemView;
    }
  }

  /**
   * Carries no state of its own; the header's text and click handler are set up in
   * onCreateViewHolder.
   */
  public final class HeaderViewHolder extends GroupViewHolder {
    public HeaderViewHolder(@NotNull View itemView) {
      super(itemView);
    }

  }

  public static interface OnSearchClickListener {
    void onClick();
  }

  /**
   * Holds the caller's list reference as given, so the set and remove calls in updateGroup also
   * change the caller's list.
   */
  @NotNull private List<Groups> groups;
  @Nullable private final OnSearchClickListener listener;

  public GroupsAdapter(@NotNull List<Groups> mGroups, @Nullable OnSearchClickListener listener) {
    super();
    this.groups = mGroups;
    this.listener = listener;
  }

  /**
   * With no listener attached, a header tap is only logged and does nothing else.
   */
  private static final void onSearchClicked(final GroupsAdapter adapter, final View v) {
    Logger.debugCaller("Search clicked");
    if (adapter.listener == null) {
      Logger.debugCaller("Listener not attached");
      return;
    }
    adapter.listener.onClick();
  }

  @Override
  public void onBindViewHolder(@NotNull GroupViewHolder viewHolder, int position) {
    // Header holders are skipped because their content is fixed when they are created.
    if (viewHolder instanceof GroupsAdapter.GroupItemViewHolder) {
      final GroupsAdapter.GroupItemViewHolder itemViewHolder =
          (GroupsAdapter.GroupItemViewHolder) viewHolder;
      // position 0 is the search header, so groups start at 1
      Groups group = this.groups.get(position - 1);
      itemViewHolder.getGroupItemView().setGroupData(group);
    }
  }

  @NotNull
  @Override
  public GroupViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
    GroupsAdapter.GroupViewHolder holder = null;
    if (viewType == ADD_GROUP) {
      View view =
          LayoutInflater.from(parent.getContext()).inflate(LayoutIds.groupSearchHeader, parent, false);
      ((SCTextView) view.findViewById(ViewIds.searchLabel)).setText(
          ResourceIdsL.searchLabelText);
      // The lambda captures this adapter, so the listener check runs at tap time and not at
      // inflation time.
      view.setOnClickListener(v -> onSearchClicked(this, v));
      holder = new GroupsAdapter.HeaderViewHolder(view);
    } else {
      Context context = parent.getContext();
      final GroupCardView groupCardView = createGroupItemView(context);
      holder = new GroupsAdapter.GroupItemViewHolder(groupCardView);
    }
    return holder;
  }

  /**
   * The position is a list index, not an adapter position. The update is ignored unless the index
   * is in range and the ids match exactly. For example, with groups [A, B, C], updateGroup(B2, 1)
   * where B2's status is not pending removes B, reports removal at adapter position 2, and then
   * reports a change of 4 - 1 - 1 = 2 rows from position 2.
   */
  public final void updateGroup(@NotNull Groups group, int position) {
    if (this.groups.size() > position && ObjectHelper.isExactlySame(
        this.groups.get(position).getId(), group.getId())) {
      // A pending group stays in the list and its row is redrawn. Any other status removes it from
      // the list.
      if (ObjectHelper.isSame(group.getStatus(), "pending")) {
        this.groups.set(position, group);
        notifyItemChanged(position + 1);
      } else {
        this.groups.remove(position);
        SCLogsManager.getInstance()
            .debugCaller("Notifying item removed for position " + position);
        notifyItemRemoved(position + 1);
        SCLogsManager.getInstance().debugCaller("calling range change for range " + position + " : " + getItemCount());
        // Rebinds every row after the removed one, since their positions have shifted by one.
        notifyItemRangeChanged(position + 1, getItemCount() - position - 1);
      }
    }
  }

  @Override
  public int getItemCount() {
    // one extra row for the search header
    return ObjectHelper.getSize(this.groups) + 1;
  }

  @Override
  public int getItemViewType(int position) {
    // Position 0 is always the header, even when the list is empty (getItemCount is then 1).
    if (position == 0) return ADD_GROUP;
    return CHAT_USER;
  }

  /**
   * Every non-header row is built through this method in onCreateViewHolder.
   */
  @ExcludeGenerated
  @NotNull
  public final GroupCardView createGroupItemView(@NotNull Context context) {
    return new GroupCardView(context);
  }

  /**
   * Replaces the list reference without notifying observers, so the RecyclerView shows the new
   * data only after a notify call.
   */
  public final void setGroups(@NotNull List<Groups> groups) {
    this.groups = groups;
  }

  /**
   * Has no members; its single instance lives in the static Companion field.
   */
  public static final class Companion {
    private Companion() {
    }
  }
}
