// The console host: plays Minecraft's part (client and integrated server in one process) and reads one action per line.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Consumer;

import com.github.alexthe666.iceandfire.IceAndFire;
import com.github.manasmods.manascore.ManasCore;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.Tensura;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.capability.skill.ITensuraSkillCapability;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.race.RaceHelper;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.server.ServerLifecycleHooks;
import org.spongepowered.asm.mixin.Mixins;

/**
 * Unlike Minecraft's client Main, which parses launch options and opens the game window, main here
 * feeds each line of standard input to run until input ends or a line reads quit. Client and
 * integrated server share one process with no packets between them. setCurrent points the client
 * level and LocalPlayer at whichever ServerPlayer is current, and join, respawn, portal and
 * sometimes leave go through it. Entities are numbered from 1 in the order they appear, and target
 * looks them up by that number.
 */
public class Main {
    private static boolean booted;
    private final Path worldDir;
    private final MinecraftServer server = new MinecraftServer();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final List<Entity> numbered = new ArrayList<>();
    private ServerPlayer player;
    private ManasSkill heldSkill;
    private int heldTicks;

    public static void main(String[] args) throws Exception {
        System.setProperty("org.slf4j.simpleLogger.defaultLogLevel", "info");
        // One optional argument names the world folder, "world" by default, where Minecraft's Main
        // takes named options such as --username and --gameDir.
        Main host = start(Path.of(args.length > 0 ? args[0] : "world"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("quit")) {
            host.run(line);
        }
        System.exit(0); // as closing Minecraft does: ends threads the mods left running (timers)
    }

    // Boots the mods once per process (as Forge does), then loads a world in worldDir with the op player Dev.
    public static Main start(Path worldDir) {
        if (!booted) {
            booted = true;
            mixinConfigs().forEach(Mixins::addConfiguration);
            Bootstrap.bootStrap();
            for (Class<?> mod : List.of(ManasCore.class, Tensura.class, IceAndFire.class)) {
                ModLoader.constructMod(mod);
            }
            ModLoader.discoverMods().forEach(ModLoader::constructMod);
            ModLoader.registerAll();
            ModLoader.loadConfigs(ModConfig.Type.COMMON, Path.of("config"));
            ModLoader.commonSetup();
            // Every process plays as Dev, where Minecraft's Main takes the player name from its
            // --username option.
            Minecraft.m_91087_().setUser("Dev");
            ModLoader.clientSetup();
        }
        return new Main(worldDir);
    }

    // The *.mixins.json files beside each mod's META-INF/mods.toml (what a mod jar's MixinConfigs names).
    private static List<String> mixinConfigs() {
        List<String> configs = new ArrayList<>();
        try {
            for (java.net.URL toml : java.util.Collections.list(Main.class.getClassLoader().getResources("META-INF/mods.toml"))) {
                try (java.util.stream.Stream<Path> files = java.nio.file.Files.list(Path.of(toml.toURI()).getParent().getParent())) {
                    files.map(f -> f.getFileName().toString()).filter(n -> n.endsWith(".mixins.json")).forEach(configs::add);
                }
            }
        } catch (java.io.IOException | java.net.URISyntaxException e) {
            throw new IllegalStateException("Cannot find the mixin configs", e);
        }
        return configs;
    }

    private Main(Path worldDir) {
        this.worldDir = worldDir;
        server.addLevel(new ServerLevel(server, com.github.manasmods.tensura.registry.dimensions.TensuraDimensions.LABYRINTH)); // Tensura's dimension
        ServerLifecycleHooks.setCurrentServer(server);
        ModLoader.loadConfigs(ModConfig.Type.SERVER, worldDir);
        VanillaCommands.register(dispatcher, server);
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        join("Dev");
        server.m_6846_().m_5749_(player.m_36316_());
    }

    public ServerPlayer player() {
        return player;
    }

    public Entity entity(int number) {
        return number >= 1 && number <= numbered.size() ? numbered.get(number - 1) : null;
    }

    // Runs one action line; problems are printed as one "error:" line.
    public void run(String line) {
        line = line.trim();
        if (line.isEmpty() || line.startsWith("#")) return;
        try {
            if (line.startsWith("/")) {
                command(line.substring(1));
                return;
            }
            String[] a = line.split("\\s+");
            String rest = line.substring(a[0].length()).trim();
            switch (a[0]) {
                case "say" -> say(rest);
                case "player" -> join(arg(a, 1));
                case "leave" -> leave(arg(a, 1));
                case "console" -> command(rest.startsWith("/") ? rest.substring(1) : rest,
                        new CommandSourceStack(server, server.m_129783_(), null, 4));
                case "spawn" -> spawn(arg(a, 1), a.length > 2 ? rest.substring(a[1].length()).trim() : null);
                case "look" -> look(target(arg(a, 1)));
                case "sneak" -> player.m_20260_(a.length < 2 || a[1].equals("on"));
                case "learn" -> learn(skill(arg(a, 1)));
                case "forget" -> SkillAPI.getSkillsFrom(player).forgetSkill(skill(arg(a, 1)));
                case "slot" -> slot(instance(arg(a, 1)), Integer.parseInt(arg(a, 2)));
                case "mode" -> mode(instance(arg(a, 1)), Integer.parseInt(arg(a, 2)));
                case "press" -> SkillAPI.skillActivationPacket(player, instance(arg(a, 1)).getSkill());
                case "hold" -> hold(instance(arg(a, 1)).getSkill(), a.length > 2 ? Integer.parseInt(a[2]) : 20);
                case "release" -> release(instance(arg(a, 1)).getSkill());
                case "toggle" -> SkillAPI.skillTogglePacket(player, instance(arg(a, 1)).getSkill());
                case "race" -> RaceHelper.setRace(player, race(arg(a, 1)));
                case "evolve" -> evolve(race(arg(a, 1)));
                case "ability" -> ability();
                case "set" -> set(arg(a, 1), Double.parseDouble(arg(a, 2)));
                case "give" -> give(item(arg(a, 1)), a.length > 2 && a[2].equals("head"));
                case "attack" -> attack(a.length > 1 ? target(a[1]) : lookedAt());
                case "hurt" -> hurt(Float.parseFloat(arg(a, 1)), a.length > 2 ? target(a[2]) : null);
                case "kill" -> player.m_6074_();
                case "respawn" -> respawn();
                case "tick" -> tick(a.length > 1 ? Integer.parseInt(a[1]) : 1);
                case "portal" -> portal(arg(a, 1));
                case "scroll" -> scroll(Double.parseDouble(arg(a, 1)));
                // Every click is the left button (0), where Minecraft passes whichever button was
                // pressed.
                case "click" -> screen().mouseClicked(Double.parseDouble(arg(a, 1)), Double.parseDouble(arg(a, 2)), 0);
                case "type" -> {
                    if (!screen().typeText(rest)) throw new IllegalStateException("no text box has the focus: click into it first");
                }
                case "screen" -> screen().render();
                case "close" -> player.m_6915_();
                case "status" -> status(a.length > 1 ? target(a[1]) : player);
                default -> throw new IllegalArgumentException("unknown action: " + a[0]);
            }
            numberNewcomers();
        } catch (IllegalArgumentException | IllegalStateException | IndexOutOfBoundsException e) {
            Console.print("error: " + e.getMessage());
        } catch (RuntimeException e) {
            Console.print("error: " + e);
            e.printStackTrace();
        }
    }

    private static String arg(String[] a, int i) {
        if (i >= a.length) throw new IllegalArgumentException("missing argument " + i + " for " + a[0]);
        return a[i];
    }

    private static ResourceLocation id(String text) {
        ResourceLocation id = ResourceLocation.m_135820_(text);
        if (id == null) throw new IllegalArgumentException("bad id: " + text);
        return id;
    }

    private static ManasSkill skill(String text) {
        ManasSkill skill = SkillAPI.getSkillRegistry().getValue(id(text));
        if (skill == null) throw new IllegalArgumentException("unknown skill: " + text);
        return skill;
    }

    private ManasSkillInstance instance(String text) {
        return SkillAPI.getSkillsFrom(player).getSkill(skill(text))
                .orElseThrow(() -> new IllegalArgumentException(player.m_36316_().getName() + " has no skill " + text));
    }

    private static Race race(String text) {
        Race race = TensuraRaces.RACE_REGISTRY.get().getValue(id(text));
        if (race == null) throw new IllegalArgumentException("unknown race: " + text);
        return race;
    }

    private static Item item(String text) {
        Item item = ForgeRegistries.ITEMS.getValue(id(text));
        if (item == null || !ForgeRegistries.ITEMS.containsKey(id(text))) throw new IllegalArgumentException("unknown item: " + text);
        return item;
    }

    private Entity target(String text) {
        Entity entity = entity(Integer.parseInt(text.replace("#", "")));
        if (entity == null) throw new IllegalArgumentException("no entity #" + text.replace("#", ""));
        return entity;
    }

    private Screen screen() {
        if (Minecraft.m_91087_().screen == null) throw new IllegalStateException("no screen is open");
        return Minecraft.m_91087_().screen;
    }

    // --- actions ---
    private void command(String line) {
        command(line, player.m_20203_());
    }

    private void command(String line, CommandSourceStack source) {
        try {
            dispatcher.execute(line, source);
        } catch (CommandSyntaxException e) {
            Console.print("[" + (source.m_81373_() == null ? "Server" : player.m_36316_().getName()) + "] " + e.getMessage());
        }
    }

    private void say(String text) {
        // Chat is printed for the console rather than broadcast to every player as Minecraft's
        // server does, and an event that a handler cancels (post returns true) prints nothing.
        ServerChatEvent event = new ServerChatEvent(player, text, Component.m_237113_(text));
        if (!MinecraftForge.EVENT_BUS.post(event)) {
            Console.print("<" + player.m_36316_().getName() + "> " + event.getMessage().getString());
        }
    }

    private void join(String name) {
        ServerPlayer existing = server.m_6846_().m_11255_(name);
        if (existing == null) {
            GameProfile known = server.m_6846_().knownProfile(name);
            existing = new ServerPlayer(server, server.m_129783_(), known != null ? known : new GameProfile(UUID.randomUUID(), name));
            // A new player appears at 0.5, 0, 0.5, where Minecraft places joining players near the
            // world spawn.
            place(existing, server.m_129783_(), 0.5, 0, 0.5);
            server.m_6846_().add(existing);
            number(existing);
        }
        setCurrent(existing);
    }

    // The player logs out (Dev stays); if it was the current player, Dev becomes current.
    private void leave(String name) {
        ServerPlayer gone = server.m_6846_().m_11255_(name);
        if (gone == null || name.equalsIgnoreCase("Dev")) throw new IllegalArgumentException("no player " + name + " can leave");
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(gone));
        gone.m_9236_().removePlayer(gone);
        server.m_6846_().remove(gone);
        if (gone == player) setCurrent(server.m_6846_().m_11255_("Dev"));
    }

