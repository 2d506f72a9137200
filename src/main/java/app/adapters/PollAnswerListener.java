/*
 * Callback reporting whether a poll answer option became selected or unselected.
 */
package app.adapters;

import com.garrivik.milestone.models.PollAnswerOption;

import org.jetbrains.annotations.NotNull;

public interface PollAnswerListener {
    public void onPollAnswerSelected(boolean selected, @NotNull PollAnswerOption option);
}
