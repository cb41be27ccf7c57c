/*
 * Item renderer that draws InvertedSpearOfHeaven through a new InvertedSpearOfHeavenModel; the
 * item's client extension creates it.
 */
package com.github.pelvatix.tensuracreation.geckolib.inverted_spear_of_heaven;

import software.bernie.geckolib3.renderers.geo.GeoItemRenderer;

public class InvertedSpearOfHeavenRenderer extends GeoItemRenderer<InvertedSpearOfHeaven> {

    public InvertedSpearOfHeavenRenderer() {
        super(new InvertedSpearOfHeavenModel());
    }

}
