/*
 * Holds five colors as packed ARGB ints, for numbers, bullets, mentions, hashtags and the
 * blockquote stripe, each readable and replaceable through its getter and setter.
 */
package com.garrivik.base.quilltospan.data;

import android.graphics.Color;

public final class ColorProps {
    @org.jetbrains.annotations.NotNull
    private final java.lang.String colorString = "#000000";
    private int number;
    private int bullet;
    private int mention;
    private int hashTag;
    private int blockQuoteStripe;

    /**
     * Color.parseColor throws IllegalArgumentException on a malformed string, so colorString must
     * stay a valid color for construction to succeed.
     */
    public ColorProps() {
        super();
        number = Color.parseColor(colorString);
        bullet = Color.parseColor(colorString);
        mention = Color.parseColor(colorString);
        hashTag = Color.parseColor(colorString);
        blockQuoteStripe = Color.parseColor(colorString);
    }

    public final int getNumber() {
        return number;
    }

    public final void setNumber(int number) {
        this.number = number;
    }

    public final int getBullet() {
        return bullet;
    }

    public final void setBullet(int bullet) {
        this.bullet = bullet;
    }

    public final int getMention() {
        return mention;
    }

    public final void setMention(int mention) {
        this.mention = mention;
    }

    public final int getHashTag() {
        return hashTag;
    }

    public final void setHashTag(int hashTag) {
        this.hashTag = hashTag;
    }

    public final int getBlockQuoteStripe() {
        return blockQuoteStripe;
    }

    public final void setBlockQuoteStripe(int blockQuoteStripe) {
        this.blockQuoteStripe = blockQuoteStripe;
    }
}
