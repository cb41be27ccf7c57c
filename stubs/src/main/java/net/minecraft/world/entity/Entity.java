// Stand-in for Minecraft's Entity: identity, position, look, motion, name, NBT and Forge's persistent data.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    protected static final EntityDataAccessor<Byte> DATA_SHARED_FLAGS_ID = new EntityDataAccessor<>(0, EntityDataSerializers.f_135027_);
    public Level f_19853_;
    public int f_19797_;
    public int f_19802_;
    public boolean f_19812_;
    protected UUID uuid = UUID.randomUUID();
    private final int id = ENTITY_COUNTER.incrementAndGet();
    private final EntityType<?> type;
    private final SynchedEntityData entityData = new SynchedEntityData();
    private CompoundTag persistentData;
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 deltaMovement = Vec3.ZERO;
    private boolean noGravity;
    private boolean shiftKeyDown;
    private Component customName;
    private boolean customNameVisible;
    private boolean removed;
    private int remainingFireTicks;
    public float f_19789_;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.f_19853_ = level;
        entityData.m_135372_(DATA_SHARED_FLAGS_ID, (byte) 0);
    }

    public EntityType<?> m_6095_() {
        return type;
    }

    public int m_19879_() {
        return id;
    }

    public UUID m_20148_() {
        return uuid;
    }

    public Level m_9236_() {
        return f_19853_;
    }

    public MinecraftServer m_20194_() {
        return f_19853_ == null ? null : f_19853_.m_7654_();
    }

    public SynchedEntityData m_20088_() {
        return entityData;
    }

    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    // --- position, rotation, motion ---
    public final double m_20185_() {
        return x;
    }

    public final double m_20186_() {
        return y;
    }

    public final double m_20189_() {
        return z;
    }

    public final Vec3 m_20182_() {
        return new Vec3(x, y, z);
    }

    public BlockPos m_20183_() {
        return new BlockPos(x, y, z);
    }

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public final void m_146884_(Vec3 pos) {
        m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
    }

    public void m_20219_(Vec3 pos) {
        m_146884_(pos);
    }

    public void m_6021_(double x, double y, double z) {
        m_6034_(x, y, z);
    }

    public final void m_20324_(double x, double y, double z) {
        m_6021_(x, y, z);
    }

    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public float m_146908_() {
        return yRot;
    }

    public float m_146909_() {
        return xRot;
    }

    public void m_146922_(float yRot) {
        this.yRot = yRot;
    }

    public void m_146926_(float xRot) {
        // Clamps pitch to -90..90; Minecraft's setter stores any finite value and clamps only when
        // the entity turns.
        this.xRot = Math.max(-90, Math.min(90, xRot));
    }

    // Turns the entity so that it looks at the point.
    public void lookAt(Vec3 target) {
        Vec3 d = target.m_82546_(m_146892_());
        double horizontal = Math.sqrt(d.f_82479_ * d.f_82479_ + d.f_82481_ * d.f_82481_);
        m_146926_((float) -(Math.toDegrees(Math.atan2(d.f_82480_, horizontal))));
        // Yaw is left unwrapped, in -270..90: a target at dx = -1, dz = -1 gives atan2 -135, so
        // -225, where Minecraft wraps it to 135.
        m_146922_((float) (Math.toDegrees(Math.atan2(d.f_82481_, d.f_82479_)) - 90));
    }

    /**
     * partialTick is ignored, as in m_20299_; Minecraft interpolates between the previous and
     * current values.
     */
    public final Vec3 m_20252_(float partialTick) {
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(-yRot);
        double cosPitch = Math.cos(pitch);
        return new Vec3(Math.sin(yaw) * cosPitch, -Math.sin(pitch), Math.cos(yaw) * cosPitch);
    }

    public Vec3 m_20154_() {
        return m_20252_(1.0F);
    }

    public final float m_20192_() {
        // Always 0.85 of the type's height, 1.53 for the default 1.8; Minecraft lets kinds such as
        // players set their own.
        return m_20206_() * 0.85F;
    }

    public double m_20188_() {
        return y + m_20192_();
    }

    public final Vec3 m_146892_() {
        return new Vec3(x, m_20188_(), z);
    }

    public final Vec3 m_20299_(float partialTick) {
        return m_146892_();
    }

    public final float m_20205_() {
        return type.m_20678_();
    }

    public float m_20206_() {
        return type.m_20679_();
    }

    public final AABB m_20191_() {
        double w = m_20205_() / 2;
        return new AABB(x - w, y, z - w, x + w, y + m_20206_(), z + w);
    }

    public Vec3 m_20184_() {
        return deltaMovement;
    }

    public void m_20256_(Vec3 motion) {
        deltaMovement = motion;
    }

    public boolean m_20068_() {
        return noGravity;
    }

    public void m_20242_(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public boolean m_20096_() {
        // Derived from floorAt within 0.001, and true with no level; Minecraft keeps a flag set by
        // block collisions.
        return f_19853_ == null || y <= f_19853_.floorAt(x, y, z) + 1.0E-3;
    }

    public void m_183634_() {
        f_19789_ = 0;
    }

    public final void m_19877_() {
        // Riding is not modelled: nothing to leave.
    }

    public double m_20280_(Entity other) {
        double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public float m_20270_(Entity other) {
        return (float) Math.sqrt(m_20280_(other));
    }

    // --- flags and state ---
    public boolean m_6144_() {
        return shiftKeyDown;
    }

    public void m_20260_(boolean down) {
        shiftKeyDown = down;
    }

    public boolean m_6047_() {
        // Minecraft checks the crouching pose here, not the shift key.
        return m_6144_();
    }

    public boolean m_5833_() {
        return false;
    }

    public boolean m_142038_() {
        return (m_20088_().m_135370_(DATA_SHARED_FLAGS_ID) & 0x40) != 0;
    }

    public boolean m_6084_() {
        return !removed;
    }

    public boolean isRemoved() {
        return removed;
    }

    public final void m_146870_() {
        removed = true;
    }

    public void m_6074_() {
        m_146870_();
    }

    public boolean m_7306_(Entity other) {
        return this == other;
    }

    public boolean m_7307_(Entity other) {
        return false;
    }

    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    public void m_20254_(int seconds) {
        remainingFireTicks = Math.max(remainingFireTicks, seconds * 20);
    }

    public int m_20094_() {
        return remainingFireTicks;
    }

    // --- names ---
    public Component m_7770_() {
        return customName;
    }

    public void m_6593_(Component name) {
        customName = name;
    }

    public boolean m_20151_() {
        return customNameVisible;
    }

    public void m_20340_(boolean visible) {
        customNameVisible = visible;
    }

    public Component m_7755_() {
        return customName != null ? customName : type.m_20676_();
    }

    public Component m_5446_() {
        return m_7755_();
    }

    public SoundSource m_5720_() {
        return SoundSource.NEUTRAL;
    }

    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        f_19853_.m_6263_(null, x, y, z, sound, m_5720_(), volume, pitch);
    }

    public void m_213846_(Component message) {
    }

    // --- ticking: gravity, ground, fire ---
    public void tick() {
        f_19797_++;
        if (f_19802_ > 0) f_19802_--;
        if (remainingFireTicks > 0) {
            // Unlike Minecraft's fire damage, this source doesn't bypass armor.
            if (remainingFireTicks % 20 == 0) m_6469_(new DamageSource("onFire"), 1.0F);
            remainingFireTicks--;
        }
        move();
    }

    protected void move() {
        Vec3 v = deltaMovement;
        // Minecraft's Entity.tick doesn't move the entity; this step has no block collisions, only
        // floorAt stops a fall, and from rest the y speed is -0.08, then stored as -0.0784.
        if (!noGravity && !m_20096_()) v = v.m_82520_(0, -0.08, 0);
        double floor = f_19853_.floorAt(x, y, z);
        double ny = y + v.f_82480_;
        if (ny <= floor) {
            ny = floor;
            v = new Vec3(v.f_82479_ * 0.6, 0, v.f_82481_ * 0.6);
        }
        m_6034_(x + v.f_82479_, ny, z + v.f_82481_);
        deltaMovement = v.m_82553_() < 0.003 ? Vec3.ZERO : new Vec3(v.f_82479_ * 0.91, v.f_82480_ * 0.98, v.f_82481_ * 0.91);
    }

    // --- NBT ---
    public CompoundTag m_20240_(CompoundTag tag) {
        ListTag pos = new ListTag();
        for (double d : new double[]{x, y, z}) pos.add(new NumericTag((byte) 6, d));
        tag.m_128365_("Pos", pos);
        // Minecraft writes a Rotation list of two floats, Fire as a short and CustomName as JSON
        // text.
        tag.m_128350_("Yaw", yRot);
        tag.m_128350_("Pitch", xRot);
        tag.m_128362_("UUID", uuid);
        if (customName != null) tag.m_128359_("CustomName", customName.getString());
        tag.m_128379_("CustomNameVisible", customNameVisible);
        tag.m_128379_("NoGravity", noGravity);
        tag.m_128405_("Fire", remainingFireTicks);
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData.m_6426_());
        addAdditionalSaveData(tag);
        return tag;
    }

    public void m_20258_(CompoundTag tag) {
        ListTag pos = tag.m_128437_("Pos", 6);
        if (pos.size() == 3) {
            m_6034_(((NumericTag) pos.get(0)).getAsNumber().doubleValue(), ((NumericTag) pos.get(1)).getAsNumber().doubleValue(),
                    ((NumericTag) pos.get(2)).getAsNumber().doubleValue());
        }
        yRot = tag.m_128457_("Yaw");
        xRot = tag.m_128457_("Pitch");
        if (tag.m_128403_("UUID")) uuid = tag.m_128342_("UUID");
        customName = tag.m_128441_("CustomName") ? Component.m_237113_(tag.m_128461_("CustomName")) : null;
        customNameVisible = tag.m_128471_("CustomNameVisible");
        noGravity = tag.m_128471_("NoGravity");
        remainingFireTicks = tag.m_128451_("Fire");
        if (tag.m_128441_("ForgeData")) persistentData = tag.m_128469_("ForgeData").m_6426_();
        readAdditionalSaveData(tag);
    }

    protected void addAdditionalSaveData(CompoundTag tag) {
    }

    protected void readAdditionalSaveData(CompoundTag tag) {
    }

    // Equipment exists on living entities; a plain entity ignores it.
    public void m_8061_(EquipmentSlot slot, net.minecraft.world.item.ItemStack stack) {
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "['" + m_7755_().getString() + "'/" + id + "]";
    }
}
