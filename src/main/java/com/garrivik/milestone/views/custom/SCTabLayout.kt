package com.garrivik.milestone.views.custom

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.google.android.material.tabs.TabLayout
import res.R
import app.theme.ThemeColors

class SCTabLayout(context: Context, attrs: AttributeSet?) : TabLayout(context, attrs) {

    init {
        init()
    }

    private fun init() {

    }

    fun applyTheme(indicatorColor: Int = ThemeColors.getInstance(context).primaryDarkColor,
            backgroundColor: Int = ThemeColors.getInstance(context).textLightColor,
            alphaColor: Int = ColorUtils.setAlphaComponent(ThemeColors.getInstance(context).textLightColor, 148),
            textColor: Int = ThemeColors.getInstance(context).textLightColor) {
        // The background is the given colour, textLightColor from the theme by default.
        setBackgroundColor(backgroundColor)

        // Set selected Tab View properties
        setSelectedTabIndicator(ContextCompat.getDrawable(context, R.drawable.tab_indicator) as GradientDrawable)
        // The indicator colour is the given colour, primaryDarkColor from the theme by default.
        setSelectedTabIndicatorColor(indicatorColor)

        this.setTabTextColors(ColorUtils.setAlphaComponent(ThemeColors.getInstance(context).textDarkColor, 148), ThemeColors.getInstance(context).textDarkColor)
    }
}
