/*
 * Mod entry point that registers the mod's content on load and, once per install, edits a shared
 * config file. The constructor hooks items, skills, races and menu types onto the mod event bus,
 * subscribes SalmonChat to the Forge bus and registers the server config. Common setup then
 * registers the network and, while no marker file exists, rewrites common.toml so that its three
 * race and skill lists hold this mod's ids. The marker is written only after an edit reports
 * success. Client setup pairs each menu type with its screen and attaches the armor renderer.
 */
package com.github.pelvatix.tensuracreation;

import com.github.pelvatix.tensuracreation.collector.SkillCollectorScreen;
import com.github.pelvatix.tensuracreation.config.Config;
import com.github.pelvatix.tensuracreation.creator.BetterSkillCreatorScreen;
import com.github.pelvatix.tensuracreation.creator.BetterTensuraMenuTypes;
import com.github.pelvatix.tensuracreation.creator.BetterTensuraNetwork;
import com.github.pelvatix.tensuracreation.creator.balanced.BalancedBetterSkillCreatorScreen;
import com.github.pelvatix.tensuracreation.event.SalmonChat;
import com.github.pelvatix.tensuracreation.food_chain.FoodChainScreen;
import com.github.pelvatix.tensuracreation.freeloader.FreeloaderScreen1;
import com.github.pelvatix.tensuracreation.freeloader.FreeloaderScreen2;
import com.github.pelvatix.tensuracreation.geckolib.dr_faust.DrFaust;
import com.github.pelvatix.tensuracreation.geckolib.dr_faust.DrFaustRenderer;
import com.github.pelvatix.tensuracreation.registry.item.AllItems;
import com.github.pelvatix.tensuracreation.registry.race.AllRaces;
import com.github.pelvatix.tensuracreation.registry.skill.AllSkills;
import com.mojang.logging.LogUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

import software.bernie.geckolib3.renderers.geo.GeoArmorRenderer;

@Mod(TensuraCreation.MODID)
public class TensuraCreation {
    public static final String MODID = "tensuracreation";
    public static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Relative path, so it resolves against the game's working directory; both the marker and
     * common.toml live here.
     */
    private static final File CONFIG_DIR = new File("defaultconfigs/tensura-reincarnated");
    private static final File MARKER_FILE = new File(CONFIG_DIR, "tensuracreation_first_launch_marker.txt");

    public TensuraCreation() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        // Setup work is added as a listener so that the network and file edits run in the common
        // setup phase, not during construction.
        modEventBus.addListener(this::commonSetup);

        AllItems.register(modEventBus);
        AllSkills.register(modEventBus);
        AllRaces.register(modEventBus);
        BetterTensuraMenuTypes.init(modEventBus);

        MinecraftForge.EVENT_BUS.register(SalmonChat.class);

