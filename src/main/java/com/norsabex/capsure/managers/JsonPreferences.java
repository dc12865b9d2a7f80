/*
 * Stores any object as a JSON string in the private SharedPreferences file "storage" and reads it
 * back with one shared Gson instance. That instance has an adapter that writes a Uri as its string
 * form and parses it back. put turns the value into JSON through toJson and writes it with apply.
 * The getObject overloads read the string and pass it to the matching fromJson, so a missing key
 * gives null without calling Gson. Callers cast the returned Object themselves.
 */
package com.norsabex.capsure.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class JsonPreferences {

    private Gson gson;
    private Context context;


    public JsonPreferences(Context context) {
        this.context = context;
        // A hierarchy adapter is used because Uri is abstract and the instances stored are its
        // subclasses, which a plain type adapter would not match.
        gson = new GsonBuilder()
                .registerTypeHierarchyAdapter(Uri.class, new UriTypeAdapter())
                .create();
    }


    public class UriTypeAdapter implements JsonDeserializer<Uri>, JsonSerializer<Uri> {
        @Override
        public JsonElement serialize(Uri src, Type typeOfSrc, JsonSerializationContext context) {
            // The full URI string is written, which Uri.parse in deserialize turns back into an
            // equal Uri.
            return new JsonPrimitive(src.toString());
        }

        @Override
        public Uri deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            return Uri.parse(json.getAsString());
        }
    }


    public SharedPreferences getPreferences() {
        return context.getSharedPreferences("storage", Context.MODE_PRIVATE);
    }


    public void put(String key, Object value) {
        getPreferences().edit().putString(key, toJson(value)).apply();
    }


    public Object getObject(String key, Class classOfT) {
        return fromJson(getPreferences().getString(key, null), classOfT);
    }


    /**
     * Use this overload for generic types such as a list of models, whose element type a Class
     * object cannot carry.
     */
    public Object getObject(String key, Type typeOfT) {
        return fromJson(getPreferences().getString(key, null), typeOfT);
    }


    private Object fromJson(String json, Class classOfT) {
        return json != null ? gson.fromJson(json, classOfT) : null;
    }


    private Object fromJson(String json, Type typeOfT) {
        return json != null ? gson.fromJson(json, typeOfT) : null;
    }


    private String toJson(Object object) {
        return object != null ? gson.toJson(object) : null;
    }
}
