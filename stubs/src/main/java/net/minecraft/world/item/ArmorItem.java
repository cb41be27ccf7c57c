// Stand-in for Minecraft's ArmorItem: armor for one slot, giving armor, toughness and knockback resistance when worn.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Has no right-click equipping or dispenser behaviour, unlike Minecraft's ArmorItem.
 */
public class ArmorItem extends Item {
    private static final UUID[] ARMOR_MODIFIER_UUID_PER_SLOT = {UUID.fromString("845DB27C-C624-495F-8C9F-6020A9A58B6B"),
            UUID.fromString("D8499B04-0E66-4726-AB29-64469D734E0D"), UUID.fromString("9F3D476D-C118-4544-8365-64846904B48E"),
            UUID.fromString("2AD3F246-FEE1-4E67-B886-69FD380BB150")};
    protected final EquipmentSlot f_40377_;
    private final ArmorMaterial material;

    public ArmorItem(ArmorMaterial material, EquipmentSlot slot, Properties properties) {
        super(properties.m_41503_(material.m_7366_(slot)));
        this.material = material;
        this.f_40377_ = slot;
    }

    public EquipmentSlot m_40402_() {
        return f_40377_;
    }

    @Override
    public Map<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        if (slot != f_40377_) return Map.of();
        UUID id = ARMOR_MODIFIER_UUID_PER_SLOT[slot.m_20749_()];
        Map<Attribute, AttributeModifier> map = new HashMap<>();
        map.put(Attributes.f_22284_, new AttributeModifier(id, "Armor modifier", material.m_7365_(slot), AttributeModifier.Operation.ADDITION));
        map.put(Attributes.f_22285_, new AttributeModifier(id, "Armor toughness", material.m_6651_(), AttributeModifier.Operation.ADDITION));
        if (material.m_6649_() > 0) {
            map.put(Attributes.f_22278_, new AttributeModifier(id, "Armor knockback resistance", material.m_6649_(), AttributeModifier.Operation.ADDITION));
        }
        return map;
    }
}
