/*
 * A value object for one page of results from a joined feed group search, holding the search text,
 * the page number and the groups found, which may be null. equals, hashCode and toString use all
 * three fields.
 */
package app.events;

import com.garrivik.milestone.models.response.Groups;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

/**
 * Event carrying the results of a joined feed group search
 */

public final class JoinedFeedGroupSearchSuccessEvent {


    /**
     * May be null, which differs from an empty list in equals; null hashes as 0, where an empty
     * list would hash as 1.
     */
    @Nullable
    private final List<Groups> groupsList;

    private final int pageNumber;

    @NotNull
    private final String searchText;


    @Nullable
    public final List<Groups> getGroupsList() {
        return this.groupsList;
    }

    public final int getPageNumber() {
        return this.pageNumber;
    }

    @NotNull
    public final String getSearchText() {
        return this.searchText;
    }

    /**
     * Only searchText is checked for null; pageNumber is stored without any range check.
     */
    public JoinedFeedGroupSearchSuccessEvent(@NotNull String searchText, int pageNumber, @Nullable List<Groups> groupsList) {
        Intrinsics.checkNotNullParameter(searchText, "searchText");
        this.searchText = searchText;
        this.pageNumber = pageNumber;
        this.groupsList = groupsList;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this != o) {
            if (o instanceof JoinedFeedGroupSearchSuccessEvent) {
                JoinedFeedGroupSearchSuccessEvent other = (JoinedFeedGroupSearchSuccessEvent)o;
                // Text, page number and list must all match; an object of any other class returns
                // false.
                if (Intrinsics.areEqual(this.searchText, other.searchText)) {
                    boolean samePage;
                    if (this.pageNumber == other.pageNumber) {
                        samePage = true;
                    } else {
                        samePage = false;
                    }

                    if (samePage && Intrinsics.areEqual(this.groupsList, other.groupsList)) {
                        return true;
                    }
                }

                return false;
            }
        } else {
            return true;
        }

        return false;
    }

    @Override
    public int hashCode() {
        int groupsHash = 0;
        String searchText = this.searchText;
        int result = 0;
        if (searchText != null) {
            result = searchText.hashCode();
        }

        // With a text hash of 2, page 3 and a null list, the result is (2 * 31 + 3) * 31 + 0 =
        // 2015.
        result = ((result * 31 + Integer.hashCode(this.pageNumber)) * 31);
        List<Groups> groupsList = this.groupsList;
        if (groupsList != null) {
            groupsHash = groupsList.hashCode();
        }

        return result + groupsHash;
    }

    @Override
    @NotNull
    public String toString() {
        return "JoinedFeedGroupSearchSuccessEvent(searchText=" + this.searchText + ", pageNumber=" + this.pageNumber + ", groupsList=" + this.groupsList + ")";
    }
}
