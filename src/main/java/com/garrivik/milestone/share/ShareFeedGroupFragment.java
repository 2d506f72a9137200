/*
 * Shows the feed groups a post can be shared to as a searchable single-pick list, backed by
 * ShareFeedGroupPresenter. The presenter is created once in onCreateView and attached to this
 * fragment. onViewCreated then sets up the list and search and calls fetchChats, and results come
 * back through showChatList, hideProgress and showError. Picking or clearing a row updates
 * selectedModel and reports true or false to the listener. onDestroyView detaches the presenter
 * and releases the adapter, while the presenter and listener stay for a later view.
 */
package com.garrivik.milestone.share;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.alerts2.AlertsApi;
import app.binding.ShareListBinding;
import kotlin.jvm.internal.Intrinsics;
import app.sharechat.ShareChatAdapter;
import app.share.ShareChatListView;
import sharing.ShareFeedGroupPresenter;
import app.theme.BaseSpotTheme;
import app.theme.GenericSpotTheme;
import watchers.SimpleTextWatcher;

import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.core.user.UserRepository;
import com.garrivik.milestone.logger.Logger;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.share.model.ShareFeedChatModel;
import com.garrivik.milestone.views.RecycleEmptyErrorView;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ShareFeedGroupFragment extends BaseFragment implements ShareChatListView {
  /**
   * Set in onCreateView and used without null checks by hideProgress and the setup methods, so
   * those need a created view.
   */
  private ShareListBinding binding;

  @Nullable
  private ShareFeedGroupPresenter presenter;

  @Nullable
  private ShareChatAdapter adapter;

  @Nullable
  private ShareFragment.OnShareStateListener listener;

  /**
   * Holds the currently picked group, or null once the selection is cleared; it is exposed through
   * getSelectedModel.
   */
  @Nullable
  private ShareFeedChatModel selectedModel;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    statusBarTintEnabled = false;
  }

  @NotNull
  @Override public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container,
                                     @Nullable Bundle savedInstanceState) {
    Intrinsics.checkNotNullParameter(inflater, "inflater");
    binding = ShareListBinding.inflate(inflater, container, false);
    Intrinsics.checkNotNullExpressionValue(binding, "inflate(inflater, container, false)");

    // The presenter has to be attached here, ahead of the fetchChats call in onViewCreated.
    initPresenter();

    return binding.getRoot();
  }

  @Override
  public void onDestroyView() {
    // After detaching, the adapter is nulled, so a showChatList arriving late is ignored by its
    // null check.
    if (this.presenter != null) {
      presenter.detachView();
    }
    if (this.adapter != null) {
      adapter.setSelectionListener(null);
      adapter = null;
    }
    // The listener is not cleared here, so one set by the host survives view recreation.
    super.onDestroyView();
  }

  @Override public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
    Intrinsics.checkNotNullParameter(view, "view");
    super.onViewCreated(view, savedInstanceState);
    setupRecyclerView();
    setupSearch();
    if (presenter != null) {
      presenter.fetchChats();
    }

    BaseSpotTheme baseSpotTheme = GenericSpotTheme.Companion.from(getActivity());
    baseSpotTheme.applyProgressAndLabelColors(binding.getRoot());
  }

  private void setupRecyclerView() {
    // Each new view gets its own adapter, because onDestroyView nulled the previous one.
    adapter = new ShareChatAdapter();
    adapter.setSelectionListener(new ShareChatAdapter.SelectionListener() {

      @Override
      public void onItemSelected(@NotNull ShareFeedChatModel model) {
        Intrinsics.checkNotNullParameter(model, "model");
        // The model is saved before the listener is told true, so getSelectedModel is already
        // valid inside that callback.
        selectedModel = model;
        if (listener != null) {
          listener.onShareStateChanged(true);
        }
      }

      @Override
      public void onClearSelection() {
        // Nulled before the listener is told false, keeping getSelectedModel consistent with the
        // flag it receives.
        selectedModel = null;
        if (listener != null) {
          listener.onShareStateChanged(false);
        }
      }
    });

    RecycleEmptyErrorView recyclerView = binding.errorView;

    LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext());
    recyclerView.setLayoutManager(layoutManager);

    DividerItemDecoration dividerItemDecoration =
        new DividerItemDecoration(recyclerView.getContext(), layoutManager.getOrientation());
    recyclerView.addItemDecoration(dividerItemDecoration);

    recyclerView.setAdapter(adapter);
  }

  private void initPresenter() {
    // Only the first onCreateView builds and creates the presenter; later views reuse it through
    // attachView alone.
    if (this.presenter == null) {
      AlertsApi api = AlertsApi.getInstance();
      Intrinsics.checkNotNullExpressionValue(api, "getInstance()");
      SCLogsManager logsManager = SCLogsManager.getSCLogger();
      Intrinsics.checkNotNullExpressionValue(logsManager, "getSCLogger()");
      this.presenter = new ShareFeedGroupPresenter(api, logsManager);
      presenter.create();
    }
    if (presenter != null) {
      presenter.attachView(this);
    }
  }

  private void setupSearch() {
    binding.searchInput.addTextChangedListener(new SimpleTextWatcher() {
      @Override
      public void afterTextChanged(@NotNull String original, @NotNull String query) {
        Intrinsics.checkNotNullParameter(query, "query");
        runOnUi(() -> {
          Logger.debugCaller("query: " + query);
          if (adapter != null) {
            Filter filter = adapter.getFilter();
            if (filter != null) {
              // Filtering by Android's Filter runs on a background thread and posts results back,
              // so each keystroke stays responsive.
              filter.filter(query);
            }
          }
        });
      }
    });
  }

  @Override
  public void showChatList(@NotNull List<ShareFeedChatModel> liteGroupList) {
    Intrinsics.checkNotNullParameter(liteGroupList, "liteGroupList");
    // If the adapter does not exist yet or has been released, the list is dropped.
    runOnUi(() -> {
      if (adapter != null) {
        adapter.setItems(liteGroupList);
      }
    });
  }

  @Override
  public void hideProgress() {
    runOnUi(() -> binding.loadingProgress.setVisibility(View.GONE));
  }

  @Override
  public void showError(@NotNull String message) {
    Intrinsics.checkNotNullParameter(message, "message");
    this.showMessage(message);
  }

  @Override
  @Nullable
  public String getPostId() {
    Bundle bundle = getArguments();
    // Falls back to null when the fragment was given no arguments or no "spotId" entry.
    return bundle != null ? bundle.getString("spotId") : null;
  }

  @Override
  @Nullable
  public String getUserId() {
    return UserRepository.Companion.getInstance().getUserId();
  }

  public void setListener(@Nullable ShareFragment.OnShareStateListener listener) {
    this.listener = listener;
  }

  @Nullable
  public ShareFeedChatModel getSelectedModel() {
    return selectedModel;
  }
}
