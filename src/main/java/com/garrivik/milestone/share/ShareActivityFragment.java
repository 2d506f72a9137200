/*
 * Shows a plain text item screen. It inflates TextItemBinding as the fragment's view and, once
 * that view exists, recolors its hints using the theme of the host activity.
 */
package com.garrivik.milestone.share;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.binding.TextItemBinding;
import kotlin.jvm.internal.Intrinsics;
import app.theme.GenericSpotTheme;

import com.garrivik.milestone.base.BaseFragment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Fragment for sharing activity.
 */
public final class ShareActivityFragment extends BaseFragment {

  @Nullable
  private TextItemBinding binding;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Clears the inherited statusBarTintEnabled flag for this fragment, after the base onCreate
    // has run.
    statusBarTintEnabled = false;
  }

  @NotNull
  @Override public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container,
                                     @Nullable Bundle savedInstanceState) {
    Intrinsics.checkNotNullParameter(inflater, "inflater");
    // attachToRoot is false because the fragment manager adds the returned root to the container
    // itself, and adding it here as well would attach it twice.
    binding = TextItemBinding.inflate(inflater, container, false);
    Intrinsics.checkNotNullExpressionValue(binding, "inflate(inflater, container, false)");
    return binding.getRoot();
  }

  @Override public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
    Intrinsics.checkNotNullParameter(view, "view");
    super.onViewCreated(view, savedInstanceState);
    // The theme is resolved from getActivity(), so this relies on the fragment being attached when
    // the view is created.
    GenericSpotTheme.Companion.from(getActivity()).applyHintColors(view);
  }
}