    private void place(Entity entity, ServerLevel level, double x, double y, double z) {
        entity.m_6034_(x, y, z);
        level.m_7967_(entity);
    }

    private void setCurrent(ServerPlayer newPlayer) {
        player = newPlayer;
        heldSkill = null;
        // Client state is rebuilt straight from the server player, with none of the packet syncing
        // that keeps Minecraft's separate client copy up to date.
        Minecraft mc = Minecraft.m_91087_();
        mc.f_91073_ = new ClientLevel(newPlayer.f_19853_.m_46472_());
        mc.f_91074_ = new LocalPlayer(mc.f_91073_, newPlayer);
    }

    // Living entities that the mod brought into the world (clones, dragons...) get a number too.
    private void numberNewcomers() {
        for (ServerLevel level : server.m_129785_()) {
            for (Entity e : new ArrayList<>(level.allEntities())) {
                if (e instanceof LivingEntity && !e.isRemoved() && !numbered.contains(e)) number(e);
            }
        }
    }

    private int number(Entity entity) {
        numbered.add(entity);
        Console.print("#" + numbered.size() + " " + entity.m_7755_().getString());
        return numbered.size();
    }

    private void spawn(String typeId, String name) {
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(id(typeId));
        Entity entity = type == null || !ForgeRegistries.ENTITY_TYPES.containsKey(id(typeId)) ? null : type.m_20615_(player.f_19853_);
        if (entity == null) throw new IllegalArgumentException("cannot summon " + typeId);
        Vec3 look = player.m_20154_();
        if (entity instanceof Projectile projectile) {
            projectile.m_5602_(player);
            entity.m_146884_(player.m_146892_().m_82549_(look));
            entity.m_20256_(look.m_82490_(3.0));
            player.f_19853_.m_7967_(entity);
        } else {
            Vec3 flat = new Vec3(look.f_82479_, 0, look.f_82481_).m_82541_();
            if (flat.m_82553_() == 0) flat = new Vec3(0, 0, 1);
            Vec3 at = player.m_20182_().m_82549_(flat.m_82490_(3.0));
            place(entity, player.m_9236_(), at.f_82479_, player.f_19853_.floorAt(at.f_82479_, player.m_20186_() + 1, at.f_82481_), at.f_82481_);
        }
        if (name != null) entity.m_6593_(Component.m_237113_(name));
        number(entity);
    }

