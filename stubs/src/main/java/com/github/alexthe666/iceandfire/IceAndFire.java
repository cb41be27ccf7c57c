// Stand-in for Ice and Fire's mod class: registers the three dragon entity types under "iceandfire".
package com.github.alexthe666.iceandfire;

import com.github.alexthe666.iceandfire.entity.EntityFireDragon;
import com.github.alexthe666.iceandfire.entity.EntityIceDragon;
import com.github.alexthe666.iceandfire.entity.EntityLightningDragon;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod(IceAndFire.MODID)
public class IceAndFire {
    public static final String MODID = "iceandfire";
    /**
     * Ice and Fire registers many more entity types than these three dragons; this stub registers
     * only them.
     */
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, MODID);
    public static final RegistryObject<EntityType<EntityFireDragon>> FIRE_DRAGON = ENTITIES.register("fire_dragon",
            () -> EntityType.Builder.<EntityFireDragon>of(EntityFireDragon::new, MobCategory.CREATURE).sized(0.78F, 1.2F).build("fire_dragon"));
    public static final RegistryObject<EntityType<EntityIceDragon>> ICE_DRAGON = ENTITIES.register("ice_dragon",
            () -> EntityType.Builder.<EntityIceDragon>of(EntityIceDragon::new, MobCategory.CREATURE).sized(0.78F, 1.2F).build("ice_dragon"));
    public static final RegistryObject<EntityType<EntityLightningDragon>> LIGHTNING_DRAGON = ENTITIES.register("lightning_dragon",
            () -> EntityType.Builder.<EntityLightningDragon>of(EntityLightningDragon::new, MobCategory.CREATURE).sized(0.78F, 1.2F).build("lightning_dragon"));

    public IceAndFire() {
        ENTITIES.register(FMLJavaModLoadingContext.get().getModEventBus());
    }
}
