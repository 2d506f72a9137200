/*
 * Lets a list row be dragged right to reveal a reply icon, and reports the row's adapter position
 * when the finger lifts with the row at least 100dp out. getMovementFlags decides which rows may
 * swipe and loads the two drawables; onChildDraw moves the row, installs a touch listener and
 * calls drawSwipeButtons, which animates the icon in the uncovered strip. After release,
 * convertToAbsoluteDirection returns 0 once so the row is not swiped out.
 */
package app.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.utils.ExcludeGenerated;

import app.res.ColorRes;
import app.res.DrawableRes;

/**
 * Swipe callback that reveals a reply icon while an item is swiped and reports
 * the item's position when it is released past the threshold.
 */
@ExcludeGenerated
public final class SwipeController extends ItemTouchHelper.Callback {
    /**
     * Loaded in getMovementFlags and reused for every row; drawSwipeButtons assumes both are set.
     */
    private Drawable imageDrawable;
    private Drawable shareRound;
    private RecyclerView.ViewHolder selectedViewHolder;
    private View mView;
    /**
     * dX from the last time super.onChildDraw ran, used to let a row held at 130dp move back.
     */
    private float lastDx;
    private float swipeProgress;
    private long lastFrameTime;
    /**
     * Set by the touch listener on ACTION_UP or ACTION_CANCEL and consumed once by
     * convertToAbsoluteDirection.
     */
    private boolean released;
    private boolean hapticTriggered;
    private boolean swiping;
    private final Context context;
    private final PositionListener swipeControllerActions;
    /**
     * 1.0 doubles as not read yet: dpToPx reloads the display density while it still holds that
     * value.
     */
    private float density;

    public SwipeController(Context context, PositionListener swipeControllerActions) {
        super();
        this.context = context;
        this.swipeControllerActions = swipeControllerActions;
        this.density = 1.0F;
    }

    private void updateDensity(Context context) {
        try {
            density = context.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            // On failure density keeps its old value, so sizes treat dp as pixels until a later
            // read succeeds.
            SCLogsManager.getInstance().warnThrowable(e);
        }
    }

