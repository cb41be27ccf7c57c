// Stand-in for Minecraft's EntityDamageSource: damage caused by an entity.
package net.minecraft.world.damagesource;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class EntityDamageSource extends DamageSource {
    protected final Entity entity;

    public EntityDamageSource(String msgId, Entity entity) {
        super(msgId);
        this.entity = entity;
    }

    @Override
    public Entity m_7639_() {
        return entity;
    }

    @Override
    public Component m_6157_(LivingEntity victim) {
        // Minecraft also names a custom-named main-hand item through an ".item" message.
        return entity == null ? super.m_6157_(victim) : Component.m_237110_("death.attack." + f_19326_, victim.m_5446_(), entity.m_5446_());
    }
}
