// Stand-in for Minecraft's ServerPlayer: a connected player; what it is shown is printed on the console.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Console;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.ServerStatsCounter;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    public ServerGamePacketListenerImpl f_8906_ = new ServerGamePacketListenerImpl(this);
    private final ServerStatsCounter stats = new ServerStatsCounter();
    private GameType gameMode = GameType.SURVIVAL;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.f_8924_ = server;
    }

    @Override
    public ServerLevel m_9236_() {
        return (ServerLevel) f_19853_;
    }

    public net.minecraft.commands.CommandSourceStack m_20203_() {
        return new net.minecraft.commands.CommandSourceStack(f_8924_, m_9236_(), this, f_8924_.m_129944_(m_36316_()));
    }

    public ServerStatsCounter m_8951_() {
        return stats;
    }

    public GameType gameMode() {
        return gameMode;
    }

    public boolean m_143403_(GameType mode) {
        gameMode = mode;
        boolean creative = mode == GameType.CREATIVE;
        m_150110_().f_35937_ = creative;
        m_150110_().f_35934_ = creative || mode == GameType.SPECTATOR;
        m_150110_().f_35936_ = m_150110_().f_35934_;
        if (!m_150110_().f_35936_) m_150110_().f_35935_ = false;
        m_150110_().f_35938_ = mode == GameType.SURVIVAL || creative;
        // Always true, even when the mode is unchanged. Minecraft returns false in that case and
        // also notifies the client.
        return true;
    }

    @Override
    public boolean m_7500_() {
        return gameMode == GameType.CREATIVE;
    }

    @Override
    public boolean m_5833_() {
        return gameMode == GameType.SPECTATOR;
    }

    private String name() {
        return m_36316_().getName();
    }

    @Override
    public void m_5661_(Component message, boolean actionBar) {
        Console.print("[" + name() + (actionBar ? " actionbar] " : "] ") + message.getString());
    }

    public void m_240418_(Component message, boolean actionBar) {
        m_5661_(message, actionBar);
    }

    @Override
    public void m_213846_(Component message) {
        m_5661_(message, false);
    }

    @Override
    public void m_6330_(SoundEvent sound, SoundSource source, float volume, float pitch) {
        Console.print("[sound] " + sound.m_11660_() + " @ " + name());
    }

    @Override
    public void m_6915_() {
        super.m_6915_();
        if (Minecraft.m_91087_().f_91074_ != null && Minecraft.m_91087_().f_91074_.m_20148_().equals(m_20148_())) {
            Minecraft.m_91087_().m_91152_(null);
        }
    }

    @Override
    protected void die(net.minecraft.world.damagesource.DamageSource source) {
        super.die(source);
        // Prints the death message without checking the showDeathMessages game rule that Minecraft
        // consults.
        if (isDead()) Console.print("[chat] " + source.m_6157_(this).getString());
    }

    public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        ServerLevel from = m_9236_();
        if (from != level) {
            from.removePlayer(this);
            f_19853_ = level;
            level.m_7967_(this);
        }
        m_7678_(x, y, z, yRot, xRot);
        if (from != level) {
            ResourceKey<Level> fromKey = from.m_46472_();
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, fromKey, level.m_46472_()));
        }
    }
}
