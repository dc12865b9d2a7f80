/*
 * Adds nothing to PlainViewC, so it carries only BaseView's members.
 */
package com.norsabex.capsure.presenters.views;

public interface PlainViewM extends PlainViewC {

}
