/*
 * Holds the state of a chat search: the searched text, a list of match ids, an optional current
 * index, a matched Chats and two Chats lists named previous and next. The list and text fields
 * start empty rather than null, and their setters throw on null via
 * Intrinsics.checkNotNullParameter, while the index and the match may be null. No method here
 * fills the lists or relates the index to the id list; callers set them from outside.
 */
package com.garrivik.milestone.models;

import com.garrivik.milestone.utils.ObjectHelper;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class ChatSearchResponse {

  @NotNull
  private List<String> matchIds = CollectionsKt.emptyList();

  /**
   * Null until a caller sets it; no code here checks it against the size of matchIds.
   */
  @Nullable
  private Integer currentMatchIdIdx;

  @NotNull
  private String searchText = "";

  @Nullable
  private Chats match;

  @NotNull
  private List<Chats> previous = CollectionsKt.emptyList();

  @NotNull
  private List<Chats> next = CollectionsKt.emptyList();

  @NotNull
  public String toString() {
    // Reports previous and next through ObjectHelper.getSize rather than printing their elements,
    // while matchIds and match are printed in full.
    return
        "ChatSearchResponse(currentMatchIdIdx=" + currentMatchIdIdx
        + ", searchText=" + searchText
        + ", previous=" + ObjectHelper.getSize(previous)
        + ", next=" + ObjectHelper.getSize(next)
        + ", matchIds=" + matchIds
        + "), match=" + match;
  }

  @Nullable
  public final Integer getCurrentMatchIdIdx() {
    return currentMatchIdIdx;
  }

  @Nullable
  public final Chats getMatch() {
    return match;
  }

  @NotNull
  public final List<String> getMatchIds() {
    return matchIds;
  }

  @NotNull
  public final List<Chats> getNext() {
    return next;
  }

  @NotNull
  public final List<Chats> getPrevious() {
    return previous;
  }

  @NotNull
  public final String getSearchText() {
    return searchText;
  }

  public final void setCurrentMatchIdIdx(@Nullable Integer currentMatchIdIdx) {
    this.currentMatchIdIdx = currentMatchIdIdx;
  }

  public final void setMatch(@Nullable Chats chats) {
    match = chats;
  }

  public final void setMatchIds(@NotNull List<String> matchIds) {
    Intrinsics.checkNotNullParameter(matchIds, "<set-?>");
    this.matchIds = matchIds;
  }

  public final void setNext(@NotNull List<Chats> next) {
    Intrinsics.checkNotNullParameter(next, "<set-?>");
    this.next = next;
  }

  public final void setPrevious(@NotNull List<Chats> previous) {
    Intrinsics.checkNotNullParameter(previous, "<set-?>");
    this.previous = previous;
  }

  public final void setSearchText(@NotNull String searchText) {
    Intrinsics.checkNotNullParameter(searchText, "<set-?>");
    this.searchText = searchText;
  }
}
