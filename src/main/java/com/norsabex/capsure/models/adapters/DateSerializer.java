/*
 * Writes a Date as the ISO string that DateUtils.formatIso produces. Whenever that formatter
 * returns null, JSON null is written instead of a string primitive.
 */
package com.norsabex.capsure.models.adapters;

import com.norsabex.capsure.utils.DateUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Date;

public class DateSerializer implements JsonSerializer<Date> {
    @Override
    public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
        String isoString = DateUtils.formatIso(src);
        return isoString != null ? new JsonPrimitive(isoString) : JsonNull.INSTANCE;
    }
}
