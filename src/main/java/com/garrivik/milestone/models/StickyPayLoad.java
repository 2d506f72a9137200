/*
 * Mutable holder for a name, a list of Post objects, three index values, a payload string and a
 * scroll-to-start flag, with no logic beyond getters and setters. The name, payload and list
 * setters reject null through the Kotlin runtime, so those three stay non-null. The three index
 * values start at -1, below any valid list position, until set.
 */
package com.garrivik.milestone.models;

import java.util.ArrayList;
import java.util.List;

import app.logger.ExcludeField;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class StickyPayLoad {

    @ExcludeField
    @NotNull
    private String name = "";
    @NotNull
    private List<Post> stickyPostsList = new ArrayList<Post>();
    @ExcludeField
    private int index = -1;
    @ExcludeField
    private int removeIndex = -1;
    @ExcludeField
    private int insertIndex = -1;
    @ExcludeField
    @NotNull
    private String payLoad = "";

    @ExcludeField
    private boolean needToScrollToStart;

    public final int getIndex() {
        return index;
    }

    public final int getInsertIndex() {
	    return insertIndex;
    }

    @NotNull
    public final String getName() {
        return name;
    }

    public final boolean getNeedToScrollToStart() {
    	return needToScrollToStart;
    }

    @NotNull
    public final String getPayLoad() {
        return payLoad;
    }

    public final int getRemoveIndex() {
        return removeIndex;
    }

    @NotNull
    public final List<Post> getStickyPostsList() {
        return stickyPostsList;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public final void setInsertIndex(int insertIndex) {
	    this.insertIndex = insertIndex;
    }

    public final void setName(@NotNull String name) {
        Intrinsics.checkNotNullParameter(name, "<set-?>");
        this.name = name;
    }

    public final void setNeedToScrollToStart(boolean needToScrollToStart) {
    	this.needToScrollToStart = needToScrollToStart;
    }

    public final void setPayLoad(@NotNull String payLoad) {
        Intrinsics.checkNotNullParameter(payLoad, "<set-?>");
        this.payLoad = payLoad;
    }

    public final void setRemoveIndex(int removeIndex) {
        this.removeIndex = removeIndex;
    }

    public final void setStickyPostsList(@NotNull List<Post> stickyPostsList) {
        Intrinsics.checkNotNullParameter(stickyPostsList, "<set-?>");
        this.stickyPostsList = stickyPostsList;
    }
}
