/*
 * Groups consecutive lines of equal type into one block whose blockType is the matching
 * Attributes.Block value.
 */
package com.garrivik.base.quilltospan.data;

import java.util.ArrayList;

public final class TextBlock {
    /**
     * Rewritten for every line added, with the same value each time since a block's lines share
     * one content type; defaults to 0, PARAGRAPH.
     */
    private int blockType;
    @org.jetbrains.annotations.NotNull
    private java.util.ArrayList<com.garrivik.base.quilltospan.data.LineBlock> lineList = new ArrayList<>();

    public TextBlock() {
        super();
    }

    public final int getBlockType() {
        return blockType;
    }

    public final void setBlockType(int blockType) {
        this.blockType = blockType;
    }

    @org.jetbrains.annotations.NotNull
    public final java.util.ArrayList<com.garrivik.base.quilltospan.data.LineBlock> getLineList() {
        return lineList;
    }

    public final void setLineList(@org.jetbrains.annotations.NotNull
    java.util.ArrayList<com.garrivik.base.quilltospan.data.LineBlock> lineList) {
        this.lineList = lineList;
    }
}