    private void drawSwipeButtons(Canvas canvas) {
        // Nothing is drawn until onChildDraw has stored a holder. mView is the item view that
        // onChildDraw is currently drawing.
        if (selectedViewHolder == null) {
            return;
        }
        float swipeOffset = mView.getTranslationX();

        long currentTime = System.currentTimeMillis();
        // The cap keeps a long pause, or the first frame with lastFrameTime at 0, from jumping the
        // animation; at 17ms per step progress moves about 0.094, so about 11 frames fill it.
        long delta = Math.min(17L, currentTime - lastFrameTime); // Cap max delta for smoothness
        lastFrameTime = currentTime;

        boolean shouldAnimate = swipeOffset >= dp(30);

        if (shouldAnimate) {
            if (swipeProgress < 1.0F) {
                swipeProgress += delta / 180.0F; // Adjust animation duration
                if (swipeProgress > 1.0F) {
                    swipeProgress = 1.0F;
                } else {
                    // Another frame is requested only while the value is still moving, so drawing
                    // stops once it reaches 1.
                    mView.invalidate();
                }
            }
        } else if (swipeOffset <= 0.0F) {
            // A row back at rest clears the swipe state, letting the haptic fire again on the next
            // swipe.
            swipeProgress = 0.0F;
            swiping = false;
            hapticTriggered = false;
        } else if (swipeProgress > 0.0F) {
            swipeProgress -= delta / 180.0F;
            if (swipeProgress < 0.1F) {
                swipeProgress = 0.0F;
            } else {
                mView.invalidate();
            }
        }

        float scale;
        float alpha;
        if (shouldAnimate) {
            // Bounce effect: Scales up slightly and settles to 1.0
            if (swipeProgress <= 0.8F) {
                // Progress 0.4 gives scale 0.6 and 0.8 gives 1.2; from there 1.0 brings it back to
                // 1.2 - 0.2 = 1.0.
                scale = swipeProgress / 0.8F * 1.2F; // Scale up to 1.2 quickly
            } else {
                scale = 1.2F - (swipeProgress - 0.8F) / 0.2F * 0.2F; // Settle to 1.0 slowly
            }
            // Fade in with the swipe progress, fully opaque at 80%
            alpha = Math.min(255.0F, 255 * (swipeProgress / 0.8F));
        } else {
            scale = swipeProgress;
            // Shrinking and fading follow progress directly: 0.5 gives scale 0.5 and alpha 127.
            alpha = Math.min(255.0F, 255 * swipeProgress);
        }

        // Apply updated alpha
        int alphaValue = (int) alpha;
        shareRound.setAlpha(alphaValue);
        imageDrawable.setAlpha(alphaValue);

        // Haptic feedback once the swipe passes the threshold
        if (swiping && !hapticTriggered) {
            // Fires once per swipe at 100dp, the same distance at which a release reports the
            // position.
            if (mView.getTranslationX() >= dp(100)) {
                mView.performHapticFeedback(
                        HapticFeedbackConstants.KEYBOARD_TAP,
                        HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                hapticTriggered = true;
            }
        }

        int iconCenterX;
        // The icon sits midway across the uncovered strip and stops at 65dp once the row is 130dp
        // out.
        if (mView.getTranslationX() > dp(130)) {
            iconCenterX = dp(130) / 2;
        } else {
            iconCenterX = (int) (mView.getTranslationX() / 2);
        }
        float centerY = mView.getTop() + mView.getMeasuredHeight() / 2;

        shareRound.setColorFilter(new PorterDuffColorFilter(
                ContextCompat.getColor(context, ColorRes.color_share_round_bg), PorterDuff.Mode.MULTIPLY));

        // Draw share icon with animation
        float iconX = iconCenterX;
        shareRound.setBounds(
                (int) (iconX - dp(18) * scale),
                (int) (centerY - dp(18) * scale),
                (int) (dp(18) * scale + iconX),
                (int) (dp(18) * scale + centerY));
        shareRound.draw(canvas);

        // Draw image icon with animation
        imageDrawable.setBounds(
                (int) (iconX - dp(12) * scale),
                (int) (centerY - dp(11) * scale),
                (int) (iconX + dp(12) * scale),
                (int) (centerY + dp(10) * scale));
        imageDrawable.draw(canvas);

        // Restores full opacity because the same drawables are reused on the next draw.
        shareRound.setAlpha(255);
        imageDrawable.setAlpha(255);
    }

    public final int dpToPx(float dp, Context context) {
        if (density == 1.0F) {
            updateDensity(context);
        }
        // Rounds up, so 30dp at density 2.75 gives ceil(82.5) = 83 pixels; 0dp stays 0.
        return dp == 0.0F ? 0 : (int) Math.ceil(density * dp);
    }

    @Override
    public int convertToAbsoluteDirection(int flags, int layoutDirection) {
        // Returning 0 once after a release removes the swipe direction, so the swipe is not
        // completed and onSwiped stays empty; the flag is reset for the next gesture.
        if (released) {
            released = false;
            return 0;
        }
        return super.convertToAbsoluteDirection(flags, layoutDirection);
    }

    /**
     * Rows of view types 18, 19, 20 and 8 get no movement flags; the rest may only be swiped right
     * and never dragged.
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // These item view types cannot be swiped
        if (viewHolder.getItemViewType() != 18 && viewHolder.getItemViewType() != 19
                && viewHolder.getItemViewType() != 20 && viewHolder.getItemViewType() != 8) {
            mView = viewHolder.itemView;
            imageDrawable = ContextCompat.getDrawable(context, DrawableRes.ic_ap_reply);
            shareRound = ContextCompat.getDrawable(context, DrawableRes.shape_round);
            return makeMovementFlags(0, ItemTouchHelper.RIGHT);
        }
        return 0;
    }

    @Override
    public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        mView = viewHolder.itemView;
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Reinstalled on every swipe frame, replacing any earlier listener on the RecyclerView
            // and binding it to this holder.
            setTouchListener(recyclerView, viewHolder);
        }
        // super.onChildDraw moves the row; it is skipped once the row is 130dp out unless dX
        // shrinks, holding the row at that limit while still letting it return.
        if (mView.getTranslationX() < dp(130) || dX < lastDx) {
            super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            lastDx = dX;
            swiping = true;
        }
        selectedViewHolder = viewHolder;
        drawSwipeButtons(canvas);
    }

    private int dp(int i) {
        return dpToPx(i, context);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setTouchListener(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        recyclerView.setOnTouchListener((view, event) -> {
            released = event.getAction() == MotionEvent.ACTION_CANCEL
                    || event.getAction() == MotionEvent.ACTION_UP;
            // Uses the row's translation rather than the finger, so a release short of 100dp
            // reports nothing.
            if (released && Math.abs(mView.getTranslationX()) >= dp(100)) {
                swipeControllerActions.onPositionChanged(viewHolder.getAdapterPosition());
            }
            // Returning false leaves the event to the RecyclerView and ItemTouchHelper.
            return false;
        });
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
            RecyclerView.ViewHolder target) {
        return false;
    }
}
