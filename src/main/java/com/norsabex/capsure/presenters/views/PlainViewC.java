/*
 * Marker view that adds no methods to BaseView; PlainViewM extends it.
 */
package com.norsabex.capsure.presenters.views;

public interface PlainViewC extends BaseView {

}
