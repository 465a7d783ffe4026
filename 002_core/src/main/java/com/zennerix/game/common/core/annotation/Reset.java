/*
 * Marker annotation for fields; runtime retention lets reflection find fields tagged with it.
 */
package com.zennerix.game.common.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)   //设置给属性
public @interface Reset {

}
