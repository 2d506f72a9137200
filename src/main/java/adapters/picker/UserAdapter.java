/*
 * Shows the chosen users as rows with an avatar, a name and a tinted close icon. The adapter owns
 * its list, which starts empty and changes only through addUser, removeUser and clearUsers. Each
 * of these sends the matching RecyclerView notification. Binding shows the profile photo when
 * there is one, otherwise the name's initial over a theme-tinted image. getUser gives a bounded
 * lookup by position.
 */
package adapters.picker;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.DimenRes;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.theme.ThemeColors;

import com.google.android.material.imageview.ShapeableImageView;
import com.garrivik.milestone.models.SpotUser;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.DisplayUtils;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.views.custom.SCTextView;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.extensions.StringUtilsKt;

public final class UserAdapter extends RecyclerView.Adapter<UserAdapter.UserViewHolder> {
    @NotNull
    private final Context context;
    @NotNull
    private final ThemeColors appTheme;
    @NotNull
    private final DisplayUtils displayUtil;
    @NotNull
    private List<SpotUser> users;

    public UserAdapter(@NotNull Context context, @NotNull ThemeColors appTheme, @NotNull DisplayUtils displayUtil) {
        super();
        this.context = context;
        this.appTheme = appTheme;
        this.displayUtil = displayUtil;
        // A private list, so only the methods below change it.
        this.users = new ArrayList<>();
    }

    /**
     * The whole list is emptied at once, so a full refresh is used instead of per-item removals.
     */
    public final void clearUsers() {
        this.users.clear();
        this.notifyDataSetChanged();
    }

    public final void loadUserImage(@NotNull ShapeableImageView circularImageView, @Nullable String imageUrl) {
        // A holder reused from an initials row still has the SRC_ATOP tint, which would paint over
        // the photo if it were not cleared.
        circularImageView.clearColorFilter();
        GlideUtils.loadImage(imageUrl, circularImageView);
        this.displayUtil.addRoundedCorner(circularImageView, DimenRes.user_image_corner_radius);
    }

    @Override
    public void onBindViewHolder(@NotNull UserViewHolder holder, int position) {
        SpotUser user = this.users.get(position);
        holder.getUserName().setText(user.getName());
        if (!ObjectHelper.isEmpty(user.getProfileImage())) {
            this.loadUserImage(holder.getUserImage(), user.getProfileImage());
            // GONE, so the initials take no space over the loaded image.
            holder.getUserImageText().setVisibility(View.GONE);
        } else {
            // Both views are made visible here because a recycled holder may have had the initials
            // hidden by a photo row.
            holder.getUserImageText().setVisibility(View.VISIBLE);
            holder.getUserImage().setVisibility(View.VISIBLE);
            holder.getUserImageText().setText(StringUtilsKt.getInitial(user.getName()));
            ColoriseUtil.coloriseText(holder.getUserImageText(), this.appTheme.getPrimaryDarkColor());
            // SRC_ATOP paints the secondary colour over the image's drawn pixels, making a plain
            // coloured disc behind the initial.
            holder.getUserImage().setColorFilter(this.appTheme.getSecondaryColor(), PorterDuff.Mode.SRC_ATOP);
        }

        ColoriseUtil.coloriseText(holder.getUserName(), this.appTheme.getTextDarkColor());
        ColoriseUtil.coloriseImageView(holder.getCloseIcon(), this.appTheme.getPrimaryColor());
    }

    @Override
    @NotNull
    public UserViewHolder onCreateViewHolder(@NotNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(LayoutIds.item_selected_user, viewGroup, false);
        return new UserViewHolder(view);
    }

    public final void removeUser(@NotNull SpotUser selectedUser) {
        // indexOf matches by equals. Only the first match is removed, and a user not in the list
        // leaves it unchanged with no notification.
        int indexOfSelectedUser = this.users.indexOf(selectedUser);
        if (indexOfSelectedUser > -1) {
            this.users.remove(indexOfSelectedUser);
            this.notifyItemRemoved(indexOfSelectedUser);
        }

    }

    public final void addUser(@NotNull SpotUser user) {
        // Appends at the end, so the inserted index is the new size minus one; the first user goes
        // in at index 0.
        this.users.add(user);
        this.notifyItemInserted(this.users.size() - 1);
    }

    @Override
    public int getItemCount() {
        return ObjectHelper.getSize(this.users);
    }

    @Nullable
    public final SpotUser getUser(int position) {
        // Returns null for an empty list or a position at or past the end. With 2 users, position
        // 2 gives null.
        return !ObjectHelper.isEmpty(this.users) && this.users.size() > position ? this.users.get(position) : null;
    }

    /**
     * Caches the avatar image, initials text, name and close icon once per inflated row.
     */
    public final class UserViewHolder extends RecyclerView.ViewHolder {
        @NotNull
        private final ImageView closeIcon;
        @NotNull
        private final ShapeableImageView userImage;
        @NotNull
        private final SCTextView userName;
        @NotNull
        private final SCTextView userImageText;

        public UserViewHolder(@NotNull View view) {
            super(view);
            View findViewById = view.findViewById(ViewIds.iv_user_image);
            this.userImage = (ShapeableImageView)findViewById;
            findViewById = view.findViewById(ViewIds.user_image_txt);
            this.userImageText = (SCTextView)findViewById;
            findViewById = view.findViewById(ViewIds.tv_user_name);
            this.userName = (SCTextView)findViewById;
            findViewById = view.findViewById(ViewIds.iv_close);
            this.closeIcon = (ImageView)findViewById;
        }

        @NotNull
        public final ImageView getCloseIcon() {
            return this.closeIcon;
        }

        @NotNull
        public final SCTextView getUserImageText() {
            return this.userImageText;
        }

        @NotNull
        public final ShapeableImageView getUserImage() {
            return this.userImage;
        }

        @NotNull
        public final SCTextView getUserName() {
            return this.userName;
        }
    }

}
