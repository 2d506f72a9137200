package com.garrivik.milestone.views.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.DisplayUtils;

import app.res.ColorRes;
import app.res.LayoutIds;
import app.res.ViewIds;

import app.theme.ThemeColors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ChatScrollBottomView extends FrameLayout {

    @NotNull
    private SCTextView unreadCountView;
    @NotNull
    private ImageView downArrowView;

    private int marginPx;

    public ChatScrollBottomView(@NotNull Context context, @NotNull AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(LayoutIds.chat_scroll_bottom_view, this, true);
        unreadCountView = findViewById(ViewIds.unread_chat_count);
        downArrowView = findViewById(ViewIds.iv_down_arrow);
        applyColors();
        marginPx = DisplayUtils.Companion.getInstance().convertDpToPixel(10.0F);
    }

    private void applyColors() {
        unreadCountView.setTextColor(ThemeColors.getInstance(getContext()).getTextLightColor());
        ColoriseUtil.coloriseDrawable(unreadCountView.getBackground(), ContextCompat.getColor(getContext(), ColorRes.unread_count_background));
        ColoriseUtil.coloriseDrawable(downArrowView.getBackground(), ThemeColors.getInstance(getContext()).getLightColor());
        ColoriseUtil.coloriseImageView(downArrowView, ThemeColors.getInstance(getContext()).getPrimaryColor());
    }

    public void setChatCount(@Nullable Integer count) {
        if (count != null && count == 0 || count != null && count < 0) {
            unreadCountView.setVisibility(View.GONE);
        } else {
            unreadCountView.setVisibility(View.VISIBLE);
            if (count != null && count > 99) {
                unreadCountView.setText("99+");
            } else {
                unreadCountView.setText(String.valueOf(count));
            }
        }
    }

    public void setScrollBottomListener(@Nullable OnClickListener listener) {
        downArrowView.setOnClickListener(listener);
    }
}
