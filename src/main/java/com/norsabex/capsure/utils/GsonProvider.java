/*
 * Supplies lazily built, cached Gson instances with the app's custom type adapters. Each getter
 * builds its instance on first call and returns the same object afterwards. getFullGson registers
 * adapters for Group, User, Comment, Moment and Date. Each "No" variant keeps the Date serializer
 * but leaves out exactly one model adapter, so that model type is handled by Gson's default
 * reflective serialization in that instance.
 */
package com.norsabex.capsure.utils;

import com.norsabex.capsure.models.Comment;
import com.norsabex.capsure.models.Group;
import com.norsabex.capsure.models.Moment;
import com.norsabex.capsure.models.User;
import com.norsabex.capsure.models.adapters.CommentAdapter;
import com.norsabex.capsure.models.adapters.DateSerializer;
import com.norsabex.capsure.models.adapters.GroupAdapter;
import com.norsabex.capsure.models.adapters.MomentAdapter;
import com.norsabex.capsure.models.adapters.UserAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Date;

public class GsonProvider {
    /**
     * Each field stays null until its getter first runs and is never reset afterwards.
     */
    private static Gson gsonFull;
    private static Gson gsonNoMoment;
    private static Gson gsonNoGroup;
    private static Gson gsonNoUser;
    private static Gson gsonNoComment;

    public static Gson getFullGson()
    {
        if ( gsonFull == null )
        {
            // Registers all five adapters; the order of registration does not matter because each
            // targets a different class.
            GsonBuilder builder = new GsonBuilder();
            builder.registerTypeAdapter( Group.class, new GroupAdapter() );
            builder.registerTypeAdapter( User.class, new UserAdapter() );
            builder.registerTypeAdapter( Comment.class, new CommentAdapter() );
            builder.registerTypeAdapter( Moment.class, new MomentAdapter() );
            builder.registerTypeAdapter( Date.class, new DateSerializer() );
            gsonFull = builder.create();
        }

        return gsonFull;
    }

    public static Gson getGsonNoMoment()
    {
        if ( gsonNoMoment == null )
        {
            // Leaves out MomentAdapter, so Moment objects are read and written field by field
            // through reflection.
            GsonBuilder builder = new GsonBuilder();
            builder.registerTypeAdapter( Date.class, new DateSerializer() );
            builder.registerTypeAdapter( Group.class, new GroupAdapter() );
            builder.registerTypeAdapter( User.class, new UserAdapter() );
            builder.registerTypeAdapter( Comment.class, new CommentAdapter() );
            gsonNoMoment = builder.create();
        }

        return gsonNoMoment;
    }

    public static Gson getGsonNoGroup()
    {
        if ( gsonNoGroup == null )
        {
            // Leaves out GroupAdapter, so Group objects use Gson's reflective handling.
            GsonBuilder builder = new GsonBuilder();
            builder.registerTypeAdapter( Date.class, new DateSerializer() );
            builder.registerTypeAdapter( User.class, new UserAdapter() );
            builder.registerTypeAdapter( Comment.class, new CommentAdapter() );
            builder.registerTypeAdapter( Moment.class, new MomentAdapter() );
            gsonNoGroup = builder.create();
        }

        return gsonNoGroup;
    }

    public static Gson getGsonNoUser()
    {
        if ( gsonNoUser == null )
        {
            // Leaves out UserAdapter, so User objects use Gson's reflective handling.
            GsonBuilder builder = new GsonBuilder();
            builder.registerTypeAdapter( Date.class, new DateSerializer() );
            builder.registerTypeAdapter( Group.class, new GroupAdapter() );
            builder.registerTypeAdapter( Comment.class, new CommentAdapter() );
            builder.registerTypeAdapter( Moment.class, new MomentAdapter() );
            gsonNoUser = builder.create();
        }

        return gsonNoUser;
    }

    public static Gson getGsonNoComment()
    {
        if ( gsonNoComment == null )
        {
            // Leaves out CommentAdapter, so Comment objects use Gson's reflective handling.
            GsonBuilder builder = new GsonBuilder();
            builder.registerTypeAdapter( Date.class, new DateSerializer() );
            builder.registerTypeAdapter( Group.class, new GroupAdapter() );
            builder.registerTypeAdapter( User.class, new UserAdapter() );
            builder.registerTypeAdapter( Moment.class, new MomentAdapter() );
            gsonNoComment = builder.create();
        }

        return gsonNoComment;
    }
}
