/*
 * Converts Comment objects to and from JSON in two forms. A bare JSON primitive is read as a
 * reference: a Comment holding only commentId and marked pending. A pending Comment is written
 * back as just its id, so "c1" reads in and writes back out as "c1". Any other JSON element, and
 * any Comment that is not pending, goes through the Gson from GsonProvider.getGsonNoComment
 * instead of the supplied context.
 */
package com.norsabex.capsure.models.adapters;

import com.norsabex.capsure.models.Comment;
import com.norsabex.capsure.utils.GsonProvider;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class CommentAdapter implements JsonDeserializer<Comment>, JsonSerializer<Comment> {
    @Override
    public Comment deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return readComment(json, typeOfT, context);
    }

    public Comment readComment(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json.isJsonPrimitive()) {
            // A bare value only carries the id
            Comment comment = new Comment();
            // getAsString also accepts numeric primitives, so a JSON value of 42 becomes the id
            // "42".
            comment.commentId = json.getAsString();
            comment.setPending(true);
            return comment;
        }
        return GsonProvider.getGsonNoComment().fromJson(json, typeOfT);
    }

    @Override
    public JsonElement serialize(Comment src, Type typeOfSrc, JsonSerializationContext context) {
        if (src.getPending()) {
            return new JsonPrimitive(src.commentId);
        }
        return GsonProvider.getGsonNoComment().toJsonTree(src, typeOfSrc);
    }
}
