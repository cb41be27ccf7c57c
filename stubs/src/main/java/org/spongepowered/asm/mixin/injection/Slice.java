// Stand-in for Mixin's @Slice: named by MixinExtras' @ModifyReturnValue (a range of the target; unused here).
package org.spongepowered.asm.mixin.injection;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Slice {
}
