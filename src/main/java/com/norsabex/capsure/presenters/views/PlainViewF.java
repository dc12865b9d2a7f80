/*
 * Marker view that adds no methods to BaseView's activity, permission and resource calls.
 */
package com.norsabex.capsure.presenters.views;

public interface PlainViewF extends BaseView {

}
