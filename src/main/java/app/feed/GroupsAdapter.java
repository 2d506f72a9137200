/*
 * Backs an Android list of groups and filters it by name prefix. The constructor fills two lists
 * from the given groups. allGroups is the source the filter searches, and it leaves out any group
 * whose id matches a selected group. filteredGroups starts with every given group, and getCount,
 * getItem and getView read from it. addGroup, removeGroup and performFiltering all lock allGroups,
 * so a filter running on a worker thread reads a stable copy. getView builds each row with either
 * a loaded icon, a themed default icon or a tinted blank, depending on the group's icon and name.
 */
package app.feed;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.imageview.ShapeableImageView;
import com.garrivik.milestone.logger.Logger;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.response.Groups;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.DisplayUtils;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.views.custom.SCTextView;

import app.res.ColorRes;
import app.res.DimenRes;
import app.res.DrawableRes;
import app.res.LayoutIds;
import app.res.ViewIds;

import app.extensions.StringUtilsKt;

import app.image.ResourceLoadListener;

import app.theme.ThemeColors;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GroupsAdapter extends BaseAdapter implements Filterable {

    /**
     * Holds the views of one row. Each getter throws Kotlin's uninitialized-property exception if
     * its setter has not run yet, so getView sets all five fields before it reads any of them.
     * photoContainer is written here but has no getter.
     */
    private static final class GroupViewHolder {
        public SCTextView text;
        public ShapeableImageView userProfilePic;
        public SCTextView individualName;
        public SCTextView emailId;
        public FrameLayout photoContainer;

        @NotNull
        public final SCTextView getEmailId() {
            SCTextView sCTextView = this.emailId;
            if (sCTextView != null) {
                return sCTextView;
            }
            Intrinsics.throwUninitializedPropertyAccessException("emailId");
            return null;
        }

        @NotNull
        public final SCTextView getIndividualName() {
            SCTextView sCTextView = this.individualName;
            if (sCTextView != null) {
                return sCTextView;
            }
            Intrinsics.throwUninitializedPropertyAccessException("individualName");
            return null;
        }

        @NotNull
        public final SCTextView getText() {
            SCTextView sCTextView = this.text;
            if (sCTextView != null) {
                return sCTextView;
            }
            Intrinsics.throwUninitializedPropertyAccessException("text");
            return null;
        }

        @NotNull
        public final ShapeableImageView getUserProfilePic() {
            ShapeableImageView shapeableImageView = this.userProfilePic;
            if (shapeableImageView != null) {
                return shapeableImageView;
            }
            Intrinsics.throwUninitializedPropertyAccessException("userProfilePic");
            return null;
        }

        public final void setPhotoContainer(@NotNull FrameLayout frameLayout) {
            Intrinsics.checkNotNullParameter(frameLayout, "<set-?>");
            this.photoContainer = frameLayout;
        }

        public final void setEmailId(@NotNull SCTextView sCTextView) {
            Intrinsics.checkNotNullParameter(sCTextView, "<set-?>");
            this.emailId = sCTextView;
        }

        public final void setIndividualName(@NotNull SCTextView sCTextView) {
            Intrinsics.checkNotNullParameter(sCTextView, "<set-?>");
            this.individualName = sCTextView;
        }

        public final void setText(@NotNull SCTextView sCTextView) {
            Intrinsics.checkNotNullParameter(sCTextView, "<set-?>");
            this.text = sCTextView;
        }

        public final void setUserProfilePic(@NotNull ShapeableImageView shapeableImageView) {
            Intrinsics.checkNotNullParameter(shapeableImageView, "<set-?>");
            this.userProfilePic = shapeableImageView;
        }
    }

    public interface SelectionListener {
    }

    /**
     * Keeps a group when its name, lower-cased with the default locale, starts with the query,
     * which is lower-cased the same way. Matching only by prefix and only on the name means text
     * in the middle of a name never matches.
     */
    private final class GroupsFilter extends Filter {
        public GroupsFilter() {
        }

        @Override
        protected void publishResults(@Nullable CharSequence constraint, @Nullable FilterResults results) {
        }

        @Override
        @NotNull
        protected FilterResults performFiltering(@NotNull CharSequence constraint) {
            String query;
            Intrinsics.checkNotNullParameter(constraint, "constraint");
            Logger.debugCaller("constraint: " + ((Object) constraint));
            // When ObjectHelper.isEmpty reports the constraint as empty, the query becomes an
            // empty string, and every name starts with it, so every group in the filter source is
            // returned.
            if (ObjectHelper.isEmpty(constraint)) {
                query = "";
            } else {
                String text = constraint.toString();
                Locale locale = Locale.getDefault();
                Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");
                query = text.toLowerCase(locale);
                Intrinsics.checkNotNullExpressionValue(query, "this as java.lang.String).toLowerCase(locale)");
            }
            FilterResults results = new FilterResults();
            List<Groups> filtered = new ArrayList<>();
            // allGroups is created in the constructor and is never reassigned, so this null check
            // cannot fail once the adapter is built.
            List<Groups> shared = GroupsAdapter.this.allGroups;
            Intrinsics.checkNotNull(shared);
            List<Groups> source;
            // addGroup and removeGroup lock this same list, so the copy cannot be changed while it
            // is made. The loop below then walks the copy without holding the lock, and a
            // concurrent add or remove cannot break the iteration.
            synchronized (shared) {
                source = new ArrayList<>(shared);
            }
            for (Groups groups : source) {
                String name = groups.getName();
                Locale nameLocale = Locale.getDefault();
                Intrinsics.checkNotNullExpressionValue(nameLocale, "getDefault()");
                String lowerName = name.toLowerCase(nameLocale);
                Intrinsics.checkNotNullExpressionValue(lowerName, "this as java.lang.String).toLowerCase(locale)");
                // For example, the query "de" matches "Design Team" (lower-cased to "design team")
                // but not "Code Design", because this is a prefix test and not a substring test.
                // The ignore-case flag is false because both sides are already lower case.
                if (StringsKt.startsWith(lowerName, query, false)) {
                    filtered.add(groups);
                }
            }
            // count always equals the size of the list stored in values.
            results.values = filtered;
            results.count = filtered.size();
            return results;
        }
    }

    /**
     * Source list for filtering. It holds the initial groups minus the selected ones, plus
     * anything added later. Every read and write of it synchronizes on the list itself.
     */
    @Nullable
    private final List<Groups> allGroups;
    /**
     * The list as passed to the constructor; it may be null, and it is read only while the
     * constructor runs.
     */
    @Nullable
    private final List<Groups> initialGroups;
    /**
     * The list that rows are drawn from. Unlike allGroups it is never locked, and
     * setFilteredGroups can replace it outright.
     */
    @NotNull
    private List<Groups> filteredGroups;
    @Nullable
    private final SelectionListener listener;
    @NotNull
    private final GroupsFilter filter;

    /**
     * A null or empty groupsList leaves both lists empty, so getCount returns 0. Example: given
     * groups with ids 1, 2 and 3 and a selection holding id 2, allGroups becomes [1, 3] while
     * filteredGroups becomes [1, 2, 3]. Group 2 is therefore listed at first, but it can never
     * appear in a filter result.
     */
    public GroupsAdapter(@Nullable List<Groups> groupsList, @NotNull HashSet<Groups> selectedGroups, @Nullable SelectionListener selectionListener) {
        Intrinsics.checkNotNullParameter(selectedGroups, "selectedGroups");
        this.initialGroups = groupsList;
        this.listener = selectionListener;
        this.allGroups = new ArrayList<>();
        this.filteredGroups = new ArrayList<>();
        this.filter = new GroupsFilter();
        List<Groups> list = this.initialGroups;
        if (!(list == null || list.isEmpty())) {
            // groups that are already selected are left out of the filter source
            HashSet selectedIds = new HashSet();
            for (Object selected : selectedGroups) {
                Intrinsics.checkNotNullExpressionValue(selected, "selectedGroups");
                selectedIds.add(((Groups) selected).getId());
            }
            // Selection is decided by comparing getId values, so a selected group counts as a
            // match even when it is a different object from the one in the list.
            for (Groups groups : this.initialGroups) {
                if (!selectedIds.contains(groups.getId())) {
                    List<Groups> unselected = this.allGroups;
                    Intrinsics.checkNotNull(unselected);
                    unselected.add(groups);
                }
            }
            // Every initial group is added here, selected ones included.
            this.filteredGroups.addAll(this.initialGroups);
        }
    }

    /**
     * Loads the group's icon through GlideUtils into userProfilePic. If the load fails, the view
     * shows the group's initial over the fallback colour. If it succeeds, the initial is hidden,
     * the tint is removed and the corners are rounded.
     */
    private final void loadGroupIcon(final Groups data, final ShapeableImageView userProfilePic, final SCTextView individualName) {
        GlideUtils.loadImage(data.getIcon(), new ResourceLoadListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, @NotNull Object model, @NotNull Target<Bitmap> target, boolean isFirstResource) {
                Intrinsics.checkNotNullParameter(model, "model");
                Intrinsics.checkNotNullParameter(target, "target");
                SCLogsManager.getInstance().warnThrowable(e);
                SCTextView nameView = individualName;
                Intrinsics.checkNotNull(nameView);
                nameView.setVisibility(View.VISIBLE);
                individualName.setText(StringUtilsKt.getInitial(data.getName()));
                View iconView = userProfilePic;
                Intrinsics.checkNotNull(iconView);
                iconView.setVisibility(View.VISIBLE);
                // The fallback colour is set both as the drawing-cache background and as a colour
                // filter on the image view.
                userProfilePic.setDrawingCacheBackgroundColor(ContextCompat.getColor(userProfilePic.getContext(), ColorRes.groupIconFallback));
                userProfilePic.setColorFilter(ContextCompat.getColor(userProfilePic.getContext(), ColorRes.groupIconFallback));
                return super.onLoadFailed(e, model, target, isFirstResource);
            }

            @Override
            public boolean onResourceReady(@NotNull Bitmap resource, @NotNull Object model, @NotNull Target<Bitmap> target, @NotNull DataSource dataSource, boolean isFirstResource) {
                Intrinsics.checkNotNullParameter(resource, "resource");
                Intrinsics.checkNotNullParameter(model, "model");
                Intrinsics.checkNotNullParameter(target, "target");
                Intrinsics.checkNotNullParameter(dataSource, "dataSource");
                super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                SCTextView nameView = individualName;
                Intrinsics.checkNotNull(nameView);
                // GONE, so the initial takes no space once the bitmap is shown.
                nameView.setVisibility(View.GONE);
                ShapeableImageView iconView = userProfilePic;
                Intrinsics.checkNotNull(iconView);
                // Removes any tint, such as the fallback colour from a failed attempt, so the
                // bitmap shows in its own colours.
                iconView.clearColorFilter();
                DisplayUtils.Companion.getInstance().addRoundedCorner(userProfilePic, DimenRes.iconCornerRadius);
                return false;
            }
        }, userProfilePic);
    }

    /**
     * Changes only the filter source. The visible rows stay the same until a filter runs and its
     * result is put in place through setFilteredGroups. Adding the same group twice stores it
     * twice.
     */
    public final void addGroup(@NotNull Groups group) {
        Intrinsics.checkNotNullParameter(group, "group");
        List<Groups> list = this.allGroups;
        if (list != null) {
            synchronized (list) {
                list.add(group);
            }
        }
    }

    @Override
    public int getCount() {
        // Returns 0 when ObjectHelper reports filteredGroups as empty, and its size otherwise.
        return ObjectHelper.isEmpty(this.filteredGroups) ? 0 : this.filteredGroups.size();
    }

    @Override
    @NotNull
    public Filter getFilter() {
        return this.filter;
    }

    @Override
    @NotNull
    public Object getItem(int position) {
        // Reads the row list directly, so a position outside it makes List.get throw
        // IndexOutOfBoundsException.
        return this.filteredGroups.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so an item's id changes whenever the row list is
        // replaced.
        return position;
    }

    @Override
    @NotNull
    public View getView(int position, @Nullable View convertView, @Nullable ViewGroup parent) {
        // Each call inflates a new row and never reuses convertView. The holder stored with setTag
        // is never read back in this class.
        View temp = LayoutInflater.from(parent != null ? parent.getContext() : null).inflate(LayoutIds.groupItem, parent, false);
        GroupViewHolder groupViewHolder = new GroupViewHolder();
        View textView = temp.findViewById(ViewIds.list_view);
        Intrinsics.checkNotNullExpressionValue(textView, "view.findViewById(R.id.list_view)");
        groupViewHolder.setText((SCTextView) textView);
        View emailView = temp.findViewById(ViewIds.email);
        Intrinsics.checkNotNullExpressionValue(emailView, "view.findViewById(R.id.email)");
        groupViewHolder.setEmailId((SCTextView) emailView);
        View photoView = temp.findViewById(ViewIds.user_photo);
        Intrinsics.checkNotNullExpressionValue(photoView, "view.findViewById(R.id.user_photo)");
        groupViewHolder.setUserProfilePic((ShapeableImageView) photoView);
        View nameView = temp.findViewById(ViewIds.individual_name);
        Intrinsics.checkNotNullExpressionValue(nameView, "view.findViewById(R.id.individual_name)");
        groupViewHolder.setIndividualName((SCTextView) nameView);
        View photoContainerView = temp.findViewById(ViewIds.fl_user_photo);
        Intrinsics.checkNotNullExpressionValue(photoContainerView, "view.findViewById(R.id.fl_user_photo)");
        groupViewHolder.setPhotoContainer((FrameLayout) photoContainerView);
        temp.setTag(groupViewHolder);
        Groups groups = this.filteredGroups.get(position);
        groupViewHolder.getText().setText(groups.getName());
        // INVISIBLE: the e-mail line keeps its space but is never shown for a group.
        groupViewHolder.getEmailId().setVisibility(View.INVISIBLE);
        // Three cases. If the group has an icon, it loads asynchronously. With no icon and an
        // empty name, the row gets a single-space initial in the primary dark colour, the
        // secondary colour as tint, and no background. With no icon but a name, the row gets the
        // default group drawable on a shape background coloured with the secondary colour, tinted
        // primary dark.
        if (!ObjectHelper.isEmpty(groups.getIcon())) {
            loadGroupIcon(groups, groupViewHolder.getUserProfilePic(), groupViewHolder.getIndividualName());
        } else {
            groupViewHolder.getUserProfilePic().setVisibility(View.VISIBLE);
            if (ObjectHelper.isEmpty(groups.getName())) {
                groupViewHolder.getIndividualName().setVisibility(View.VISIBLE);
                groupViewHolder.getIndividualName().setText(" ");
                ColoriseUtil.coloriseText(groupViewHolder.getIndividualName(), ThemeColors.getInstance(groupViewHolder.getIndividualName().getContext()).getPrimaryDarkColor());
                groupViewHolder.getUserProfilePic().setVisibility(View.VISIBLE);
                groupViewHolder.getUserProfilePic().setColorFilter(ThemeColors.getInstance(groupViewHolder.getUserProfilePic().getContext()).getSecondaryColor());
                groupViewHolder.getUserProfilePic().setBackground(null);
            } else {
                groupViewHolder.getUserProfilePic().setImageResource(DrawableRes.defaultGroupIcon);
                groupViewHolder.getUserProfilePic().setColorFilter(ThemeColors.getInstance(groupViewHolder.getUserProfilePic().getContext()).getPrimaryDarkColor());
                groupViewHolder.getUserProfilePic().setBackgroundResource(DrawableRes.iconShapeBackground);
                ColoriseUtil.coloriseBackgroundView(groupViewHolder.getUserProfilePic(), ThemeColors.getInstance(groupViewHolder.getUserProfilePic().getContext()).getSecondaryColor());
                ColoriseUtil.coloriseShapeDrawable(groupViewHolder.getUserProfilePic(), ThemeColors.getInstance(groupViewHolder.getUserProfilePic().getContext()).getSecondaryColor(), ThemeColors.getInstance(groupViewHolder.getUserProfilePic().getContext()).getSecondaryColor(), 0);
                ColoriseUtil.coloriseImageView(groupViewHolder.getUserProfilePic(), ThemeColors.getInstance(groupViewHolder.getUserProfilePic().getContext()).getPrimaryDarkColor());
            }
        }
        // Rounds the corners in every branch. In the icon branch, a successful load rounds them
        // again after the bitmap arrives.
        DisplayUtils.Companion.getInstance().addRoundedCorner(groupViewHolder.getUserProfilePic(), DimenRes.iconCornerRadius);
        Intrinsics.checkNotNullExpressionValue(temp, "view");
        return temp;
    }

    /**
     * List.remove(Object) removes only the first element equal to the group, so a group added
     * twice leaves one copy behind. filteredGroups is left unchanged.
     */
    public final void removeGroup(@NotNull Groups group) {
        Intrinsics.checkNotNullParameter(group, "group");
        List<Groups> list = this.allGroups;
        if (list != null) {
            synchronized (list) {
                list.remove(group);
            }
        }
    }

    /**
     * Stores the given list itself rather than a copy, and does not call notifyDataSetChanged, so
     * the caller must do that for rows to refresh.
     */
    public final void setFilteredGroups(@NotNull List<Groups> list) {
        Intrinsics.checkNotNullParameter(list, "<set-?>");
        this.filteredGroups = list;
    }
}
