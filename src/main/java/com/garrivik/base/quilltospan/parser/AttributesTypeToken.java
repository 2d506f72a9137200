/*
 * Captures Attributes as a Gson TypeToken so the parser can obtain its Type for fromJson.
 */
package com.garrivik.base.quilltospan.parser;

import com.google.gson.reflect.TypeToken;
import com.garrivik.base.quilltospan.data.Attributes;

public final class AttributesTypeToken extends TypeToken<Attributes> {

    AttributesTypeToken() {
        super();
    }
}
