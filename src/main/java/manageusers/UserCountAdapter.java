/*
 * RecyclerView adapter that shows ManageUserData rows in two layouts. The row whose label equals
 * StringIds.total_users gets view type 100, a total-users layout. Every other row gets type 101, a
 * label layout with an optional count badge. getItemViewType picks the type, onCreateViewHolder
 * inflates the matching holder, and onBindViewHolder dispatches on the holder's runtime class. The
 * backing list is exposed and replaced through its getter and setter, and nothing here issues a
 * change notification.
 */
package manageusers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.res.DrawableRes;
import app.res.LayoutIds;
import app.res.Plurals;
import app.res.StringIds;
import app.res.ViewIds;
import app.theme.BaseSpotTheme;
import app.theme.GenericSpotTheme;

import com.garrivik.milestone.models.ManageUserData;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.views.custom.SCTextView;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class UserCountAdapter extends RecyclerView.Adapter<UserCountAdapter.CountViewHolder> {
    @NotNull
    public static final Companion Companion = new Companion(null);
    @NotNull
    private ArrayList<ManageUserData> dataList = new ArrayList<>();

    @Override
    public int getItemViewType(int position) {
        // The label is an int resource id compared by value. A row labelled total_users maps to
        // 100, and any other label, including a zero id, maps to 101.
        return this.dataList.get(position).getLabel() == StringIds.total_users ? 100 : 101;
    }

    @Nullable
    public final ManageUserData getItemAt(int position) {
        // A position at or past the end yields null instead of throwing. A negative position still
        // reaches get() and throws IndexOutOfBoundsException.
        if (position < this.dataList.size()) {
            return this.dataList.get(position);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NotNull CountViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        ManageUserData item = this.dataList.get(position);
        Intrinsics.checkNotNullExpressionValue(item, "dataList[position]");
        ManageUserData data = item;
        // Dispatch is by holder class, not view type. A holder that is only the base
        // CountViewHolder would be left unbound.
        if (holder instanceof UserCountViewHolder) {
            ((UserCountViewHolder) holder).bindCount(data.getCount());
        } else if (holder instanceof LabelViewHolder) {
            ((LabelViewHolder) holder).bind(data.getLabel(), data.getLabelDescription(), data.getCount(), data.getShowBg());
        }
    }

    @Override
    @NotNull
    public CountViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        CountViewHolder viewHolder;
        // Only 100 selects the total-users layout. Every other viewType, not just 101, falls
        // through to the label layout.
        if (viewType == 100) {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_user_count, parent, false);
            Intrinsics.checkNotNullExpressionValue(view, "view");
            viewHolder = new UserCountViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_user_label, parent, false);
            Intrinsics.checkNotNullExpressionValue(view, "view");
            viewHolder = new LabelViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return ObjectHelper.getSize(this.dataList);
    }


    @NotNull
    public final ArrayList<ManageUserData> getDataList() {
        return this.dataList;
    }

    public final void setDataList(@NotNull ArrayList<ManageUserData> dataList) {
        Intrinsics.checkNotNullParameter(dataList, "<set-?>");
        // Only the reference is swapped; no notify call is made here, so the visible rows refresh
        // only when something else triggers it.
        this.dataList = dataList;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Common base type so one adapter can create and bind both row kinds; it holds no views of its
     * own.
     */
    public static class CountViewHolder extends RecyclerView.ViewHolder {
        public CountViewHolder(@NotNull View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
        }
    }

    public final class UserCountViewHolder extends CountViewHolder {
        @NotNull
        private final SCTextView countText;
        @NotNull
        private final SCTextView countLabelText;

        public UserCountViewHolder(@NotNull View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            View countView = itemView.findViewById(ViewIds.tv_user_count);
            Intrinsics.checkNotNullExpressionValue(countView, "itemView.findViewById(R.id.tv_user_count)");
            this.countText = (SCTextView) countView;
            View countLabelView = itemView.findViewById(ViewIds.tv_user_count_label);
            Intrinsics.checkNotNullExpressionValue(countLabelView, "itemView.findViewById(R.id.tv_user_count_label)");
            this.countLabelText = (SCTextView) countLabelView;
            // Icon colours are themed once, when the holder is created. bindCount changes only the
            // text.
            GenericSpotTheme.Companion.getInstance(itemView.getContext()).applyIconColors(itemView);
        }

        public final void bindCount(int count) {
            this.countText.setText(String.valueOf(count));
            SCTextView labelText = this.countLabelText;
            // getQuantityString picks the plural form from count. In English, for example, a count
            // of 1 selects the singular string and 5 selects the plural one.
            labelText.setText(labelText.getContext().getResources().getQuantityString(Plurals.user_count, count));
        }
    }

    public final class LabelViewHolder extends CountViewHolder {
        @NotNull
        private final SCTextView labelText;
        @NotNull
        private final SCTextView countText;
        @NotNull
        private final SCTextView descriptionText;

        public LabelViewHolder(@NotNull View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            View labelView = itemView.findViewById(ViewIds.tv_label);
            Intrinsics.checkNotNullExpressionValue(labelView, "itemView.findViewById(R.id.tv_label)");
            this.labelText = (SCTextView) labelView;
            View countView = itemView.findViewById(ViewIds.tv_count);
            Intrinsics.checkNotNullExpressionValue(countView, "itemView.findViewById(R.id.tv_count)");
            this.countText = (SCTextView) countView;
            View descriptionView = itemView.findViewById(ViewIds.tv_label_description);
            Intrinsics.checkNotNullExpressionValue(descriptionView, "itemView.findViewById(R.id.tv_label_description)");
            this.descriptionText = (SCTextView) descriptionView;
            // This sets an initial colour. bind() later re-applies primary or secondary colour on
            // every bind, because recycled holders move between rows.
            GenericSpotTheme.Companion.getInstance(itemView.getContext()).applyPrimaryTextColor(itemView);
        }

        public final void bind(int label, int labelDescription, int count, boolean showBg) {
            SCTextView labelView = this.labelText;
            labelView.setText(labelView.getContext().getString(label));
            SCTextView descriptionView = this.descriptionText;
            descriptionView.setText(descriptionView.getContext().getString(labelDescription));
            // Zero or negative counts hide the badge. Positive counts show it.
            if (count > 0) {
                this.countText.setVisibility(View.VISIBLE);
                // Traced values: a count of 7 shows "7", 99 shows "99", 100 or 250 shows "99+",
                // and a count of 0 leaves the badge hidden.
                if (count > 0 && count < 100) {
                    this.countText.setText(String.valueOf(count));
                } else if (count > 99) {
                    this.countText.setText("99+");
                }
            } else {
                this.countText.setVisibility(View.GONE);
            }
            // Both branches set the badge background and a text colour. A recycled holder
            // therefore never keeps the badge look of the row it showed before.
            if (showBg) {
                this.countText.setBackgroundResource(DrawableRes.bg_count_badge);
                BaseSpotTheme theme = GenericSpotTheme.Companion.getInstance(this.itemView.getContext());
                View view = this.itemView;
                Intrinsics.checkNotNullExpressionValue(view, "itemView");
                theme.applyPrimaryTextColor(view);
                return;
            }
            // Resource id 0 clears the background, so rows without showBg display the count as
            // plain text.
            this.countText.setBackgroundResource(0);
            BaseSpotTheme theme = GenericSpotTheme.Companion.getInstance(this.itemView.getContext());
            View view = this.itemView;
            Intrinsics.checkNotNullExpressionValue(view, "itemView");
            theme.applySecondaryTextColor(view);
        }
    }
}
