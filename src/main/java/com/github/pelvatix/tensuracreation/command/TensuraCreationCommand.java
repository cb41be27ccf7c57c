/*
 * Registers the /tensura_creation admin command tree, with each branch gated by cs.m_6761_(2), for
 * viewing and editing the skill-to-owner map kept in UniqueSkillSaveData. Brigadier parses the
 * skill ID and an optional player profile, then hands them to a static handler or an inline
 * lambda. That code reads or changes the map and reports back to the command source.
 * SkillOwnershipEnforcer checks the ownership recorded here whenever a skill is unlocked, and
 * onRegisterCommands attaches the tree each time Forge fires its command registration event.
 */
package com.github.pelvatix.tensuracreation.command;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.world.savedata.UniqueSkillSaveData;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Map;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.GameProfileArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class TensuraCreationCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Each skillId argument uses StringArgumentType.string(), which accepts a colon only
        // inside quotes, so a namespaced ID must be typed as "tensuracreation:full_eaten". Running
        // chose_owner with no ownerName reaches setSkillOwnerCommand with a null owner, and that
        // method rejects it.
        dispatcher.register(Commands.m_82127_("tensura_creation")
                .then(Commands.m_82127_("reset_owner")
                        .requires(cs -> cs.m_6761_(2))
                        .then(Commands.m_82129_("skillId", StringArgumentType.string())
                                .executes(ctx -> resetSkillOwner(ctx.getSource(), StringArgumentType.getString(ctx, "skillId")))
                        )
                )
                .then(Commands.m_82127_("chose_owner")
                        .requires(cs -> cs.m_6761_(2))
                        .then(Commands.m_82129_("skillId", StringArgumentType.string())
                                .executes(ctx -> setSkillOwnerCommand(ctx.getSource(), StringArgumentType.getString(ctx, "skillId"), null))
                                .then(Commands.m_82129_("ownerName", GameProfileArgument.m_94584_())
                                        .executes(ctx -> {
                                            String skillId = StringArgumentType.getString(ctx, "skillId");
                                            // If the profile argument resolves to several
                                            // profiles, only the first one the iterator yields
                                            // becomes the owner.
                                            GameProfile newOwner = GameProfileArgument.m_94590_(ctx, "ownerName")
                                                    .iterator().next();
                                            return setSkillOwnerCommand(ctx.getSource(), skillId, newOwner);
                                        })
                                )
                        )
                )
                .then(Commands.m_82127_("get_owner")
                        .requires(cs -> cs.m_6761_(2))
                        .then(Commands.m_82129_("skillId", StringArgumentType.string())
                                .executes(ctx -> getSkillOwner(ctx.getSource(), StringArgumentType.getString(ctx, "skillId")))
                        )
                )
                .then(Commands.m_82127_("clear_all_owners")
                        .requires(cs -> cs.m_6761_(2))
                        .executes(ctx -> {
                            UniqueSkillSaveData data = UniqueSkillSaveData.get(
                                    ctx.getSource().m_81377_().m_129783_());

                            // Drops every recorded owner at once, with no per-skill check, and
                            // m_77762_ is then called on the save data after the change.
                            Map<ResourceLocation, UUID> skillOwners = data.getSkillMap();
                            skillOwners.clear();
                            data.m_77762_();

                            // Passes true here, as the other commands that change ownership do,
                            // while read-only listings pass false.
                            ctx.getSource().m_81354_(
                                    Component.m_237113_("All skill ownerships have been cleared."), true);
                            return 1;
                        })
                )
                .then(Commands.m_82127_("list_owned")
                        .requires(cs -> cs.m_6761_(2))
                        .executes(ctx -> {
                            UniqueSkillSaveData data = UniqueSkillSaveData.get(
                                    ctx.getSource().m_81377_().m_129783_());
                            Map<ResourceLocation, UUID> skillOwners = data.getSkillMap();
                            // An empty map is reported but still counts as success and returns 1.
                            if (skillOwners.isEmpty()) {
                                ctx.getSource().m_81354_(Component.m_237113_("No skills are currently owned."), false);
                                return 1;
                            }
                            ctx.getSource().m_81354_(Component.m_237113_("=== Owned Skills ==="), false);
                            for (Map.Entry<ResourceLocation, UUID> entry : skillOwners.entrySet()) {
                                ResourceLocation skillId = entry.getKey();
                                UUID ownerUUID = entry.getValue();
                                // Owners that m_11259_ cannot resolve come back null and are shown
                                // as raw UUID text, e.g. "- tensuracreation:full_eaten → "
                                // followed by the UUID.
                                ServerPlayer player = ctx.getSource().m_81377_().m_6846_().m_11259_(ownerUUID);
                                Component name = player != null
                                        ? player.m_7755_()
                                        : Component.m_237113_(ownerUUID.toString());
                                ctx.getSource().m_81354_(
                                        Component.m_237113_("- " + skillId + " → ").m_7220_(name), false);
                            }
                            return 1;
                        })
                )
        );
    }

    /**
     * ResourceLocation puts an ID with no namespace under minecraft, so "full_eaten" becomes
     * minecraft:full_eaten and will not match a tensuracreation entry. An unregistered ID can
     * still be reset, and the message then shows the raw string.
     */
    private static int resetSkillOwner(CommandSourceStack source, String skillIdString) throws CommandSyntaxException {
        ResourceLocation skillId = new ResourceLocation(skillIdString);
        ManasSkill manasSkill = SkillAPI.getSkillRegistry().getValue(skillId);

        // Only a ServerPlayer source is accepted here, so the server console cannot run this
        // branch, whereas getSkillOwner has no such check.
        if (source.m_81373_() instanceof ServerPlayer player) {
            UniqueSkillSaveData data = UniqueSkillSaveData.get(player.m_9236_().m_7654_().m_129783_());
            if (!data.hasSkill(skillId)) {
                source.m_81352_(Component.m_237113_("This skill is not owned by any player."));
                return 0;
            }

            // Removing the entry leaves the skill unclaimed, so the enforcer then lets any player
            // unlock it.
            data.removeSkill(skillId);

            source.m_81354_(Component.m_237113_("Skill owner reset successfully for skill: " + (manasSkill != null ? manasSkill.getName().getString() : skillIdString)), true);
            return 1;
        } else {
            source.m_81352_(Component.m_237113_("Only players can use this command."));
            return 0;
        }
    }

    /**
     * Checks run in order: player source, owner given, skill registered, then conflict. A
     * different existing owner blocks the change, so moving a skill to someone else needs
     * reset_owner first. Naming the current owner again passes and re-adds the same entry.
     */
    public static int setSkillOwnerCommand(CommandSourceStack source, String skillIdStr, GameProfile newOwner)
            throws CommandSyntaxException {

        ResourceLocation skillId = new ResourceLocation(skillIdStr);
        if (!(source.m_81373_() instanceof ServerPlayer)) {
            source.m_81352_(Component.m_237113_("Only players can use this command."));
            return 0;
        }
        if (newOwner == null) {
            source.m_81352_(Component.m_237113_("You must specify an owner player."));
            return 0;
        }

        ManasSkill skill = SkillAPI.getSkillRegistry().getValue(skillId);
        if (skill == null) {
            source.m_81352_(Component.m_237113_("Invalid skill: " + skillIdStr));
            return 0;
        }

        UniqueSkillSaveData data = UniqueSkillSaveData.get(source.m_81372_().m_7654_().m_129783_());
        if (data.hasSkill(skillId)) {
            UUID currentOwner = data.getOwner(skillId);

            // An entry whose owner UUID is null counts as free and gets overwritten.
            if (currentOwner != null && !currentOwner.equals(newOwner.getId())) {
                source.m_81352_(Component.m_237113_("This skill is already owned by another player."));
                return 0;
            }
        }

        data.addSkill(skillId, newOwner.getId());
        source.m_81354_(
                Component.m_237113_("Set owner of skill " + skillId + " to " + newOwner.getName()),
                true
        );
        return 1;
    }

    /**
     * Unlike resetSkillOwner, this needs the ID to be registered but does not need a player
     * source. It also reports a missing entry apart from an entry with a null owner.
     */
    private static int getSkillOwner(CommandSourceStack source, String skillIdString) {
        ResourceLocation skillId = new ResourceLocation(skillIdString);
        ManasSkill manasSkill = SkillAPI.getSkillRegistry().getValue(skillId);

        if (manasSkill == null) {
            source.m_81352_(Component.m_237113_("Skill not found: " + skillIdString));
            return 0;
        }

        UniqueSkillSaveData data = UniqueSkillSaveData.get(source.m_81372_().m_7654_().m_129783_());

        if (!data.hasSkill(skillId)) {
            source.m_81352_(Component.m_237113_("This skill is not owned by any player."));
            return 0;
        }

        UUID ownerUUID = data.getOwner(skillId);
        if (ownerUUID == null) {
            source.m_81352_(Component.m_237113_("No owner found for this skill."));
            return 0;
        }

        // Uses the same fallback as list_owned: when the lookup returns null, the UUID text is
        // shown instead of a name.
        ServerPlayer ownerPlayer = source.m_81372_().m_7654_().m_6846_().m_11259_(ownerUUID);
        Component ownerNameComponent = (ownerPlayer != null)
                ? ownerPlayer.m_7755_()
                : Component.m_237113_(ownerUUID.toString());

        source.m_81354_(
                Component.m_237113_("Owner of skill ").m_7220_(manasSkill.getName())
                        .m_7220_(Component.m_237113_(" is: "))
                        .m_7220_(ownerNameComponent),
                true
        );

        return 1;
    }

    /**
     * Runs register on each RegisterCommandsEvent, so the tree is attached again every time Forge
     * fires that event.
     */
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        register(event.getDispatcher());
    }
}
