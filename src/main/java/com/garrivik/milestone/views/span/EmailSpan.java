/*
 * Turns a copied URL span into a clickable email link. On click it strips the mailto prefix from
 * the URL, builds a new mailto URI and offers a chooser of apps that can send to it. A flag set at
 * construction can make the click do nothing. If no app can handle the request, a toast is shown
 * and a warning is logged.
 */
package com.garrivik.milestone.views.span;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Toast;

import com.garrivik.milestone.logger.SCLogsManager;

import kotlin.text.StringsKt;

import res.StringIds;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

/**
 * Span that opens an email client when an email address in text is clicked.
 */
public final class EmailSpan extends URLSpan {
    
    /**
     * Whether clicking the span opens the email client.
     */
    private boolean isClickable = true;

    /**
     * Keeps only the source span's URL, and clicks stay enabled by default.
     */
    public EmailSpan(@NotNull URLSpan src) {
        super(src.getURL());
        Intrinsics.checkNotNullParameter(src, "src");
    }
    
    private void openEmailClient(String emailAddress, Context context) {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        // ACTION_SENDTO with a mailto URI limits the chooser to apps that send to an address.
        emailIntent.setData(Uri.parse("mailto:" + emailAddress));
        try {
            String chooserTitle = context.getResources().getString(StringIds.email_chooser_title);
            context.startActivity(Intent.createChooser(emailIntent, chooserTitle));
        } catch (ActivityNotFoundException e) {
            // No email client found
            String noEmailApp = context.getResources().getString(StringIds.no_email_app_found);
            Toast.makeText(context.getApplicationContext(), noEmailApp, Toast.LENGTH_LONG).show();
            SCLogsManager.getInstance().warnThrowable(e);
        }
    }

    @Override
    public void onClick(@NotNull View widget) {
        Intrinsics.checkNotNullParameter(widget, "widget");
        if (isClickable){
            // Removes every case-sensitive occurrence of the prefix, so mailto:x becomes x and
            // openEmailClient adds the prefix back once.
            String emailId = StringsKt.replace(getURL(), "mailto:", "",
                false);
            Context context = widget.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "widget.context");
            openEmailClient(emailId, context);
        }
    }
    
    /**
     * Passing false keeps the span's URLSpan look but makes clicks do nothing.
     */
    public EmailSpan(@NotNull URLSpan src, boolean isClickable) {
        this(src);
        this.isClickable = isClickable;
    }
}
