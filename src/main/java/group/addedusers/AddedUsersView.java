/*
 * Shows a confirmation card made of a message text and a circular tick icon, both inflated from a
 * layout and tinted from the theme colors. The view is raised with a 10dp elevation, and its
 * outline provider is rebuilt whenever the size changes, so the shadow follows a rectangle of the
 * current bounds. Callers either set a custom message, icon and padding with showSuccess or a
 * count-based message with setAddedUsersCount.
 */
package group.addedusers;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.view.ViewCompat;

import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.DisplayUtils;
import com.garrivik.milestone.views.custom.SCTextView;

import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;

import app.theme.ThemeColors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Component used for showing added successfully view.
 */
public final class AddedUsersView extends RelativeLayout {

    /**
     * Both fields are assigned in bindViews during construction, so every public method can
     * dereference them.
     */
    private SCTextView successTextView;
    private ImageView tickCircle;

    public AddedUsersView(@NotNull Context context) {
        this(context, null);
    }

    public AddedUsersView(@NotNull Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }


    public AddedUsersView(@NotNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Both shorter constructors chain into this one, so every way of creating the view
        // inflates, binds and tints it.
        initView(context);
    }


    @Override
    protected void onSizeChanged(int width, final int height, int oldWidth, int oldHeight) {
        // A new provider captures the new width and height, because RectOutlineProvider keeps the
        // size it was built with.
        setOutlineProvider(new RectOutlineProvider(width, height));
    }

    private final void initView(Context context) {
        // The layout is inflated without attaching and then added explicitly as the single child
        // of this layout.
        View inflate = LayoutInflater.from(context).inflate(LayoutIds.memberAdded, this, false);
        addView(inflate);
        // bindViews must run before applyColors, which reads both fields and would fail on nulls
        // otherwise.
        bindViews();
        applyColors();
    }

    private final void bindViews() {
        View findViewById = findViewById(ViewIds.addUsersTxt);
        this.successTextView = (SCTextView) findViewById;
        View findViewById2 = findViewById(ViewIds.doneCircle);
        this.tickCircle = (ImageView) findViewById2;
    }

    private final void applyColors() {
        ColoriseUtil.coloriseText(successTextView, ThemeColors.getInstance(successTextView.getContext()).getTextDarkGrayColor());
        ColoriseUtil.coloriseImageView(tickCircle, ThemeColors.getInstance(tickCircle.getContext()).getPrimaryColor());
        int textLightColor = ThemeColors.getInstance(tickCircle.getContext()).getTextLightColor();
        ColoriseUtil.coloriseShapeDrawable(tickCircle, textLightColor, ThemeColors.getInstance(tickCircle.getContext()).getPrimaryColor(), 4);
        // The elevation is given in dp and converted to pixels, so the shadow is the same physical
        // size across screen densities.
        ViewCompat.setElevation(this, DisplayUtils.Companion.getInstance().convertDpToPixel(10.0f));
    }

    public final void showSuccess(@NotNull String message, int iconRes, int padding) {
        successTextView.setText(message);
        tickCircle.setPadding(padding, padding, padding, padding);
        tickCircle.setImageResource(iconRes);
        // Colors are applied again after the icon and text change, so the new content gets the
        // theme tinting as well.
        applyColors();
    }

    public final void setAddedUsersCount(int addedCount) {
        String successText;
        // Only exactly 1 takes the singular string, giving "1 " plus that text; 0, 3 or a negative
        // count all take the plural string, for example "3 " plus the plural text.
        if (addedCount == 1) {
            successText = addedCount + " " + getContext().getString(StringIds.userAddedSingular);
        } else {
            successText = addedCount + " " + getContext().getString(StringIds.usersAddedPlural);
        }
        successTextView.setText(successText);
    }

    /**
     * The outline is always a full rectangle from the origin to the stored size, which stays fixed
     * for the life of the provider.
     */
    private final class RectOutlineProvider extends ViewOutlineProvider {
        private int width;
        private int height;

        public RectOutlineProvider(int width, int height) {
            this.width = width;
            this.height = height;
        }

        @Override
        public void getOutline(@NotNull View view, @NotNull Outline outline) {
            outline.setRect(0, 0, width, height);
        }
    }
}