        // Registered as a SERVER config under its own file name, separate from the common.toml
        // that editTOMLFile changes.
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, Config.SPEC,"tensuracreation-server.toml");

        LOGGER.info("Tensura: Creation has been loaded!");
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // enqueueWork defers the lambda to the main thread instead of the parallel setup thread,
        // so the network registration and file I/O run in one place in a set order.
        event.enqueueWork(() -> { BetterTensuraNetwork.register();

            LOGGER.info("HELLO FROM COMMON SETUP");

            // Check if this is the first launch
            if (isFirstLaunch()) {
                if (editTOMLFile()) {  // Run editTOMLFile() only on first launch
                    markAsLaunched();  // Create a marker file once the edit succeeded; a failed edit is tried again next launch
                    LOGGER.info("TOML file updated on first launch.");
                }
            } else {
                LOGGER.info("TOML file already exists, skipping edits.");
            }
        });
    }

    /**
     * The launch state is kept only in the marker file; deleting it makes the next launch run the
     * edit again.
     */
    private boolean isFirstLaunch() {
        // Check if the marker file exists
        return !MARKER_FILE.exists();
    }

    private void markAsLaunched() {
        // Create the marker file to indicate the mod has been launched
        CONFIG_DIR.mkdirs();  // Ensure the config directory exists
        try {
            // createNewFile returns false if the marker already exists, so the log is skipped
            // without an error; an IOException leaves no marker, and the edit runs again on the
            // next launch.
            if (MARKER_FILE.createNewFile()) {
                LOGGER.info("First launch marker created: {}", MARKER_FILE.getAbsolutePath());
            }
        } catch (IOException e) {
            LOGGER.warn("Failed to create first launch marker", e);
        }
    }

    @Mod.EventBusSubscriber(modid = MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientModEvents {
        @SubscribeEvent
        public static void onClientSetup(FMLClientSetupEvent event) {
            // Each call passes a menu type from BetterTensuraMenuTypes and a lambda that builds
            // the matching screen from the menu, the player inventory and the title.
            MenuScreens.m_96206_(BetterTensuraMenuTypes.BETTER_SKILL_CREATOR_MENU.get(),
                    (menu, inventory, title) -> new BetterSkillCreatorScreen(menu, inventory, title));

            MenuScreens.m_96206_(BetterTensuraMenuTypes.BALANCED_BETTER_SKILL_CREATOR_MENU.get(),
                    (menu, inventory, title) -> new BalancedBetterSkillCreatorScreen(menu, inventory, title));

            MenuScreens.m_96206_(BetterTensuraMenuTypes.SKILL_COLLECTOR_MENU.get(),
                    (menu, inventory, title) -> new SkillCollectorScreen(menu, inventory, title));

            MenuScreens.m_96206_(BetterTensuraMenuTypes.FOOD_CHAIN_MENU.get(),
                    (menu, inventory, title) -> new FoodChainScreen(menu, inventory, title));

            MenuScreens.m_96206_(BetterTensuraMenuTypes.FREELOADER_MENU_1.get(),
                    (menu, inventory, title) -> new FreeloaderScreen1(menu, inventory, title));

            MenuScreens.m_96206_(BetterTensuraMenuTypes.FREELOADER_MENU_2.get(),
                    (menu, inventory, title) -> new FreeloaderScreen2(menu, inventory, title));

            // Links the DrFaust armor class to a renderer that is built through its constructor
            // reference.
            GeoArmorRenderer.registerArmorRenderer(DrFaust.class, DrFaustRenderer::new);

            LOGGER.info("HELLO FROM CLIENT SETUP");
            LOGGER.info("Minecraft user: {}", Minecraft.m_91087_().m_91094_().m_92546_());
        }
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
    }

    /**
     * Returns true only after the file has been read, cleaned, extended and written back; a
     * missing file or any read or write error returns false, so no marker is created.
     */
    public boolean editTOMLFile() {
        // Ensure the config directory exists
        CONFIG_DIR.mkdirs();

        // Locate the common.toml file in the config directory
        File tomlFile = new File(CONFIG_DIR, "common.toml");

        if (!tomlFile.exists()) {
            LOGGER.warn("TOML file does not exist: {}", tomlFile.getAbsolutePath());
            return false;
        }

        // Read the file contents into memory
        StringBuilder contentBuilder = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new FileReader(tomlFile))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Each line is rejoined with the platform line separator, so the rewritten file
                // uses that separator, and a last line without a newline gains one.
                contentBuilder.append(line).append(System.lineSeparator());
            }
        } catch (IOException e) {
            LOGGER.error("Error reading TOML file", e);
            return false;
        }

        String content = contentBuilder.toString();

        // Stripping every earlier tensuracreation entry before adding the current ones keeps
        // reruns from piling up duplicates and drops ids no longer in the arrays below.
        content = removeItemsAddedToTOMLList(content);

        // Define arrays for different types of items to add
        String[] baseRaces = {
                "tensuracreation:shapeshifter",
                "tensuracreation:lesser_daemon_hybrid"
        };

        String[] reincarnationSkills = {
                "tensuracreation:accelerator",
                "tensuracreation:baby_face",
                "tensuracreation:cursed_speech",
                "tensuracreation:cycler",
                "tensuracreation:dragon_summoner",
                "tensuracreation:food_chain",
                "tensuracreation:freeloader",
                "tensuracreation:gold_ruler",
                "tensuracreation:initiator",
                "tensuracreation:jackpot",
                "tensuracreation:motivation",
                "tensuracreation:physically_unmatched",
                "tensuracreation:taker",
                "tensuracreation:remote_bomb",
                "tensuracreation:sakai",
                "tensuracreation:skill_collector",
                "tensuracreation:vessel_taker"
        };

        // Add items to the specified list headers
        content = addItemsToTOMLList(content, "startingRaces = [", baseRaces);
        // Random races receive the same two ids as starting races.
        content = addItemsToTOMLList(content, "possibleRandomRaces = [", baseRaces);
        content = addItemsToTOMLList(content, "reincarnationSkills = [", reincarnationSkills);

        // Write the updated content back to the file
        try (BufferedWriter writer = new BufferedWriter(new FileWriter(tomlFile))) {
            writer.write(content);
            LOGGER.info("TOML file updated successfully.");
        } catch (IOException e) {
            LOGGER.error("Error writing TOML file", e);
            return false;
        }
        return true;
    }

    /**
     * For each of the three keys, takes the text from the key to the first "]" after it and
     * deletes every quoted entry starting with tensuracreation:, together with any comma and
     * whitespace before it. For example, startingRaces = ["tensuracreation:a", "b:c"] first
     * becomes startingRaces = [, "b:c"], and the replaceFirst then removes the comma left after
     * the bracket, giving startingRaces = ["b:c"]. A key that is absent, or has no "]" after it,
     * is left untouched.
     */
    private String removeItemsAddedToTOMLList(String content) {
        // Lists where items may have been added by this mod
        String[] keys = {"startingRaces = [", "possibleRandomRaces = [", "reincarnationSkills = ["};

        for (String key : keys) {
            int index = content.indexOf(key);
            if (index != -1) {
                // Find the closing bracket ']' for the current list
                int endIndex = content.indexOf("]", index) + 1;
                // indexOf returns -1 when no bracket is found, so -1 + 1 = 0 signals that case.
                if (endIndex == 0) continue; // If we can't find the closing bracket, skip this list

                // Extract the list from its key up to and including the closing bracket
                String listContent = content.substring(index, endIndex);

                // Remove items containing "tensuracreation:" by pattern matching
                listContent = listContent.replaceAll(",?\\s*\"tensuracreation:[^\"]*\"", "");
                listContent = listContent.replaceFirst("\\[\\s*,\\s*", "[");

                // Replace the cleaned list content into the main content
                content = content.substring(0, index) + listContent + content.substring(endIndex);
            }
        }

        return content;
    }


    /**
     * Works on the text from listKey up to, but not including, the first "]" after it. Each id
     * that is not already present in quotes is appended, with a comma unless the trimmed text
     * still ends at "[". For example, with startingRaces = [] and the two base races, the result
     * is startingRaces = [ "tensuracreation:shapeshifter",
     * "tensuracreation:lesser_daemon_hybrid"].
     */
    private String addItemsToTOMLList(String content, String listKey, String[] newItems) {
        int index = content.indexOf(listKey);

        if (index == -1) {
            LOGGER.warn("List key not found: {}", listKey);
            return content;
        }

        int endIndex = content.indexOf("]", index) + 1;
        if (endIndex == 0) {
            LOGGER.warn("Closing bracket not found for list: {}", listKey);
            return content;
        }

        // Get the current list content
        String listContent = content.substring(index, endIndex - 1);

        // Add only new items that are not already in the list
        for (String item : newItems) {
            // The check looks for the id inside quotes, so an id that is only a prefix of an
            // existing entry does not count as present.
            if (!listContent.contains("\"" + item + "\"")) {
                if (!listContent.trim().endsWith("[")) {
                    listContent += ",";
                }
                listContent += " \"" + item + "\"";
            }
        }

        // Close the list with a "]"
        listContent += "]";

        // The text before the key and after the old bracket is kept as it was; only the list span
        // is replaced.
        return content.substring(0, index) + listContent + content.substring(endIndex);
    }

}
