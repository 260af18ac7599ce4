package com.quariria.fundrive.business.car.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The result prompt of one command source in CmdControlModel, read by reflection
 * (CarMainFragment.showCmdResultMessage).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ControlAnnotation {

    /**
     * Prompt text; a trailing " ✕" or " ✓" marks a failure or a success.
     */
    String message();

    /**
     * true keeps the progress animation showing, false shows the result icon.
     */
    boolean visible();

    /**
     * Text colour (ARGB) of the prompt.
     */
    int color();
}
