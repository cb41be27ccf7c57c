// Stand-in for Forge's attribute defaults: the attributes every living entity gets, plus those mods add.
package net.minecraft.world.entity.ai.attributes;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class DefaultAttributes {
    public static final List<Supplier<Attribute>> EXTRA = new ArrayList<>();

    public static List<Attribute> common() {
        List<Attribute> list = new ArrayList<>(List.of(Attributes.f_22276_, Attributes.f_22278_, Attributes.f_22279_,
                Attributes.f_22281_, Attributes.f_22283_, Attributes.f_22284_, Attributes.f_22285_));
        EXTRA.forEach(s -> list.add(s.get()));
        return list;
    }
}
