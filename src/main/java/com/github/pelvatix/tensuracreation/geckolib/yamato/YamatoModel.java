/*
 * Supplies GeckoLib with the Yamato geometry and texture paths in the tensuracreation namespace,
 * and null for the animation file, since the item registers no animation controllers.
 */
package com.github.pelvatix.tensuracreation.geckolib.yamato;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib3.model.AnimatedGeoModel;

public class YamatoModel extends AnimatedGeoModel<Yamato> {
    @Override
    public ResourceLocation getModelResource(Yamato object) {
        return new ResourceLocation("tensuracreation", "geo/yamato.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(Yamato object) {
        return new ResourceLocation("tensuracreation", "textures/item/yamato.png");
    }

    @Override
    public ResourceLocation getAnimationResource(Yamato animatable) {
        return null;
    }
}