    private void look(Entity target) {
        Vec3 center = target.m_20191_().m_82399_();
        player.lookAt(center);
    }

    private void learn(ManasSkill skill) {
        SkillAPI.getSkillsFrom(player).learnSkill(skill.createDefaultInstance());
    }

    private void slot(ManasSkillInstance instance, int slot) {
        if (slot < 0 || slot > 2) throw new IllegalArgumentException("slot must be 0-2");
        TensuraSkillCapability.getFrom(player).ifPresent(cap -> cap.setInstanceInSlot(instance, slot));
        Console.print("[hud] slot " + slot + ": " + instance.getSkill().getName().getString() + " icon " + instance.getSkill().getSkillIcon());
    }

    private void mode(ManasSkillInstance instance, int mode) {
        if (!(instance.getSkill() instanceof Skill skill) || !(instance instanceof TensuraSkillInstance tensura)) {
            throw new IllegalArgumentException("this skill has no modes");
        }
        for (int i = 0; i <= skill.modes() && instance.getMode() != mode; i++) {
            instance.setMode(skill.nextMode(player, tensura, false));
        }
        if (instance.getMode() != mode) throw new IllegalArgumentException("no mode " + mode);
    }

    private void hold(ManasSkill skill, int ticks) {
        if (heldSkill != skill) heldTicks = 0;
        heldSkill = skill;
        for (int i = 0; i < ticks; i++) {
            boolean goOn = SkillAPI.skillHeldPacket(player, skill, heldTicks);
            heldTicks++;
            server.tick();
            if (!goOn) break;
        }
    }

