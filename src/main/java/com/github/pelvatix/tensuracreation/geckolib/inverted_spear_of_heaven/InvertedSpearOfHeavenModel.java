/*
 * Points GeckoLib at the spear's geometry and texture under the tensuracreation namespace and
 * returns null for the animation file, in line with the item registering no animation controllers.
 */
package com.github.pelvatix.tensuracreation.geckolib.inverted_spear_of_heaven;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib3.model.AnimatedGeoModel;

public class InvertedSpearOfHeavenModel extends AnimatedGeoModel<InvertedSpearOfHeaven> {
    @Override
    public ResourceLocation getModelResource(InvertedSpearOfHeaven object) {
        return new ResourceLocation("tensuracreation", "geo/inverted_spear_of_heaven.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(InvertedSpearOfHeaven object) {
        return new ResourceLocation("tensuracreation", "textures/item/inverted_spear_of_heaven.png");
    }

    @Override
    public ResourceLocation getAnimationResource(InvertedSpearOfHeaven animatable) {
        return null;
    }
}
