/*
 * Lets Gson write a Date as a UTC string in the pattern yyyy-MM-dd'T'HH:mm:ss.SSS'Z' and read such
 * strings back. Both directions share one SimpleDateFormat, which is not thread-safe, so both
 * methods are synchronized on the adapter.
 */
package com.garrivik.milestone.adapters;

import com.garrivik.milestone.utils.ExcludeGenerated;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

@ExcludeGenerated
public class DateTypeAdapter implements JsonSerializer<Date>, JsonDeserializer<Date> {
    private final DateFormat format;

    public DateTypeAdapter() {
        format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    @Override
    public synchronized JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(format.format(src));
    }

    @Override
    public synchronized Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        try {
            // Parsing starts at the beginning of the string, and text left over after a match is
            // ignored. Unparseable input is rethrown as JsonParseException so that Gson reports it
            // as a JSON error.
            return format.parse(json.getAsString());
        } catch (ParseException e) {
            throw new JsonParseException(e);
        }
    }
}
