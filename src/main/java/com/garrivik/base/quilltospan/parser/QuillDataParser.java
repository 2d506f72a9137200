/*
 * Turns an ops JSON document into a list of TextBlocks. parseData walks the ops in order, keeping
 * a current LineBlock and a current ContentInfo: string inserts add text and apply attributes,
 * mention and emoji objects add tagged or converted runs, and each string insert ending in a
 * newline closes the line. Closed lines are then grouped into TextBlocks by equal content type,
 * and the last run of the last line is passed through StringExtKt.removeLastNewLine. Emoji names
 * are resolved through a JSON table loaded from the class path on first use and cached in
 * emojiJson.
 */
package com.garrivik.base.quilltospan.parser;

import com.garrivik.base.quilltospan.data.Attributes;
import com.garrivik.base.quilltospan.data.ContentInfo;
import com.garrivik.base.quilltospan.data.ContentMeta;
import com.garrivik.base.quilltospan.data.LineBlock;
import com.garrivik.base.quilltospan.data.TextBlock;
import com.garrivik.base.quilltospan.utils.StringExtKt;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

public final class QuillDataParser {
    @org.jetbrains.annotations.NotNull
    private final com.garrivik.milestone.logger.SCLogsManager logger;
    @org.jetbrains.annotations.Nullable
    private org.json.JSONObject emojiJson;

    public QuillDataParser(@org.jetbrains.annotations.NotNull
    com.garrivik.milestone.logger.SCLogsManager logger) {
        super();
        this.logger = logger;
    }

    /**
     * Requires an "ops" array whose elements are objects with an "insert" member. Runs accumulate
     * in the current line until a string insert ends in a newline; only such closed lines reach
     * the result.
     */
    @org.jetbrains.annotations.NotNull
    public final java.util.ArrayList<com.garrivik.base.quilltospan.data.TextBlock> parseData(@org.jetbrains.annotations.NotNull
    JsonObject json) {
        logger.d("original: " + json);
        JsonArray ops = json.getAsJsonArray("ops");
        ArrayList<LineBlock> lineBlocks = new ArrayList<>();
        // These two objects carry state across ops: a line can be built from many ops, and each
        // insert that adds a run replaces contentInfo afterwards so no run is shared between
        // lines.
        LineBlock lineBlock = new LineBlock();
        ContentInfo contentInfo = new ContentInfo();
        int size = ops.size();
        for (int i = 0; i < size; i++) {
            JsonObject op = ops.get(i).getAsJsonObject();
            JsonElement insert = op.get("insert");
            // getAsJsonObject gives null when the op has no attributes, and Gson's fromJson
            // returns null for the empty string, so attributes is null in that case.
            JsonElement attributesJson = op.getAsJsonObject("attributes");
            String textAttributes = attributesJson != null ? attributesJson.toString() : "";
            Attributes attributes = getAttributes(textAttributes);
            if (insert.isJsonPrimitive()) {
                JsonPrimitive insertPrimitive = insert.getAsJsonPrimitive();
                if (insertPrimitive.isString()) {
                    String insertString = insertPrimitive.getAsString();
                    contentInfo.getText().append(StringExtKt.getAllButLastLine(insertString));
                    contentInfo.setAttributes(attributes);
                    // Each string insert resets the type, so a line ends with the type of its last
                    // string insert; for example a "\n" op carrying {"list":"bullet"} closes its
                    // line as LIST_BULLET even if earlier ops had no attributes.
                    lineBlock.setContentType(Attributes.Content.PARAGRAPH);
                    if (attributes != null) {
                        applyContentType(attributes, lineBlock);
                        String link = attributes.getLink();
                        // A link attribute tags the whole run as TYPE_URL with the link as its
                        // url.
                        if (link != null) {
                            ContentMeta meta = contentInfo.getMeta();
                            meta.setType(Attributes.Content.Meta.TYPE_URL);
                            meta.setUrl(link);
                        }
                    }
                    lineBlock.getContentList().add(contentInfo);
                    // A trailing newline closes the current line; the text after the last
                    // line break starts the next one.
                    if (insertString.endsWith("\n")) {
                        lineBlocks.add(lineBlock);
                        lineBlock = new LineBlock();
                        // A bare "\n" adds nothing to the new line; any other newline-ending text
                        // seeds it with a run built from StringExtKt.getLastLine and the same
                        // attributes.
                        if (!"\n".equals(insertString)) {
                            ContentInfo lastLineInfo = new ContentInfo();
                            lastLineInfo.getText().append(StringExtKt.getLastLine(insertString));
                            lastLineInfo.setAttributes(attributes);
                            lineBlock.getContentList().add(lastLineInfo);
                        }
                    }
                    contentInfo = new ContentInfo();
                }
            } else if (insert.isJsonObject()) {
                JsonObject insertObject = insert.getAsJsonObject();
                JsonObject mention = insertObject.getAsJsonObject("mention");
                // A mention adds its value as text and tags the run TYPE_MENTION with the
                // mention's id; its id and value members must be present.
                if (mention != null) {
                    contentInfo.getText().append(mention.get("value").getAsString());
                    ContentMeta meta = contentInfo.getMeta();
                    meta.setType(Attributes.Content.Meta.TYPE_MENTION);
                    meta.setId(mention.get("id").getAsString());
                    meta.setMentionValue(mention.get("value").getAsString());
                    lineBlock.setContentType(Attributes.Content.PARAGRAPH);
                    lineBlock.getContentList().add(contentInfo);
                    contentInfo = new ContentInfo();
                }
                JsonElement emoji = insertObject.get("emoji");
                // Mention and emoji are checked independently, so one insert object carrying both
                // adds two runs.
                if (emoji != null && emoji.isJsonPrimitive()) {
                    String emojiString = emoji.getAsString();
                    // A name that is not in the table yields "", and that emoji is skipped.
                    String unicode = emojiString.length() > 0 ? getEmojiFromJson(emojiString) : "";
                    if (unicode.length() > 0) {
                        // the emoji table holds the code point as a hex string
                        int codePoint = Integer.parseInt(unicode, 16);
                        contentInfo.getText().append(new String(Character.toChars(codePoint)));
                        lineBlock.setContentType(Attributes.Content.PARAGRAPH);
                        lineBlock.getContentList().add(contentInfo);
                        contentInfo = new ContentInfo();
                    }
                }
            }
        }
        ArrayList<TextBlock> textBlocks = createTextBlock(lineBlocks);
        removeLastNewLine(textBlocks);
        logger.d("total blocks: " + textBlocks.size());
        return textBlocks;
    }

