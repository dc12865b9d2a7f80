/*
 * Adapts GroupsApi to ServicesManager.PageLoader by forwarding both requestPage arguments, in the
 * same order, to getGroupMembers.
 */
package com.norsabex.capsure.services;

import com.norsabex.capsure.services.api.GroupsApi;

import rx.Observable;

// synthetic class
public final class _$$Lambda$l3A3d8e_mOpZJgQ5aTUoUP612wM implements ServicesManager.PageLoader {
    
    private final  GroupsApi api;
    
    public _$$Lambda$l3A3d8e_mOpZJgQ5aTUoUP612wM(final GroupsApi api) {
        this.api = api;
    }
    
    @Override
    public final Observable requestPage(final int n, final int n2) {
        return this.api.getGroupMembers(n, n2);
    }
}
