package com.norsabex.capsure.presenters.core;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Die Presenters.java-Klasse nutzt diese Annotation. Sie ist für die Verknüpfung von Activity,
 * bzw. Fragment und deren Presenter verantwortlich.
 */
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface UsesPresenter
{

    /**
     * @return Die Klasse des Presenters, der mit einer Activity oder einem Fragment verknüpft werden soll.
     */
    Class<? extends BasePresenter> value();
}
