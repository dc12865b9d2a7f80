package com.norsabex.capsure.presenters.core;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Verwenden Sie diese Annotation, wenn kein eigener Presenter erzeugt werden soll; es wird dann
 * ein einfacher BasePresenter verwendet
 */
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface NoPresenter
{

}
