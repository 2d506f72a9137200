/*
 * Lists groups for a picker, where a null entry at the end of the list stands for a loading row
 * instead of a group. addLoader and removeLoader add or drop that trailing null, and
 * getItemViewType turns a null into view type 1, which onCreateViewHolder builds as a progress
 * card. Each group row is coloured by the group's isSelected flag. A tap on a row only posts a
 * select or deselect event through the shared component and does not change the list. The list is
 * held by reference, and setGroups swaps it and redraws every row.
 */
package adapters.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.collections.CollectionsKt;
import app.events.DeselectGroupEvent;
import app.events.GroupSelectedEvent;
import app.events.SharedComponentHolder;
import app.res.DimenRes;
import app.res.DrawableRes;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.theme.ThemeColors;

import com.google.android.material.imageview.ShapeableImageView;
import com.garrivik.milestone.models.GroupsModel;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.DisplayUtils;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.views.custom.SCTextView;
import com.garrivik.milestone.views.custom.postCardViews.ProgressCardView;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class GroupsAdapter extends RecyclerView.Adapter<GroupsAdapter.BaseViewHolder> {
    @NotNull
    private final Context context;
    /**
     * Kept as passed in and not copied, so addLoader and removeLoader change the caller's list,
     * which must therefore allow add and remove. A null entry means the loading row.
     */
    @NotNull
    private List<GroupsModel> groups;
    @NotNull
    private final ThemeColors appTheme;
    @NotNull
    private final DisplayUtils displayUtil;

    @NotNull
    public static final GroupsAdapter.Companion companion = new GroupsAdapter.Companion()

    ;

    public GroupsAdapter(@NotNull Context context, @NotNull List<GroupsModel> groupsModelList, @NotNull ThemeColors appTheme, @NotNull DisplayUtils displayUtil) {
        super();
        this.context = context;
        this.groups = groupsModelList;
        this.appTheme = appTheme;
        this.displayUtil = displayUtil;
    }

    /**
     * Appends one null only when the list is non-empty and its last entry is not already null, so
     * at most one loader row exists. With 3 groups, null goes to index 3 and notifyItemInserted(3)
     * runs. On an empty list getLastIndex gives -1 and nothing is added.
     */
    public final void addLoader() {
        int lastIndex = CollectionsKt.getLastIndex(groups);
        if (lastIndex != -1 && groups.get(lastIndex) != null) {
            groups.add(null);
            notifyItemInserted(ObjectHelper.getSize(groups) - 1);
        }
    }

    @Override
    public void onBindViewHolder(@NotNull BaseViewHolder viewHolder, int position) {
        // Progress rows have no views to fill.
        if (!(viewHolder instanceof GroupViewHolder)) {
            return;
        }
        GroupsModel group = groups.get(position);
        GroupViewHolder holder = (GroupViewHolder)viewHolder;
        holder.getGroupNameText().setText((group != null ? group.getGroupName() : null));
        // With no icon, the placeholder gets a tinted background and a tinted image from the
        // theme.
        if (ObjectHelper.isEmpty((group != null ? group.getGroupIcon() : null))) {
            holder.getGroupImage().setImageResource(DrawableRes.ic_group_placeholder);
            holder.getGroupImage().setBackgroundResource(DrawableRes.bg_group_icon);
            ColoriseUtil.coloriseBackgroundView(holder.getGroupImage(), this.appTheme.getSecondaryColor());
            ColoriseUtil.coloriseImageView(holder.getGroupImage(), this.appTheme.getPrimaryDarkColor());
        } else {
            // A recycled holder may still carry the placeholder's tint and background from another
            // row, so both are cleared before Glide draws the real icon.
            holder.getGroupImage().clearColorFilter();
            holder.getGroupImage().setBackground(null);
            GlideUtils.loadImage((group != null ? group.getGroupIcon() : null), DrawableRes.ic_group_placeholder, holder.getGroupImage());
        }

        // Applied in both branches, so placeholder and loaded icons share the same corner radius.
        this.displayUtil.addRoundedCorner(holder.getGroupImage(), DimenRes.group_icon_corner_radius);
        ImageView tickIcon = holder.getTickIcon();
        // INVISIBLE keeps the tick's space, so names stay aligned
        // whether or not a row is selected.
        tickIcon.setVisibility(group.isSelected() ? View.VISIBLE : View.INVISIBLE);
        // Selected rows use the primary colour for both name and tick. Unselected rows use the
        // dark text colour and a light tick, which stays hidden anyway.
        if (group.isSelected()) {
            ColoriseUtil.coloriseText(holder.getGroupNameText(), this.appTheme.getPrimaryColor());
            ColoriseUtil.coloriseImageView(holder.getTickIcon(), this.appTheme.getPrimaryColor());
        } else {
            ColoriseUtil.coloriseText(holder.getGroupNameText(), this.appTheme.getDarkColor());
            ColoriseUtil.coloriseImageView(holder.getTickIcon(), this.appTheme.getTextLightColor());
        }
    }

    @Override
    @NotNull
    public BaseViewHolder onCreateViewHolder(@NotNull ViewGroup viewGroup, int viewType) {
        BaseViewHolder viewHolder;
        // View type 1 comes from getItemViewType for a null entry. That row is built in code as a
        // ProgressCardView rather than inflated.
        if (viewType == 1) {
            ProgressCardView progressBarView = new ProgressCardView(this.context, null);
            viewHolder = new ProgressViewHolder(progressBarView);
        } else {
            // Inflated with attachToRoot false, because RecyclerView attaches the row itself.
            View view = LayoutInflater.from(this.context).inflate(LayoutIds.item_group, viewGroup, false);
            viewHolder = new GroupViewHolder(view);
        }

        return viewHolder;
    }

    /**
     * Removes the last entry only when it is the null loader. The size after removal equals the
     * removed index. With a group at each of 0–2 and the loader at 3, removal leaves size 3, and
     * notifyItemRemoved(3) is sent.
     */
    public final void removeLoader() {
        int lastIndex = CollectionsKt.getLastIndex(groups);
        if (lastIndex != -1 && groups.get(lastIndex) == null) {
            groups.remove(lastIndex);
            notifyItemRemoved(ObjectHelper.getSize(groups));
        }
    }

    /**
     * Replaces the list reference, so every row is rebound through notifyDataSetChanged.
     */
    public final void setGroups(@NotNull List<GroupsModel> groupsModelList) {
        this.groups = groupsModelList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        List<GroupsModel> list = this.groups;
        return list != null ? list.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Gives 1 for a null entry within bounds and 0 otherwise, so only the loader uses the
        // progress view.
        return position < ObjectHelper.getSize(this.groups) && this.groups.get(position) == null ? 1 : 0;
    }

    public class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(@NotNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Needs no fields, because onBindViewHolder returns early for this type.
     */
    public final class ProgressViewHolder extends BaseViewHolder {
        public ProgressViewHolder(@NotNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Looks up its four views once per inflated row, so binding reuses them.
     */
    public final class GroupViewHolder extends BaseViewHolder {
        @NotNull
        private final RelativeLayout groupNameContainer;
        @NotNull
        private final ImageView tickIcon;
        @NotNull
        private final SCTextView groupNameText;
        @NotNull
        private final ShapeableImageView groupImage;

        public GroupViewHolder(@NotNull View itemView) {
            super(itemView);
            View findViewById = itemView.findViewById(ViewIds.group_name_container);
            this.groupNameContainer = (RelativeLayout)findViewById;
            findViewById = itemView.findViewById(ViewIds.group_name_text_view);
            this.groupNameText = (SCTextView)findViewById;
            findViewById = itemView.findViewById(ViewIds.tick_icon);
            this.tickIcon = (ImageView)findViewById;
            findViewById = itemView.findViewById(ViewIds.group_image);
            this.groupImage = (ShapeableImageView)findViewById;
            // Selects an unselected group, otherwise clears the selection
            this.groupNameContainer.setOnClickListener((v) -> {
                // NO_POSITION covers taps while the row is being removed, and the null check
                // ignores the loader row. Nothing here flips isSelected, so the row's colours
                // change only after it is bound again.
                if (groups != null && getAdapterPosition() != RecyclerView.NO_POSITION && groups.get(getAdapterPosition()) != null) {
                    GroupsModel group = groups.get(getAdapterPosition());
                    if (!group.isSelected()) {
                        SharedComponentHolder.getComponent().post(new GroupSelectedEvent(groups.get(getAdapterPosition())));
                    } else {
                        SharedComponentHolder.getComponent().post(new DeselectGroupEvent());
                    }
                }
            });
        }

        @NotNull
        public final ShapeableImageView getGroupImage() {
            return this.groupImage;
        }

        @NotNull
        public final SCTextView getGroupNameText() {
            return this.groupNameText;
        }

        @NotNull
        public final ImageView getTickIcon() {
            return this.tickIcon;
        }
    }

    public static final class Companion {
        private Companion() {
        }
    }

}
