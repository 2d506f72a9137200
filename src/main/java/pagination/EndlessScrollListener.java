/*
 * Scroll listener that asks subclasses to load more rows when the first or last visible position
 * of a LinearLayoutManager comes within visibleThreshold of a list edge. A loading flag and
 * previousTotal, the item count last accepted, prevent repeat requests. After a request fires, no
 * other request fires until the item count grows past previousTotal. Each edge can be blocked
 * separately. The bottom edge starts blocked and loading starts true, so nothing fires until the
 * list first grows and setBottomBlocked(false) is called.
 */
package pagination;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    @NotNull
    public static final Companion Companion = new Companion(null);
    @NotNull
    private final ScrollDirection direction;
    @NotNull
    private final LinearLayoutManager layoutManager;
    private boolean bottomBlocked;
    private boolean loading;
    private int previousTotal;
    private boolean topBlocked;
    /**
     * Set to 1 in the constructor, and nothing in this class changes it afterwards.
     */
    private int visibleThreshold;

    public EndlessScrollListener(@NotNull LinearLayoutManager layoutManager, @NotNull ScrollDirection direction) {
        Intrinsics.checkNotNullParameter(layoutManager, "layoutManager");
        Intrinsics.checkNotNullParameter(direction, "direction");
        this.layoutManager = layoutManager;
        this.direction = direction;
        this.visibleThreshold = 1;
        this.loading = true;
        this.bottomBlocked = true;
    }

    /**
     * Also clears loading, so the top edge can still trigger on the next scroll event.
     */
    public final void blockBottom() {
        this.bottomBlocked = true;
        this.loading = false;
    }

    public final void blockTop() {
        this.topBlocked = true;
        this.loading = false;
    }

    public abstract void onLoadBottom(int totalItemCount, @Nullable RecyclerView recyclerView);

    public abstract void onLoadCheck(int visibleItemCount, int totalItemCount, int firstVisibleItem);

    public abstract void onLoadTop(int totalItemCount, @Nullable RecyclerView recyclerView);

    @Override
    public void onScrolled(@NotNull RecyclerView recyclerView, int dx, int dy) {
        Intrinsics.checkNotNullParameter(recyclerView, "view");
        int lastVisibleItem = this.layoutManager.findLastVisibleItemPosition();
        int firstVisibleItem = this.layoutManager.findFirstVisibleItemPosition();
        int totalItemCount = this.layoutManager.getItemCount();
        int visibleItemCount = this.layoutManager.getChildCount();
        boolean loadBottom = false;
        // When the list shrinks, previousTotal follows it down. If the list empties, loading is
        // set so the next non-empty count counts as a finished load.
        if (totalItemCount < this.previousTotal) {
            this.previousTotal = totalItemCount;
            if (totalItemCount == 0) {
                this.loading = true;
            }
        }
        // Example: previousTotal is 20 and a load is pending; once the list reaches 40, loading
        // clears and previousTotal becomes 40.
        if (this.loading && totalItemCount > this.previousTotal) {
            this.loading = false;
            this.previousTotal = totalItemCount;
        }
        boolean loadTop = !this.loading && firstVisibleItem < this.visibleThreshold && !this.topBlocked;
        // Example with threshold 1: for a total of 40, a last visible position of 39 gives 39 + 1
        // >= 40, so a bottom load is requested.
        if (!this.loading && lastVisibleItem + this.visibleThreshold >= totalItemCount && !this.bottomBlocked) {
            loadBottom = true;
        }
        switch (this.direction) {
            case BOTTOM:
                if (loadBottom) {
                    onLoadBottom(totalItemCount, recyclerView);
                    this.loading = true;
                }
                break;
            case TOP:
                if (loadTop) {
                    onLoadTop(totalItemCount, recyclerView);
                    this.loading = true;
                }
                break;
            case TWO_WAY:
                // If all rows fit on screen, both edges qualify in the same scroll event, and both
                // loads are requested before loading is set.
                if (loadTop && loadBottom) {
                    onLoadTop(totalItemCount, recyclerView);
                    onLoadBottom(totalItemCount, recyclerView);
                    this.loading = true;
                } else {
                    if (loadTop) {
                        onLoadTop(totalItemCount, recyclerView);
                        this.loading = true;
                    }
                    if (loadBottom) {
                        onLoadBottom(totalItemCount, recyclerView);
                        this.loading = true;
                    }
                }
                // Only TWO_WAY calls onLoadCheck, and it does so on every scroll event, whether or
                // not a load fired.
                onLoadCheck(visibleItemCount, totalItemCount, firstVisibleItem);
                break;
            default:
                break;
        }
    }

    /**
     * Used when the list is refilled from scratch. Block flags stay as they were, and the next
     * growth from zero clears loading.
     */
    public final void reset() {
        this.previousTotal = 0;
        this.loading = true;
    }

    public final void setBottomBlocked(boolean bottomBlocked) {
        this.bottomBlocked = bottomBlocked;
    }

    public final void setTopBlocked(boolean topBlocked) {
        this.topBlocked = topBlocked;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
