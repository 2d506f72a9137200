/*
 * Defines a closed set of immutable event values that a receiver can branch on by concrete type
 * and read through getters. Each nested subclass is final and captures its values once in the
 * constructor. Because the base constructor is private, no class outside this one can add new
 * event kinds.
 */
package app.groups2;

import com.garrivik.milestone.models.response.Groups;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class GroupEvent {
  /**
   * Private, so only the nested classes, which can reach it, may subclass GroupEvent.
   */
  private GroupEvent() {
  }

  public static final class ActiveChange extends GroupEvent {
    private final boolean enabled;

    public ActiveChange(boolean enabled) {
      super();
      this.enabled = enabled;
    }

    public final boolean getEnabled() {
      return this.enabled;
    }
  }

  public static final class VisibilityChange extends GroupEvent {
    private final boolean visible;

    public VisibilityChange(boolean visible) {
      super();
      this.visible = visible;
    }

    public final boolean getVisible() {
      return this.visible;
    }
  }

  /**
   * Holds the same three fields as SearchResults, so a receiver tells the two apart only by their
   * class.
   */
  public static final class SearchPage extends GroupEvent {
    /**
     * May be null, so callers must check before iterating.
     */
    @Nullable
    private final List<Groups> results;
    private final int page;
    @NotNull
    private final String searchText;

    /**
     * The page is stored as given, with no range check.
     */
    public SearchPage(@NotNull String searchText, int page, @Nullable List<Groups> results) {
      super();
      this.searchText = searchText;
      this.page = page;
      this.results = results;
    }

    @Nullable
    public final List<Groups> getResults() {
      return this.results;
    }

    public final int getPage() {
      return this.page;
    }

    @NotNull
    public final String getSearchText() {
      return this.searchText;
    }
  }

  /**
   * The results list may be null here too; searchText is annotated as never null.
   */
  public static final class SearchResults extends GroupEvent {
    @Nullable
    private final List<Groups> results;
    private final int page;
    @NotNull
    private final String searchText;

    public SearchResults(
        @NotNull String searchText, int page, @Nullable List<Groups> results) {
      super();
      this.searchText = searchText;
      this.page = page;
      this.results = results;
    }

    @Nullable
    public final List<Groups> getResults() {
      return this.results;
    }

    public final int getPage() {
      return this.page;
    }

    @NotNull
    public final String getSearchText() {
      return this.searchText;
    }
  }

  /**
   * Pairs a non-null group with a boolean that the constructor stores unchanged.
   */
  public static final class GroupWithFlag extends GroupEvent {
    private final boolean flag;
    @NotNull
    private final Groups group;

    public GroupWithFlag(@NotNull Groups group, boolean flag) {
      super();
      this.group = group;
      this.flag = flag;
    }

    @NotNull
    public final Groups getGroup() {
      return this.group;
    }

    public final boolean getFlag() {
      return this.flag;
    }
  }

  /**
   * The position is stored as given and is not checked against any list size.
   */
  public static final class GroupAtPosition extends GroupEvent {
    @NotNull
    private final Groups group;
    private final int position;

    public GroupAtPosition(@NotNull Groups group, int position) {
      super();
      this.group = group;
      this.position = position;
    }

    @NotNull
    public final Groups getGroup() {
      return this.group;
    }

    public final int getPosition() {
      return this.position;
    }
  }

  public static final class GroupSelected extends GroupEvent {
    @NotNull
    private final Groups group;

    public GroupSelected(@NotNull Groups group) {
      super();
      this.group = group;
    }

    @NotNull
    public final Groups getGroup() {
      return this.group;
    }
  }
}
