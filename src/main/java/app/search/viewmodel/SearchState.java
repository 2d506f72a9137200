/*
 * Models every outcome the search screen can receive: an idle marker plus three value holders for
 * user, group and post results. Each holder keeps the references passed in, rejects null arguments
 * at construction, and compares and hashes by all of its fields, so two states built from equal
 * lists and text are equal. Every nested type reaches the private constructor through super(null)
 * and the marker constructor.
 */
package app.search.viewmodel;

import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.SpotUser;
import com.garrivik.milestone.models.response.Groups;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class SearchState {

	private SearchState() {
	}

	/**
	 * Has no fields and does not override equals, so one shared instance stands for every idle
	 * state and comparisons are by identity.
	 */
	public static final class Idle extends SearchState {
		@NotNull
		public static final SearchState.Idle INSTANCE = new SearchState.Idle();

		private Idle() {
			super(null);
		}
	}

	public static final class UserResults extends SearchState {

		@NotNull
		private final List<SpotUser> spotUsers;

		/**
		 * The list is stored as passed, not copied, so later changes by the caller show through
		 * getSpotUsers, equals and hashCode.
		 */
		public UserResults(@NotNull List<SpotUser> spotUsers) {
			super(null);
			Intrinsics.checkNotNullParameter(spotUsers, "spotUsers");
			this.spotUsers = spotUsers;
		}

		@NotNull
		public final List<SpotUser> getSpotUsers() {
			return spotUsers;
		}

		@Override
		public boolean equals(@Nullable Object o) {
			if (this == o) {
				return true;
			} else if (!(o instanceof UserResults)) {
				return false;
			} else {
				UserResults other = (UserResults) o;
				if (!Intrinsics.areEqual(this.spotUsers, other.spotUsers)) {
					return false;
				} else {
					return true;
				}
			}
		}

		@Override
		public int hashCode() {
			// Matches equals, which compares only the list, so equal lists always give equal
			// hashes.
			return this.spotUsers.hashCode();
		}

		@Override
		@NotNull
		public java.lang.String toString() {
			// The printed label differs from the class name, so logs show this label.
			return "OnUserSearchResult(spotUsers=" + this.spotUsers + ')';
		}
	}

	public static final class GroupResults extends SearchState {

		@NotNull
		private final List<Groups> groups;

		@NotNull
		private final java.lang.String searchText;

		/**
		 * Keeps the search text beside the groups so a collector can tell which query these
		 * results answer.
		 */
		public GroupResults(@NotNull List<Groups> groups, @NotNull java.lang.String searchText) {
			super(null);
			Intrinsics.checkNotNullParameter(groups, "groups");
			Intrinsics.checkNotNullParameter(searchText, "searchText");
			this.groups = groups;
			this.searchText = searchText;
		}

		@NotNull
		public final List<Groups> getGroups() {
			return groups;
		}

		@NotNull
		public final java.lang.String getSearchText() {
			return searchText;
		}

		@Override
		public boolean equals(@Nullable Object o) {
			if (this == o) {
				return true;
			} else if (!(o instanceof GroupResults)) {
				return false;
			} else {
				GroupResults other = (GroupResults) o;
				if (!Intrinsics.areEqual(this.groups, other.groups)) {
					return false;
				} else {
					if (!Intrinsics.areEqual(this.searchText, other.searchText)) {
						return false;
					} else {
						return true;
					}
				}
			}
		}

		@Override
		public int hashCode() {
			// Combines both fields with the usual 31 multiplier, e.g. list hash 2 and text hash 5
			// give 67, so the hash stays in step with equals.
			return this.groups.hashCode() * 31 + this.searchText.hashCode();
		}

		@Override
		@NotNull
		public java.lang.String toString() {
			return "OnGroupSearchResult(groups=" + this.groups + ", searchText=" + this.searchText + ')';
		}
	}

	public static final class PostResults extends SearchState {

		@NotNull
		private final java.lang.String searchTerm;

		@NotNull
		private final List<Post> postList;

		/**
		 * Both arguments are checked for null before either field is set.
		 */
		public PostResults(@NotNull java.lang.String searchTerm, @NotNull List<Post> postList) {
			super(null);
			Intrinsics.checkNotNullParameter(searchTerm, "searchTerm");
			Intrinsics.checkNotNullParameter(postList, "postList");
			this.searchTerm = searchTerm;
			this.postList = postList;
		}

		@NotNull
		public final List<Post> getPostList() {
			return postList;
		}

		@NotNull
		public final java.lang.String getSearchTerm() {
			return searchTerm;
		}

		@Override
		public boolean equals(@Nullable Object o) {
			if (this == o) {
				return true;
			} else if (!(o instanceof PostResults)) {
				return false;
			} else {
				PostResults other = (PostResults) o;
				// Equality needs the same term and an equal list; a different term already returns
				// false without comparing the lists.
				if (!Intrinsics.areEqual(this.searchTerm, other.searchTerm)) {
					return false;
				} else {
					if (!Intrinsics.areEqual(this.postList, other.postList)) {
						return false;
					} else {
						return true;
					}
				}
			}
		}

		@Override
		public int hashCode() {
			return this.searchTerm.hashCode() * 31 + this.postList.hashCode();
		}

		@Override
		@NotNull
		public java.lang.String toString() {
			return "OnSearchResult(searchTerm=" + this.searchTerm + ", postList=" + this.postList + ')';
		}
	}

	/**
	 * Each nested class calls this with null; the marker is ignored and the call goes on to the
	 * private constructor.
	 */
	public SearchState(DefaultConstructorMarker $constructor_marker) {
		this();
	}
}
