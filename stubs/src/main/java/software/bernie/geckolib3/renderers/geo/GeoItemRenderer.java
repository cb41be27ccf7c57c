// Stand-in for GeckoLib 3's GeoItemRenderer: an item renderer built on a GeckoLib model (no drawing).
package software.bernie.geckolib3.renderers.geo;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.Item;

import software.bernie.geckolib3.core.IAnimatable;
import software.bernie.geckolib3.model.AnimatedGeoModel;

/**
 * Lacks GeckoLib's renderByItem override.
 */
public class GeoItemRenderer<T extends Item & IAnimatable> extends BlockEntityWithoutLevelRenderer {
    private final AnimatedGeoModel<T> model;

    public GeoItemRenderer(AnimatedGeoModel<T> model) {
        this.model = model;
    }
}
