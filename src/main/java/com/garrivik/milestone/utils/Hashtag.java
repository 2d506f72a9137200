/*
 * Styles a run of text as a tappable tag and, on tap, opens search for the tapped text. onClick
 * reads the span's own range from the TextView that holds it. It then either posts the text to an
 * already open SearchHomeFragment or opens one with the text in a Bundle: by add when one of five
 * listed fragments is current, and by replace elsewhere.
 */
package com.garrivik.milestone.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import app.events.SharedComponentHolder;
import app.events.SearchStringHolder;
import app.prefs.AppSettings;
import app.theme.ThemeColors;

import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.fragments.FeedDetailFragment;
import com.garrivik.milestone.fragments.UserPostsListFragment;
import com.garrivik.milestone.home.CyroToFragment;
import com.garrivik.milestone.home.chats.ChatFragment;
import com.garrivik.milestone.home.feedslist.group.GroupPostListFragment;
import com.garrivik.milestone.search.SearchHomeFragment;

@ExcludeGenerated
public class Hashtag extends ClickableSpan {

    private final Context context;
    private boolean isClicked;
    /**
     * Defaults to true. The one-argument constructor keeps it, while the two-argument one lets a
     * caller make taps no-ops.
     */
    private boolean isClickable = true;
    public Hashtag(Context context) {
        this.context = context;
    }


    public Hashtag(Context context, boolean isClickable) {
        this.context = context;
        this.isClickable = isClickable;
    }

    @Override
    public void onClick(@NonNull View textView) {
        if(!isClickable){
            return;
        }
        if(AppSettings.isChatSelectionMode()){
            return;
        }

        if(!isClicked) {
            // The view must be a TextView whose text is Spanned, or these casts throw. For
            // example, a span over characters 4 to 9 of "see #trip now" gives "#trip".
            Spanned s = (Spanned) ((TextView) textView).getText();
            int start = s.getSpanStart(this);
            int end = s.getSpanEnd(this);
            String mention = s.subSequence(start, end).toString();

            Bundle bundle = new Bundle();
            bundle.putString("search_string", mention);
            bundle.putInt("tab_selection", 2);

            // The view's context must be a FragmentActivity for this cast and the Activity casts
            // below.
            BaseFragment currentFragment = FragmentUtils.getInstance()
                    .getCurrentFragment((FragmentActivity) textView.getContext());
            // When search is already current, the text is posted as a SearchStringHolder instead
            // of opening another search screen.
            if(currentFragment instanceof SearchHomeFragment){
                SearchStringHolder searchStringHolder = new SearchStringHolder(mention);
                SharedComponentHolder.getComponent().post(searchStringHolder);
                return;
            } else if (currentFragment instanceof CyroToFragment || currentFragment instanceof
                    GroupPostListFragment || currentFragment instanceof ChatFragment ||
                    currentFragment instanceof FeedDetailFragment
                    || currentFragment instanceof UserPostsListFragment){
                FragmentUtils.getInstance().loadFragmentWithTagForAdd((Activity) textView.getContext(),
                        SearchHomeFragment.class, bundle, true, true);
            } else {
                FragmentUtils.getInstance().loadFragmentWithTagForReplace((Activity) textView.getContext(),
                        SearchHomeFragment.class, bundle, true);
            }
        }
        isClicked = false;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // No super call, so ClickableSpan's default link colour and underline are not applied;
        // only colour and typeface change.
        ds.setColor(ThemeColors.getInstance(context).getPrimaryColor());
        ds.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
    }

}
