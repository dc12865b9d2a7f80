/*
 * Builds TitledDrawable lists for onboarding screens. getBoardExamples pairs each name in a string
 * array with the image at the same index in a typed array. getFlowBoards returns a single item
 * made from a flow's title and splash image.
 */
package com.norsabex.capsure.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;

import com.capsure.capsure.R;
import com.norsabex.capsure.models.OnboardingFlow;
import com.norsabex.capsure.views.models.TitledDrawable;

import java.util.ArrayList;
import java.util.List;

public class OnboardingUtils
{
	public static List<TitledDrawable> getBoardExamples(Context context)
	{
		List<TitledDrawable> examples = new ArrayList<>();
		String[] names = context.getResources().getStringArray(R.array.boards_example_names);
		TypedArray drawables = context.getResources().obtainTypedArray(R.array.boards_example_images);
		// The loop runs over the names, so the image array needs at least as many entries as there
		// are names.
		for (int i = 0; i < names.length; i++)
		{
			examples.add(new TitledDrawable(names[i], drawables.getDrawable(i)));
		}
		// The TypedArray is recycled only after every drawable has been read, because it must not
		// be used afterwards.
		drawables.recycle();

		return examples;
	}

	public static List<TitledDrawable> getFlowBoards(Context context, OnboardingFlow flow)
	{
		List<TitledDrawable> examples = new ArrayList<>();

		// The list always holds exactly one item, for the flow's splash.
		examples.add(new TitledDrawable(
				flow.getTitle(),
				ContextCompat.getDrawable(context, flow.getSplashImageId())
		));

		return examples;
	}
}
