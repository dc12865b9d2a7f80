/*
 * Returns an int in [0, maxNumber), either from a fresh unseeded Random or repeatably from a
 * string's hash code, with null treated as "1".
 */
package com.norsabex.capsure.utils;

import java.util.Random;

public class RandomUtils
{
    public static int nextRandom ( int maxNumber )
    {
        return new Random().nextInt( maxNumber );
    }

    public static int seededRandom ( int maxNumber, String seed )
    {
        if ( seed == null )
        {
            seed = "1";
        }

        return new Random( seed.hashCode() ).nextInt( maxNumber );
    }
}
