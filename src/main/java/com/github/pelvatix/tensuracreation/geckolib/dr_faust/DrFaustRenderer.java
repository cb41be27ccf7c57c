/*
 * Renders the Dr Faust armor with its GeckoLib model, mapping each armor part to a named bone.
 */
package com.github.pelvatix.tensuracreation.geckolib.dr_faust;

import software.bernie.geckolib3.renderers.geo.GeoArmorRenderer;

public class DrFaustRenderer extends GeoArmorRenderer<DrFaust> {
    public DrFaustRenderer() {
        super(new DrFaustModel());
        // Each name must match a bone in geo/dr_faust.geo.json.
        this.headBone          = "armorHead";
        this.bodyBone          = "armorBody";
        this.rightArmBone      = "armorRightArm";
        this.leftArmBone       = "armorLeftArm";
        this.rightLegBone      = "armorRightLeg";
        this.leftLegBone       = "armorLeftLeg";
        this.rightBootBone     = "armorRightBoot";
        this.leftBootBone      = "armorLeftBoot";
    }
}
