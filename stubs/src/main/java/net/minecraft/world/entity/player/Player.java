// Stand-in for Minecraft's Player: name, abilities, inventory-backed equipment, messages and melee attack.
package net.minecraft.world.entity.player;

import java.util.List;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

/**
 * Unlike Minecraft, f_36096_ starts null and closing sets it back to null, not to an inventory
 * menu.
 */
public abstract class Player extends LivingEntity {
    public static final EntityType<Player> TYPE = new EntityType<>((t, l) -> null, MobCategory.MISC, 0.6F, 1.8F);
    private final GameProfile profile;
    private final Abilities abilities = new Abilities();
    private final Inventory inventory = new Inventory(this);
    public AbstractContainerMenu f_36096_;

    protected Player(Level level, GameProfile profile) {
        super(TYPE, level);
        this.profile = profile;
        this.uuid = profile.getId();
    }

    @Override
    protected void defineAttributes() {
        base(Attributes.f_22281_, 1.0);
        base(Attributes.f_22279_, 0.1);
    }

    public GameProfile m_36316_() {
        return profile;
    }

    public Abilities m_150110_() {
        return abilities;
    }

    public Inventory m_150109_() {
        return inventory;
    }

    public abstract boolean m_7500_();

    @Override
    public abstract boolean m_5833_();

    @Override
    public Component m_7755_() {
        return Component.m_237113_(profile.getName());
    }

    @Override
    public Component m_5446_() {
        // Minecraft adds team formatting and hover text to this name.
        return m_7755_();
    }

    @Override
    public SoundSource m_5720_() {
        return SoundSource.PLAYERS;
    }

    public void m_5661_(Component message, boolean actionBar) {
    }

    public void m_6330_(SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public void m_6885_() {
    }

    public void m_6915_() {
        f_36096_ = null;
    }

    public void m_36321_() {
    }

    @Override
    public boolean isInvulnerableTo(DamageSource source) {
        // Minecraft checks damage-type gamerules here, not this flag.
        return abilities.f_35934_;
    }

    // Equipment lives in the inventory.
    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.m_36056_();
            case OFFHAND -> inventory.f_35976_.get(0);
            default -> inventory.f_35975_.get(slot.m_20749_());
        };
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.f_35974_.set(inventory.f_35977_, stack);
            case OFFHAND -> inventory.f_35976_.set(0, stack);
            default -> inventory.f_35975_.set(slot.m_20749_(), stack);
        }
        refreshEquipment();
    }

    @Override
    protected void dropEquipment(List<ItemEntity> drops) {
        // Skips Minecraft's keepInventory check and vanishing-curse removal.
        for (List<ItemStack> list : List.of(inventory.f_35974_, inventory.f_35975_, inventory.f_35976_)) {
            for (ItemStack stack : list) {
                if (!stack.m_41619_()) drops.add(new ItemEntity(f_19853_, m_20185_(), m_20186_(), m_20189_(), stack));
            }
        }
        inventory.clearContent();
        refreshEquipment();
    }

    /**
     * Ignores traceItem; sets no throw motion or pickup delay.
     */
    public ItemEntity m_36176_(ItemStack stack, boolean traceItem) {
        if (stack.m_41619_()) return null;
        ItemEntity item = new ItemEntity(f_19853_, m_20185_(), m_20188_() - 0.3, m_20189_(), stack);
        f_19853_.m_7967_(item);
        return item;
    }

    // Melee hit with the held item, as Minecraft's Player.attack does.
    public void m_5706_(Entity target) {
        refreshEquipment();
        ItemStack stack = m_21205_();
        float damage = (float) m_21133_(Attributes.f_22281_);
        int sharpness = EnchantmentHelper.m_44843_(Enchantments.f_44977_, stack);
        // Only Sharpness adds damage, 0.5 per level plus 0.5 (level 3 gives 2.0); no cooldown,
        // crits, sweeps or knockback.
        if (sharpness > 0) damage += 0.5F * sharpness + 0.5F;
        if (target.m_6469_(DamageSource.m_19344_(this), damage) && target instanceof LivingEntity living && !stack.m_41619_()) {
            stack.m_41720_().m_7579_(stack, living, this);
        }
    }

    @Override
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    @Override
    protected void onDeathRemove() {
    }
}
