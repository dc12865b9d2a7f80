/*
 * Compares "major.minor.patch" version strings numerically after dropping any suffix from the
 * first '-'. It returns a negative, zero or positive int like a comparator and throws
 * IllegalArgumentException when either string is not three numeric parts.
 */
package com.norsabex.capsure.utils;

public class VersionUtils
{
    public static int compareVersions ( String v1, String v2 ) throws IllegalArgumentException
    {
        // For example, "2.10.1-beta" against "2.9.3" compares 2.10.1 with 2.9.3. Majors tie and 10
        // beats 9, so the result is 1.
        v1 = stripSuffix( v1 );
        v2 = stripSuffix( v2 );

        final String[] a1 = v1.split("\\.");
        final String[] a2 = v2.split("\\.");

        if ( a1.length != 3 || a2.length != 3 )
        {
            throw new IllegalArgumentException( "Invalid version format" );
        }

        try
        {
            for ( int i = 0; i < a1.length; i++ )
            {
                int result = Integer.compare( Integer.parseInt( a1[i] ), Integer.parseInt( a2[i] ) );
                if ( result != 0 )
                {
                    return result;
                }
            }
        }
        catch ( NumberFormatException e )
        {
            throw new IllegalArgumentException( "Invalid version format" );
        }

        return 0;
    }

    public static String stripSuffix ( final String version )
    {
        // Without a '-', the string is returned unchanged; a null version throws
        // NullPointerException.
        int index = version.indexOf( '-' );
        return ( index > -1 ) ? version.substring( 0, index ) : version;
    }
}
