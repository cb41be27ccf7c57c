// Stand-in for Minecraft's SoundEvents: the vanilla sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent f_11757_ = of("item.chorus_fruit.teleport");
    public static final SoundEvent f_11852_ = of("entity.enderman.teleport");
    public static final SoundEvent f_11862_ = of("entity.evoker.cast_spell");
    public static final SoundEvent f_11867_ = of("entity.evoker.prepare_attack");
    public static final SoundEvent f_11871_ = of("entity.experience_orb.pickup");
    public static final SoundEvent f_11887_ = of("block.enchantment_table.use");
    public static final SoundEvent f_11889_ = of("block.ender_chest.open");
    public static final SoundEvent f_11898_ = of("entity.ender_eye.launch");
    public static final SoundEvent f_12049_ = of("entity.illusioner.cast_spell");
    public static final SoundEvent f_12275_ = of("entity.player.levelup");
    public static final SoundEvent f_12313_ = of("entity.player.attack.crit");
    public static final SoundEvent f_12316_ = of("entity.player.attack.strong");
    public static final SoundEvent f_12317_ = of("entity.player.attack.sweep");
    public static final SoundEvent f_12318_ = of("entity.player.attack.weak");
    public static final SoundEvent f_12404_ = of("particle.soul_escape");
    public static final SoundEvent f_12490_ = of("ui.button.click");
    public static final SoundEvent f_12520_ = of("item.trident.throw");
    public static final SoundEvent f_12521_ = of("item.trident.thunder");
    public static final SoundEvent f_12549_ = of("entity.witch.celebrate");
    public static final SoundEvent f_215778_ = of("entity.warden.attack_impact");
    public static final SoundEvent GENERIC_EXPLODE = of("entity.generic.explode");

    /**
     * Builds the event without registering it; Minecraft registers each vanilla sound event in its
     * sound registry.
     */
    private static SoundEvent of(String path) {
        return new SoundEvent(new ResourceLocation("minecraft", path));
    }
}
