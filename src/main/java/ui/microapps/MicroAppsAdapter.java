/*
 * Shows up to four web apps as icon tiles in a RecyclerView, with the fourth slot given to a
 * "More" tile. onCreateViewHolder inflates the item layout, and MicroAppViewHolder finds its views
 * and colours the name text. onBindViewHolder then fills the name and icon: bindIcon handles a
 * real app, and slot 3 gets the themed "More" artwork. Colours come from the ThemeColors and
 * GenericSpotTheme passed to the constructor. Every tap goes through dispatchClick, which hands
 * the listener the view, the position and a web app from the list.
 */
package ui.microapps;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.garrivik.milestone.core.webapps.model.WebAppInfo;
import com.garrivik.milestone.logger.Logger;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.views.custom.SCTextView;

import app.res.DimenRes;
import app.res.DrawableRes;
import app.res.LayoutIds;
import res.StringRes;
import app.res.ViewIds;

import app.theme.GenericSpotTheme;
import app.theme.ThemeColors;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MicroAppsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    @NotNull
    private final Context context;

    /**
     * May be null, in which case getItemCount returns 0 and onBindViewHolder is never asked for a
     * position.
     */
    @Nullable
    private List<WebAppInfo> webApps;

    @NotNull
    private final OnItemClickListener listener;

    /**
     * Click listener for micro app items
     */
    public interface OnItemClickListener {
        void onItemClick(@Nullable View view, int pos, @Nullable WebAppInfo model);
    }

    @NotNull
    private final ThemeColors appTheme;

    @NotNull
    private final GenericSpotTheme genericSpotTheme;

    public MicroAppsAdapter(
            @NotNull Context context,
            @Nullable List<WebAppInfo> webApps,
            @NotNull OnItemClickListener listener,
            @NotNull ThemeColors appTheme,
            @NotNull GenericSpotTheme genericSpotThemeImpl) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(listener, "listener");
        Intrinsics.checkNotNullParameter(appTheme, "appTheme");
        Intrinsics.checkNotNullParameter(genericSpotThemeImpl, "genericSpotThemeImpl");
        this.context = context;
        this.webApps = webApps;
        this.listener = listener;
        this.appTheme = appTheme;
        this.genericSpotTheme = genericSpotThemeImpl;
    }

    /**
     * Examples: 2 apps give 2 plain tiles and no "More"; 6 apps give tiles for apps 0 to 2 plus
     * "More". With exactly 4 apps, app 3 is not shown as its own tile because slot 3 becomes
     * "More".
     */
    @Override
    public int getItemCount() {
        // at most four entries are shown; the fourth one is the "More" item
        return webApps != null ? Math.min(webApps.size(), 4) : 0;
    }

    /**
     * set image size as circle shape
     */
    public final void sizeCircularImage(@NotNull final ShapeableImageView circularImageView) {
        Intrinsics.checkNotNullParameter(circularImageView, "circularImageView");

        //set size as circular images
        final int shapeSize = context.getResources().getDimensionPixelSize(DimenRes.microAppIconSize);
        // Fresh params replace whatever size, margins or rules the layout file gave the icon,
        // making it a square of the microAppIconSize dimension in pixels. RelativeLayout params
        // take effect only while the icon's parent is a RelativeLayout.
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(shapeSize, shapeSize);
        // The icon is centred in its parent.
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        circularImageView.setLayoutParams(params);
    }

    /**
     * Dynamically bind icon based on micro apps theme
     */
    public final void bindIcon(
            @NotNull final WebAppInfo webAppInfo, @NotNull final ShapeableImageView circleImageView,
            @NotNull final RelativeLayout relativeLayout) {
        Intrinsics.checkNotNullParameter(webAppInfo, "webAppInfo");
        Intrinsics.checkNotNullParameter(circleImageView, "circleImageView");
        Intrinsics.checkNotNullParameter(relativeLayout, "relativeLayout");
        //set icon view, theme icon is available
        if (ObjectHelper.isNotEmpty(webAppInfo.getTheme_icon())) {
            // Themed branch: the container shape, the icon tint and the icon background all take
            // theme colours before the theme icon loads, with appIconPlaceholder shown until the
            // load finishes.
            ColoriseUtil.coloriseShapeDrawable(relativeLayout, appTheme.getSecondaryColor(), appTheme.getSecondaryColor(), 0);

            //set theme icon color
            ColoriseUtil.coloriseImageView(circleImageView, appTheme.getPrimaryDarkColor());

            //set theme icon background color
            ColoriseUtil.coloriseBackgroundView(circleImageView, appTheme.getSecondaryColor());

            GlideUtils.loadImage(webAppInfo.getTheme_icon(), DrawableRes.appIconPlaceholder, circleImageView);

        } else {
            // Holders are reused, so a tint or background left by a themed icon or the "More" tile
            // is cleared before the plain icon loads.
            circleImageView.clearColorFilter();
            circleImageView.setBackground(null);
            GlideUtils.loadImage(webAppInfo.getIcon(), DrawableRes.appIconPlaceholder, circleImageView);

            // Plain branch: the container's existing background drawable is recoloured with the
            // light theme colour.
            ColoriseUtil.coloriseShapeDrawableWithBg(relativeLayout.getBackground(), appTheme.getLightColor(), appTheme.getLightColor(), 0);
        }
        // Sizing runs after either branch, so both kinds of icon end up the same size and centred.
        sizeCircularImage(circleImageView);
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, final int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        final MicroAppViewHolder viewHolder = (MicroAppViewHolder) holder;
        // The adapter position is read at bind time. Both it and the position argument are
        // captured for the click handler below.
        final int pos = holder.getAdapterPosition();
        WebAppInfo webAppInfo;

        // the fourth slot shows the "More" item
        if (pos == 3) {
            Logger.debugCaller("1 pos: " + pos + " | text : More");
            viewHolder.getNameText().setText(StringRes.more);
            // Clears any icon a reused holder still shows, since the "More" artwork is set as the
            // background further down.
            viewHolder.getIcon().setImageDrawable(null);
            sizeCircularImage(viewHolder.getIcon());

            genericSpotTheme.applyShapeColors(viewHolder.getIconContainer(), viewHolder.getIcon());

            ColoriseUtil.coloriseImageView(viewHolder.getIcon(), appTheme.getPrimaryDarkColor());
            //set the "More" icon as background of the icon view
            viewHolder.getIcon().setBackgroundResource(DrawableRes.moreIconBackground);

            ColoriseUtil.coloriseViewDrawable(viewHolder.getIcon(), appTheme.getPrimaryDarkColor());

        } else {
            // webApps cannot be null here, because a null list gives a count of 0 and no bind
            // calls.
            webAppInfo = webApps.get(pos);
            Logger.debugCaller("2 pos: " + pos + " | text : " + webAppInfo.getName());
            viewHolder.getNameText().setText(webAppInfo.getName());
            bindIcon(webAppInfo, viewHolder.getIcon(), viewHolder.getIconContainer());
        }

        // The lambda keeps the pos and position values from this bind. If items move without a
        // rebind, a tap reports those stored values.
        viewHolder.getIconLayout().setOnClickListener(view -> dispatchClick(this, pos, position, view));
    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.microAppItem, parent, false);
        // attachToRoot is false because the RecyclerView attaches item views itself.
        Intrinsics.checkNotNullExpressionValue(view, "from(parent.context).inf\u2026icro_apps, parent, false)");
        return new MicroAppViewHolder(view);
    }

    /**
     * The model is always webApps.get(position), so a tap on the "More" tile passes pos 3 together
     * with the app at index 3. A null webApps list throws here through checkNotNull.
     */
    private final void dispatchClick(
            MicroAppsAdapter adapter, int pos, int position, View view) {
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        OnItemClickListener onItemClickListener = adapter.listener;
        List<WebAppInfo> list = adapter.webApps;
        Intrinsics.checkNotNull(list);
        onItemClickListener.onItemClick(view, pos, list.get(position));
    }

    /**
     * An inner, non-static class so it can read the adapter's appTheme. The name text is coloured
     * with the light text colour once, when the holder is created, and is not coloured again on
     * each bind.
     */
    public final class MicroAppViewHolder extends RecyclerView.ViewHolder {

        @NotNull
        private SCTextView nameText;
        @NotNull
        private ShapeableImageView icon;
        @NotNull
        private RelativeLayout iconLayout;
        @NotNull
        private RelativeLayout iconContainer;

        public MicroAppViewHolder(@NotNull View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            View nameView = itemView.findViewById(ViewIds.microAppName);
            Intrinsics.checkNotNullExpressionValue(nameView, "itemView.findViewById(R.id.microAppName)");
            this.nameText = (SCTextView) nameView;
            ColoriseUtil.coloriseText(this.nameText, appTheme.getTextLightColor());

            View iconView = itemView.findViewById(ViewIds.micro_image);
            Intrinsics.checkNotNullExpressionValue(iconView, "itemView.findViewById(R.id.micro_image)");
            this.icon = (ShapeableImageView) iconView;
            View iconLayoutView = itemView.findViewById(ViewIds.micro_image_layout);
            Intrinsics.checkNotNullExpressionValue(iconLayoutView, "itemView.findViewById(R.id.micro_image_layout)");
            this.iconLayout = (RelativeLayout) iconLayoutView;

            View iconContainerView = itemView.findViewById(ViewIds.micro_image_container);
            Intrinsics.checkNotNullExpressionValue(iconContainerView, "itemView.findViewById(R.id.micro_image_container)");
            this.iconContainer = (RelativeLayout) iconContainerView;
            ColoriseUtil.coloriseText(this.nameText, appTheme.getTextLightColor());
        }

        @NotNull
        public final SCTextView getNameText() {
            return this.nameText;
        }

        @NotNull
        public final RelativeLayout getIconLayout() {
            return this.iconLayout;
        }

        @NotNull
        public final RelativeLayout getIconContainer() {
            return this.iconContainer;
        }

        @NotNull
        public final ShapeableImageView getIcon() {
            return this.icon;
        }
    }
}
