/*
 * Item renderer that draws Yamato through a new YamatoModel; the item's client extension creates
 * it.
 */
package com.github.pelvatix.tensuracreation.geckolib.yamato;

import software.bernie.geckolib3.renderers.geo.GeoItemRenderer;

public class YamatoRenderer extends GeoItemRenderer<Yamato> {

    public YamatoRenderer() {
        super(new YamatoModel());
    }

}
