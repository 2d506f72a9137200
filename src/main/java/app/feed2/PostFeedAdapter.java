/*
 * Feeds a RecyclerView with Post rows: each position gets a numeric view type, the view type picks
 * a holder wrapping a card view, and the post is bound into it. When a holder is recycled, its
 * pending image loads are cancelled and any open popups are dismissed. getItemViewType first
 * checks the subclass row predicates, then the post's own view type, then a version cutoff, and
 * finally PostTypeResolver. Both onBindViewHolder overloads dispatch on the holder's class; the
 * payload form forwards partial updates and falls back to a full bind when no payloads are queued.
 * The adapter owns its post list and hands it to subclasses live. Subclasses also supply hasFooter
 * and the list-change hooks.
 */
package app.feed2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.postcard.holders.TertiaryPostCardHolder;
import app.postcard.holders.QuaternaryPostCardHolder;
import app.postcard.holders.QuinaryPostCardHolder;
import app.postcard.holders.SenaryPostCardHolder;
import app.postcard.holders.ProgressCardHolder;
import app.postcard.holders.DenaryPostCardHolder;
import app.postcard.holders.OctonaryPostCardHolder;
import app.postcard.holders.SeptenaryPostCardHolder;
import app.postcard.holders.DuodenaryPostCardHolder;
import app.postcard.holders.TredenaryPostCardHolder;
import app.postcard.holders.QuattuordenaryPostCardHolder;
import app.postcard.holders.StickyPostsCardHolder;
import app.postcard.holders.QuindenaryPostCardHolder;
import app.postcard.holders.SeptendenaryPostCardHolder;
import app.postcard.holders.PrimaryPostCardHolder;
import app.postcard.holders.SecondaryPostCardHolder;
import app.postcard.holders.NonaryPostCardHolder;
import app.postcard.holders.UndenaryPostCardHolder;

import com.garrivik.milestone.home.CyroToUtilsMemoryCache;
import com.garrivik.milestone.logger.Logger;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.StickyPayLoad;
import com.garrivik.milestone.bramerio.views.TeldeRelCardView;
import com.garrivik.milestone.bramerio.views.TeldeRelListView;
import com.garrivik.milestone.utils.ExcludeGenerated;
import com.garrivik.milestone.utils.InternetChangeEvents;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.views.StickyPostsCardView;
import com.garrivik.milestone.views.PostCardContainer;
import com.garrivik.milestone.views.SpotBotEntryView;
import com.garrivik.milestone.views.custom.postCardViews.ProgressCardView;
import com.garrivik.milestone.views.custom.postCardViews.PostCardContainerView;
import com.garrivik.milestone.views.custom.postCardViews.PostContainerView;
import com.garrivik.milestone.views.custom.postCardViews.LinkPostCardView;
import com.garrivik.milestone.views.custom.postCardViews.EventPostCardView;
import com.garrivik.milestone.views.custom.postCardViews.NewsPostView;
import com.garrivik.milestone.views.custom.postCardViews.PollPostCardView;
import com.garrivik.milestone.views.custom.postCardViews.SponsoredPostView;
import com.garrivik.milestone.views.custom.postCardViews.EmptyPostView;
import com.garrivik.milestone.views.custom.postCardViews.PostCardView;
import com.garrivik.milestone.views.custom.postCardViews.NoInternetView;
import com.garrivik.milestone.views.custom.postCardViews.SponsoredScheduledFeedCardView;
import com.garrivik.milestone.views.custom.postCardViews.PostCardSwitcherView2;
import com.garrivik.milestone.views.custom.postCardViews.TemplatePostCardView;
import com.garrivik.milestone.views.custom.postCardViews.UpdateAppView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.feed.header.FeedHeaderView;

import app.events.SharedComponentHolder;

import spot.bots.holders.SpotBotItemHolder;
import spot.bots.holders.SpotBotViewHolder;

import app.feed5.PostTypeResolver;

import app.image.GlideApp;

import app.prefs.AppSettings;

import app.theme.ThemeColors;

/**
 * Subclasses must implement hasFooter and the six change hooks. They may override the header,
 * spacer and bot-row predicates and onAskBotBound to add rows that are not plain posts.
 */
