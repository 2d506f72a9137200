/*
 * Converts a parsed rich-text document into one Android SpannableStringBuilder; the document is a
 * list of typed blocks, each holding indented lines of content runs. The two public entry points
 * walk the blocks in order and pass each one to a builder for its type. That builder assembles the
 * block line by line and marks each line's range with a quote, number, bullet, header or indent
 * span. The original path builds each line from its content runs, decoding HTML, adding hashtag,
 * mention and link spans and applying attribute styles. The translated path instead uses each
 * line's translated text and can only re-attach mentions found in it. The colour set and optional
 * listener are fixed at construction and reach every span that needs them.
 */
package com.garrivik.base.quilltospan.parser;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;

import com.garrivik.base.quilltospan.customspans.BulletPointSpan;
import com.garrivik.base.quilltospan.customspans.HashTagSpan;
import com.garrivik.base.quilltospan.customspans.MentionSpan;
import com.garrivik.base.quilltospan.customspans.NumberSpan;
import com.garrivik.base.quilltospan.customspans.QuoteSpan;
import com.garrivik.base.quilltospan.customspans.TextIndentSpan;
import com.garrivik.base.quilltospan.data.Attributes;
import com.garrivik.base.quilltospan.data.ColorProps;
import com.garrivik.base.quilltospan.data.ContentInfo;
import com.garrivik.base.quilltospan.data.LineBlock;
import com.garrivik.base.quilltospan.data.TextBlock;
import com.garrivik.base.quilltospan.listener.SpanListener;
import com.garrivik.base.quilltospan.utils.Converter;
import com.garrivik.base.quilltospan.utils.SpannableExtKt;
import com.garrivik.base.quilltospan.utils.StringExtKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class QuillDataToSpan {

    /**
     * Optional receiver for taps; it may be null, and link spans check for that before calling it,
     * while hashtag and mention spans are simply handed whatever is stored here.
     */
    private final SpanListener spanListener;

    /**
     * Supplies the colours for hashtags, mentions, list numbers, bullets and the quote stripe,
     * read each time a span is created, so one instance styles the whole output.
     */
    private final ColorProps colorProps;

    /**
     * colorProps is required; spanListener may be null.
     */
    public QuillDataToSpan(@NotNull ColorProps colorProps, @Nullable SpanListener spanListener) {
        this.colorProps = colorProps;
        this.spanListener = spanListener;
    }

    /**
     * Uses a fresh default colour set and no listener, so tapping a link in the output does
     * nothing.
     */
    public QuillDataToSpan() {
        this(new ColorProps(), null);
    }

    /**
     * Appends each block's output in list order, choosing the builder by block type: 1 quote, 2
     * ordered list, 3 bullets, 4 to 9 headers, 0 plain lines. Types 4 to 9 are passed on unchanged
     * as the header level, so type 5 calls headerStyle with 5. Any other type matches no case and
     * contributes nothing, and an empty list yields an empty builder.
     */
    @NotNull
    public SpannableStringBuilder getSpannable(@NotNull ArrayList<TextBlock> blocks) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // Blocks are joined with nothing between them, so any line break must come from the
        // blocks' own text.
        for(TextBlock block : blocks) {
            switch (block.getBlockType()) {
                case 1:
                    spannableStringBuilder.append(getBlockQuoteSpannableFromLineBlock(block.getLineList()));
                    break;
                case 2:
                    spannableStringBuilder.append(getOrderedListSpannableFromLineBlock(block.getLineList()));
                    break;
                case 3:
                    spannableStringBuilder.append(getBulletListSpannableFromLineBlock(block.getLineList()));
                    break;
                case 4:
                    spannableStringBuilder.append(getHeaderSpannableFromLineBlock(4,block.getLineList()));
                    break;
                case 5:
                    spannableStringBuilder.append(getHeaderSpannableFromLineBlock(5,block.getLineList()));
                    break;
                case 6:
                    spannableStringBuilder.append(getHeaderSpannableFromLineBlock(6,block.getLineList()));
                    break;
                case 7:
                    spannableStringBuilder.append(getHeaderSpannableFromLineBlock(7,block.getLineList()));
                    break;
                case 8:
                    spannableStringBuilder.append(getHeaderSpannableFromLineBlock(8,block.getLineList()));
                    break;
                case 9:
                    spannableStringBuilder.append(getHeaderSpannableFromLineBlock(9,block.getLineList()));
                    break;
                case 0:
                    spannableStringBuilder.append(getSpannableFromLineBlock(block.getLineList()));
                    break;
            }
        }
        return spannableStringBuilder;
    }
    /**
     * Same dispatch as getSpannable, but every builder reads each line's translated text instead
     * of its content runs. Indents, list markers, header styles, hashtags and found mentions are
     * kept; attribute styles and links are not.
     */
    @NotNull
    public SpannableStringBuilder getTranslatedSpannable(@NotNull ArrayList<TextBlock> blocks) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        for(TextBlock block : blocks) {
            switch (block.getBlockType()) {
                case 1:
                    spannableStringBuilder.append(getTranslatedBlockQuoteSpannableFromLineBlock(block.getLineList()));
                    break;
                case 2:
                    spannableStringBuilder.append(getTranslatedOrderedListSpannableFromLineBlock(block.getLineList()));
                    break;
                case 3:
                    spannableStringBuilder.append(getTranslatedBulletListSpannableFromLineBlock(block.getLineList()));
                    break;
                case 4:
                    spannableStringBuilder.append(getTranslatedHeaderSpannableFromLineBlock(4,block.getLineList()));
                    break;
                case 5:
                    spannableStringBuilder.append(getTranslatedHeaderSpannableFromLineBlock(5,block.getLineList()));
                    break;
                case 6:
                    spannableStringBuilder.append(getTranslatedHeaderSpannableFromLineBlock(6,block.getLineList()));
                    break;
                case 7:
                    spannableStringBuilder.append(getTranslatedHeaderSpannableFromLineBlock(7,block.getLineList()));
                    break;
                case 8:
                    spannableStringBuilder.append(getTranslatedHeaderSpannableFromLineBlock(8,block.getLineList()));
                    break;
                case 9:
                    spannableStringBuilder.append(getTranslatedHeaderSpannableFromLineBlock(9,block.getLineList()));
                    break;
                case 0:
                    spannableStringBuilder.append(getTranslatedSpannableFromLineBlock(block.getLineList()));
                    break;
            }
        }
        return spannableStringBuilder;
    }
    /**
     * Wraps the text and covers each '#word' match with a HashTagSpan; for "see #news now" the
     * span runs from 4 to 9. The spans are set before the caller appends the result, and appending
     * a Spanned carries them along, shifted to their new position.
     */
    private SpannableStringBuilder checkAndSetHashTag(String text) {
        SpannableStringBuilder spannable = new SpannableStringBuilder(text);
        for(int[]values : getHashTagSpans(text, '#')) {
            spannable.setSpan(new HashTagSpan(spanListener, colorProps.getHashTag()),values[0],values[1],Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * Builds the pattern from the marker followed by one or more word characters, so a bare '#' or
     * '#-' matches nothing and "#a_b1" matches whole; each match is stored as a {start, end} pair
     * with end exclusive.
     */
    private ArrayList<int[]> getHashTagSpans(String text, char hashTag) {
        ArrayList<int[]> spans = new ArrayList<>();
        Pattern pattern = Pattern.compile(hashTag + "\\w+");
        Matcher matcher = pattern.matcher(text);
        while(matcher.find()) {
            spans.add(new int[]{matcher.start(), matcher.end()});
        }
        return spans;
    }

    /**
     * Each line's text is appended, and its exact range receives a quote stripe and an indent
     * span. No separator is added here, so line breaks must already be in the content text.
     */
    private SpannableStringBuilder getBlockQuoteSpannableFromLineBlock(ArrayList<LineBlock> lineBlocks) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        for(LineBlock line : lineBlocks) {
            SpannableStringBuilder spannable = getSpannableFromContent(line.getContentList());
            // start and end are read around the append, so both spans cover only this line and not
            // earlier lines of the block.
            int start = spannableStringBuilder.length();
            spannableStringBuilder.append(spannable);
            int end = spannableStringBuilder.length();
            // default-argument constructor: the mask 3 leaves the first two parameters at their defaults
            spannableStringBuilder.setSpan(new QuoteSpan(0, 0, colorProps.getBlockQuoteStripe(), 3, null),start,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new TextIndentSpan(line.getListIndent()), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableStringBuilder;
    }

    /**
     * Translated lines come back with a newline added when their text has none, so each quoted
     * line still ends its own row.
     */
    private SpannableStringBuilder getTranslatedBlockQuoteSpannableFromLineBlock(ArrayList<LineBlock> lineBlocks) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        for(LineBlock line : lineBlocks) {
            SpannableStringBuilder spannable = getTranslatedSpannableFromContent(line.getContentList(),line.getTranslatedText());
            int start = spannableStringBuilder.length();
            spannableStringBuilder.append(spannable);
            int end = spannableStringBuilder.length();
            spannableStringBuilder.setSpan(new QuoteSpan(0, 0, colorProps.getBlockQuoteStripe(), 3, null),start,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new TextIndentSpan(line.getListIndent()), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableStringBuilder;
    }

    /**
     * Numbers list lines per indent level, keeping the last number used at each level in
     * indexIndentMap and the deepest level reached in prevIndex.
     */
    private SpannableStringBuilder getOrderedListSpannableFromLineBlock(ArrayList<LineBlock> lineBlocks) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        Map<Integer,Integer> indexIndentMap = new HashMap<>();
        int prevIndex = 0;
        for(LineBlock line : lineBlocks) {
            SpannableStringBuilder spannable = getSpannableFromContent(line.getContentList());
            int start = spannableStringBuilder.length();
            spannableStringBuilder.append(spannable);
            int end = spannableStringBuilder.length();
            // The counter continues from the last line at the same level, or starts at 1 when that
            // level has no entry yet.
            int index = indexIndentMap.get(line.getListIndent()) == null ? 0 : indexIndentMap.get(line.getListIndent());
            index++;
            // prevIndex only ever grows, so it holds the deepest indent seen so far in this block.
            if(prevIndex < line.getListIndent()) {
                prevIndex = line.getListIndent();
            } else if (prevIndex > line.getListIndent()) {
                // Returning to a shallower level clears that level and every deeper one. The
                // level's own new number was already computed above and is put back below, while
                // deeper levels restart at 1. For indents 0,1,1,0,1 the markers are 1,
                // toAlphabet(1), toAlphabet(2), 2, toAlphabet(1).
                for(int i = line.getListIndent(); i <= prevIndex;i++) {
                    indexIndentMap.remove(i);
                }
            }
            String num;
            // The style cycles every three levels: indents 0 and 3 use digits, 1 and 4 Converter's
            // alphabet form, and 2 and 5 Roman numerals.
            if(line.getListIndent() % 3 == 0) {
                num = String.valueOf(index);
            } else if (line.getListIndent() % 3 == 1) {
                num = Converter.INSTANCE.toAlphabet(index);
            } else if (line.getListIndent() % 3 == 2) {
                num = Converter.INSTANCE.toRoman(index);
            } else {
                // Reached only for a negative indent, since Java's remainder keeps the dividend's
                // sign; for example -1 % 3 is -1.
                num = "*";
            }
            indexIndentMap.put(line.getListIndent(), index);
            // The marker gets a trailing period, so the third top-level line carries "3.", and the
            // line's indent is passed to the span as well.
            spannableStringBuilder.setSpan(new NumberSpan(num + ".", colorProps.getNumber(), line.getListIndent()), start, end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableStringBuilder;
    }

    /**
     * Same per-level numbering as the original ordered list, applied to translated lines that each
     * end with a newline.
     */
    private SpannableStringBuilder getTranslatedOrderedListSpannableFromLineBlock(ArrayList<LineBlock> lineBlocks) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        Map<Integer,Integer> indexIndentMap = new HashMap<>();
        int prevIndex = 0;
        for(LineBlock line : lineBlocks) {
            SpannableStringBuilder spannable = getTranslatedSpannableFromContent(line.getContentList(),line.getTranslatedText());
            int start = spannableStringBuilder.length();
            spannableStringBuilder.append(spannable);
            int end = spannableStringBuilder.length();
            int index = indexIndentMap.get(line.getListIndent()) == null ? 0 : indexIndentMap.get(line.getListIndent());
            index++;
            if(prevIndex < line.getListIndent()) {
                prevIndex = line.getListIndent();
            } else if (prevIndex > line.getListIndent()) {
                for(int i = line.getListIndent(); i <= prevIndex;i++) {
                    indexIndentMap.remove(i);
                }
            }
            String num;
            if(line.getListIndent() % 3 == 0) {
                num = String.valueOf(index);
            } else if (line.getListIndent() % 3 == 1) {
                num = Converter.INSTANCE.toAlphabet(index);
            } else if (line.getListIndent() % 3 == 2) {
                num = Converter.INSTANCE.toRoman(index);
            } else {
                num = "*";
            }
            indexIndentMap.put(line.getListIndent(), index);
            spannableStringBuilder.setSpan(new NumberSpan(num + ".", colorProps.getNumber(), line.getListIndent()), start, end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableStringBuilder;
    }

    /**
     * One bullet span per line carrying that line's indent; bullets need no counters, unlike the
     * ordered list.
     */
    private SpannableStringBuilder getBulletListSpannableFromLineBlock(ArrayList<LineBlock> lineBlocks) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        for(LineBlock line : lineBlocks) {
            SpannableStringBuilder spannable = getSpannableFromContent(line.getContentList());
            int start = spannableStringBuilder.length();
            spannableStringBuilder.append(spannable);
            int end = spannableStringBuilder.length();
            // default-argument constructor: the mask 5 leaves the first and third parameters at their defaults
            spannableStringBuilder.setSpan(new BulletPointSpan(0, colorProps.getBullet(), false, line.getListIndent(), 5, null),start,end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableStringBuilder;
    }

    private SpannableStringBuilder getTranslatedBulletListSpannableFromLineBlock(ArrayList<LineBlock> lineBlocks) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        for(LineBlock line : lineBlocks) {
            SpannableStringBuilder spannable = getTranslatedSpannableFromContent(line.getContentList(),line.getTranslatedText());
            int start = spannableStringBuilder.length();
            spannableStringBuilder.append(spannable);
            int end = spannableStringBuilder.length();
            // default-argument constructor: the mask 5 leaves the first and third parameters at their defaults
            spannableStringBuilder.setSpan(new BulletPointSpan(0, colorProps.getBullet(), false, line.getListIndent(), 5, null),start,end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableStringBuilder;
    }

    /**
     * Plain paragraph lines get only an indent span over their own range.
     */
    private SpannableStringBuilder getSpannableFromLineBlock(ArrayList<LineBlock> lineBlocks) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        for(LineBlock line : lineBlocks) {
            SpannableStringBuilder spannable = getSpannableFromContent(line.getContentList());
            int start = spannableStringBuilder.length();
            spannableStringBuilder.append(spannable);
            int end = spannableStringBuilder.length();
            spannableStringBuilder.setSpan(new TextIndentSpan(line.getListIndent()),start,end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableStringBuilder;
    }

    /**
     * headerStyle is applied to each line's range before the indent span over the same range;
     * headerLevel is the raw block type, 4 to 9.
     */
    private SpannableStringBuilder getHeaderSpannableFromLineBlock(int headerLevel, ArrayList<LineBlock> lineBlocks) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        for(LineBlock line : lineBlocks) {
            SpannableStringBuilder spannable = getSpannableFromContent(line.getContentList());
            int start = spannableStringBuilder.length();
            spannableStringBuilder.append(spannable);
            int end = spannableStringBuilder.length();
            SpannableExtKt.headerStyle(spannableStringBuilder,headerLevel,start,end);
            spannableStringBuilder.setSpan(new TextIndentSpan(line.getListIndent()), start,end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableStringBuilder;
    }

    private SpannableStringBuilder getTranslatedHeaderSpannableFromLineBlock(int headerLevel, ArrayList<LineBlock> lineBlocks) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        for(LineBlock line : lineBlocks) {
            SpannableStringBuilder spannable = getTranslatedSpannableFromContent(line.getContentList(),line.getTranslatedText());
            int start = spannableStringBuilder.length();
            spannableStringBuilder.append(spannable);
            int end = spannableStringBuilder.length();
            SpannableExtKt.headerStyle(spannableStringBuilder,headerLevel,start,end);
            spannableStringBuilder.setSpan(new TextIndentSpan(line.getListIndent()), start,end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableStringBuilder;
    }

    /**
     * Translated counterpart of plain lines, again with only an indent span per line.
     */
    private SpannableStringBuilder getTranslatedSpannableFromLineBlock(ArrayList<LineBlock> lineBlocks) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        for(LineBlock line : lineBlocks) {
            SpannableStringBuilder spannable = getTranslatedSpannableFromContent(line.getContentList(),line.getTranslatedText());
            int start = spannableStringBuilder.length();
            spannableStringBuilder.append(spannable);
            int end = spannableStringBuilder.length();
            spannableStringBuilder.setSpan(new TextIndentSpan(line.getListIndent()),start,end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableStringBuilder;
    }

    /**
     * Builds one line from its runs in order. Each run's text is HTML-decoded, given hashtag spans
     * and appended; then its attributes and meta style the run's whole range.
     */
    private SpannableStringBuilder getSpannableFromContent(ArrayList<ContentInfo> contentList) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        for(ContentInfo content : contentList) {
            int start = spannableStringBuilder.length();
            // end is measured after the append, so every span for this run uses the length of the
            // decoded text.
            SpannableStringBuilder builder = checkAndSetHashTag(StringExtKt.decodeHtml(content.getText().toString()));
            spannableStringBuilder.append(builder);
            int end = spannableStringBuilder.length();
            // Runs without attributes get no style spans, though their hashtag spans still apply.
            if (content.getAttributes() != null) {
                setContentStyleSpan(content.getAttributes(), spannableStringBuilder, start, end);
            }
            // meta type 0 is a link, 1 a mention
            switch (content.getMeta().getType()) {
                // The mention span covers the entire run rather than a substring and receives the
                // meta's id and mention value.
                case 1:
                    spannableStringBuilder.setSpan(new MentionSpan(content.getMeta().getId(), content.getMeta().getMentionValue(), spanListener, colorProps.getMention()),start,end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                case 0:
                    // A link tap reads the url from the captured run at click time and does
                    // nothing when no listener was supplied; meta types other than 0 and 1 add no
                    // span.
                    spannableStringBuilder.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NotNull View widget) {
                            if (spanListener != null) {
                                spanListener.onUrlClick(content.getMeta().getUrl());
                            }
                        }
                    }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
            }
        }
        return spannableStringBuilder;
    }

    /**
     * Ignores the runs' texts and uses translatedText as the whole line; hashtags are detected in
     * it, but attributes and link metas are not reapplied.
     */
    private SpannableStringBuilder getTranslatedSpannableFromContent(ArrayList<ContentInfo> contentList, String translatedText) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(checkAndSetHashTag(translatedText));
        String endToken = "\n";
        // Adds a newline only when the text contains none anywhere, so "Hi" becomes "Hi\n" while
        // "a\nb" stays unchanged.
        if(spannableStringBuilder.toString().indexOf(endToken.charAt(0)) < 0) {
            spannableStringBuilder.append(endToken);
        }
        for(ContentInfo content : contentList) {
            switch (content.getMeta().getType()) {
                case 1:
                    // Only the first occurrence of the mention value is found. The search always
                    // restarts at the beginning, so a repeated mention lands on the same spot, and
                    // a value missing from the translation is skipped.
                    int index = spannableStringBuilder.toString().indexOf(content.getMeta().getMentionValue());
                    if (index >= 0) {
                        // Example: the value "@Ann" found at index 6 gives a span from 6 to 10.
                        spannableStringBuilder.setSpan(new MentionSpan(content.getMeta().getId(), content.getMeta().getMentionValue(), spanListener, colorProps.getMention()), index, index+content.getMeta().getMentionValue().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    break;
            }
        }
        return spannableStringBuilder;
    }

    /**
     * Each flag is checked independently, so a bold, italic, underlined run receives three stacked
     * spans over the same range.
     */
    private void setContentStyleSpan(Attributes attributes, SpannableStringBuilder spannableStringBuilder, int start, int end) {
        if (attributes.getUnderline()) {
            SpannableExtKt.underlineStyle(spannableStringBuilder,start,end);
        }
        if (attributes.getBold()) {
            SpannableExtKt.boldStyle(spannableStringBuilder,start,end);
        }
        if (attributes.getItalic()) {
            SpannableExtKt.italicsStyle(spannableStringBuilder,start,end);
        }
        if (attributes.getColor() != null) {
            // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
            // IllegalArgumentException for others; nothing here catches it, so the whole
            // conversion stops.
            SpannableExtKt.foregroundStyle(spannableStringBuilder, Color.parseColor(attributes.getColor()),start,end);
        }
        if (attributes.getBackground() != null) {
            SpannableExtKt.backgroundStyle(spannableStringBuilder, Color.parseColor(attributes.getBackground()), start, end);
        }
        if (attributes.getStrike()) {
            // Like the spans above, this uses SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted later at
            // either edge of the run is not struck through.
            spannableStringBuilder.setSpan(new StrikethroughSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
