/*
 * Implements a unique skill with five modes. Mode 1 grants flat attribute bonuses for each full
 * minute the skill is held. Mode 2 strips those bonuses for a short window and then restores them.
 * Mode 3 applies three brief effects on every held tick, mode 4 cycles through or hands out a
 * weapon item, and mode 5 applies three long effects and sets a long cooldown. The bonus count,
 * the limit countdown, the saved count and the weapon index all live in one compound tag in the
 * entity's persistent data. The skill methods and both static event handlers read and write that
 * tag.
 */
package com.github.pelvatix.tensuracreation.ability.skill.unique;

import com.github.pelvatix.tensuracreation.registry.item.AllItems;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;

import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Registered on the Forge event bus for "tensuracreation" so the static onLivingTick and
 * onLivingDeath handlers receive events. The instance methods are reached through the skill system
 * instead.
 */
@Mod.EventBusSubscriber(modid = "tensuracreation")
public class PhysicallyUnmatchedSkill extends Skill {
    // --- Constants ---
    private static final int TRAIN_INTERVAL_TICKS = 20 * 60;
    /**
     * 100 ticks, which is 5 seconds at 20 ticks per second. TRAIN_INTERVAL_TICKS above is 1200
     * ticks, one minute.
     */
    private static final int LIMIT_DURATION_TICKS = 20 * 5;
    /**
     * Key of the compound tag inside the entity's persistent data that holds all of this skill's
     * saved values. The keys below name ints stored in that tag.
     */
    private static final String TAG_MOD = "tensuracreation";
    private static final String KEY_TRAIN_BUFFS = "trainBuffs";
    private static final String KEY_LIMIT_TICKS = "limitTicks";
    private static final String KEY_LIMIT_BUFFS = "limitBuffs";

    /**
     * Fixed UUIDs let each train modifier be found later and replaced or removed.
     * updateTrainModifiers pairs each UUID with one attribute, while removeAllTrainModifiers and
     * onLivingDeath strip every UUID from all five attributes.
     */
    private static final UUID TRAIN_DAMAGE_UUID = UUID.fromString("11111111-1111-1111-1111-111111111111");
    private static final UUID TRAIN_ARMOR_UUID = UUID.fromString("22222222-2222-2222-2222-222222222222");
    private static final UUID TRAIN_TOUGHNESS_UUID = UUID.fromString("33333333-3333-3333-3333-333333333333");
    private static final UUID TRAIN_SPEED_UUID = UUID.fromString("44444444-4444-4444-4444-444444444444");
    private static final UUID TRAIN_HEALTH_UUID = UUID.fromString("66666666-6666-6666-6666-666666666666");

    /**
     * Int key in the same tag that holds the selected position in getWeaponList.
     */
    private static final String KEY_WEAPON_INDEX = "weaponIndex";

    /**
     * Builds a new list on each call. With a single entry, the index can only be 0, and cycling
     * always lands back on it.
     */
    private static List<Item> getWeaponList() {
        return List.of(
                AllItems.Inverted_Spear_Of_Heaven.get()
        );
    }

    public PhysicallyUnmatchedSkill() {
        super(SkillType.UNIQUE);
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("tensuracreation", "textures/skill/unique/physically_unmatched2.png");
    }

    @Override
    public double getObtainingEpCost() {
        return 100000.0;
    }

    /**
     * Mode count used by modes and by nextMode for wrapping.
     */
    private final int numModes = 5;

    @Override
    public int modes() {
        return numModes;
    }

