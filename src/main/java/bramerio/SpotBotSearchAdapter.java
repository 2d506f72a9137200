/*
 * Lists bots in a RecyclerView and filters them by name as the user types. searchAsync records the
 * newest query and starts a thread for each call, which scans the full list. The matches are
 * handed to the UI thread, where they replace the shown rows only if that query is still the
 * newest. setBots replaces the full list and shows all of it. Tapping a row posts a
 * SpotBotInfoEvent with the tapped bot and the number of rows shown.
 */
package bramerio;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.imageview.ShapeableImageView;
import com.garrivik.milestone.logger.Logger;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.bramerio.models.SpotBotInfo;
import com.garrivik.milestone.utils.DisplayUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.views.custom.SCTextView;

import app.events.SharedComponentHolder;
import app.events.SpotBotInfoEvent;
import app.image.GlideApp;
import app.res.DimenRes;
import app.res.DrawableRes;
import app.res.LayoutIds;
import app.res.ViewIds;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SpotBotSearchAdapter extends RecyclerView.Adapter<SpotBotSearchAdapter.SpotBotViewHolder> {
    /**
     * Read by worker threads during filtering. setBots swaps in a new list rather than changing
     * this one, so a running scan keeps iterating the list it started with.
     */
    private volatile List<SpotBotInfo> allBots;
    /**
     * The list bound to the rows; changed only in setBots and in the UI-thread callback of
     * filterBots.
     */
    private List<SpotBotInfo> filteredBots;
    private volatile String latestSearchText;
    private WeakReference<Context> weakContext;

    /**
     * Both lists start as copies of bots, so later changes to the caller's list do not reach the
     * adapter; bots must not be null.
     */
    public SpotBotSearchAdapter(Context context, List<SpotBotInfo> bots) {
        this.allBots = new ArrayList<>();
        this.filteredBots = new ArrayList<>();
        this.weakContext = new WeakReference<>(context);

        this.allBots.clear();
        this.filteredBots.clear();

        this.allBots.addAll(bots);
        this.filteredBots.addAll(this.allBots);
    }

    private void filterBots(String searchText) {
        try {
            List<SpotBotInfo> matches = new ArrayList<>();
            if (ObjectHelper.isEmpty(searchText)) {
                matches.addAll(allBots);
            } else {
                for (SpotBotInfo bot : allBots) {
                    // Case-insensitive substring match on the name, so "BOT" matches "Weather
                    // Bot". A null bot or name throws here and is handled by the catch below.
                    if (bot.get_bot().getName().toLowerCase().contains(searchText.toLowerCase())) {
                        matches.add(bot);
                    }
                }
            }

            // Filtering runs on a worker thread, so the shown list is swapped and refreshed on the UI thread. This
            // assumes the context is an Activity, and the refresh is skipped once the context has
            // been collected.
            if (this.weakContext != null && this.weakContext.get() != null ) {
                ((Activity) weakContext.get()).runOnUiThread(() -> {
                    // Drops results from a query the user has since replaced. Typing "we" then
                    // "wea" starts two threads; if the "we" scan finishes last, latestSearchText
                    // is "wea", so its matches are discarded.
                    if (!Objects.equals(searchText, latestSearchText)) {
                        return;
                    }
                    filteredBots.clear();
                    filteredBots.addAll(matches);
                    notifyDataSetChanged();
                });
            }
        } catch (Exception e ) {
            // Failures are logged and swallowed; the shown list stays as it was.
            Logger.errorThrowable(e);
            SCLogsManager.getInstance().errorThrowable(e);
        }
    }

    public void searchAsync(String searchText){
        // Written before the thread starts, so the newest query is already recorded when any
        // earlier scan posts back.
        latestSearchText = searchText;
        Thread thread = new Thread(() -> filterBots(searchText) );
        thread.start();
    }

    @Override
    public void onBindViewHolder(SpotBotViewHolder holder, int position) {
        if (filteredBots.get(position)!=null)
            holder.bind(filteredBots.get(position));
    }

    @Override
    public SpotBotViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.item_spot_bot_search, parent, false);
        return new SpotBotViewHolder(view);
    }

    public void setBots(List<SpotBotInfo> bots) {
        // The shown rows become all bots; latestSearchText is not applied again.
        allBots = new ArrayList<>(bots);
        filteredBots.clear();
        filteredBots.addAll(bots);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return ObjectHelper.getSize(filteredBots);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class SpotBotViewHolder extends RecyclerView.ViewHolder {
        private ShapeableImageView avatarImage;
        private SCTextView nameText;
        private SCTextView descriptionText;

        SpotBotViewHolder(View itemView) {
            super(itemView);
            avatarImage = itemView.findViewById(ViewIds.bot_icon);
            nameText = itemView.findViewById(ViewIds.bot_name);
            descriptionText = itemView.findViewById(ViewIds.bot_description);

            itemView.setOnClickListener(this::onItemClick);
        }

        private void onItemClick(View view) {
            try {
                // A tap on a row that is being removed gives position -1 (NO_POSITION); the
                // resulting index error is logged in the catch instead of crashing.
                SharedComponentHolder.getComponent()
                        .post(new SpotBotInfoEvent(filteredBots.get(getAdapterPosition()), filteredBots.size()));
            } catch (Exception e) {
                Logger.errorThrowable(e);
            }
        }

        void bind(SpotBotInfo bot) {
            // Memory and disk caching are both off, so the icon is fetched again on every bind.
            // The default bot icon shows while loading and on error.
            GlideApp.withContext(avatarImage.getContext())
                    .load(bot.get_bot().getIcon())
                    .placeholder(DrawableRes.default_bot_icon)
                    .error(DrawableRes.default_bot_icon)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(avatarImage);

            DisplayUtils.getInstance().addRoundedCorner(avatarImage, DimenRes.bot_icon_corner_radius);

            nameText.setText(bot.get_bot().getName());
            // Visibility is set in both branches because holders are reused, so a row that hid its
            // description must show it again for the next bot.
            if (ObjectHelper.isEmpty(bot.get_bot().getDescription())) {
                descriptionText.setVisibility(View.GONE);
            } else {
                descriptionText.setText(bot.get_bot().getDescription());
                descriptionText.setVisibility(View.VISIBLE);
            }


        }
    }
}