    /**
     * Returns the table entry's "unicode" string for the given emoji name, or an empty string when
     * the name is absent; any failure while reading or parsing the table is rethrown unchecked.
     */
    @org.jetbrains.annotations.NotNull
    @com.garrivik.milestone.utils.ExcludeGenerated
    public final java.lang.String getEmojiFromJson(@org.jetbrains.annotations.NotNull
    java.lang.String emoji) {
        try {
            if (this.emojiJson == null) {
                ClassLoader classLoader = QuillDataParser.class.getClassLoader();
                // The table is read from the class path as assets/emoji/emoji.json, line by line
                // with line separators restored, and then parsed by org.json.
                InputStream stream = classLoader != null ? classLoader.getResourceAsStream("assets/emoji/emoji.json")
                        : null;
                StringBuffer buffer = new StringBuffer();
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        buffer.append(line + System.lineSeparator());
                    }
                }
                this.emojiJson = new JSONObject(buffer.toString());
            }
            String unicode = null;
            JSONObject emojiJson = this.emojiJson;
            if (emojiJson != null) {
                // optJSONObject gives null for a missing or non-object entry, and optString gives
                // an empty string when "unicode" is absent.
                JSONObject emojiObject = emojiJson.optJSONObject(emoji);
                if (emojiObject != null) {
                    unicode = emojiObject.optString("unicode");
                }
            }
            return unicode == null ? "" : unicode;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @com.garrivik.milestone.utils.ExcludeGenerated
    private final com.garrivik.base.quilltospan.data.Attributes getAttributes(java.lang.String textAttributes) {
        Type attributeType = new AttributesTypeToken().getType();
        return (Attributes) new GsonBuilder().create().fromJson(textAttributes, attributeType);
    }

