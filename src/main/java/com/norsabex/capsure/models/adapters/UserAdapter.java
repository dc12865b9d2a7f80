/*
 * Converts User objects to and from JSON, accepting a user either as a bare id or as a full
 * object. A JSON primitive yields a User holding only userId with the placeholder flag set.
 * Serializing a placeholder User emits only that id, so "u1" reads in and writes back out as "u1".
 * All other cases use the Gson from GsonProvider.getGsonNoUser, not the supplied context.
 */
package com.norsabex.capsure.models.adapters;

import com.norsabex.capsure.models.User;
import com.norsabex.capsure.utils.GsonProvider;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class UserAdapter implements JsonDeserializer<User>, JsonSerializer<User> {
    @Override
    public User deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return readUser(json, typeOfT, context);
    }

    public User readUser(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json.isJsonPrimitive()) {
            // A bare value only carries the id
            User user = new User();
            user.userId = json.getAsString();
            user.setPlaceholder(true);
            return user;
        }
        return GsonProvider.getGsonNoUser().fromJson(json, typeOfT);
    }

    @Override
    public JsonElement serialize(User src, Type typeOfSrc, JsonSerializationContext context) {
        if (src.isPlaceholder()) {
            return new JsonPrimitive(src.userId);
        }
        return GsonProvider.getGsonNoUser().toJsonTree(src, typeOfSrc);
    }
}
