/*
 * Each option row is a vertical LinearLayout whose children are rebuilt on every bind, as
 * isParticipated decides. For results it holds a percentage label and a progress bar; for voting,
 * a single radio button or check box. Results use the poll's total count and colour the options
 * found in userSelectedOptions. Voting rows take their ticked state from the adapter's own copy of
 * the pending answers, and only setSelectedPollAnswers changes that copy, with a full refresh.
 */
package app.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.models.Poll;
import com.garrivik.milestone.models.PollAnswerOption;
import com.garrivik.milestone.models.PollKt;
import com.garrivik.milestone.views.custom.SCTextView;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import app.theme.ThemeColors;

/**
 * The answer options of a poll card. Before the user has voted each option is a radio button
 * (single choice) or check box (multiple choice) that reports to the listener; afterwards each
 * option shows its share of the votes, the user's own answers in the primary colour.
 */
public final class PollOptionAdapter extends RecyclerView.Adapter<PollOptionAdapter.OptionHolder> {

    private final Poll poll;
    private final boolean isParticipated;
    private final Set<String> userSelectedOptions;
    /**
     * A copy, so later changes to the caller's set show only after they are passed to
     * setSelectedPollAnswers.
     */
    private final Set<String> selectedPollAnswers = new LinkedHashSet<>();
    private final PollAnswerListener listener;
    private final Context context;
    private final ThemeColors theme;

    public PollOptionAdapter(Poll poll, boolean isParticipated, Set<String> userSelectedOptions,
                             Set<String> selectedPollAnswers, PollAnswerListener listener,
                             Context context, ThemeColors theme) {
        this.poll = poll;
        this.isParticipated = isParticipated;
        this.userSelectedOptions = userSelectedOptions;
        this.selectedPollAnswers.addAll(selectedPollAnswers);
        this.listener = listener;
        this.context = context;
        this.theme = theme;
    }

    public void setSelectedPollAnswers(Set<String> selectedPollAnswers) {
        this.selectedPollAnswers.clear();
        this.selectedPollAnswers.addAll(selectedPollAnswers);
        notifyDataSetChanged();
    }

    private List<PollAnswerOption> options() {
        // A poll with no option list gives zero rows instead of failing.
        List<PollAnswerOption> options = poll.getAnswerOptions();
        return options != null ? options : Collections.emptyList();
    }

    @Override
    public int getItemCount() {
        return options().size();
    }

    @Override
    public OptionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new OptionHolder(row);
    }

    @Override
    public void onBindViewHolder(OptionHolder holder, int position) {
        PollAnswerOption option = options().get(position);
        LinearLayout row = holder.row;
        // A recycled row still holds the views of its previous option, so they are removed before
        // the new ones are added.
        row.removeAllViews();
        if (isParticipated) {
            int total = PollKt.getTotalCount(poll);
            // The share of all votes, rounded to the nearest whole percent: 1 of 3 votes gives
            // 33.3 and shows 33, and 2 of 3 gives 66.7 and shows 67. With no votes every option
            // shows 0, and the division by zero is never reached.
            int percent = total > 0 ? Math.round(option.getCount() * 100f / total) : 0;
            int color = userSelectedOptions.contains(option.getId()) ? theme.getPrimaryColor() : theme.getTextDarkGrayColor();
            SCTextView label = new SCTextView(context);
            label.setText(String.format(Locale.getDefault(), "%s  %d%%", option.getText(), percent));
            label.setTextColor(color);
            ProgressBar share = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
            share.setMax(100);
            share.setProgress(percent);
            share.setProgressTintList(ColorStateList.valueOf(color));
            row.addView(label);
            row.addView(share);
        } else {
            // Any poll type other than the single-choice one, null included, gets a check box.
            CompoundButton choice = Poll.PollType.SINGLE_CHOICE.getType().equals(poll.getPollType())
                    ? new AppCompatRadioButton(context) : new AppCompatCheckBox(context);
            choice.setText(option.getText());
            choice.setTextColor(theme.getTextDarkColor());
            choice.setButtonTintList(ColorStateList.valueOf(theme.getPrimaryColor()));
            // Each button sits alone in its own row, not in a RadioGroup, so ticking one does not
            // untick the others. That happens only when a new answer set is passed in and the rows
            // are bound again.
            choice.setChecked(selectedPollAnswers.contains(option.getId()));
            // The button has already toggled when its click listener runs, so isChecked is the new
            // state. A ticked radio button stays ticked when clicked, so it reports true again.
            choice.setOnClickListener(v -> listener.onPollAnswerSelected(choice.isChecked(), option));
            row.addView(choice);
        }
    }

    static final class OptionHolder extends RecyclerView.ViewHolder {
        final LinearLayout row;

        OptionHolder(LinearLayout row) {
            super(row);
            this.row = row;
        }
    }
}
