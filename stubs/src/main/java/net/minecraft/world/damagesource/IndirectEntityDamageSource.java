// Stand-in for Minecraft's IndirectEntityDamageSource: damage by a projectile on behalf of its owner.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

/**
 * Death message names the projectile; Minecraft names the owner.
 */
public class IndirectEntityDamageSource extends EntityDamageSource {
    private final Entity owner;

    public IndirectEntityDamageSource(String msgId, Entity direct, Entity owner) {
        super(msgId, direct);
        this.owner = owner;
    }

    @Override
    public Entity m_7640_() {
        return entity;
    }

    @Override
    public Entity m_7639_() {
        return owner;
    }
}
