/*
 * Generic helpers that select, look up or transform elements of any Collection. Selection uses the
 * local Predicate interface and transformation uses the local Mapper interface. Only
 * extractMatching changes its input.
 */
package com.norsabex.capsure.utils;

import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CollectionUtils
{
	public static <T> ArrayList<T> extractMatching(Collection<T> collection, Predicate<T> predicate)
	{
		ArrayList<T> sublist = new ArrayList<>();
		for (T t : collection)
		{
			if (predicate.test(t))
			{
				sublist.add(t);
			}
		}
		// Matches are collected first and removed afterwards, because the loop cannot modify the
		// collection it iterates. The input must therefore be modifiable, and removeAll drops
		// every element equal to any match.
		collection.removeAll(sublist);
		return sublist;
	}

	public static <T> List<T> filter(Collection<T> collection, Predicate<T> predicate)
	{
		ArrayList<T> sublist = new ArrayList<>();
		for (T t : collection)
		{
			if (predicate.test(t))
			{
				sublist.add(t);
			}
		}
		// The input is left untouched, and the result is a fresh ArrayList in iteration order.
		return sublist;
	}

	@Nullable
	public static <T> T findFirst(Collection<T> collection, Predicate<T> predicate)
	{
		for (T t : collection)
		{
			if (predicate.test(t))
			{
				return t;
			}
		}
		// A null result means either no match or that the first match was itself a null element.
		return null;
	}

	/**
	 * Adds into the collection the caller supplies and returns that same object, so passing a Set
	 * removes duplicate mapped values and passing a non-empty list appends to it.
	 */
	public static <T, P, RESULT extends Collection<P>> RESULT mapInto(Collection<T> collection, RESULT result, Mapper<T, P> mapper)
	{
		for (T t : collection)
		{
			result.add(mapper.map(t));
		}
		return result;
	}

	public interface Predicate<T>
	{
		boolean test(T t);
	}

	public interface Mapper<T, P>
	{
		P map(T t);
	}
}
