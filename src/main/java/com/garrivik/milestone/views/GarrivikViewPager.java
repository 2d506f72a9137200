package com.garrivik.milestone.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the chat tab's "Chats" and "Groups" sub-tabs.
 */
public class GarrivikViewPager extends ViewPager {

    public GarrivikViewPager(Context context) {
        super(context);
    }

    public GarrivikViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