    @Override
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        // Steps through 1..numModes with wraparound. Going forward from 5 gives 1, reverse from 1
        // gives 5, and reverse from 3 gives 2.
        if(reverse){
            return instance.getMode() == 1? numModes : instance.getMode() - 1;
        }
        return instance.getMode() == numModes? 1 : instance.getMode() + 1;
    }

    @Override
    public Component getModeName(int mode) {
        // Out-of-range modes get an empty component instead of a translated name.
        MutableComponent component = switch (mode) {
            case 1 -> Component.m_237115_("tensuracreation.skill.mode.physically_unmatched.train");
            case 2 -> Component.m_237115_("tensuracreation.skill.mode.physically_unmatched.limit");
            case 3 -> Component.m_237115_("tensuracreation.skill.mode.physically_unmatched.weakness");
            case 4 -> Component.m_237115_("tensuracreation.skill.mode.physically_unmatched.weapon");
            case 5 -> Component.m_237115_("tensuracreation.skill.mode.physically_unmatched.truly_unmatched");
            default -> Component.m_237119_();
        };
        return component;
    }

    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity living) {
        int mode = instance.getMode();

        // Only modes 2, 4 and 5 act on a press. Modes 1 and 3 work through onHeld, so a press in
        // those modes does nothing.
        switch (mode) {
            case 2 -> {
                applyTemporaryLimit(living);
                // Only the limit mode sets its cooldown here. Mode 5 sets its own in
                // applyTrulyUnmatched, and mode 4 sets none.
                instance.setCoolDown(6);
            }
            case 4 -> spawnWeapon(instance, living, InteractionHand.MAIN_HAND);
            case 5 -> applyTrulyUnmatched(living, instance);
            default -> {}
        }
    }

    @Override
    public boolean onHeld(ManasSkillInstance instance, LivingEntity living, int heldTicks) {
        int mode = instance.getMode();
        if (mode == 1) {
            // The timer wraps every minute to match TRAIN_INTERVAL_TICKS. For heldTicks 1250: 1250
            // / 20 = 62, 62 % 60 = 2, plus 1 shows 3s.
            int seconds = (heldTicks / 20) % 60 + 1;
            if (living instanceof Player player) {
                player.m_5661_(Component.m_237113_("Train Mode Timer: " + seconds + "s"), true);
            }

            // Awards one buff at every full 1200 held ticks (1200, 2400, ...). The heldTicks > 0
            // test keeps tick 0 from counting.
            if (heldTicks > 0 && heldTicks % TRAIN_INTERVAL_TICKS == 0) {
                CompoundTag persistent = living.getPersistentData();
                // When the mod tag is absent a new one is made, so it must be stored back into
                // persistent data after writing, as the next lines do.
                CompoundTag modTag = persistent.m_128441_(TAG_MOD) ? persistent.m_128469_(TAG_MOD) : new CompoundTag();
                // A missing key reads as 0, so the first award stores 1. The whole total is then
                // reapplied, not just the increment.
                int buffs = modTag.m_128451_(KEY_TRAIN_BUFFS) + 1;
                modTag.m_128405_(KEY_TRAIN_BUFFS, buffs);
                persistent.m_128365_(TAG_MOD, modTag);
                updateTrainModifiers(living, buffs);
                instance.addMasteryPoint(living);
            }
        }
        if (mode == 3) {
            // Each held tick reapplies three effects that last only 5 ticks, with ambient true and
            // visibility false, so they lapse within a quarter second of release. Amplifiers 255
            // and 4 mean levels 256 and 5.
            living.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 5, 255, true, false));
            living.m_7292_(new MobEffectInstance(MobEffects.f_19613_,  5, 255, true, false));
            living.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 5, 4, true, false));
        }
        // Returns true in every mode.
        return true;
    }

    /**
     * Sets, rather than adds to, the five modifiers from the total count. For buffs = 3, four
     * attributes get +3 and the one keyed by TRAIN_SPEED_UUID gets 3 * 0.01 = 0.03. For buffs = 0,
     * zero-valued modifiers stay in place.
     */
    private static void updateTrainModifiers(LivingEntity living, int buffs) {
        applyModifier(living, Attributes.f_22281_,    TRAIN_DAMAGE_UUID,    buffs,     AttributeModifier.Operation.ADDITION);
        applyModifier(living, Attributes.f_22284_,    TRAIN_ARMOR_UUID,     buffs,     AttributeModifier.Operation.ADDITION);
        applyModifier(living, Attributes.f_22285_, TRAIN_TOUGHNESS_UUID, buffs,     AttributeModifier.Operation.ADDITION);
        applyModifier(living, Attributes.f_22279_,    TRAIN_SPEED_UUID,     buffs * 0.01, AttributeModifier.Operation.ADDITION);
        applyModifier(living, Attributes.f_22276_, TRAIN_HEALTH_UUID,    buffs,     AttributeModifier.Operation.ADDITION);
    }

    private static void applyModifier(LivingEntity living, Attribute attr,
                                      UUID uuid, double amount, AttributeModifier.Operation op) {
        AttributeInstance inst = living.m_21051_(attr);
        // Any existing modifier with this UUID is removed first, so the new amount replaces it
        // instead of colliding with it.
        if (inst.m_22111_(uuid) != null) {
            inst.m_22120_(uuid);
        }
        inst.m_22125_(new AttributeModifier(uuid, "Train buff", amount, op));
    }

    /**
     * Starts the limit window. The current count moves from trainBuffs to limitBuffs, trainBuffs
     * drops to 0, the countdown starts at 100 and all train modifiers are stripped. onLivingTick
     * puts the saved count back when the countdown ends.
     */
    private void applyTemporaryLimit(LivingEntity living) {
        CompoundTag persistent = living.getPersistentData();
        CompoundTag modTag = persistent.m_128441_(TAG_MOD) ? persistent.m_128469_(TAG_MOD) : new CompoundTag();
        int saved = modTag.m_128451_(KEY_TRAIN_BUFFS);
        modTag.m_128405_(KEY_TRAIN_BUFFS, 0);
        modTag.m_128405_(KEY_LIMIT_BUFFS, saved);
        modTag.m_128405_(KEY_LIMIT_TICKS, LIMIT_DURATION_TICKS);
        persistent.m_128365_(TAG_MOD, modTag);
        removeAllTrainModifiers(living);
    }

    // Gives the train buffs taken by the limit mode back once its ticks have run out
    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity living = event.getEntity();
        CompoundTag pt = living.getPersistentData();
        CompoundTag mt = pt.m_128469_(TAG_MOD);
        // Runs for every living entity on every tick. An entity with no mod tag or no countdown
        // reads 0 and is skipped.
        int ticks = mt.m_128451_(KEY_LIMIT_TICKS);
        if (ticks > 0) {
            mt.m_128405_(KEY_LIMIT_TICKS, ticks - 1);
            // The restore happens on the tick that stores 0, so a countdown started at 100
            // restores on its 100th tick. The saved count is written back and reapplied as
            // modifiers.
            if (ticks == 1) {
                int saved = mt.m_128451_(KEY_LIMIT_BUFFS);
                mt.m_128405_(KEY_TRAIN_BUFFS, saved);
                updateTrainModifiers(living, saved);
            }
        }
    }

    /**
     * Removes every train UUID from each of the five attributes, 25 removals in all, so no train
     * modifier is left whichever attribute it sits on.
     */
    private void removeAllTrainModifiers(LivingEntity living) {
        for (UUID uuid : new UUID[]{
                TRAIN_DAMAGE_UUID, TRAIN_ARMOR_UUID, TRAIN_TOUGHNESS_UUID,
                TRAIN_SPEED_UUID, TRAIN_HEALTH_UUID })
        {
            living.m_21051_(Attributes.f_22281_   ).m_22120_(uuid);
            living.m_21051_(Attributes.f_22284_   ).m_22120_(uuid);
            living.m_21051_(Attributes.f_22285_).m_22120_(uuid);
            living.m_21051_(Attributes.f_22279_   ).m_22120_(uuid);
            living.m_21051_(Attributes.f_22276_).m_22120_(uuid);
        }
    }

    /**
     * When m_6144_ is true, advances and stores the weapon index and announces the choice with a
     * sound. Otherwise it awards mastery and puts a new stack of the selected item into the given
     * hand.
     */
    private void spawnWeapon(ManasSkillInstance instance, LivingEntity entity, InteractionHand hand) {
        if (entity instanceof Player player) {
            CompoundTag persistent = player.getPersistentData();
            CompoundTag modTag = persistent.m_128441_(TAG_MOD) ? persistent.m_128469_(TAG_MOD) : new CompoundTag();
            List<Item> weaponList = getWeaponList();
            if (player.m_6144_()) {
                int currentIndex = modTag.m_128451_(KEY_WEAPON_INDEX);
                // Wraps past the end: with one weapon, (0 + 1) % 1 = 0.
                int nextIndex = (currentIndex + 1) % weaponList.size();
                modTag.m_128405_(KEY_WEAPON_INDEX, nextIndex);
                persistent.m_128365_(TAG_MOD, modTag);

                String weaponName = weaponList.get(nextIndex).m_7626_(ItemStack.f_41583_).getString();
                player.m_5661_(Component.m_237113_("Selected Weapon: " + weaponName), true);
                player.f_19853_.m_6263_(player, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                        SoundEvents.f_12490_, SoundSource.PLAYERS, 0.5F, 1.0F);
            } else {
                // Mastery is added before the hand check, so it is awarded even when the hand is
                // occupied and no item is given.
                addMasteryPoint(instance, entity);
                // The index defaults to 0 when it was never set, and an out-of-range stored value
                // also falls back to 0.
                int idx = modTag.m_128441_(KEY_WEAPON_INDEX) ? modTag.m_128451_(KEY_WEAPON_INDEX) : 0;
                if (idx < 0 || idx >= weaponList.size()) {
                    idx = 0;
                }
                Item chosen = weaponList.get(idx);
                ItemStack blade = new ItemStack(chosen);
                blade.m_41784_().m_128379_("spawned_by_physically_unmatched", true);
                // The item is placed only when the stack in that hand is empty. Otherwise nothing
                // is replaced, and a message is shown when m_5776_ is false.
                if (player.m_21120_(hand).m_41619_()) {
                    player.m_21008_(hand, blade);
                    player.m_21011_(hand, true);
                    player.f_19853_.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                            SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0F, 1.0F);
                } else if (!player.f_19853_.m_5776_())
                {
                    player.m_5661_(Component.m_237113_("Your hand must be empty to summon this weapon!"), true);
                }
            }
        }
    }

    private void applyTrulyUnmatched(LivingEntity living, ManasSkillInstance instance) {
        // Three effects last 20 * 120 = 2400 ticks, two minutes. Amplifiers 254, 1 and 9 mean
        // levels 255, 2 and 10. The cooldown of 600 then blocks reuse.
        living.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 20 * 120, 254));
        living.m_7292_(new MobEffectInstance(MobEffects.f_19606_,20 * 120, 1));
        living.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 20 * 120, 9));
        instance.addMasteryPoint(living);
        instance.setCoolDown(600);
    }

    /**
     * On a player's death, every train modifier is stripped and trainBuffs is zeroed, so
     * accumulated training is lost. The tag is touched only if it already exists.
     */
    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        if (event.getEntity() instanceof Player player) {
            for (UUID uuid : new UUID[]{TRAIN_DAMAGE_UUID, TRAIN_ARMOR_UUID, TRAIN_TOUGHNESS_UUID,
                    TRAIN_SPEED_UUID, TRAIN_HEALTH_UUID})
            {
                player.m_21051_(Attributes.f_22281_).m_22120_(uuid);
                player.m_21051_(Attributes.f_22284_   ).m_22120_(uuid);
                player.m_21051_(Attributes.f_22285_).m_22120_(uuid);
                player.m_21051_(Attributes.f_22279_   ).m_22120_(uuid);
                player.m_21051_(Attributes.f_22276_).m_22120_(uuid);
            }
            CompoundTag persistent = player.getPersistentData();
            if (persistent.m_128441_(TAG_MOD)) {
                CompoundTag mt = persistent.m_128469_(TAG_MOD);
                mt.m_128405_(KEY_TRAIN_BUFFS, 0);
                persistent.m_128365_(TAG_MOD, mt);
            }
        }
    }
}
