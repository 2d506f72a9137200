package app.binding;

import android.view.View;

/**
 * Binding of a layout included by {@link ScannerBinding}; the scanner uses only its root.
 */
public final class InfoLayoutBinding {
  private final View root;

  private InfoLayoutBinding(View root) {
    this.root = root;
  }

  public View getRoot() {
    return root;
  }

  public static InfoLayoutBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new InfoLayoutBinding(rootView);
  }
}
