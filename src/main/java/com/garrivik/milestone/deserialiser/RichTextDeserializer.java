package com.garrivik.milestone.deserialiser;

import com.garrivik.milestone.models.RichText;

import hc.i_2;
import hc.j_2;
import hc.k_2;

import java.lang.reflect.Type;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Never returns null. Null input gives data "", and otherwise data holds the input's toString()
 * text unchanged.
 */
public final class RichTextDeserializer implements j_2<RichText> {

    @Override
    @NotNull
    public RichText deserialize(@Nullable k_2 json, @Nullable Type typeOfT, @Nullable i_2 context) {
        RichText richText = new RichText(null, 1, null);
        String data = json != null ? json.toString() : null;
        richText.setData(data == null ? "" : data);
        return richText;
    }
}