    private void release(ManasSkill skill) {
        SkillAPI.skillReleasePacket(player, skill, heldSkill == skill ? heldTicks : 0);
        heldSkill = null;
        heldTicks = 0;
    }

    private void evolve(Race race) {
        if (!RaceHelper.evolve(player, race)) throw new IllegalArgumentException("cannot evolve into " + ForgeRegistriesKey(race));
    }

    private static String ForgeRegistriesKey(Race race) {
        return String.valueOf(TensuraRaces.RACE_REGISTRY.get().getKey(race));
    }

    private void ability() {
        Race race = TensuraPlayerCapability.getRace(player);
        if (race == null) throw new IllegalStateException("no race chosen");
        race.raceAbility(player);
    }

    private void set(String what, double value) {
        switch (what) {
            case "ep" -> TensuraEPCapability.setLivingEP(player, value);
            case "mp" -> TensuraPlayerCapability.getFrom(player).ifPresent(cap -> {
                cap.setBaseMagicule(value, player);
                cap.setMagicule(value);
            });
            case "ap" -> TensuraPlayerCapability.getFrom(player).ifPresent(cap -> {
                cap.setBaseAura(value);
                cap.setAura(value);
            });
            default -> throw new IllegalArgumentException("set ep|mp|ap <value>");
        }
        TensuraPlayerCapability.sync(player);
    }

    private void give(Item item, boolean head) {
        ItemStack stack = item.m_7968_();
        player.m_8061_(head ? EquipmentSlot.HEAD : EquipmentSlot.MAINHAND, stack);
    }

    private Entity lookedAt() {
        Vec3 eye = player.m_146892_();
        // Looks up to 6 blocks ahead in any game mode, where Minecraft's survival entity reach is
        // 3 and only creative reaches 6.
        Vec3 end = eye.m_82549_(player.m_20154_().m_82490_(6.0));
        AABB box = player.m_20191_().m_82369_(player.m_20154_().m_82490_(6.0)).m_82400_(1.0);
        EntityHitResult hit = ProjectileUtil.m_37304_(player.f_19853_, player, eye, end, box, e -> e instanceof LivingEntity && e.m_6084_());
        return hit == null ? null : hit.m_82443_();
    }

