// Stand-in for GeckoLib 3's AnimationData: the controllers of one animatable (none run here).
package software.bernie.geckolib3.core.manager;

public class AnimationData {
}