public abstract class PostFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Nothing in this class acts on the flag; it is only stored and read back through
     * setPendingUpdate and isPendingUpdate.
     */
    private boolean pendingUpdate;

    /**
     * Adapter-owned list that getItemCount and getPost read directly, so each adapter position is
     * an index here, including any row a subclass claims as header, spacer or bot row.
     */
    @NotNull
    private final List<Post> posts = new ArrayList<>();
    /**
     * Fixed at construction and passed unchanged as the actions flag to every bind and payload
     * call, so it applies to all cards at once.
     */
    private boolean showActions;
    private boolean firstOnly = true;
    private int duration = 300;
    @NotNull
    private Interpolator interpolator = new LinearInterpolator();

    /**
     * Starts at -1, below any valid adapter position; this class only stores and returns it.
     */
    private int selectedPosition = -1;

    @Nullable
    private InternetChangeEvents internetChangeEvents;
    /**
     * Highest position bucket seen by the plain bind; it starts at 0 and only ever grows.
     */
    private int maxBindPosition;
    @NotNull
    private CyroToUtilsMemoryCache memoryCache;

    @NotNull
    private final Context context;

    @NotNull
    private final ThemeColors appTheme;

    /**
     * The caller's elements are copied into posts, so later additions or removals in postList do
     * not change what the adapter shows.
     */
    public PostFeedAdapter(@NotNull List<Post> postList, boolean includeActions, @NotNull CyroToUtilsMemoryCache memoryCache, @NotNull Context context, @NotNull ThemeColors appTheme) {
        this.context = context;
        this.appTheme = appTheme;
        posts.clear();
        posts.addAll(postList);
        showActions = includeActions;

        this.memoryCache = memoryCache;
    }

    /**
     * Registers only while the callouts width setting is zero or negative. onCreateViewHolder
     * calls this every time it builds a view-type-6 holder, so it can run many times for one
     * adapter.
     */
    public void registerEventBus() {
        if (AppSettings.getCalloutsViewWidth() <= 0) {
            SharedComponentHolder.getComponent().register(this);
        }
    }

    /**
     * Returns null only when the list stores null at that index. An index outside 0 to size-1
     * throws IndexOutOfBoundsException from List.get instead of returning null.
     */
    @Nullable
    public Post getPost(int position) {
        return posts.get(position);
    }

    @Override
    public int getItemViewType(int position) {

        // The row predicates run before any post lookup, so a position a subclass claims here
        // never reaches getPost. By default all three return false.
        if (isHeaderItem(position)) {
            return 10;
        } else if (isSpacerItem(position)) {
            return 11;
        } else if (isAskBotItem(position)) {
            return 21;
        } else if (getPost(position) == null) {
            // A null entry gets the framework default type 0, which onCreateViewHolder builds as a
            // PostCardSwitcherView2 card.
            return super.getItemViewType(position);
        } else {
            Post postAtPos = getPost(position);
            Objects.requireNonNull(postAtPos);
            // For 12, 13 and 14 the post's own view type overrides the resolver, and each value
            // maps to the case with the same number in onCreateViewHolder.
            if (12 == postAtPos.getPostViewType()) { // In-progress post.
                return 12;
            } else if (13 == postAtPos.getPostViewType()) {
                return 13;
            } else if (14 == postAtPos.getPostViewType()) { // No Internet.
                return 14;
            } else if (!ObjectHelper.isEmpty(postAtPos.getPostVersion()) && 5 < postAtPos.getPostVersion()) { // Unsupported post version.
                return 19;
            } else {
                // The resolver may return null for a post it cannot classify; that post falls back
                // to type 0, the same card as the switch default.
                Integer viewType = PostTypeResolver.Companion.getClassifier().resolveViewType(postAtPos);
                if (viewType != null) {
                    return viewType;
                } else {
                    return super.getItemViewType(position);
                }
            }
        }
    }

    /**
     * Partial rebind: each queued payload is applied in order to the holder's view. Only an empty
     * payload list falls through to the full bind.
     */
    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position, @NotNull List<Object> payloads) {
        Logger.info("onBindViewHolder", "Entered");
        if (!payloads.isEmpty()) {
            // The post is read once for all payloads. Branches that wrap it in requireNonNull
            // throw NullPointerException if the list holds null here; the Septendenary branch
            // passes it unchecked.
            Post post = getPost(position);
            // Tertiary, Primary, Progress, Quinary, Senary and both SpotBot holders match no
            // branch and ignore every payload. The Quindenary card reapplies its theme whatever
            // the payload is.
            for (Object payload : payloads) {
                if (holder instanceof StickyPostsCardHolder) {
                    // Sticky-posts rows act only on StickyPayLoad objects; any other payload sent
                    // to them is skipped.
                    if (payload instanceof StickyPayLoad) {
                        ((StickyPostsCardHolder) holder).getView().handlePayload((StickyPayLoad) payload);
                    }
                } else if (holder instanceof TredenaryPostCardHolder) {
                    // This string payload triggers a full sponsored-post bind for the card; any
                    // other payload goes to the view's handlePayload.
                    if (Objects.equals(payload, "SPONSORED_ACTION_REFRESH")) {
                        ((TredenaryPostCardHolder) holder).getView().bindSponsoredPost(post, showActions);
                    } else {
                        ((TredenaryPostCardHolder) holder).getView().handlePayload(Objects.requireNonNull(post), payload, showActions);
                    }
                } else if (holder instanceof SeptenaryPostCardHolder) {
                    ((SeptenaryPostCardHolder) holder).getView().handlePayload(Objects.requireNonNull(post), payload, showActions);
                } else if (holder instanceof NonaryPostCardHolder) {
                    ((NonaryPostCardHolder) holder).getView().handlePayload(Objects.requireNonNull(post), payload, showActions);
                } else if (holder instanceof QuaternaryPostCardHolder) {
                    ((QuaternaryPostCardHolder) holder).getView().handlePayload(Objects.requireNonNull(post), payload, showActions);
                } else if (holder instanceof SeptendenaryPostCardHolder) {
                    ((SeptendenaryPostCardHolder) holder).getView().bindPost(post, payload, showActions);
                } else if (holder instanceof SecondaryPostCardHolder) {
                    ((SecondaryPostCardHolder) holder).getView().bindPost(Objects.requireNonNull(post), payload, showActions);
                } else if (holder instanceof DenaryPostCardHolder) {
                    ((DenaryPostCardHolder) holder).getView().handlePayload(Objects.requireNonNull(post), payload, showActions);
                } else if (holder instanceof QuattuordenaryPostCardHolder) {
                    ((QuattuordenaryPostCardHolder) holder).getView().bindPost(Objects.requireNonNull(post), payload, showActions);
                } else if (holder instanceof DuodenaryPostCardHolder) {
                    ((DuodenaryPostCardHolder) holder).getView().handlePayload(Objects.requireNonNull(post), payload, showActions);
                } else if (holder instanceof OctonaryPostCardHolder) {
                    ((OctonaryPostCardHolder) holder).getView().handlePayload(Objects.requireNonNull(post), payload, showActions);
                } else if (holder instanceof QuindenaryPostCardHolder) {
                    ((QuindenaryPostCardHolder) holder).getView().applyTheme();
                } else if (holder instanceof UndenaryPostCardHolder) {
                    ((UndenaryPostCardHolder) holder).getView().handlePayload(Objects.requireNonNull(post), payload, showActions);
                }
            }
        } else {
            // RecyclerView's default for this overload calls the two-argument onBindViewHolder, so
            // an empty payload list means a full bind.
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    @NotNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Each case builds a fresh card with the adapter's stored context, not the parent's. Case
        // numbers must stay in step with getItemViewType and PostTypeResolver, and any value
        // without a case, such as 7, 17 or 20, gets the default card.
        switch (viewType) {
            case 0:
                holder = new QuattuordenaryPostCardHolder(createSponsoredCardView(context));
                break;
            case 1:
                holder = new QuaternaryPostCardHolder(createMediaCardView(context, null));
                break;
            case 2:
                holder = new TredenaryPostCardHolder(createTextCardView(context, null));
                break;
            case 3:
                holder = new SeptenaryPostCardHolder(createLinkCardView(context, null));
                break;
            case 4:
                holder = new DuodenaryPostCardHolder(createPinnedCardView(context, null));
                break;
            case 5:
                holder = new OctonaryPostCardHolder(createImageCardView(context, null));
                break;
            case 6:
                // Creating a bot chat holder also performs the conditional event-bus registration.
                registerEventBus();
                holder = new SpotBotItemHolder(createSpotbotChatView(context,null,false, false));
                break;
            case 8:
                holder = new SpotBotViewHolder(createSpotbotView(context,null));
                break;
            case 9:
                holder = new DenaryPostCardHolder(createVideoCardViewNews(context, null));
                break;
            case 10:
                holder = new TertiaryPostCardHolder(createAdCardView(context,null));
                break;
            case 11:
                PrimaryPostCardHolder primaryPostCardHolder = new PrimaryPostCardHolder(createCardView(context,null));
                // The hook runs once per created holder, before any data is bound; the plain bind
                // afterwards only reapplies colors on this holder.
                onAskBotBound(primaryPostCardHolder);
                holder = primaryPostCardHolder;
                break;
            case 12:
                holder = new ProgressCardHolder(createProgressCardView(context, null));
                break;
            case 13:
                EmptyPostView pollCardView = createPollCardView(context, null, appTheme);
                // With a footer, the card fills the parent's full height. Existing layout params
                // are cast to RelativeLayout.LayoutParams; if there are none, new ones get
                // wrap-content width.
                if (hasFooter()) {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) pollCardView.getLayoutParams();
                    if (lp == null) {
                        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    } else {
                        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    }
                    pollCardView.setLayoutParams(lp);
                }
                holder = new QuinaryPostCardHolder(pollCardView);
                break;
            case 14:
                NoInternetView eventCardView = createEventCardView(context, null);
                // The view receives whatever listener the adapter holds at creation, possibly
                // null, so setInternetChangeEvents has to come before these rows are first built.
                eventCardView.setInternetChangeEvents(getInternetChangeEvents());
                holder = new SenaryPostCardHolder(eventCardView);
                break;
            case 15:
                holder = new SeptendenaryPostCardHolder(createPromoCardView(context, null));
                break;
            case 16:
                holder = new SecondaryPostCardHolder(createPostCardView(context));
                break;
            case 18:
                holder = new NonaryPostCardHolder(createStickyCardView(context, false));
                break;
            case 19:
                holder = new QuindenaryPostCardHolder(createReviewCardView(context, null));
                break;
            case 21:
                holder = new StickyPostsCardHolder(createStickyPostsView(context));
                break;
            case 22:
                holder = new UndenaryPostCardHolder(createVideoCardView(context, null));
                break;
            // Any type without its own case, including 0 from the fallbacks in getItemViewType,
            // gets the same card as case 0.
            default:
                holder = new QuattuordenaryPostCardHolder(createSponsoredCardView(context));
                break;
        }
        return holder;
    }

    @Override
    @ExcludeGenerated
    public void onViewRecycled(@NotNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // All cleanup shares one try. An exception from any teardown is logged under Recycled and
        // not propagated, and String.valueOf turns a null message into the text null.
        try {
            // Setting the nested list's adapter to null makes the inner RecyclerView drop its
            // child views while this holder sits in the pool.
            if (holder instanceof TertiaryPostCardHolder) {
                ((TertiaryPostCardHolder) holder).getView().recyclerView.setAdapter(null);
            } else if (holder instanceof QuinaryPostCardHolder) {
                // Nothing to do here.
            } else if (holder instanceof TredenaryPostCardHolder) {
                // Clearing each Glide target cancels a pending load and releases the image, so a
                // reused holder does not show a picture that arrives late for the previous post.
                GlideApp.withContext(context).clear(((TredenaryPostCardHolder) holder).getView().primaryImage);
                GlideApp.withContext(context).clear(((TredenaryPostCardHolder) holder).getView().secondaryImage);
                GlideApp.withContext(context).clear(((TredenaryPostCardHolder) holder).getView().tertiaryImage);
                // An open header menu or popup is dismissed so it does not stay anchored to a view
                // that will show a different post; the branches below repeat this step.
                if (((TredenaryPostCardHolder) holder).getView().menuHelper != null) {
                    FeedHeaderView menuHelper = ((TredenaryPostCardHolder) holder).getView().menuHelper;
                    Objects.requireNonNull(menuHelper);
                    menuHelper.dismissPopup(context);
                }
                if (((TredenaryPostCardHolder) holder).getView().popupMenu != null) {
                    PopupMenu popupMenu = ((TredenaryPostCardHolder) holder).getView().popupMenu;
                    Objects.requireNonNull(popupMenu);
                    popupMenu.dismiss();
                }
            } else if (holder instanceof SeptenaryPostCardHolder) {
                GlideApp.withContext(context).clear(((SeptenaryPostCardHolder) holder).getView().postImage);
                if (((SeptenaryPostCardHolder) holder).getView().menuHelper != null) {
                    FeedHeaderView menuHelper = ((SeptenaryPostCardHolder) holder).getView().menuHelper;
                    Objects.requireNonNull(menuHelper);
                    menuHelper.dismissPopup(context);
                }
                if (((SeptenaryPostCardHolder) holder).getView().popupMenu != null) {
                    PopupMenu popupMenu = ((SeptenaryPostCardHolder) holder).getView().popupMenu;
                    Objects.requireNonNull(popupMenu);
                    popupMenu.dismiss();
                }
            } else if (holder instanceof QuaternaryPostCardHolder) {
                GlideApp.withContext(context).clear(((QuaternaryPostCardHolder) holder).getView().postImage);
                if (((QuaternaryPostCardHolder) holder).getView().menuHelper != null) {
                    FeedHeaderView menuHelper = ((QuaternaryPostCardHolder) holder).getView().menuHelper;
                    Objects.requireNonNull(menuHelper);
                    menuHelper.dismissPopup(context);
                }
                if (((QuaternaryPostCardHolder) holder).getView().popupMenu != null) {
                    PopupMenu popupMenu = ((QuaternaryPostCardHolder) holder).getView().popupMenu;
                    Objects.requireNonNull(popupMenu);
                    popupMenu.dismiss();
                }
            } else if (!(holder instanceof SeptendenaryPostCardHolder) && !(holder instanceof SecondaryPostCardHolder)) {
                if (holder instanceof DenaryPostCardHolder) {
                    // News cards clear the main image and both action icons, then get the same
                    // popup teardown as above.
                    GlideApp.withContext(context).clear(((DenaryPostCardHolder) holder).getView().postImageView);
                    GlideApp.withContext(context).clear(((DenaryPostCardHolder) holder).getView().leftActionIcon);
                    GlideApp.withContext(context).clear(((DenaryPostCardHolder) holder).getView().rightActionIcon);
                    if (((DenaryPostCardHolder) holder).getView().menuHelper != null) {
                        FeedHeaderView menuHelper = ((DenaryPostCardHolder) holder).getView().menuHelper;
                        Objects.requireNonNull(menuHelper);
                        menuHelper.dismissPopup(context);
                    }
                    if (((DenaryPostCardHolder) holder).getView().popupMenu != null) {
                        PopupMenu popupMenu = ((DenaryPostCardHolder) holder).getView().popupMenu;
                        Objects.requireNonNull(popupMenu);
                        popupMenu.dismiss();
                    }
                } else if (!(holder instanceof QuattuordenaryPostCardHolder)) {
                    // Pinned cards also clear the like and share button images. Event cards clear
                    // their image through clearEventImage, and bot item cards clear only their
                    // logo and icon and dismiss no popups.
                    if (holder instanceof DuodenaryPostCardHolder) {
                        GlideApp.withContext(context).clear(((DuodenaryPostCardHolder) holder).getView().postImage);
                        GlideApp.withContext(context).clear(((DuodenaryPostCardHolder) holder).getView().likeButton);
                        GlideApp.withContext(context).clear(((DuodenaryPostCardHolder) holder).getView().shareButton);
                        if (((DuodenaryPostCardHolder) holder).getView().menuHelper != null) {
                            FeedHeaderView menuHelper = ((DuodenaryPostCardHolder) holder).getView().menuHelper;
                            Objects.requireNonNull(menuHelper);
                            menuHelper.dismissPopup(context);
                        }
                        if (((DuodenaryPostCardHolder) holder).getView().popupMenu != null) {
                            PopupMenu popupMenu = ((DuodenaryPostCardHolder) holder).getView().popupMenu;
                            Objects.requireNonNull(popupMenu);
                            popupMenu.dismiss();
                        }
                    } else if (holder instanceof OctonaryPostCardHolder) {
                        ((OctonaryPostCardHolder) holder).getView().clearEventImage();
                        if (((OctonaryPostCardHolder) holder).getView().menuHelper != null) {
                            FeedHeaderView menuHelper = ((OctonaryPostCardHolder) holder).getView().menuHelper;
                            Objects.requireNonNull(menuHelper);
                            menuHelper.dismissPopup(context);
                        }
                        if (((OctonaryPostCardHolder) holder).getView().popupMenu != null) {
                            PopupMenu popupMenu = ((OctonaryPostCardHolder) holder).getView().popupMenu;
                            Objects.requireNonNull(popupMenu);
                            popupMenu.dismiss();
                        }
                    } else if (holder instanceof SpotBotItemHolder) {
                        GlideApp.withContext(context).clear(((SpotBotItemHolder) holder).botView.logoImage);
                        GlideApp.withContext(context).clear(((SpotBotItemHolder) holder).botView.iconImage);
                    }
                }
            }
        } catch (Exception e) {
            String message = e.getMessage();
            Logger.error("Recycled", String.valueOf(message));
        }
    }

    /**
     * Full bind, reached directly or through the payload overload when no payloads are queued.
     * Holders that need no post are handled first; the rest read the post.
     */
    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        Logger.debug("holder: " + holder);
        int adapterPosition = holder.getBindingAdapterPosition();
        // The bucket index groups positions by ten, minus one. Position 35 gives 35/10 - 1 = 2,
        // and positions 0 to 9 give -1. NO_POSITION (-1) also gives -1, because integer division
        // truncates toward zero. The index comes from the holder's binding position, not from the
        // position argument.
        int bindPosition = adapterPosition / 10 - 1;
        if (bindPosition > maxBindPosition) {
            maxBindPosition = bindPosition;
        }
        // These four holder types are refreshed without a post; only the progress card receives
        // the position.
        if (holder instanceof TertiaryPostCardHolder) {
            ((TertiaryPostCardHolder) holder).getView().refresh();
        } else if (holder instanceof PrimaryPostCardHolder) {
            ((PrimaryPostCardHolder) holder).getView().applyColors();
        } else if (holder instanceof StickyPostsCardHolder) {
            ((StickyPostsCardHolder) holder).getView().setMerchantCard(showActions);
        } else if (holder instanceof ProgressCardHolder) {
            ((ProgressCardHolder) holder).getView().setMerchantCard(position);
        } else if (posts != null && position < getItemCount()) {
            // For a null entry no bind call is made, so the holder keeps its previous content
            // apart from whatever onViewRecycled cleared.
            Post post = getPost(position);
            if (post != null) {
                // Each holder class has its own bind method. Quinary and Senary holders match no
                // branch, and SpotBotViewHolder always receives true instead of the actions flag.
                if (holder instanceof TredenaryPostCardHolder) {
                    ((TredenaryPostCardHolder) holder).getView().bindSponsoredPost(post, showActions);
                } else if (holder instanceof SeptenaryPostCardHolder) {
                    ((SeptenaryPostCardHolder) holder).getView().bindPost3(post, showActions);
                } else if (holder instanceof NonaryPostCardHolder) {
                    ((NonaryPostCardHolder) holder).getView().bindScheduledPost(post, showActions);
                } else if (holder instanceof QuaternaryPostCardHolder) {
                    ((QuaternaryPostCardHolder) holder).getView().setPost2(post, showActions);
                } else if (holder instanceof SeptendenaryPostCardHolder) {
                    ((SeptendenaryPostCardHolder) holder).getView().bindPost(post, null, showActions);
                } else if (holder instanceof SecondaryPostCardHolder) {
                    ((SecondaryPostCardHolder) holder).getView().bindPost(post, null, showActions);
                } else if (holder instanceof DenaryPostCardHolder) {
                    ((DenaryPostCardHolder) holder).getView().bindNewsPost(post, showActions);
                } else if (holder instanceof QuattuordenaryPostCardHolder) {
                    ((QuattuordenaryPostCardHolder) holder).getView().bindPost(post, null, showActions);
                } else if (holder instanceof DuodenaryPostCardHolder) {
                    ((DuodenaryPostCardHolder) holder).getView().bindPost10(post, showActions);
                } else if (holder instanceof OctonaryPostCardHolder) {
                    ((OctonaryPostCardHolder) holder).getView().bindEventPost(post, showActions);
                } else if (holder instanceof SpotBotViewHolder) {
                    ((SpotBotViewHolder) holder).botView.bindPost(post, true);
                } else if (holder instanceof SpotBotItemHolder) {
                    ((SpotBotItemHolder) holder).botView.setMerchantCard(post);
                } else if (holder instanceof QuindenaryPostCardHolder) {
                    ((QuindenaryPostCardHolder) holder).getView().applyTheme();
                } else if (holder instanceof UndenaryPostCardHolder) {
                    ((UndenaryPostCardHolder) holder).getView().bindPost7(post, showActions);
                }
            }
        }
    }

    /**
     * Returning true gives the position view type 21, a sticky-posts card whose bind passes the
     * actions flag.
     */
    public boolean isAskBotItem(int position) {
        return false;
    }

    /**
     * Read only when building a view-type-13 card, to decide whether it stretches to the parent's
     * height.
     */
    public abstract boolean hasFooter();

    /**
     * Returning true gives the position view type 11, a SpotBotEntryView holder that also goes
     * through onAskBotBound.
     */
    public boolean isSpacerItem(int position) {
        return false;
    }

    /**
     * Returning true gives the position view type 10. That holder's nested list is refreshed on
     * bind and detached on recycle.
     */
    public boolean isHeaderItem(int position) {
        return false;
    }

    protected final boolean getShowActions() {
        return showActions;
    }

    /**
     * The cache comes in through the constructor and this class never reads it; subclasses reach
     * it here.
     */
    @NotNull
    protected final CyroToUtilsMemoryCache getMemoryCache() {
        return memoryCache;
    }

    @Nullable
    public InternetChangeEvents getInternetChangeEvents() {
        return internetChangeEvents;
    }

    /**
     * Counts only entries in posts, so rows claimed by the row predicates are among those indices
     * unless a subclass overrides this count.
     */
    @Override
    public int getItemCount() {
        return posts.size();
    }

    public final boolean isPendingUpdate() {
        return pendingUpdate;
    }

    /**
     * Change hooks for subclasses; nothing in this class calls them, so each implementation
     * decides how to update posts and which notify call to issue.
     */
    public abstract void onPayloadUpdate(int position, @NotNull Object payload);

    public abstract void onStringUpdate(int position, @NotNull String s);

    public abstract void onPostsInserted(@NotNull List<Post> posts, int startIndex);

    public abstract void onPostChanged(@NotNull List<Post> posts, int startIndex);

    public abstract void onPostsMoved(@NotNull List<Post> posts, int fromIndex, int toIndex);

    public abstract void onPostsReplaced(@NotNull List<Post> posts);

    /**
     * The default does nothing. onCreateViewHolder calls it once for each spacer holder it
     * creates.
     */
    public void onAskBotBound(@NotNull PrimaryPostCardHolder askBotViewHolder) {
    }

    public final int getSelectedPosition() {
        return selectedPosition;
    }

    public final void setPendingUpdate(boolean pendingUpdate) {
        this.pendingUpdate = pendingUpdate;
    }

    public final void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Returns the live list, not a copy. Changes made through it need a matching RecyclerView
     * notify call, or positions and counts fall out of sync.
     */
    @NotNull
    public final List<Post> getPosts() {
        return posts;
    }

    public void setFirstOnly(boolean firstOnly) {
        this.firstOnly = firstOnly;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setInterpolator(@NotNull Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    /**
     * Reaches only no-internet cards created after this call, because the listener is handed to
     * each view when it is built.
     */
    public void setInternetChangeEvents(@Nullable InternetChangeEvents internetChangeEvents) {
        this.internetChangeEvents = internetChangeEvents;
    }

    @ExcludeGenerated
    @NotNull
    public final PostCardSwitcherView2 createSponsoredCardView(@NotNull Context context) {
        return new PostCardSwitcherView2(context);
    }


    @ExcludeGenerated
    @NotNull
    public final SponsoredScheduledFeedCardView createStickyCardView(@NotNull Context context, boolean isStickyPost) {
        return new SponsoredScheduledFeedCardView(context, isStickyPost);
    }


    @ExcludeGenerated
    @NotNull
    public final SpotBotEntryView createCardView(@NotNull Context context, @Nullable AttributeSet attrs) {
        return new SpotBotEntryView(context, attrs);
    }


    @ExcludeGenerated
    @NotNull
    public final TeldeRelListView createSpotbotView(@NotNull Context context, @Nullable AttributeSet attrs) {
        return new TeldeRelListView(context, attrs);
    }


    @ExcludeGenerated
    @NotNull
    public final TeldeRelCardView createSpotbotChatView(@NotNull Context context,
                                                       @Nullable AttributeSet attrs,
                                                       boolean isChatBot,
                                                       boolean isOfferBot) {
        return new TeldeRelCardView(context, attrs, isChatBot, isOfferBot);
    }


    @ExcludeGenerated
    @NotNull
    public final PostContainerView createPostCardView(@NotNull Context context) {
        return new PostContainerView(context);
    }


    @ExcludeGenerated
    @NotNull
    public final PostCardContainer createAdCardView(@NotNull Context context, @Nullable AttributeSet attrs) {
        return new PostCardContainer(context, attrs);
    }


    @ExcludeGenerated
    @NotNull
    public final TemplatePostCardView createMediaCardView(@NotNull Context context, @Nullable AttributeSet attrs) {
        return new TemplatePostCardView(context, attrs);
    }


    @ExcludeGenerated
    @NotNull
    public final SponsoredPostView createTextCardView(@NotNull Context context, @Nullable AttributeSet attrs) {
        return new SponsoredPostView(context, attrs);
    }


    @ExcludeGenerated
    @NotNull
    public final ProgressCardView createProgressCardView(@NotNull Context context, @Nullable AttributeSet attrs) {
        return new ProgressCardView(context, attrs);
    }


    @ExcludeGenerated
    @NotNull
    public final LinkPostCardView createLinkCardView(@NotNull Context context, @Nullable AttributeSet attrs) {
        return new LinkPostCardView(context, attrs);
    }


    @ExcludeGenerated
    @NotNull
    public final EmptyPostView createPollCardView(@NotNull Context context,
                                                       @Nullable AttributeSet attrs,
                                                       @NotNull ThemeColors appTheme) {
        return new EmptyPostView(context, attrs, appTheme);
    }


    @ExcludeGenerated
    @NotNull
    public final EventPostCardView createImageCardView(@NotNull Context context, @Nullable AttributeSet attrs) {
        // initializeView runs before the view is returned, and its return value is what the
        // view-type-5 holder wraps.
        return (new EventPostCardView(context, attrs)).initializeView();
    }


    @ExcludeGenerated
    @NotNull
    public final PollPostCardView createVideoCardView(@NotNull Context context, @Nullable AttributeSet attrs) {
        return new PollPostCardView(context, attrs);
    }


    @ExcludeGenerated
    @NotNull
    public final NoInternetView createEventCardView(@NotNull Context context, @Nullable AttributeSet attrs) {
        return new NoInternetView(context, attrs);
    }


    @ExcludeGenerated
    @NotNull
    public final PostCardView createPinnedCardView(@NotNull Context context, @Nullable AttributeSet attrs) {
        return new PostCardView(context, attrs);
    }


    @ExcludeGenerated
    @NotNull
    public final UpdateAppView createReviewCardView(@NotNull Context context, @Nullable AttributeSet ats) {
        return new UpdateAppView(context, ats);
    }


    @ExcludeGenerated
    @NotNull
    public final PostCardContainerView createPromoCardView(@NotNull Context context, @Nullable AttributeSet ats) {
        return new PostCardContainerView(context, ats);
    }


    @ExcludeGenerated
    @NotNull
    public final StickyPostsCardView createStickyPostsView(@NotNull Context context) {
        return new StickyPostsCardView(context);
    }


    @ExcludeGenerated
    @NotNull
    public final NewsPostView createVideoCardViewNews(@NotNull Context context, @Nullable AttributeSet attrs) {
        return new NewsPostView(context, attrs);
    }


}
