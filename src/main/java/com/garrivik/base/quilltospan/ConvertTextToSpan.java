/*
 * Turns a Quill-style JSON document, an object holding an "ops" array, into an Android
 * SpannableStringBuilder. getSpanFromQuill parses the string with Gson, hands the JsonObject to a
 * QuillDataParser that yields a list of TextBlocks, then renders those blocks with a
 * QuillDataToSpan built from the given colours and listener. It returns both the blocks and the
 * spannable. getTranslatedSpan skips parsing and renders an existing block list through
 * getTranslatedSpannable. The class has no fields: every call builds a fresh parser and renderer.
 */
package com.garrivik.base.quilltospan;

import android.text.SpannableStringBuilder;

import com.garrivik.base.quilltospan.data.ColorProps;
import com.garrivik.base.quilltospan.data.ProcessedText;
import com.garrivik.base.quilltospan.data.TextBlock;
import com.garrivik.base.quilltospan.listener.SpanListener;
import com.garrivik.base.quilltospan.parser.QuillDataParser;
import com.garrivik.base.quilltospan.parser.QuillDataToSpan;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.utils.ExcludeGenerated;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class ConvertTextToSpan {

    @ExcludeGenerated
    @NotNull
    public final JsonObject createJson(@NotNull String jsonStr) {
        // Any parse failure is logged as a warning and replaced by an empty JsonObject, so callers
        // never receive null or an exception.
        Intrinsics.checkNotNullParameter(jsonStr, "jsonStr");
        try {
            Object fromJson = new Gson().fromJson(jsonStr, JsonObject.class);
            // A null result from Gson fails this check inside the try, so it also falls back to
            // the empty object.
            Intrinsics.checkNotNullExpressionValue(fromJson, "{\n            Gson().fro\u2026ct::class.java)\n        }");
            return (JsonObject) fromJson;
        } catch (Exception e) {
            getLogger().warnThrowable(e);
            return new JsonObject();
        }
    }

    @Nullable
    public final ProcessedText getSpanFromQuill(@NotNull String json, @Nullable ColorProps colorProps, @Nullable SpanListener spanListener) {
        Intrinsics.checkNotNullParameter(json, "json");
        JsonObject createJson = createJson(json);
        // Without "ops" the result is null rather than an empty spannable; this includes input
        // that createJson could not parse.
        if (createJson.has("ops")) {
            ArrayList<TextBlock> blockList = getQuillParser().parseData(createJson);
            // A null colorProps is replaced by default ColorProps, while a null listener is passed
            // on unchanged.
            QuillDataToSpan quillToSpan = getQuillToSpan(colorProps == null ? new ColorProps() : colorProps, spanListener);
            SpannableStringBuilder spannable = quillToSpan.getSpannable(blockList);
            return new ProcessedText(blockList, spannable);
        }
        return null;
    }

    @NotNull
    public final SpannableStringBuilder getTranslatedSpan(@NotNull ArrayList<TextBlock> blockList, @Nullable ColorProps colorProps, @Nullable SpanListener spanListener) {
        Intrinsics.checkNotNullParameter(blockList, "blockList");
        // Uses the same colour defaulting as getSpanFromQuill, but renders the given blocks
        // directly without any JSON step.
        return getQuillToSpan(colorProps == null ? new ColorProps() : colorProps, spanListener).getTranslatedSpannable(blockList);
    }

    private QuillDataToSpan getQuillToSpan(ColorProps colorProps, SpanListener spanListener) {
        return new QuillDataToSpan(colorProps, spanListener);
    }

    @ExcludeGenerated
    @NotNull
    public final SCLogsManager getLogger() {
        // The logger comes from the shared SCLogsManager instance on each call.
        SCLogsManager manager = SCLogsManager.getSCLogger();
        Intrinsics.checkNotNullExpressionValue(manager, "getSCLogger()");
        return manager;
    }

    @ExcludeGenerated
    @NotNull
    public final QuillDataParser getQuillParser() {
        return new QuillDataParser(getLogger());
    }
}
