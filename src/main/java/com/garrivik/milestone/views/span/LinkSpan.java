/*
 * Makes a URL span whose click does not open the link itself but posts a UrlInfo event carrying
 * the URL to the shared component.
 */
package com.garrivik.milestone.views.span;

import android.text.style.URLSpan;
import android.view.View;

import com.garrivik.milestone.utils.ClickHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.events.SharedComponentHolder;
import app.events.UrlInfo;

import kotlin.jvm.internal.Intrinsics;

import app.prefs.AppSettings;

/**
 * Span that posts its URL as an event to be opened when clicked.
 */
public final class LinkSpan extends URLSpan {
    
    @Override
    public void onClick(@NotNull View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        String url = getURL();
        // All clicks are ignored while chat selection mode is on, and this check runs before the
        // null check.
        if(AppSettings.isChatSelectionMode())
            return;
        // A null URL, or a false result from ClickHandler, drops the click without posting
        // anything.
        if (url != null && ClickHandler.INSTANCE.allowClick()) {
            this.startBrowser(url);
        }
    }

    public LinkSpan(@Nullable String url) {
        super(url);
    }
    
    private void startBrowser(String url) {
        SharedComponentHolder.getComponent().post(new UrlInfo(url, null));
    }
}