    private void attack(Entity target) {
        if (target != null) player.m_5706_(target);
        player.m_21011_(net.minecraft.world.InteractionHand.MAIN_HAND, true);
    }

    private void hurt(float amount, Entity by) {
        DamageSource source = by instanceof Player p ? DamageSource.m_19344_(p)
                : by instanceof LivingEntity l ? DamageSource.m_19370_(l) : DamageSource.GENERIC;
        player.m_6469_(source, amount);
    }

    private void respawn() {
        ServerPlayer old = player;
        ServerPlayer fresh = new ServerPlayer(server, server.m_129783_(), old.m_36316_());
        fresh.m_143403_(old.gameMode());
        fresh.getPersistentData().m_128365_("PlayerPersisted", old.getPersistentData().m_128469_("PlayerPersisted").m_6426_());
        old.m_9236_().removePlayer(old);
        // The new body stands at 0.5, 0, 0.5 whatever the respawn point, where Minecraft uses the
        // player's bed or the world spawn.
        place(fresh, server.m_129783_(), 0.5, 0, 0.5);
        server.m_6846_().replace(old, fresh);
        numbered.replaceAll(e -> e == old ? fresh : e);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(fresh, old, old.isDead()));
        setCurrent(fresh);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(fresh, false));
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) server.tick();
    }

    private void portal(String dimension) {
        ServerLevel level = server.m_129880_(net.minecraft.resources.ResourceKey.m_135785_(net.minecraft.core.Registry.f_122819_, id(dimension)));
        if (level == null) throw new IllegalArgumentException("no dimension " + dimension);
        // Arrival is always at x 0.5, z 0.5 and the height floorAt gives there from 64, where a
        // Minecraft nether portal seeks or builds a matching portal near the scaled position.
        player.m_8999_(level, 0.5, level.floorAt(0.5, 64, 0.5), 0.5, player.m_146908_(), player.m_146909_());
        setCurrent(player);
    }

    private void scroll(double delta) {
        if (Minecraft.m_91087_().screen != null) {
            Minecraft.m_91087_().screen.mouseScrolled(delta);
        } else {
            MinecraftForge.EVENT_BUS.post(new net.minecraftforge.client.event.InputEvent.MouseScrollingEvent(delta, false, false, false, 0, 0));
        }
    }

    // --- status ---
    private void status(Entity entity) {
        Consumer<String> out = s -> Console.print("  " + s);
        Console.print("status of " + entity.m_7755_().getString() + " (" + entity.m_6095_().id() + ")"
                + String.format(Locale.ROOT, " @ %.1f %.1f %.1f", entity.m_20185_(), entity.m_20186_(), entity.m_20189_())
                + (entity.m_9236_().m_46472_().equals(Level.f_46428_) ? "" : " in " + entity.m_9236_().m_46472_().m_135782_())
                + (entity.m_6084_() ? "" : " (dead)") + (entity.m_142038_() ? " (glowing)" : "")
                + (entity.m_20094_() > 0 ? " (burning " + entity.m_20094_() + "t)" : ""));
        if (!(entity instanceof LivingEntity living)) return;
        out.accept(String.format(Locale.ROOT, "health %.1f/%.1f", living.m_21223_(), living.m_21233_()));
        for (MobEffectInstance effect : living.m_21220_()) {
            out.accept("effect " + ForgeRegistries.MOB_EFFECTS.getKey(effect.m_19544_()) + " amp " + effect.m_19564_() + " for " + effect.m_19557_() + "t");
        }
        List<String> attributes = new ArrayList<>();
        for (AttributeInstance attribute : living.allAttributes()) {
            attributes.add(ForgeRegistries.ATTRIBUTES.getKey(attribute.m_22099_()) + "=" + fmt(attribute.m_22135_()));
        }
        out.accept("attributes " + String.join(" ", attributes));
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = living.m_6844_(slot);
            if (!stack.m_41619_()) out.accept("equipment " + slot.name().toLowerCase(Locale.ROOT) + " " + stack + (stack.m_41783_() == null ? "" : " " + stack.m_41783_()));
        }
        if (entity instanceof Player p) {
            Race race = TensuraPlayerCapability.getRace(p);
            out.accept("race " + (race == null ? "none" : ForgeRegistriesKey(race)) + (p.m_7500_() ? " (creative)" : "")
                    + (p.m_150110_().f_35936_ ? " (may fly)" : "") + (p.m_150110_().f_35938_ ? "" : " (may not build)")
                    + (p.f_36096_ == null ? "" : " (menu " + ForgeRegistries.MENU_TYPES.getKey(p.f_36096_.getType()) + ")"));
            TensuraPlayerCapability.getFrom(p).ifPresent(cap -> out.accept(String.format(Locale.ROOT, "EP %s MP %s/%s AP %s/%s",
                    fmt(TensuraEPCapability.getEP(p)), fmt(cap.getMagicule()), fmt(cap.getBaseMagicule()), fmt(cap.getAura()), fmt(cap.getBaseAura()))));
            if (race != null) {
                for (Race next : race.getNextEvolutions(p)) {
                    out.accept("evolution " + ForgeRegistriesKey(next) + " " + fmt(next.getEvolutionPercentage(p)) + "%"
                            + next.getRequirementsForRendering(p).stream().map(c -> " | " + c.getString()).reduce("", String::concat));
                }
                race.getPreviousEvolutions(p).forEach(prev -> out.accept("previous " + ForgeRegistriesKey(prev)));
            }
            TensuraSkillCapability.getFrom(p).ifPresent(cap -> {
                if (cap.getAnalysisLevel() > 0 || cap.getAnalysisMode() > 0) out.accept("analysis level " + cap.getAnalysisLevel()
                        + " distance " + cap.getAnalysisDistance() + " mode " + cap.getAnalysisMode());
            });
        } else {
            out.accept("EP " + fmt(TensuraEPCapability.getEP(living)) + owners(living));
        }
        List<ManasSkillInstance> skills = new ArrayList<>(SkillAPI.getSkillsFrom(entity).getLearnedSkills());
        skills.sort(Comparator.comparing(i -> String.valueOf(i.getSkillId())));
        Optional<ITensuraSkillCapability> slots = entity instanceof Player p ? TensuraSkillCapability.getFrom(p).resolve() : Optional.empty();
        for (ManasSkillInstance i : skills) {
            StringBuilder sb = new StringBuilder("skill " + i.getSkillId() + " mode " + i.getMode() + " mastery " + i.getMastery() + "/" + i.getSkill().getMaxMastery());
            if (i.onCoolDown()) sb.append(" cooldown ").append(i.getCoolDown());
            if (i.isToggled()) sb.append(" toggled");
            if (i.isTemporarySkill()) sb.append(" temporary ").append(i.getRemoveTime());
            for (int s = 0; s < 3; s++) {
                ManasSkillInstance inSlot = slots.isPresent() ? slots.get().getSkillInSlot(s) : null;
                if (inSlot != null && inSlot.getSkill() == i.getSkill()) sb.append(" slot ").append(s);
            }
            if (i.getTag() != null && !i.getTag().m_128456_()) sb.append(" ").append(i.getTag());
            out.accept(sb.toString());
        }
        if (!entity.getPersistentData().m_128456_()) out.accept("data " + entity.getPersistentData());
    }

    // Who a mob obeys: its owner (tamed or not), Tensura's temporary and permanent owners; a dragon's age.
    private String owners(LivingEntity living) {
        StringBuilder sb = new StringBuilder();
        if (living instanceof net.minecraft.world.entity.OwnableEntity o && o.m_21805_() != null) sb.append(" owner ").append(who(o.m_21805_()));
        if (living instanceof net.minecraft.world.entity.TamableAnimal t && t.m_21824_()) sb.append(" (tamed)");
        TensuraEPCapability.getFrom(living).ifPresent(cap -> {
            if (cap.getTemporaryOwner() != null) sb.append(" temporary owner ").append(who(cap.getTemporaryOwner()));
            if (cap.getPermanentOwner() != null) sb.append(" permanent owner ").append(who(cap.getPermanentOwner()));
        });
        if (living instanceof com.github.alexthe666.iceandfire.entity.EntityDragonBase dragon) sb.append(" age ").append(dragon.getAgeInTicks()).append("t");
        return sb.toString();
    }

    private String who(UUID id) {
        ServerPlayer owner = server.m_6846_().m_11259_(id);
        return owner != null ? owner.m_36316_().getName() : id.toString();
    }

    private static String fmt(double value) {
        return value == Math.rint(value) && Math.abs(value) < 1e15 ? String.valueOf((long) value) : String.format(Locale.ROOT, "%.3f", value);
    }
}
