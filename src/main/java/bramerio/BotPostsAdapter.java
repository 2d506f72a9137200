package bramerio;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Subscribe;

import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.bramerio.models.TeldeRel;
import com.garrivik.milestone.bramerio.models.TeldeRelData;
import com.garrivik.milestone.bramerio.views.TeldeRelCardView;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import app.events.NoOpEvent;
import app.events.SharedComponentHolder;
import app.prefs.AppSettings;
import spot.bots.holders.SpotBotItemHolder;

/**
 * Lists the data entries of one TeldeRel, each bound to a TeldeRelCardView.
 */
public class BotPostsAdapter extends RecyclerView.Adapter {

    Context context;
    TeldeRel teldeRel;
    List<TeldeRelData> teldeRelDataList;
    Post post;
    public boolean clickable = false;

    public BotPostsAdapter(Context context, List<TeldeRelData> teldeRelDataList, TeldeRel teldeRel, Post post) {
        this.context = context;
        this.teldeRel = teldeRel;
        this.teldeRelDataList = teldeRelDataList;
        this.post = post;
    }

    public void registerEventBus(){
        if(AppSettings.getCalloutsViewWidth() <= 0) {
            SharedComponentHolder.getComponent().register(this);
        }
    }

    public synchronized void updateData(List<TeldeRelData> teldeRelDataList, TeldeRel teldeRel, Post post) {
        // Refills the existing list instead of replacing it. If the adapter was built with a null
        // list, the new entries are dropped, but teldeRel and post are still updated.
        if (this.teldeRelDataList != null) {
            if (this.teldeRelDataList.size() > 0) {
                this.teldeRelDataList.clear();
            }
            this.teldeRelDataList.addAll(teldeRelDataList);
        }
        this.teldeRel = teldeRel;
        this.post = post;
        notifyDataSetChanged();
    }

    @Subscribe
    public void notifiyDataChange(NoOpEvent spotBotInfoObj) {
        notifyDataSetChanged();
        SharedComponentHolder.getComponent().unregister(this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        SpotBotItemHolder spotBotItemHolder = (SpotBotItemHolder) viewHolder;
        spotBotItemHolder.botView.bindTeldeRelData(teldeRel, teldeRelDataList.get(i), post);
        // While clickable, each bind wraps teldeRel in a new Post as generic feed data for the
        // click handler.
        if (clickable) {
            Post post = new Post();
            post.setGenericFeedData(teldeRel);
            spotBotItemHolder.botView.setClickHandler(post);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup viewGroup, int viewType) {
        TeldeRelCardView ui;

        // Called for every created holder. Whether it registers depends on the callouts width, as
        // in registerEventBus.
        registerEventBus();
        ui = new TeldeRelCardView(context, null, false, false);

        return new SpotBotItemHolder(ui);
    }

    @Override
    public int getItemCount() {
        return teldeRelDataList.size();
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }
}
