/*
 * Runtime-retained, type-level annotation carrying scene type names that can be read by
 * reflection.
 */
package com.zennerix.game.common.core.archives.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface DeleteOnCompleted {

    // Setting this replaces both defaults rather than adding to them.
    String[] sceneTypes() default {"acquire", "multiple"};

}
