// Stand-in for Minecraft's Level: a flat world (solid below y=0, placed blocks kept in a map), time, sounds, entity queries.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.client.main.Console;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.core.Registry;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Level {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registry.f_122819_, new ResourceLocation("overworld"));
    public static final ResourceKey<Level> f_46429_ = ResourceKey.m_135785_(Registry.f_122819_, new ResourceLocation("the_nether"));
    public static final ResourceKey<Level> f_46430_ = ResourceKey.m_135785_(Registry.f_122819_, new ResourceLocation("the_end"));
    public final boolean f_46443_;
    private final ResourceKey<Level> dimension;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final WorldBorder worldBorder = new WorldBorder();
    protected long gameTime;

    protected Level(ResourceKey<Level> dimension, boolean clientSide) {
        this.dimension = dimension;
        this.f_46443_ = clientSide;
    }

    public boolean m_5776_() {
        return f_46443_;
    }

    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    public MinecraftServer m_7654_() {
        return null;
    }

    public long m_46467_() {
        return gameTime;
    }

    public GameRules m_46469_() {
        // m_7654_ is null in this class, so this throws NullPointerException unless a subclass
        // returns a server; Minecraft reads the rules from level data.
        return m_7654_().m_129900_();
    }

    public WorldBorder m_6857_() {
        return worldBorder;
    }

    public BlockPos m_220360_() {
        return new BlockPos(0, 0, 0);
    }

    // --- blocks ---
    public BlockState m_8055_(BlockPos pos) {
        BlockState state = blocks.get(pos);
        if (state != null) return state;
        // An unset position is stone below y 0 and air from y 0 up, instead of chunk data.
        return (pos.m_123342_() < 0 ? Blocks.STONE : Blocks.AIR).m_49966_();
    }

    public boolean m_46597_(BlockPos pos, BlockState state, int flags) {
        // Flags are ignored, no neighbours update and the result is always true.
        blocks.put(pos, state);
        return true;
    }

    // Top of the highest solid block at or below y in this column (the ground an entity stands on).
    public double floorAt(double x, double y, double z) {
        int bx = (int) Math.floor(x), bz = (int) Math.floor(z);
        for (int by = (int) Math.floor(y + 1.0E-3); by > -64; by--) {
            if (m_8055_(new BlockPos(bx, by, bz)).m_60767_().m_76333_()) return by + 1;
        }
        return -64;
    }

    public BlockHitResult m_45547_(ClipContext context) {
        Vec3 from = context.from;
        Vec3 delta = context.to.m_82546_(from);
        // Samples 20 points per block of length and tests only solid material, ignoring the
        // context's modes; a miss faces UP instead of back along the ray.
        int steps = Math.max(1, (int) Math.ceil(delta.m_82553_() * 20));
        BlockPos last = new BlockPos(from);
        for (int i = 1; i <= steps; i++) {
            Vec3 point = from.m_82549_(delta.m_82490_((double) i / steps));
            BlockPos pos = new BlockPos(point);
            if (m_8055_(pos).m_60767_().m_76333_()) {
                return new BlockHitResult(point, face(last, pos), pos, false);
            }
            last = pos;
        }
        return new BlockHitResult(context.to, Direction.UP, new BlockPos(context.to), true);
    }

    private static Direction face(BlockPos from, BlockPos to) {
        if (from.m_123342_() > to.m_123342_()) return Direction.UP;
        if (from.m_123342_() < to.m_123342_()) return Direction.DOWN;
        if (from.m_123341_() < to.m_123341_()) return Direction.WEST;
        if (from.m_123341_() > to.m_123341_()) return Direction.EAST;
        return from.m_123343_() < to.m_123343_() ? Direction.NORTH : Direction.SOUTH;
    }

    public Explosion m_46511_(Entity source, double x, double y, double z, float radius, Explosion.BlockInteraction interaction) {
        Explosion explosion = new Explosion(this, source, x, y, z, radius, interaction);
        m_6263_(null, x, y, z, SoundEvents.GENERIC_EXPLODE, SoundSource.BLOCKS, 4.0F, 1.0F);
        explosion.explode();
        return explosion;
    }

    // --- sounds ---
    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // Only printed on the server side; no packet reaches players, and except, volume and pitch
        // are ignored.
        if (!f_46443_) Console.print(String.format(java.util.Locale.ROOT, "[sound] %s @ %.1f %.1f %.1f", sound.m_11660_(), x, y, z));
    }

    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(except, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, sound, source, volume, pitch);
    }

    // --- entities ---
    public List<Entity> allEntities() {
        return List.of();
    }

    public boolean m_7967_(Entity entity) {
        // Adds nothing here and returns false, unless a subclass overrides it.
        return false;
    }

    public Entity m_6815_(int id) {
        return allEntities().stream().filter(e -> e.m_19879_() == id).findFirst().orElse(null);
    }

    public Entity entityByUUID(UUID uuid) {
        return allEntities().stream().filter(e -> e.m_20148_().equals(uuid)).findFirst().orElse(null);
    }

    public Player m_46003_(UUID uuid) {
        return entityByUUID(uuid) instanceof Player p ? p : null;
    }

    public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> list = new ArrayList<>();
        for (Entity e : allEntities()) {
            if (e != except && !e.isRemoved() && e.m_20191_().m_82381_(box) && filter.test(e)) list.add(e);
        }
        return list;
    }

    public List<Entity> m_45933_(Entity except, AABB box) {
        return m_6249_(except, box, e -> true);
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> list = new ArrayList<>();
        for (Entity e : m_6249_(null, box, type::isInstance)) {
            T t = type.cast(e);
            if (filter.test(t)) list.add(t);
        }
        return list;
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        return m_6443_(type, box, e -> true);
    }
}
