/*
 * Builds a card from a post's generic feed data in one of two layouts. The four-argument
 * constructor inflates a card with name, icon, content, custom-data and action areas; the
 * two-argument constructor inflates a merchant card holding only a logo and a tinted background.
 * Both bind methods run setBotParam for the header and background, then pass one TeldeRelData to
 * the content view and to the vertical or horizontal custom-data and action views chosen by each
 * block's orientation string. The embedded and standalone flags, fixed at construction, change
 * header visibility, background and action display.
 */
package com.garrivik.milestone.bramerio.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.bramerio.models.TeldeRel;
import com.garrivik.milestone.bramerio.models.TeldeRelData;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.DisplayUtils;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.views.custom.SCTextView;

import app.prefs.AppSettings;
import app.res.DrawableRes;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.events.NoOpEvent;
import app.events.PostClickEvent;
import app.events.SharedComponentHolder;
import app.image.GlideApp;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.theme.ThemeColors;

import com.bumptech.glide.load.DecodeFormat;

public class TeldeRelCardView extends LinearLayout {

    LinearLayout rootLayout;
    LinearLayout cardContainer;
    /**
     * Set only by the merchant-card constructor; on bot-post cards it stays null.
     */
    public ImageView logoImage;
    public ImageView iconImage;
    LinearLayout contentContainer;
    SCTextView nameText;

    /**
     * Bot-post card constructor; the flags are stored before initViews, and setBotParam and the
     * bind methods read them later.
     */
    public TeldeRelCardView(Context context, AttributeSet set, boolean embedded, boolean standalone) {
        super(context, set);
        this.embedded = embedded;
        this.standalone = standalone;
        initViews();
    }

    TeldeRelContentView contentView;
    public TeldeRelCustomDataVerticalView verticalCustomData;
    TeldeRelCustomDataHorizontalView horizontalCustomData;
    TeldeRelActionVerticalView verticalActions;
    TeldeRelActionHorizontalView horizontalActions;

    /**
     * Orientation values matched case-insensitively against the custom-data and action blocks; any
     * other value matches neither.
     */
    final String verticalOrientation = "VERTICAL";
    final String horizontalOrientation = "HORIZONTAL";
    /**
     * Width handed to the content view. It stays 0 until the stored AppSettings value is read or
     * the first layout measures contentView, so a bind before that passes 0.
     */
    int contentWidth;

