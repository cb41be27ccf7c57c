// Stand-in for Minecraft's LivingEntity: attributes, health, effects, equipment, the damage pipeline and death.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public abstract class LivingEntity extends Entity {
    private static final UUID SPEED_ID = UUID.fromString("91AEAA56-376B-4498-935B-2F7F68070635");
    private static final UUID SLOW_ID = UUID.fromString("7107DE5E-7CE8-4030-940E-514C1F160890");
    private static final UUID STRENGTH_ID = UUID.fromString("648D7064-6A60-4F59-8ABE-C2C23A6DD7A9");
    private static final UUID WEAKNESS_ID = UUID.fromString("22653B89-116E-49DC-9B6B-9971489B5BE5");
    private final Map<Attribute, AttributeInstance> attributes = new LinkedHashMap<>();
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EquipmentSlot.class);
    private final RandomSource random = new RandomSource();
    private float health;
    private boolean dead;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        DefaultAttributes.common().forEach(a -> attributes.put(a, new AttributeInstance(a)));
        defineAttributes();
        health = m_21233_();
    }

    // Subclasses set their base values and add their own attributes here.
    protected void defineAttributes() {
    }

    protected void base(Attribute attribute, double value) {
        attributes.computeIfAbsent(attribute, AttributeInstance::new).m_22100_(value);
    }

    // --- attributes ---
    public AttributeInstance m_21051_(Attribute attribute) {
        return attributes.get(attribute);
    }

    public Collection<AttributeInstance> allAttributes() {
        return attributes.values();
    }

    private AttributeInstance required(Attribute attribute) {
        AttributeInstance instance = attributes.get(attribute);
        if (instance == null) throw new IllegalArgumentException("Can't find attribute " + attribute.m_22087_());
        return instance;
    }

    public double m_21133_(Attribute attribute) {
        return required(attribute).m_22135_();
    }

    public double m_21172_(Attribute attribute) {
        return required(attribute).m_22115_();
    }

    // --- health ---
    public float m_21223_() {
        return health;
    }

    public void m_21153_(float value) {
        health = Math.max(0, Math.min(value, m_21233_()));
    }

    public final float m_21233_() {
        return (float) m_21133_(Attributes.f_22276_);
    }

    public void m_5634_(float amount) {
        // Posts no Forge heal event, which in Forge can change or cancel the healing.
        if (health > 0) m_21153_(health + amount);
    }

    public boolean m_21224_() {
        return health <= 0;
    }

    @Override
    public boolean m_6084_() {
        return !isRemoved() && health > 0;
    }

    public RandomSource m_217043_() {
        return random;
    }

    // --- effects ---
    public boolean m_7292_(MobEffectInstance effect) {
        MobEffectInstance old = activeEffects.get(effect.m_19544_());
        // Replaces the whole instance: amplifier 0 for 600 ticks, then amplifier 1 for 100, leaves
        // nothing after 100 ticks, where Minecraft falls back to the weaker one's remaining 500.
        if (old != null && (old.m_19564_() > effect.m_19564_() || old.m_19564_() == effect.m_19564_() && old.m_19557_() >= effect.m_19557_())) {
            return false;
        }
        activeEffects.put(effect.m_19544_(), effect);
        updateEffectModifiers(effect.m_19544_());
        return true;
    }

    public boolean m_21023_(MobEffect effect) {
        return activeEffects.containsKey(effect);
    }

    public MobEffectInstance m_21124_(MobEffect effect) {
        return activeEffects.get(effect);
    }

    public boolean m_21195_(MobEffect effect) {
        boolean removed = activeEffects.remove(effect) != null;
        updateEffectModifiers(effect);
        return removed;
    }

    public Collection<MobEffectInstance> m_21220_() {
        return activeEffects.values();
    }

    private void updateEffectModifiers(MobEffect effect) {
        effectModifier(effect, MobEffects.f_19596_, Attributes.f_22279_, SPEED_ID, 0.2, AttributeModifier.Operation.MULTIPLY_TOTAL);
        effectModifier(effect, MobEffects.f_19597_, Attributes.f_22279_, SLOW_ID, -0.15, AttributeModifier.Operation.MULTIPLY_TOTAL);
        effectModifier(effect, MobEffects.f_19600_, Attributes.f_22281_, STRENGTH_ID, 3.0, AttributeModifier.Operation.ADDITION);
        effectModifier(effect, MobEffects.f_19613_, Attributes.f_22281_, WEAKNESS_ID, -4.0, AttributeModifier.Operation.ADDITION);
    }

    private void effectModifier(MobEffect changed, MobEffect effect, Attribute attribute, UUID id, double perLevel, AttributeModifier.Operation op) {
        AttributeInstance instance = attributes.get(attribute);
        if (changed != effect || instance == null) return;
        instance.m_22120_(id);
        MobEffectInstance active = activeEffects.get(effect);
        if (active != null) instance.m_22118_(new AttributeModifier(id, "effect", perLevel * (active.m_19564_() + 1), op));
    }

    private void tickEffects() {
        for (MobEffectInstance effect : new ArrayList<>(activeEffects.values())) {
            int amp = effect.m_19564_();
            MobEffect type = effect.m_19544_();
            // Periods count the entity's tick count, not the effect's remaining duration as in
            // Minecraft; amplifier 1 gives 50 >> 1 = 25 ticks.
            if (type == MobEffects.f_19605_ && every(50 >> amp)) m_5634_(1.0F);
            if (type == MobEffects.f_19614_ && every(25 >> amp) && health > 1.0F) m_6469_(new DamageSource("magic").m_19380_().m_19389_(), 1.0F);
            if (type == MobEffects.f_19615_ && every(40 >> amp)) m_6469_(new DamageSource("wither").m_19380_(), 1.0F);
            if (!effect.tick() && activeEffects.get(type) == effect) m_21195_(type);
        }
    }

    private boolean every(int period) {
        return period <= 0 || f_19797_ % period == 0;
    }

    // --- equipment ---
    public ItemStack m_6844_(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.f_41583_);
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
        // Modifiers change at once; Minecraft applies equipment changes on the entity's next tick.
        refreshEquipment();
    }

    public ItemStack m_21120_(InteractionHand hand) {
        return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void m_21008_(InteractionHand hand, ItemStack stack) {
        m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public ItemStack m_21205_() {
        return m_21120_(InteractionHand.MAIN_HAND);
    }

    public ItemStack m_21206_() {
        return m_21120_(InteractionHand.OFF_HAND);
    }

    public InteractionHand m_7655_() {
        return InteractionHand.MAIN_HAND;
    }

    // Puts the attribute modifiers of what is held and worn on the entity, as Minecraft does when equipment changes.
    public void refreshEquipment() {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack now = m_6844_(slot);
            ItemStack before = lastEquipment.getOrDefault(slot, ItemStack.f_41583_);
            // Compared by identity; Minecraft compares stack contents.
            if (now == before) continue;
            if (!before.m_41619_()) before.m_41720_().m_7167_(slot).forEach((a, m) -> {
                if (attributes.containsKey(a)) attributes.get(a).m_22120_(m.m_22209_());
            });
            if (!now.m_41619_()) now.m_41720_().m_7167_(slot).forEach((a, m) -> {
                AttributeInstance instance = attributes.get(a);
                if (instance != null) {
                    instance.m_22120_(m.m_22209_());
                    instance.m_22118_(m);
                }
            });
            lastEquipment.put(slot, now);
        }
        if (health > m_21233_()) health = m_21233_();
    }

    public void m_21011_(InteractionHand hand, boolean updateSelf) {
        ItemStack stack = m_21120_(hand);
        // Minecraft's swing also starts the arm animation and sends it to clients.
        if (!stack.m_41619_()) stack.onEntitySwing(this);
    }

    public void m_21190_(InteractionHand hand) {
        f_19853_.m_6263_(null, m_20185_(), m_20186_(), m_20189_(), new SoundEvent(new net.minecraft.resources.ResourceLocation("entity.item.break")), m_5720_(), 0.8F, 0.8F);
    }

    // --- damage ---
    public boolean isInvulnerableTo(DamageSource source) {
        return false;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (f_19853_.f_46443_ || isRemoved() || m_21224_() || isInvulnerableTo(source) && !source.m_19378_()) return false;
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(hurt)) return false;
        float damage = hurt.getAmount();
        if (!source.m_19376_()) {
            float armor = (float) m_21133_(Attributes.f_22284_);
            float toughness = (float) m_21133_(Attributes.f_22285_);
            float reduction = Math.min(20.0F, Math.max(armor / 5.0F, armor - damage / (2.0F + toughness / 4.0F)));
            damage *= 1.0F - reduction / 25.0F;
        }
        MobEffectInstance resistance = m_21124_(MobEffects.f_19606_);
        // The bypassMagic flag is ignored, and there's no enchantment protection or absorption; in
        // Minecraft that flag skips resistance.
        if (resistance != null && !source.m_19378_()) damage *= Math.max(0, 25 - (resistance.m_19564_() + 1) * 5) / 25.0F;
        if (damage <= 0) return true;
        // f_19802_ isn't checked before a hit; Minecraft lets a hit while more than 10 of these
        // ticks remain deal only what exceeds the last damage.
        f_19802_ = 20;
        m_21153_(health - damage);
        if (health <= 0) die(source);
        return true;
    }

    protected void die(DamageSource source) {
        if (dead) return;
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) {
            return;
        }
        dead = true;
        List<ItemEntity> drops = new ArrayList<>();
        dropEquipment(drops);
        LivingDropsEvent event = new LivingDropsEvent(this, source, drops);
        if (!MinecraftForge.EVENT_BUS.post(event)) event.getDrops().forEach(drop -> {
            if (!f_19853_.f_46443_) net.minecraft.client.main.Console.print(String.format(java.util.Locale.ROOT, "[drop] %s @ %.1f %.1f %.1f",
                    drop.m_32055_(), drop.m_20185_(), drop.m_20186_(), drop.m_20189_()));
            f_19853_.m_7967_(drop);
        });
        onDeathRemove();
    }

    protected void dropEquipment(List<ItemEntity> drops) {
        // Every equipped stack drops; Minecraft rolls the loot table and drops a mob's equipment
        // by per-slot chance.
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = m_6844_(slot);
            if (!stack.m_41619_()) {
                drops.add(new ItemEntity(f_19853_, m_20185_(), m_20186_(), m_20189_(), stack));
                equipment.put(slot, ItemStack.f_41583_);
            }
        }
    }

    protected void onDeathRemove() {
        // Removed at once; Minecraft keeps a dead entity 20 ticks for its death animation.
        m_146870_();
    }

    public boolean isDead() {
        return dead;
    }

    @Override
    public void m_6074_() {
        m_6469_(DamageSource.OUT_OF_WORLD, Float.MAX_VALUE);
    }

    @Override
    public void tick() {
        refreshEquipment();
        // The result is ignored; in Forge a cancelled living tick event ends the tick.
        MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this));
        if (isRemoved() || dead) return;
        super.tick();
        tickEffects();
    }

    // --- NBT ---
    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        // Only health and attribute bases; Minecraft also saves effects and modifiers, with
        // attributes as a list.
        tag.m_128350_("Health", health);
        CompoundTag attrs = new CompoundTag();
        attributes.forEach((a, i) -> attrs.m_128347_(a.m_22087_(), i.m_22115_()));
        tag.m_128365_("Attributes", attrs);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        CompoundTag attrs = tag.m_128469_("Attributes");
        attributes.forEach((a, i) -> {
            if (attrs.m_128441_(a.m_22087_())) i.m_22100_(attrs.m_128459_(a.m_22087_()));
        });
        if (tag.m_128441_("Health")) m_21153_(tag.m_128457_("Health"));
    }
}
