/*
 * Shows posts in a RecyclerView, choosing a card type from each post's template and sliding newly
 * reached rows up into place. getItemViewType maps the template to a number, and
 * onCreateViewHolder turns that number into a header, footer or item holder. onBindViewHolder runs
 * the slide animation and hands the post to the holder's view. The post list is static, so every
 * instance reads whichever list the latest constructor stored.
 */
package bramerio;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Subscribe;

import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.bramerio.views.TeldeRelCardView;
import com.garrivik.milestone.bramerio.views.MerchantCardView;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import app.events.NoOpEvent;
import app.events.SharedComponentHolder;
import app.prefs.AppSettings;
import spot.bots.holders.SpotBotFooterHolder;
import spot.bots.holders.SpotBotHeaderHolder;
import spot.bots.holders.SpotBotItemHolder;

public class PostsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    String tag = PostsAdapter.class.getSimpleName();
    /**
     * Static, so it is shared by all PostsAdapter instances. A null list is allowed, and
     * getItemCount then reports no rows.
     */
    public static List<Post> posts;
    private int animationDuration = 300;
    private Interpolator interpolator = new LinearInterpolator();
    private boolean firstOnly = true;
    /**
     * Highest adapter position animated so far; -1 means none, so the first bound row, position 0,
     * always animates.
     */
    private int lastAnimatedPosition = -1;
    Context context;


    public PostsAdapter(Context context, List<Post> posts) {
        PostsAdapter.posts = posts;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return posts != null && posts.size() > 0? posts.size() : 0;
    }

    // View types: 6 generic card, 7 generic text, 17 typing, 0 unsupported
    @Override
    public int getItemViewType(int position) {


        Post post = posts.get(position);

        // The template match ignores case, so "generic" and "Generic" both give 6. A null or
        // unknown template falls through to 0, which onCreateViewHolder builds as a normal card.
        if (post.getTemplate() != null && post.getTemplate().equalsIgnoreCase("GENERIC")) {
            return 6;

        } else if (post.getTemplate() != null && post.getTemplate().equalsIgnoreCase("GENERICTEXT")) {
            return 7;

        } else if (post.getTemplate() != null && post.getTemplate().equalsIgnoreCase("TYPING")) {
            return 17;

        }
        return 0;
    }

    public void registerEventBus(){
        // Registration depends only on the stored callouts width: when it is zero or less, the
        // adapter waits for a NoOpEvent.
        if(AppSettings.getCalloutsViewWidth() <= 0) {
            SharedComponentHolder.getComponent().register(this);
        }
    }

    @Subscribe
    public void notifiyDataChange(NoOpEvent spotBotInfoObj) {
        notifyDataSetChanged();
        // Unregisters after the first NoOpEvent, so each registration yields one full refresh.
        SharedComponentHolder.getComponent().unregister(this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {


        // Animation bookkeeping uses the holder's adapter position, while the post itself is read
        // by the position argument.
        int pos = viewHolder.getAdapterPosition();
        int currentPage =  pos / 10;

        if (posts != null && position < getItemCount()) {
            final Post post = posts.get(position);


            // With firstOnly on, rows at or before lastAnimatedPosition are reset to rest instead
            // of animating. For example, binding rows 0 to 4 animates each one and leaves
            // lastAnimatedPosition at 4; scrolling back to row 2 then only resets it. With
            // firstOnly off, every bind animates.
            if (firstOnly && pos <= lastAnimatedPosition) {
                // Reset the animated properties of an already shown item
                ViewCompat.setAlpha(viewHolder.itemView, 1.0F);
                ViewCompat.setScaleY(viewHolder.itemView, 1.0F);
                ViewCompat.setScaleX(viewHolder.itemView, 1.0F);

                ViewCompat.setTranslationY(viewHolder.itemView, 0.0F);
                ViewCompat.setTranslationX(viewHolder.itemView, 0.0F);

                ViewCompat.setRotation(viewHolder.itemView, 0.0F);
                ViewCompat.setRotationY(viewHolder.itemView, 0.0F);
                ViewCompat.setRotationX(viewHolder.itemView, 0.0F);

                ViewCompat.setPivotY(viewHolder.itemView, viewHolder.itemView.getMeasuredHeight() / 2);
                ViewCompat.setPivotX(viewHolder.itemView, viewHolder.itemView.getMeasuredWidth() / 2);

                ViewCompat.animate(viewHolder.itemView).setInterpolator(null);

            } else {
                for (Animator anim : getAnimators(viewHolder.itemView)) {
                    anim.setDuration(animationDuration).start();
                    anim.setInterpolator(interpolator);
                }
                lastAnimatedPosition = pos;
            }


            if(post != null) {

                // Item and footer holders receive the post; the header holder loads the merchant
                // logo and does not use the post.
                if (viewHolder instanceof SpotBotItemHolder) {
                    // Card view
                    ((SpotBotItemHolder)viewHolder).botView.setMerchantCard(post);


                }  else  if (viewHolder instanceof SpotBotFooterHolder) {
                    // Bottom view
                    ((SpotBotFooterHolder)viewHolder).botView.setMerchantCard(post);

                }  else if (viewHolder instanceof SpotBotHeaderHolder) {
                    // Top view
                    ((SpotBotHeaderHolder)viewHolder).botView.loadMerchantLogo();

                }

            }

        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder;


        switch (viewType) {

            case 17: {
                // Top view
                TeldeRelCardView itemView = new TeldeRelCardView(context, null);
                viewHolder = new SpotBotHeaderHolder(itemView);
                break;
            }

            case 7: {
                // Bottom Merchant view
                MerchantCardView itemView = new MerchantCardView(context, null);
                viewHolder = new SpotBotFooterHolder(itemView);
                break;
            }

            case 0:
            case 6:
            default: {
                // Normal Card view
                registerEventBus();
                TeldeRelCardView itemView = new TeldeRelCardView(context, null, false, true);
                viewHolder = new SpotBotItemHolder(itemView);
                break;
            }
        }

        return viewHolder;
    }


    private Animator[] getAnimators(View view) {
        // Slides the view up from one measured height below its place; a view not yet measured has
        // height 0 and does not move.
        return new Animator[] { ObjectAnimator.ofFloat(view, "translationY", new float[] { view.getMeasuredHeight(), 0 }) };
    }

    @Override
    public long getItemId(int position) {
        // Ids follow the position, not the post, so they change whenever rows shift.
        return position;
    }

    /**
     * @param duration Sets the duration for the appearance animation. Default duration is 300 ms.
     */
    public void setDuration(int duration) {
        animationDuration = duration;
    }

    /**
     * @param firstOnly Sets flag that causes the animations to be used only the first time the RecyclerView binds items.
     */
    public void setFirstOnly(boolean firstOnly) {
        // lastAnimatedPosition is not reset here, so turning firstOnly back on still skips rows
        // that were already animated.
        this.firstOnly = firstOnly;
    }

    /**
     * @param interpolator Sets the interpolator for the appearance animation. Default is LinearInterpolator.
     */
    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }
}
