/*
 * Callback receiving a clicked row's adapter position and its view.
 */
package app.extensions;

import android.view.View;

import org.jetbrains.annotations.NotNull;

public interface OnItemClickListener {
    void onItemClick(int position, @NotNull View view);
}
