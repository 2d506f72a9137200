/*
 * Shows a list of CCUserData in a RecyclerView, each row holding a rounded profile image and a
 * name text view from layout_user_item. Binding loads the user's thumbnail through GlideUtils when
 * one is given. When the thumbnail is empty or the load fails, the row falls back to the
 * upper-cased first letter of the name over a tinted image. Row clicks pass the bound user to the
 * optional OnUserClickListener.
 */
package app.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.models.CCUserData;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.ExcludeGenerated;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.views.custom.RoundedCornerImageView;
import com.garrivik.milestone.views.custom.SCTextView;

import app.image.ResourceLoadListener;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import res.R;
import app.theme.ThemeColors;

import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * UserListAdapter to show list of users
 *
 */
public final class UserListAdapter extends RecyclerView.Adapter<UserListAdapter.UserViewHolder> {
    private final Activity activity;
    private final List<CCUserData> userList;
    @Nullable
    private final OnUserClickListener listener;

    public interface OnUserClickListener {
        void onUserSelected(final CCUserData selectedUser);
    }

    /**
     * Class to hold user views accordingly
     */
    public static final class UserViewHolder extends RecyclerView.ViewHolder {
        private final RoundedCornerImageView imageView;
        private final SCTextView nameView;

        public UserViewHolder(@NotNull final View view) {
            super(view);
            // If either id is missing from the inflated layout, findViewById returns null and the
            // getters hand that null on.
            imageView = view.findViewById(R.id.cc_user_image_view);
            nameView = view.findViewById(R.id.cc_user_name);
        }

        @NotNull
        public RoundedCornerImageView getImageView() {
            return imageView;
        }

        @NotNull
        public SCTextView getNameView() {
            return nameView;
        }
    }

    public UserListAdapter(@NotNull final Activity context,
                           @NotNull final List<CCUserData> userList,
                           @Nullable final OnUserClickListener listener) {
        this.activity = context;
        this.userList = userList;
        this.listener = listener;
    }

    @ExcludeGenerated
    public void bindProfileImage(@NotNull final String thumbNailImage, @NotNull final String userName, @NotNull final UserViewHolder holder) {
        if (!TextUtils.isEmpty(thumbNailImage)) {
            // Removes a tint that an earlier fallback bind may have left on this recycled image
            // view before the new load starts.
            holder.getImageView().clearColorFilter();
            ResourceLoadListener<Bitmap> listener = new ResourceLoadListener<Bitmap>() {
                @Override
                public boolean onResourceReady(@NotNull Bitmap resource, @NotNull Object model, @NotNull Target<Bitmap> target, @NotNull DataSource dataSource, boolean isFirstResource) {
                    super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                    // On a loaded bitmap the initial letter is hidden and the tint cleared again,
                    // so only the photo shows.
                    holder.getNameView().setVisibility(View.GONE);
                    holder.getImageView().clearColorFilter();
                    holder.getImageView().setVisibility(View.VISIBLE);
                    return false;
                }

                @Override
                public boolean onLoadFailed(@Nullable GlideException e, @NotNull Object model, @NotNull Target<Bitmap> target, boolean isFirstResource) {
                    // A failed load ends in the same fallback as an empty thumbnail: the name view
                    // shows the initial in the primary dark color and the image view is tinted
                    // with the secondary color.
                    holder.getNameView().setVisibility(View.VISIBLE);
                    holder.getNameView().setText(String.valueOf(userName.toUpperCase(Locale.getDefault()).charAt(0)));
                    ColoriseUtil.coloriseText(holder.getNameView(), ThemeColors.getInstance(holder.getNameView().getContext()).getPrimaryDarkColor());
                    holder.getImageView().setColorFilter(ThemeColors.getInstance(holder.getImageView().getContext()).getSecondaryColor());
                    holder.getImageView().setVisibility(View.VISIBLE);
                    return super.onLoadFailed(e, model, target, isFirstResource);
                }
            };
            GlideUtils.loadProfileImage(thumbNailImage, listener, holder.getImageView());
        } else {
            // With no thumbnail, the image load is skipped and the initial-letter fallback is
            // shown directly.
            holder.getNameView().setVisibility(View.VISIBLE);
            holder.getNameView().setText(String.valueOf(userName.toUpperCase(Locale.getDefault()).charAt(0)));
            ColoriseUtil.coloriseText(holder.getNameView(), ThemeColors.getInstance(holder.getNameView().getContext()).getPrimaryDarkColor());
            holder.getImageView().setColorFilter(ThemeColors.getInstance(holder.getImageView().getContext()).getSecondaryColor());
            holder.getImageView().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBindViewHolder(@NotNull final UserViewHolder holder, final int position) {
        final CCUserData ccUser = userList.get(position);
        // return from the point if obj is empty
        if (ObjectHelper.isEmpty(ccUser)) {
            // An empty user leaves the holder untouched, so it keeps the image, text and click
            // listener of whatever row it showed before.
            return;
        }
        bindProfileImage(ccUser.getThumbNailImage(), ccUser.getName(), holder);
        // handle on item click listener
        holder.itemView.setOnClickListener(v -> onItemClicked(UserListAdapter.this, ccUser, v));
    }

    @NotNull
    @Override
    public UserViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false gives the row the parent's layout params while leaving
        // attachment to the RecyclerView.
        final View view = LayoutInflater.from(activity).inflate(R.layout.layout_user_item, parent, false);
        return new UserViewHolder(view);
    }

    /**
     * Receives the adapter explicitly because it is static; a null listener means taps do nothing.
     */
    private static void onItemClicked(@NotNull UserListAdapter this$0, @NotNull CCUserData ccUser, View v) {
        if (null != this$0.listener) {
            this$0.listener.onUserSelected(ccUser);
        }
    }

    @Override
    public int getItemCount() {
        // The count reads the list passed to the constructor on each call, so it follows later
        // changes to that list.
        return userList.size();
    }
}