    boolean embedded;
    boolean standalone;
    /**
     * Inflates the bot-post layout into this view and looks up its parts; any failure is logged
     * and leaves the later fields null.
     */
    private void initViews() {
        try {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            rootLayout = (LinearLayout) inflater.inflate(LayoutIds.bot_post_card_view, this);
            cardContainer = rootLayout.findViewById(ViewIds.card_container);
            contentView = rootLayout.findViewById(ViewIds.bot_post_content);
            verticalCustomData = rootLayout.findViewById(ViewIds.bot_post_custom_data_vertical);
            horizontalCustomData = rootLayout.findViewById(ViewIds.bot_post_custom_data_horizontal);
            verticalActions = rootLayout.findViewById(ViewIds.bot_post_action_vertical);
            horizontalActions = rootLayout.findViewById(ViewIds.bot_post_action_horizontal);
            nameText = rootLayout.findViewById(ViewIds.bot_name);
            contentContainer = rootLayout.findViewById(ViewIds.content_container);
            iconImage = rootLayout.findViewById(ViewIds.bot_icon);
            // A stored width above 0 is reused. Otherwise the first card to lay out measures
            // contentView and stores the width in AppSettings, so later cards skip the
            // measurement, and then posts a NoOpEvent on the shared component.
            int contentWidth1 = AppSettings.getCalloutsViewWidth();
            if (contentWidth1 <= 0) {
                contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed before anything else so the measurement and the event happen
                        // once per card.
                        contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        contentWidth = contentView.getMeasuredWidth();
                        AppSettings.setCalloutsViewWidth(contentWidth);
                        SharedComponentHolder.getComponent().post(new NoOpEvent());
                    }
                });
            } else {
                contentWidth = contentWidth1;
            }
        } catch (Exception e) {
            SCLogsManager.getInstance().warnThrowable(e);
        }
    }

    /**
     * Merchant-card constructor; it leaves embedded and standalone false and the bot-post fields
     * unset.
     */
    public TeldeRelCardView(Context context, AttributeSet set) {
        super(context, set);
        initMerchantCard();
    }

    /**
     * Inflates the merchant layout and gives its content container the card background, tinted
     * with the tertiary light colour for both colour arguments.
     */
    private void initMerchantCard() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        rootLayout = (LinearLayout) inflater.inflate(LayoutIds.merchant_card_view, this);
        logoImage = rootLayout.findViewById(ViewIds.merchant_logo);
        LinearLayout contentContainer = rootLayout.findViewById(ViewIds.content_container);
        contentContainer.setBackground(ContextCompat.getDrawable(getContext(), DrawableRes.card_background));
        ColoriseUtil.coloriseShapeDrawable(contentContainer, ThemeColors.getInstance(getContext()).getTertiaryLightColor(), ThemeColors.getInstance(getContext()).getTertiaryLightColor(), 1);

    }

    /**
     * Sets header visibility and card background from the TeldeRel's name and icon. A non-empty
     * name hides the name label on plain cards and leaves its visibility alone when embedded or
     * standalone; an empty or null name always hides it. A non-empty icon is loaded every time but
     * made visible only when not embedded. botParam records whether either is present.
     */
    private void setBotParam(TeldeRel teldeRel) {
        boolean botParam = false;
        if (teldeRel.getName() != null && !teldeRel.getName().isEmpty()) {
            if (!embedded && !standalone)
                nameText.setVisibility(GONE);
            botParam = true;
        } else
            nameText.setVisibility(GONE);

        if (teldeRel.getIcon() != null && !teldeRel.getIcon().isEmpty()) {
            if (!embedded)
                iconImage.setVisibility(VISIBLE);
            GlideUtils.loadImage(teldeRel.getIcon(), iconImage);
            botParam = true;
        } else
            iconImage.setVisibility(GONE);


        // A card that has a name or icon and is not embedded gets a filled background; every other
        // case uses card_background_none. Inside this branch embedded is false, so the next test
        // is true only for standalone cards.
        if (botParam && !embedded) {
            contentContainer.setBackground(ContextCompat.getDrawable(getContext(), DrawableRes.card_background));
            if (embedded || standalone) {
                ColoriseUtil.coloriseShapeDrawable(contentContainer, ThemeColors.getInstance(getContext()).getTertiaryLightColor(), ThemeColors.getInstance(getContext()).getTertiaryLightColor(), 1);
            } else {
                // Plain cards get 8 dp side margins and 18 dp vertical margins around
                // cardContainer, with start and end set as well for right-to-left layouts, and the
                // light text colour as the fill.
                LayoutParams contentLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                contentLayoutParams.setMargins(DisplayUtils.getInstance().convertDpToPixel(8),
                        DisplayUtils.getInstance().convertDpToPixel(18),
                        DisplayUtils.getInstance().convertDpToPixel(8),
                        DisplayUtils.getInstance().convertDpToPixel(18));
                contentLayoutParams.setMarginStart(DisplayUtils.getInstance().convertDpToPixel(8));
                contentLayoutParams.setMarginEnd(DisplayUtils.getInstance().convertDpToPixel(8));
                cardContainer.setLayoutParams(contentLayoutParams);
                ColoriseUtil.coloriseShapeDrawable(contentContainer, ThemeColors.getInstance(getContext()).getTextLightColor(), ThemeColors.getInstance(getContext()).getTextLightColor(), 1);
            }
        } else {
            contentContainer.setBackground(ContextCompat.getDrawable(getContext(), DrawableRes.card_background_none));
        }

    }

    /**
     * Plays the placeholder GIF in the logo view, skipping both memory and disk caches so it is
     * decoded fresh each time. On bot-post cards logoImage is null and this does nothing.
     */
    public void loadMerchantLogo() {
        if (logoImage != null)
            GlideApp.withContext(getContext())
                    .asGif()
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .load(DrawableRes.merchant_logo_placeholder)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(logoImage);
    }

    /**
     * Binds only the first entry of the feed data list. A null TeldeRel or null first entry
     * returns, keeping whatever was already set; an empty list throws and is logged by the outer
     * catch. Content, custom data and actions each have their own try, so one failing block does
     * not stop the others.
     */
    public void bindPost(Post post, boolean isFeedPost) {
        try {
            TeldeRel teldeRel = post.getGenericFeedData();
            if (teldeRel == null)
                return;

            setBotParam(teldeRel);

            TeldeRelData teldeRelData = teldeRel.getData().get(0);
            if (teldeRelData == null)
                return;
            try{
                if (teldeRelData.getContent() != null)
                    contentView.setContents(teldeRelData.getContent(), contentWidth, embedded, standalone);
            }catch (Exception e){
                SCLogsManager.getInstance().warnThrowable(e);
            }


            if (teldeRelData.getCustomData() == null) {
                verticalCustomData.setVisibility(GONE);
                horizontalCustomData.setVisibility(GONE);
            } else {
                try {
                    if (verticalOrientation.equalsIgnoreCase(teldeRelData.getCustomData().getOrientation())) {
                        verticalCustomData.populate(teldeRelData.getCustomData().getData(), this, getContext(), post);
                        verticalCustomData.setVisibility(VISIBLE);
                        horizontalCustomData.setVisibility(GONE);
                        // For feed posts, the custom-data view being hidden is also disabled.
                        if(isFeedPost){
                            horizontalCustomData.setEnabled(false);
                        }

                    } else if (horizontalOrientation.equalsIgnoreCase(teldeRelData.getCustomData().getOrientation())) {
                        horizontalCustomData.setData(teldeRelData.getCustomData().getData());
                        horizontalCustomData.setVisibility(VISIBLE);
                        verticalCustomData.setVisibility(GONE);
                        if(isFeedPost) {
                            verticalCustomData.setEnabled(false);
                        }
                    } else {
                        // An orientation that is neither value hides both custom-data views.
                        verticalCustomData.setVisibility(GONE);
                        horizontalCustomData.setVisibility(GONE);
                    }
                } catch (Exception e) {
                    SCLogsManager.getInstance().warnThrowable(e);
                    SCLogsManager.getInstance().debug("Botpostcardview", "Exception in custom data " + e.getMessage());

                }
            }

            if (teldeRelData.getActions() != null) {
                // Embedded cards never show actions here. An unknown action orientation leaves
                // both action views as they were.
                if(!embedded) {
                    try {
                        if (verticalOrientation.equalsIgnoreCase(teldeRelData.getActions().getOrientation())) {
                            verticalActions.setActions(teldeRelData.getActions(), this, post);
                            verticalActions.setVisibility(VISIBLE);
                            horizontalActions.setVisibility(GONE);
                        } else if (horizontalOrientation.equalsIgnoreCase(teldeRelData.getActions().getOrientation())) {
                            horizontalActions.setActions(teldeRelData.getActions());
                            horizontalActions.setVisibility(VISIBLE);
                            verticalActions.setVisibility(GONE);
                        }
                    } catch (Exception e) {
                        SCLogsManager.getInstance().warnThrowable(e);
                        SCLogsManager.getInstance().debug("Botpostcardview", "Exception in custom action " + e.getMessage());
                    }
                }else{
                    verticalActions.setVisibility(GONE);
                    horizontalActions.setVisibility(GONE);
                }
            } else {
                verticalActions.setVisibility(GONE);
                horizontalActions.setVisibility(GONE);
            }
        } catch (Exception e) {
            SCLogsManager.getInstance().warnThrowable(e);
        }

    }

    /**
     * Same flow as bindPost for an entry chosen by the caller, with these differences: the
     * vertical custom-data view gets a null post and actions get feedPost. Actions show even on
     * embedded cards, and nothing is disabled. An unknown custom-data orientation leaves both
     * custom-data views as they were, and content errors are logged at info level only.
     */
    public void bindTeldeRelData(TeldeRel teldeRel, TeldeRelData teldeRelData, Post feedPost) {
        try {
            if( teldeRel == null)
                return;
            setBotParam(teldeRel);

            if(teldeRelData == null)
                return;

            try{
                if (teldeRelData.getContent() != null)
                    contentView.setContents(teldeRelData.getContent(), contentWidth, embedded, standalone);
            }catch (Exception e){
                SCLogsManager.getInstance().info("Botpostcardview", "Exception in content " + e.getMessage());
            }



            if (teldeRelData.getCustomData() == null) {
                    verticalCustomData.setVisibility(GONE);
                    horizontalCustomData.setVisibility(GONE);
            } else {
                try {
                    if (verticalOrientation.equalsIgnoreCase(teldeRelData.getCustomData().getOrientation())) {
                        verticalCustomData.populate(teldeRelData.getCustomData().getData(), this, getContext(), null);
                        verticalCustomData.setVisibility(VISIBLE);
                        horizontalCustomData.setVisibility(GONE);

                    } else if (horizontalOrientation.equalsIgnoreCase(teldeRelData.getCustomData().getOrientation())) {
                        horizontalCustomData.setData(teldeRelData.getCustomData().getData());
                        horizontalCustomData.setVisibility(VISIBLE);
                        verticalCustomData.setVisibility(GONE);
                    }
                } catch (Exception e) {
                    SCLogsManager.getInstance().errorThrowable(e);
                    SCLogsManager.getInstance().info("Botpostcardview", "Exception in custom data " + e.getMessage());
                }
            }

            if (teldeRelData.getActions() != null) {

                try{
                    if (verticalOrientation.equalsIgnoreCase(teldeRelData.getActions().getOrientation())) {
                        verticalActions.setActions(teldeRelData.getActions(), this, feedPost);
                        verticalActions.setVisibility(VISIBLE);
                        horizontalActions.setVisibility(GONE);
                    } else if (horizontalOrientation.equalsIgnoreCase(teldeRelData.getActions().getOrientation())) {
                        horizontalActions.setActions(teldeRelData.getActions());
                        horizontalActions.setVisibility(VISIBLE);
                        verticalActions.setVisibility(GONE);
                    }
                }catch (Exception e){
                    SCLogsManager.getInstance().warnThrowable(e);
                    SCLogsManager.getInstance().warn("Botpostcardview", "Exception in custom action " + e.getMessage());
                }

            } else {
                verticalActions.setVisibility(GONE);
                horizontalActions.setVisibility(GONE);
            }
        } catch (Exception e) {
            SCLogsManager.getInstance().warnThrowable(e);
        }

    }

    /**
     * Binds as a non-feed post, so neither custom-data view is disabled.
     */
    public void setMerchantCard(Post post) {
        bindPost(post, false);
    }

    public void setClickHandler(Post post) {
        try{
        // Replaces any earlier click listener; the lambda keeps this post until the handler is set
        // again.
        setOnClickListener(v -> onCardClicked(post, v));
        }catch (Exception e){
            SCLogsManager.getInstance().warnThrowable(e);
        }
    }

    private static void onCardClicked(Post post, View v) {
        // Sends the tapped post as a PostClickEvent on the shared component for its receivers to
        // handle.
        SharedComponentHolder.getComponent().post(new PostClickEvent(post));
    }
}
