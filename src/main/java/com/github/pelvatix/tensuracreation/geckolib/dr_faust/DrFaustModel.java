/*
 * Points GeckoLib at the Dr Faust armor's geometry and texture in the tensuracreation namespace,
 * with no animation file.
 */
package com.github.pelvatix.tensuracreation.geckolib.dr_faust;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib3.model.AnimatedGeoModel;

public class DrFaustModel extends AnimatedGeoModel<DrFaust> {
    @Override
    public ResourceLocation getModelResource(DrFaust object) {
        return new ResourceLocation("tensuracreation", "geo/dr_faust.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(DrFaust object) {
        return new ResourceLocation("tensuracreation", "textures/armor/dr_faust.png");
    }

    // Do NOT animate: force no animation resource
    @Override
    public ResourceLocation getAnimationResource(DrFaust animatable) {
        // Matches the item's empty controller registration.
        return null;
    }
}
