/*
 * Shows a list of quick actions in a RecyclerView: one inflated row per item, with the item's name
 * in the row's text view. Items come from the constructor list or from updateItems. A tap on a
 * row's name goes to the OnQuickActionClickListener with the tapped view, the bound position and
 * the item. The quickActions list is the single source for both binding and getItemCount.
 */
package app.quickactions;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.theme.ThemeColors;

import com.garrivik.milestone.quick_action.model.QuickActions;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.views.custom.SCTextView;

import java.util.ArrayList;
import java.util.List;

public class QuickActionsAdapter extends RecyclerView.Adapter {

    List<QuickActions> quickActions = new ArrayList<>();
    private final OnQuickActionClickListener listener;

    public QuickActionsAdapter(List<QuickActions> quickActions, OnQuickActionClickListener listener) {
        // The given list is stored rather than copied, so later updateItems calls clear and refill
        // the caller's list as well.
        this.quickActions = quickActions;
        this.listener = listener;
        notifyDataSetChanged();
    }

    public void updateItems(List<QuickActions> items) {
        // A null list, which happens if the constructor was given null, is replaced with a new one
        // before the items are added.
        if (quickActions != null) {
            quickActions.clear();
        } else {
            quickActions = new ArrayList<>();
        }
        quickActions.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        QuickActionViewHolder quickActionViewHolder = (QuickActionViewHolder) holder;
        int currentPosition = position;
        final QuickActions quickActions = this.quickActions.get(currentPosition);
        quickActionViewHolder.nameView.setText(quickActions.getName());
        // The lambda captures the position and item as they were at bind time, and those are what
        // the listener receives.
        quickActionViewHolder.nameView.setOnClickListener(v -> onItemClicked(currentPosition, quickActions, v));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.quickActionItem, parent, false);
        return new QuickActionViewHolder(view);
    }

    private void onItemClicked(int position, QuickActions quickActions, View view) {
        listener.onQuickActionClicked(view, position, quickActions);
    }

    @Override
    public int getItemCount() {
        return quickActions.size();
    }

    public class QuickActionViewHolder extends RecyclerView.ViewHolder {
        SCTextView nameView;

        QuickActionViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(ViewIds.quickActionName);
            // The name text is tinted with the theme's dark text color once, when the holder is
            // created, not on every bind.
            ColoriseUtil.coloriseText(nameView, ThemeColors.getInstance(nameView.getContext()).getTextDarkColor());
        }
    }

    public interface OnQuickActionClickListener {
        void onQuickActionClicked(View view, int pos, QuickActions quickActions);
    }
}
