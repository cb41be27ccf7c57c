// Stand-in for Minecraft's DamageSource: the kind of damage, its flags and who caused it.
package net.minecraft.world.damagesource;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * The fire, exhaustion and difficulty-scaling settings of Minecraft's class aren't kept here.
 */
public class DamageSource {
    public static final DamageSource f_19319_ = new DamageSource("magic").m_19380_().m_19389_();
    public static final DamageSource OUT_OF_WORLD = new DamageSource("outOfWorld").m_19380_().m_19382_();
    public static final DamageSource GENERIC = new DamageSource("generic").m_19380_();
    public final String f_19326_;
    private boolean bypassArmor;
    private boolean bypassInvul;
    private boolean bypassMagic;
    private boolean magic;
    private boolean projectile;
    private boolean explosion;

    public DamageSource(String msgId) {
        this.f_19326_ = msgId;
    }

    public static DamageSource m_19344_(Player player) {
        return new EntityDamageSource("player", player);
    }

    public static DamageSource m_19370_(LivingEntity mob) {
        return new EntityDamageSource("mob", mob);
    }

    public static DamageSource arrow(Entity arrow, Entity owner) {
        return new IndirectEntityDamageSource("arrow", arrow, owner).m_19366_();
    }

    /**
     * Sets no difficulty scaling, which Minecraft's explosion sources also have.
     */
    public static DamageSource explosion(Entity source) {
        DamageSource s = source == null ? new DamageSource("explosion") : new EntityDamageSource("explosion.player", source);
        s.explosion = true;
        return s;
    }

    public DamageSource m_19380_() {
        bypassArmor = true;
        return this;
    }

    public DamageSource m_19382_() {
        bypassInvul = true;
        return this;
    }

    public DamageSource m_19389_() {
        magic = true;
        return this;
    }

    public DamageSource m_19366_() {
        projectile = true;
        return this;
    }

    public DamageSource m_238403_() {
        bypassMagic = true;
        return this;
    }

    public boolean m_19376_() {
        return bypassArmor;
    }

    public boolean m_19378_() {
        return bypassInvul;
    }

    public boolean m_19384_() {
        return bypassMagic;
    }

    public boolean m_19387_() {
        return magic;
    }

    public boolean m_19360_() {
        return projectile;
    }

    public boolean m_19372_() {
        return explosion;
    }

    public String m_19385_() {
        return f_19326_;
    }

    public Entity m_7639_() {
        return null;
    }

    public Entity m_7640_() {
        return m_7639_();
    }

    /**
     * Ignores the victim's kill credit; Minecraft then uses the ".player" message naming that
     * entity.
     */
    public Component m_6157_(LivingEntity victim) {
        return Component.m_237110_("death.attack." + f_19326_, victim.m_5446_());
    }
}
