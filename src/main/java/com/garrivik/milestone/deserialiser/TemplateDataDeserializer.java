package com.garrivik.milestone.deserialiser;

import com.garrivik.milestone.models.OrderDataDateRange;
import com.garrivik.milestone.models.RichText;
import com.garrivik.milestone.models.TemplateData;

import hc.e_2;
import hc.f_2;
import hc.i_2;
import hc.j_2;
import hc.k_2;
import hc.n_2;

import java.lang.reflect.Type;

import org.jetbrains.annotations.Nullable;

/**
 * Parses TemplateData, with RichText and OrderDataDateRange handled by their own deserialisers,
 * then rebuilds descriptionRichText from the raw input.
 */
public final class TemplateDataDeserializer implements j_2<TemplateData> {

    @Override
    @Nullable
    public TemplateData deserialize(@Nullable k_2 json, @Nullable Type typeOfT, @Nullable i_2 context) {
        if (json != null) {
            if (!json.n()) {
                f_2 builder = new f_2();
                e_2 gson = builder.c(16, 128, 8).d(RichText.class, new RichTextDeserializer()).d(OrderDataDateRange.class, new OrderDataDateDeserializer()).b();
                TemplateData templateData = gson.g(json, TemplateData.class);
                // Whatever was parsed for descriptionRichText is replaced by a new RichText. It
                // holds the text found for "descriptionRichText" in the input, or "" when that is
                // absent.
                templateData.setDescriptionRichText(new RichText(null, 1, null));
                RichText descriptionRichText = templateData.getDescriptionRichText();
                if (descriptionRichText != null) {
                    String description = null;
                    n_2 jsonObject = json.f();
                    if (jsonObject != null) {
                        k_2 jsonObjectDescription = jsonObject.z("descriptionRichText");
                        if (jsonObjectDescription != null) {
                            description = jsonObjectDescription.toString();
                        }
                    }
                    String value = description == null ? "" : description;
                    descriptionRichText.setData(value);
                }
                return templateData;
            }
        }
        return null;
    }

}
