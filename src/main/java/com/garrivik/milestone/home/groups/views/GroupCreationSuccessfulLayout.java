/*
 * Inflates a fixed layout into this RelativeLayout, finds a tick image, a success message and an
 * "add users" button, tints them with theme colors, and passes button clicks on to an optional
 * listener. Every constructor chains to the three-argument one, which inflates and wires the child
 * views once, at construction. The click handler reads the listener field at click time, so a
 * listener may be set, replaced or cleared at any point afterwards.
 */
package com.garrivik.milestone.home.groups.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.theme.ThemeColors;

import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.views.custom.SCTextView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A success panel whose child views come from the group_creation_successful layout rather than
 * being built in code.
 */
public final class GroupCreationSuccessfulLayout extends RelativeLayout {
    private ImageView tickImage;
    private SCTextView successfulTextView;
    private SCTextView addUsersButton;

    public GroupCreationSuccessfulLayout(@NotNull Context context) {
        this(context, null);
    }

    /**
     * Constructor.
     *
     * @param context The context
     */
    public GroupCreationSuccessfulLayout(@NotNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Constructor.
     *
     * @param context  The context
     * @param attrs    The attributes set
     * @param defStyle Default style int
     */
    public GroupCreationSuccessfulLayout(@NotNull Context context, @Nullable AttributeSet attrs, int
            defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // Passing this as parent with attachToRoot false lets the XML root's layout params resolve
        // against this layout; addView then attaches the inflated root as a single child, so the
        // content sits one level below this RelativeLayout.
        addView(LayoutInflater.from(context).inflate(LayoutIds.group_creation_successful, this, false));
        setupViews();
    }


    private void setupViews() {
        //find the views
        tickImage = findViewById(ViewIds.tick_image);
        successfulTextView = findViewById(ViewIds.successful_text);
        addUsersButton = findViewById(ViewIds.add_users_txt);
        // Set the colors
        applyColors();
        addUsersButton.setOnClickListener(view -> {
            // A click that arrives before any listener is set, or after it is set to null, is
            // ignored.
            if (addUsersClickListener != null) {
                addUsersClickListener.onAddUsersClick();
            }
        });
    }

    /**
     * Each color comes from ThemeColors.getInstance with the view's own context. The tick takes
     * the light text color for its image and the light primary color for both shape color
     * arguments, and the button uses primary for its text.
     */
    private void applyColors() {
        // Tick image
        ColoriseUtil.coloriseImageView(tickImage, ThemeColors.getInstance(tickImage.getContext()).getTextLightColor());
        ColoriseUtil.coloriseShapeDrawable(tickImage, ThemeColors.getInstance(tickImage.getContext()).getPrimaryLightColor(), ThemeColors.getInstance
                (tickImage.getContext()).getPrimaryLightColor(), 0);
        //Successful text view
        ColoriseUtil.coloriseText(successfulTextView, ThemeColors.getInstance(successfulTextView.getContext()).getTextDarkColor());
        //Add users button
        ColoriseUtil.coloriseViewSelector(addUsersButton, ThemeColors.getInstance(addUsersButton.getContext()).getTextLightColor(), ThemeColors
                .getInstance(addUsersButton.getContext()).getPrimaryColor(), 2);
        ColoriseUtil.coloriseText(addUsersButton, ThemeColors.getInstance(addUsersButton.getContext()).getPrimaryColor());
    }

    /**
     * Add users button click listener.
     */
    @SuppressWarnings("WeakerAccess")
    public interface AddUsersClickListener {
        /**
         * On add users button became clicked.
         */
        void onAddUsersClick();
    }

    /**
     * Instance of {@link AddUsersClickListener}
     */
    @Nullable
    private AddUsersClickListener addUsersClickListener;

    /**
     * Set the add users button click listener.
     *
     * @param addUsersClickListener The {@link AddUsersClickListener} instance
     */
    public void setAddUsersClickListener(@Nullable final AddUsersClickListener addUsersClickListener) {
        // Passing null detaches the listener; the click handler stays registered and simply does
        // nothing.
        this.addUsersClickListener = addUsersClickListener;
    }
}
