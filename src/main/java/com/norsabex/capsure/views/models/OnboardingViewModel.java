/*
 * Wraps an optional onboarding flow; hasFlow reports whether one was supplied, null meaning none.
 */
package com.norsabex.capsure.views.models;

import com.norsabex.capsure.models.OnboardingFlow;

public class OnboardingViewModel {
    public OnboardingFlow flow;

    public OnboardingViewModel(OnboardingFlow flow) {
        this.flow = flow;
    }

    public boolean hasFlow() {
        return flow != null;
    }
}
