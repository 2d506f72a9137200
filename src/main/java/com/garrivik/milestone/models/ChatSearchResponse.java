package com.garrivik.milestone.models;

import com.garrivik.milestone.utils.ObjectHelper;

import java.util.List;

import km.n_2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.util2.l_2;

public final class ChatSearchResponse {

  @NotNull
  private List<String> matchIds = n_2.i();

  /**
   * Null until setCurrentMatchIdIdx assigns a value, so callers must handle null before unboxing.
   */
  @Nullable
  private Integer currentMatchIdIdx;

  @NotNull
  private String searchText = "";

  @Nullable
  private Chats match;

  @NotNull
  private List<Chats> previous = n_2.i();

  @NotNull
  private List<Chats> next = n_2.i();

  /**
   * Prints only the sizes of previous and next, not their chats. matchIds and match are printed in
   * full.
   */
  @NotNull
  public String toString() {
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

  /**
   * The getters return the stored lists themselves, so changes made by callers affect this object.
   */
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

  public final void setCurrentMatchIdIdx(@Nullable Integer num) {
    currentMatchIdIdx = num;
  }

  public final void setMatch(@Nullable Chats chats) {
    match = chats;
  }

  public final void setMatchIds(@NotNull List<String> list) {
    l_2.f(list, "<set-?>");
    matchIds = list;
  }

  public final void setNext(@NotNull List<Chats> list) {
    l_2.f(list, "<set-?>");
    next = list;
  }

  public final void setPrevious(@NotNull List<Chats> list) {
    l_2.f(list, "<set-?>");
    previous = list;
  }

  public final void setSearchText(@NotNull String str) {
    l_2.f(str, "<set-?>");
    searchText = str;
  }
}
