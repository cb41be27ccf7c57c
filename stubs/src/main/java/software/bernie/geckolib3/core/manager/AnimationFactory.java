// Stand-in for GeckoLib 3's AnimationFactory: holds the animatable whose animation data it would keep (nothing animates here).
package software.bernie.geckolib3.core.manager;

import software.bernie.geckolib3.core.IAnimatable;

public class AnimationFactory {
    private final IAnimatable animatable;

    public AnimationFactory(IAnimatable animatable) {
        this.animatable = animatable;
    }
}
