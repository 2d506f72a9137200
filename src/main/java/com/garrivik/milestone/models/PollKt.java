/*
 * Provides helper functions over a Poll: the total of all answer counts, and the set of answers
 * the user picked.
 */
package com.garrivik.milestone.models;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class PollKt {
    public static final int getTotalCount(@NotNull Poll poll) {
        Intrinsics.checkNotNullParameter(poll, "<this>");
        List list = poll.getAnswerOptions();
        // A null or empty option list short-circuits to 0; for counts 3, 5 and 2 the loop returns
        // 10.
        if (!(list == null || list.isEmpty())) {
            int count = 0;
            Iterable<PollAnswerOption> answerOptions = poll.getAnswerOptions();
            Intrinsics.checkNotNull(answerOptions);
            for (PollAnswerOption pollAnswerOption : answerOptions) {
                count += pollAnswerOption.getCount();
            }
            return count;
        }
        return 0;
    }

    @NotNull
    public static final Set<String> getUserSelectedOptions(@NotNull Poll poll) {
        Intrinsics.checkNotNullParameter(poll, "<this>");
        // LinkedHashSet drops duplicate answers while keeping first-seen order, so [a, b, a] gives
        // {a, b}; a null list gives an empty set, and each call builds a new set.
        Set linkedHashSet = new LinkedHashSet();
        List<String> list = poll.getUserPollAnswers();
        if (list != null) {
            for (String str : list) {
                linkedHashSet.add(str);
            }
        }
        return linkedHashSet;
    }
}
