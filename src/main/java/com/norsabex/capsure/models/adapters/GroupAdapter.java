/*
 * Converts Group objects to and from JSON, where a group may appear either as a bare id or as a
 * full object. A JSON primitive becomes a Group carrying only groupId with the pending flag set.
 * Serializing a pending Group writes just that id back, so the reference round-trips unchanged.
 * Full objects in both directions are handled by the Gson from GsonProvider.getGsonNoGroup rather
 * than by the passed context.
 */
package com.norsabex.capsure.models.adapters;

import com.norsabex.capsure.models.Group;
import com.norsabex.capsure.utils.GsonProvider;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class GroupAdapter implements JsonDeserializer<Group>, JsonSerializer<Group> {
    @Override
    public Group deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return readGroup(json, typeOfT, context);
    }

    public Group readGroup(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json.isJsonPrimitive()) {
            // A bare value only carries the id
            Group group = new Group();
            group.groupId = json.getAsString();
            group.setPending(true);
            return group;
        }
        return GsonProvider.getGsonNoGroup().fromJson(json, typeOfT);
    }

    @Override
    public JsonElement serialize(Group src, Type typeOfSrc, JsonSerializationContext context) {
        if (src.getPending()) {
            return new JsonPrimitive(src.groupId);
        }
        return GsonProvider.getGsonNoGroup().toJsonTree(src, typeOfSrc);
    }
}
