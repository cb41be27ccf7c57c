// Stand-in for Mixin's @Mixin: the classes a mixin applies to and its priority (read at run time by Mixins).
package org.spongepowered.asm.mixin;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Kept at run time, unlike the real, class-retained annotation.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Mixin {
    Class<?>[] value() default {};

    int priority() default 1000;

    boolean remap() default true;
}
