/*
 * Retained at runtime on classes so PluginManager can check for it and read key and desc by
 * reflection. desc defaults to an empty string.
 */
package com.cyrelia.plugin.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记插件类, PluginManager 据此找到插件
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Plugin {

    String key();

    String desc() default "";
}