    /**
     * Copies the indent, then picks the line type in priority order: ordered list, bullet list,
     * blockquote, and finally a header level 1 to 6 that overrides them. For
     * {"list":"bullet","header":2} the type goes LIST_BULLET then H2; with none of these keys the
     * type set by the caller stays.
     */
    private final void applyContentType(com.garrivik.base.quilltospan.data.Attributes attributes, com.garrivik.base.quilltospan.data.LineBlock lineBlock) {
        lineBlock.setListIndent(attributes.getIndent());
        if (Attributes.Style.LIST_ORDERED.equals(attributes.getList())) {
            lineBlock.setContentType(Attributes.Content.LIST_ORDERED);
        } else if (Attributes.Style.LIST_BULLET.equals(attributes.getList())) {
            lineBlock.setContentType(Attributes.Content.LIST_BULLET);
        } else if (attributes.getBlockquote()) {
            lineBlock.setContentType(Attributes.Content.BLOCKQUOTE);
        }
        // a header level overrides the list or blockquote type
        switch (attributes.getHeader()) {
            case 1:
                lineBlock.setContentType(Attributes.Content.H1);
                break;
            case 2:
                lineBlock.setContentType(Attributes.Content.H2);
                break;
            case 3:
                lineBlock.setContentType(Attributes.Content.H3);
                break;
            case 4:
                lineBlock.setContentType(Attributes.Content.H4);
                break;
            case 5:
                lineBlock.setContentType(Attributes.Content.H5);
                break;
            case 6:
                lineBlock.setContentType(Attributes.Content.H6);
                break;
            default:
                break;
        }
    }

    /**
     * Touches only the last run of the last line of the last block; that run list is not empty
     * because parseData adds a run before it closes a line. An empty block list is left alone.
     */
    private final void removeLastNewLine(java.util.ArrayList<com.garrivik.base.quilltospan.data.TextBlock> textBlocks) {
        int lastIndex = textBlocks.size() - 1;
        if (lastIndex > -1) {
            ArrayList<LineBlock> lineList = textBlocks.get(lastIndex).getLineList();
            if (lineList.size() > 0) {
                ArrayList<ContentInfo> contentList = lineList.get(lineList.size() - 1).getContentList();
                ContentInfo lastContent = contentList.get(contentList.size() - 1);
                lastContent.setText(StringExtKt.removeLastNewLine(lastContent.getText()));
            }
        }
    }

    /**
     * Walks the closed lines in order, opening a new TextBlock whenever the content type differs
     * from the previous line's; for types PARAGRAPH, PARAGRAPH, LIST_BULLET, PARAGRAPH this yields
     * three blocks holding two, one and one lines. Lines of the same type join whatever their
     * indent.
     */
    private final java.util.ArrayList<com.garrivik.base.quilltospan.data.TextBlock> createTextBlock(java.util.ArrayList<com.garrivik.base.quilltospan.data.LineBlock> lineBlocks) {
        ArrayList<TextBlock> textBlocks = new ArrayList<>();
        // -1 matches no Content type, so the first line always opens a block.
        int previousContentType = -1;
        for (LineBlock lineBlock : lineBlocks) {
            // consecutive lines of the same content type share one text block
            if (previousContentType != lineBlock.getContentType()) {
                textBlocks.add(new TextBlock());
                previousContentType = lineBlock.getContentType();
            }
            TextBlock textBlock = textBlocks.get(textBlocks.size() - 1);
            textBlock.getLineList().add(lineBlock);
            int blockType;
            // Maps each Content type to the Block constant of the same name; any value outside
            // them falls back to PARAGRAPH.
            switch (lineBlock.getContentType()) {
                case Attributes.Content.BLOCKQUOTE:
                    blockType = Attributes.Block.BLOCKQUOTE;
                    break;
                case Attributes.Content.LIST_ORDERED:
                    blockType = Attributes.Block.LIST_ORDERED;
                    break;
                case Attributes.Content.LIST_BULLET:
                    blockType = Attributes.Block.LIST_BULLET;
                    break;
                case Attributes.Content.H1:
                    blockType = Attributes.Block.H1;
                    break;
                case Attributes.Content.H2:
                    blockType = Attributes.Block.H2;
                    break;
                case Attributes.Content.H3:
                    blockType = Attributes.Block.H3;
                    break;
                case Attributes.Content.H4:
                    blockType = Attributes.Block.H4;
                    break;
                case Attributes.Content.H5:
                    blockType = Attributes.Block.H5;
                    break;
                case Attributes.Content.H6:
                    blockType = Attributes.Block.H6;
                    break;
                default:
                    blockType = Attributes.Block.PARAGRAPH;
                    break;
            }
            textBlock.setBlockType(blockType);
        }
        return textBlocks;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown unchanged; the
        // RuntimeException return type lets callers write throw rethrow(...) to end a code path.
        throw (T) thrown;
    }
}
