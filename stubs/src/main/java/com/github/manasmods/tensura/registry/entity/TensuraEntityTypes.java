// Stand-in for Tensura's entity type registry: clones and the projectiles the add-on fires.
package com.github.manasmods.tensura.registry.entity;

import com.github.manasmods.tensura.entity.human.CloneEntity;
import com.github.manasmods.tensura.entity.magic.misc.ThrownItemProjectile;
import com.github.manasmods.tensura.entity.magic.projectile.SeveranceCutterProjectile;

import net.minecraft.world.entity.EntityType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class TensuraEntityTypes {
    private static final DeferredRegister<EntityType<?>> TYPES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "tensura");
    public static final RegistryObject<EntityType<CloneEntity>> CLONE_DEFAULT = TYPES.register("clone_default", () -> new EntityType<>(CloneEntity::new));
    public static final RegistryObject<EntityType<CloneEntity>> CLONE_SLIM = TYPES.register("clone_slim", () -> new EntityType<>(CloneEntity::new));
    public static final RegistryObject<EntityType<ThrownItemProjectile>> THROWN_ITEM = TYPES.register("thrown_item", () -> new EntityType<>(ThrownItemProjectile::new));
    public static final RegistryObject<EntityType<SeveranceCutterProjectile>> SEVERANCE_CUTTER = TYPES.register("severance_cutter", () -> new EntityType<>(SeveranceCutterProjectile::new));

    public static void init(IEventBus modBus) {
        TYPES.register(modBus);
    }
}
