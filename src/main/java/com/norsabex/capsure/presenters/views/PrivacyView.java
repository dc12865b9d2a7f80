package com.norsabex.capsure.presenters.views;

import com.norsabex.capsure.views.models.PlaceViewModel;

import java.util.ArrayList;

/**
 * Media view that adds location, place list and privacy updates.
 */
public interface PrivacyView extends MediaView {

    void updateLocation();

    void updatePrivacy();

    void setPlaces(ArrayList<PlaceViewModel> facebookPlaces);

    void showPlaceList(boolean show);

    void showPlacesProgress(boolean progress);

    void clearLocation();

    void finishEditing();
}
