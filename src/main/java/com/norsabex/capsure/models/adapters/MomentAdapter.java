/*
 * Routes Moment reading and writing through the Gson returned by GsonProvider.getGsonNoMoment
 * instead of the context Gson supplies. Unlike the comment, group and user adapters, this one has
 * no bare-id form: a JSON primitive is handed to that Gson like any other element, and every
 * Moment is written as its full tree.
 */
package com.norsabex.capsure.models.adapters;

import com.norsabex.capsure.models.Moment;
import com.norsabex.capsure.utils.GsonProvider;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class MomentAdapter implements JsonDeserializer<Moment>, JsonSerializer<Moment> {
    @Override
    public Moment deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return readMoment(json, typeOfT, context);
    }

    public Moment readMoment(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return GsonProvider.getGsonNoMoment().fromJson(json, typeOfT);
    }

    @Override
    public JsonElement serialize(Moment src, Type typeOfSrc, JsonSerializationContext context) {
        return GsonProvider.getGsonNoMoment().toJsonTree(src, typeOfSrc);
    }
}
