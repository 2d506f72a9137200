package app.binding;

import android.view.View;

/**
 * Binding of a layout included by {@link ScannerBinding}; the scanner uses only its root.
 */
public final class LoadingFormBinding4 {
  private final View root;

  private LoadingFormBinding4(View root) {
    this.root = root;
  }

  public View getRoot() {
    return root;
  }

  public static LoadingFormBinding4 bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new LoadingFormBinding4(rootView);
  }
}
