/*
 * Shows a bottom sheet of quick actions fetched for the current spot, filters them by name and
 * opens the chosen one in a search screen. onCreate starts the fetch. The result arrives as a
 * QuickActionList event, which reaches the fragment only while it is registered between onResume
 * and onPause. showQuickActions then hides the spinner and fills the adapter. actions holds the
 * last full list and filteredActions the subset for the current query; typing filters, the
 * drawables reset the query, the close icon dismisses, and choosing an action dismisses the sheet
 * before loading SearchActionFragment.
 */
package com.garrivik.milestone.quick_action;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.quickactions.QuickActionsAdapter;
import app.events.SharedComponentHolder;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.theme.ThemeColors;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.garrivik.milestone.action_search.SearchActionFragment;
import com.garrivik.milestone.core.webapps.model.WebAppInfo;
import com.garrivik.milestone.home.CyroToUtilsMemoryCache;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.quick_action.model.QuickActions;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.DisplayUtils;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.views.custom.SCEditText;

import quickaction.model.QuickActionList;
import quickactions.QuickActionsApi;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class QuickActionFragment extends BottomSheetDialogFragment implements View.OnClickListener, View.OnTouchListener, QuickActionsAdapter.OnQuickActionClickListener {

    SCEditText searchEditText;

    RecyclerView recyclerView;

    ImageView closeIcon;

    RelativeLayout toolbarLayout;
    View rootView;
    ProgressBar progressBar;

    QuickActionsAdapter adapter;
    /**
     * Full list from the last non-empty event; filterActions always starts from it, so a new query
     * never narrows an already filtered result.
     */
    List<QuickActions> actions = new ArrayList<>();
    /**
     * Reused buffer, cleared on each filter run and then handed to the adapter.
     */
    List<QuickActions> filteredActions = new ArrayList<>();

    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String searchText = searchEditText.getText().toString();
            // Whitespace-only text, such as the single space written by onTouch, is replaced with
            // an empty string. That setText fires this watcher again with an empty query, so the
            // nested call restores the full list. This call then returns so nothing is filtered on
            // the space itself.
            if (!searchText.isEmpty() && searchText.trim().isEmpty()) {
                searchEditText.setText("");
                return;
            }
            filterActions(s.toString());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    };


    private void showQuickActions(QuickActionList list) {

        // A null or empty result leaves the progress bar showing and the current list unchanged.
        if (list != null && list.getQuickActions() != null && list.getQuickActions().size() > 0) {
            progressBar.setVisibility(View.GONE);

            recyclerView.setVisibility(View.VISIBLE);
            // Replaced so that later filtering searches the new actions, not the list the adapter
            // was built with.
            this.actions = list.getQuickActions();
            adapter.updateItems(list.getQuickActions());
        }
    }

    private void openAction(QuickActions quickAction) {
        // The sheet is dismissed first, then the search screen is loaded through FragmentUtils.
        dismiss();
        WebAppInfo webApp = quickAction.getApp();
        Bundle bundle = new Bundle();
        // These three keys carry the web app, the action name and its URL to SearchActionFragment.
        bundle.putParcelable("webAppInfo", webApp);
        bundle.putString("keyword", quickAction.getName());
        bundle.putString("actionURL", quickAction.getUrl());
        FragmentUtils.getInstance().loadFragment(getActivity(), SearchActionFragment.class,
                bundle, true);
    }

    private void adjustSheetHeight() {
        int height = DisplayUtils.getInstance().getDisplayHeight();
        // Peek height is four fifths of the display height, with integer division done first: a
        // 2003-pixel display gives 2003/5 = 400, times 4 = 1600.
        height = (height / 5) * 4;
        // Relies on rootView already sitting inside the bottom sheet container, whose layout
        // params carry the BottomSheetBehavior; otherwise no peek height is set.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams)
                ((View) rootView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setPeekHeight(height);
        }
    }

    private void setupRecyclerView(RecyclerView rv) {
        rv.setLayoutManager(new LinearLayoutManager(rv.getContext()));
        // Built over actions, the full list; later changes reach it through updateItems.
        adapter = new QuickActionsAdapter(actions, this);
        rv.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fetch starts before any view exists; its result reaches this fragment only after
        // onResume has registered it with the event bus.
        fetchQuickActions();
    }

    public void fetchQuickActions() {
        // The spot id from the memory cache selects which actions are loaded.
        QuickActionsApi.getInstance().loadActions(CyroToUtilsMemoryCache.getInstanceSafe().getSpotId());
    }

    /**
     * Matches the query as a case-insensitive substring of the action name: "pay" keeps "Bill
     * Payment" and "PAYROLL" but drops "Transfer". An empty or null query copies every action. Any
     * exception is logged, and the adapter keeps its previous items.
     */
    public void filterActions(String query) {
        try {
            filteredActions.clear();
            if (TextUtils.isEmpty(query)) {
                filteredActions.addAll(actions);
            } else {
                for (QuickActions action : actions) {
                    if (action.getName().toLowerCase().contains(query.toLowerCase())) {
                        filteredActions.add(action);
                    }
                }
            }
            adapter.updateItems(filteredActions);
        } catch (Exception e) {
            SCLogsManager.getInstance().errorThrowable(e);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = View.inflate(getContext(), LayoutIds.fragment_quick_action, null);

        searchEditText = rootView.findViewById(ViewIds.search_edit_text);
        recyclerView = rootView.findViewById(ViewIds.quick_actions_list);
        closeIcon = rootView.findViewById(ViewIds.close_icon);
        toolbarLayout = rootView.findViewById(ViewIds.toolbar_layout);
        progressBar = rootView.findViewById(ViewIds.progress_bar);
        // The spinner stays visible until showQuickActions receives a non-empty list.
        progressBar.setVisibility(View.VISIBLE);
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the register call in onResume; events posted while the fragment is paused are
        // not delivered to it.
        SharedComponentHolder.getComponent().unregister(QuickActionFragment.this);
    }

    @com.squareup.otto.Subscribe
    public void onQuickActionEvent(QuickActionList actionsList) {
        if (getActivity() != null) {
            // The event may be posted off the main thread, so the view update is moved onto it;
            // with no activity attached, the event is dropped.
            getActivity().runOnUiThread(() -> showQuickActions(actionsList));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedComponentHolder.getComponent().register(QuickActionFragment.this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start and needs the views found in onCreateView; it creates a fresh
        // adapter over the current actions list before the listeners can trigger filtering.
        setupRecyclerView(recyclerView);
        adjustSheetHeight();
        applyTextColor();
        searchEditText.setOnTouchListener(this);
        searchEditText.addTextChangedListener(searchWatcher);
        closeIcon.setOnClickListener(this);
    }

    public void applyTextColor() {
        ColoriseUtil.coloriseText((TextView) rootView.findViewById(ViewIds.title_text), ThemeColors.getInstance(getContext()).getTextDarkColor());
        searchEditText.setTextColor(ThemeColors.getInstance(getContext()).getTextDarkColor());
    }

    // A tap on the left or right compound drawable resets the search text.
    @Override
    public boolean onTouch(View view, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Index 2 is the right compound drawable and index 0 the left. A tap within the right
            // drawable's width of the view's right edge, or within the left drawable's width of
            // the screen's left edge, writes a single space, which the watcher turns into empty
            // text. Returning true consumes the down event.
            if (event.getRawX() >= (searchEditText.getRight() - searchEditText.getCompoundDrawables()[2].getBounds().width())) {
                searchEditText.setText(" ");
                return true;
            } else if (event.getRawX() <= searchEditText.getCompoundDrawables()[0].getBounds().width()) {
                searchEditText.setText(" ");
                return true;
            }
        }
        return false;
    }

    @Override
    public void onQuickActionClicked(View view, int position, QuickActions quickActions) {
        openAction(quickActions);
    }

    @Override
    public void onClick(View v) {
        // Only the close icon is registered with this listener, so a click here closes the sheet.
        dismiss();
    }

    @Override
    @NotNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }
}
