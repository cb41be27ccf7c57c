// Stand-in for FML's ModLoader (host plumbing): constructs mods, fills registries, loads configs, runs setup.
package net.minecraftforge.fml;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.core.file.CommentedFileConfigBuilder;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.Config;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.util.Enumeration;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;
import net.minecraftforge.registries.RegistryManager;

public class ModLoader {
    static final List<ModConfig> CONFIGS = new ArrayList<>();
    private static final List<FMLJavaModLoadingContext> MODS = new ArrayList<>();
    private static final List<String> REGISTRY_ORDER = List.of("minecraft:attribute", "minecraft:sound_event", "minecraft:particle_type",
            "minecraft:mob_effect", "minecraft:block", "minecraft:item", "minecraft:enchantment", "minecraft:entity_type", "minecraft:menu",
            "manascore:skills", "tensura:races");
    private static FMLJavaModLoadingContext constructing;

    // Forge itself is always the first mod
    public static Object constructMod(Class<?> modClass) {
        if (MODS.isEmpty() && modClass != ForgeMod.class) {
            constructMod(ForgeMod.class);
        }
        String modId = modClass.getAnnotation(Mod.class).value();
        FMLJavaModLoadingContext context = new FMLJavaModLoadingContext(modClass.getPackageName());
        MODS.add(context);
        for (Class<?> c : classesBeside(modClass)) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            // The Dist list in @EventBusSubscriber's value() is never read, so a subscriber is
            // registered on every side. FML registers it only when the running side is listed.
            if (sub != null && (sub.modid().isEmpty() || sub.modid().equals(modId))) {
                (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? context.getModEventBus() : MinecraftForge.EVENT_BUS).register(c);
            }
        }
        constructing = context;
        try {
            return modClass.getDeclaredConstructor().newInstance();
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("Failed to construct mod " + modId, e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Failed to construct mod " + modId, e);
        } finally {
            constructing = null;
        }
    }

    // the mod under construction, else the mod whose package holds the caller, else the last one constructed
    public static FMLJavaModLoadingContext context() {
        if (constructing != null) {
            return constructing;
        }
        return StackWalker.getInstance().walk(frames -> frames.map(f -> modOf(f.getClassName())).filter(m -> m != null).findFirst())
                .orElse(MODS.isEmpty() ? null : MODS.get(MODS.size() - 1));
    }

    private static FMLJavaModLoadingContext modOf(String className) {
        for (FMLJavaModLoadingContext m : MODS) {
            if (className.startsWith(m.getModPackage() + ".")) {
                return m;
            }
        }
        return null;
    }

    // the @Mod classes named by every META-INF/mods.toml on the classpath, found beside that file as FML scans a mod file
    public static List<Class<?>> discoverMods() {
        List<Class<?>> mods = new ArrayList<>();
        try {
            Enumeration<URL> tomls = ModLoader.class.getClassLoader().getResources("META-INF/mods.toml");
            while (tomls.hasMoreElements()) {
                URL url = tomls.nextElement();
                List<String> ids = new ArrayList<>();
                try (InputStream in = url.openStream()) {
                    CommentedConfig toml = TomlFormat.instance().createParser().parse(in);
                    List<Config> entries = toml.get("mods");
                    entries.forEach(e -> ids.add(e.get("modId")));
                }
                String root = url.toString().substring(0, url.toString().length() - "META-INF/mods.toml".length());
                for (Class<?> c : classesUnder(new URL(root).toURI(), "", ModLoader.class.getClassLoader())) {
                    Mod mod = c.getAnnotation(Mod.class);
                    if (mod != null && ids.contains(mod.value())) mods.add(c);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return mods;
    }

    // every class in the @Mod class's package and below, from the directory or jar it was loaded from (not initialised)
    private static List<Class<?>> classesBeside(Class<?> modClass) {
        try {
            return classesUnder(modClass.getProtectionDomain().getCodeSource().getLocation().toURI(),
                    modClass.getPackageName().replace('.', '/') + "/", modClass.getClassLoader());
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<Class<?>> classesUnder(URI location, String dir, ClassLoader loader) {
        List<String> names = new ArrayList<>();
        try {
            Path root = Path.of(location);
            if (Files.isDirectory(root)) {
                try (Stream<Path> files = Files.walk(root.resolve(dir))) {
                    files.forEach(p -> names.add(root.relativize(p).toString().replace('\\', '/')));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        List<Class<?>> classes = new ArrayList<>();
        names.stream().filter(n -> n.endsWith(".class") && !n.contains("-")).sorted().forEach(n -> {
            try {
                classes.add(Class.forName(n.substring(0, n.length() - 6).replace('/', '.'), false, loader));
            } catch (ClassNotFoundException | LinkageError e) {
                // a class that cannot load cannot subscribe either
            }
        });
        return classes;
    }

    // posts RegisterEvent once per registry on every MOD bus: vanilla registries first, then custom ones
    public static void registerAll() {
        List<IForgeRegistry<?>> registries = new ArrayList<>(RegistryManager.ACTIVE.getRegistries());
        registries.sort(Comparator.comparingInt(r -> {
            int i = REGISTRY_ORDER.indexOf(r.getRegistryName().toString());
            return i < 0 ? REGISTRY_ORDER.size() : i;
        }));
        for (IForgeRegistry<?> registry : registries) {
            postToMods(new RegisterEvent(registry));
        }
    }

    // SERVER: dir is the world, files in <dir>/serverconfig (first copied from ./defaultconfigs if there); else dir holds the files
    public static void loadConfigs(ModConfig.Type type, Path dir) {
        for (ModConfig config : CONFIGS) {
            if (config.getType() != type) {
                continue;
            }
            Path file = (type == ModConfig.Type.SERVER ? dir.resolve("serverconfig") : dir).resolve(config.getFileName());
            Path defaults = Path.of("defaultconfigs", config.getFileName());
            try {
                Files.createDirectories(file.getParent());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            CommentedFileConfigBuilder builder = CommentedFileConfig.builder(file, TomlFormat.instance());
            if (type == ModConfig.Type.SERVER && Files.isRegularFile(defaults)) {
                builder.defaultData(defaults);
            }
            // No file watch is set up here, so edits made to the file while the game runs are not
            // reloaded. FML watches its config files and reloads them on change.
            CommentedFileConfig data = builder.sync().preserveInsertionOrder().build();
            data.load();
            if (config.getSpec().correct(data) > 0) {
                data.save();
            }
            // No ModConfigEvent is posted once the spec has taken the data. FML fires its loading
            // event on the owning mod's bus at this point.
            config.getSpec().acceptConfig(data);
        }
    }

    public static void commonSetup() {
        runSetup(new FMLCommonSetupEvent());
    }

    public static void clientSetup() {
        runSetup(new FMLClientSetupEvent());
    }

    private static void runSetup(ParallelDispatchEvent event) {
        // Mods get the event one after another on the calling thread. FML dispatches setup events
        // to mods in parallel on worker threads, and only the enqueued work runs serially.
        postToMods(event);
        event.runWork();
    }

    private static void postToMods(Event event) {
        for (FMLJavaModLoadingContext mod : MODS) {
            mod.getModEventBus().post(event);
        }
    }
}
