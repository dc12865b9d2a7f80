/*
 * Reflection helpers that find a declared field by name on the given class only, not its
 * superclasses, and read or write it with access checks bypassed. A null instance targets a static
 * field. Reflection failures are swallowed, so reads yield null and writes do nothing.
 */
package com.norsabex.capsure.utils;

import java.lang.reflect.Field;

public class ReflectionUtils
{
    /**
     * Returns the value of the first field whose name matches. A null result can mean the field is
     * absent, unreadable, or really holds null.
     */
    public static Object getFieldValue ( final Class clazz, final Object instance, final String fieldName )
    {
        try
        {
            for ( final Field field : clazz.getDeclaredFields() )
            {
                if ( field.getName().equals( fieldName ) )
                {
                    field.setAccessible( true );
                    return field.get( instance );
                }
            }
        }
        catch ( SecurityException | IllegalArgumentException | IllegalAccessException e )
        {
            // ignore
        }

        return null;
    }

    public static void setFieldValue ( final Class clazz, final Object instance,
                                       final String fieldName, final Object value )
    {
        try
        {
            for ( final Field field : clazz.getDeclaredFields() )
            {
                if ( field.getName().equals( fieldName ) )
                {
                    // Keeps looping after a match, but field names are unique within one class, so
                    // at most one field is set.
                    field.setAccessible( true );
                    field.set( instance, value );
                }
            }
        }
        catch ( SecurityException | IllegalArgumentException | IllegalAccessException e )
        {
            // ignore
        }
    }
}
