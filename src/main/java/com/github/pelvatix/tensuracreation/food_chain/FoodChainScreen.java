/*
 * Client screen for the Food Chain menu. It lists the menu's skills in a searchable column of
 * seven visible rows, shows the icon and description of the clicked skill, and sends a
 * RequestFoodChainPacket with that skill's id and the menu's target when the gain button is
 * pressed. Clicks, drawing, wheel and drag all read filteredSkills, a Cached list that is rebuilt
 * only when the search text differs from the last text it saw. scrollOffs (0..1) and startIndex
 * (first visible row) are kept in step by the wheel and drag handlers, and init and non-empty
 * search edits reset both to 0.
 */
package com.github.pelvatix.tensuracreation.food_chain;

import com.github.pelvatix.tensuracreation.creator.BetterTensuraNetwork;
import com.github.pelvatix.tensuracreation.creator.Cached;
import com.github.manasmods.manascore.api.client.gui.FontRenderHelper;
import com.github.manasmods.manascore.api.client.gui.widget.ImagePredicateButton;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.client.TensuraGUIHelper;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class FoodChainScreen extends AbstractContainerScreen<FoodChainMenu>{

    private static final ResourceLocation BACKGROUND = new ResourceLocation("tensura", "textures/gui/skill_creator/skill_creator.png");
    private static final ResourceLocation SKILL_BAR = new ResourceLocation("tensura", "textures/gui/skill_button.png");
    private static final ResourceLocation SCROLL_BAR = new ResourceLocation("tensura", "textures/gui/scroll_bar.png");
    private static final ResourceLocation GAIN_BUTTON = new ResourceLocation("tensura", "textures/gui/skill_creator/gain_button.png");
    private Cached<List<ManasSkill>, String> filteredSkills;
    private ManasSkill selectedSkill = null;
    private boolean scrolling;
    /**
     * The thumb's position as a fraction of its 78 pixels of travel; startIndex is always derived
     * from it.
     */
    private float scrollOffs;
    private int startIndex;
    private EditBox searchField;
    /**
     * Resolved once in the constructor, so the list does not follow later changes to the registry
     * or the menu.
     */
    private final List<ManasSkill> skills;
    private final Player player;

    private final UUID target;

    private ImagePredicateButton gainButton;

    public FoodChainScreen(FoodChainMenu menu, Inventory inv, Component title) {
        super(menu, inv, title.m_6881_().m_130940_(ChatFormatting.WHITE));
        this.target = menu.getTarget();

        // The panel is 233 by 140; the background drawing centers a box of this size in the
        // window.
        this.f_97726_ = 233;
        this.f_97727_ = 140;
        this.player = inv.f_35978_;
        // Only the buffer constructor of FoodChainMenu fills getSkills(), so this stream needs a
        // menu built that way.
        this.skills = menu.getSkills().stream().map(loc -> SkillAPI.getSkillRegistry().getValue(loc)).toList();
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        this.scrollOffs = 0.0F;
        // Each time init runs, the list returns to the top.
        this.startIndex = 0;

        this.searchField = new EditBox(this.f_96547_, this.getGuiLeft() + 19, this.getGuiTop() + 27, 79, 9, Component.m_237119_());
        this.searchField.m_94182_(false);
        this.searchField.m_94151_((text) -> {
            // Clearing the box keeps the scroll where it is. Any other edit jumps back to the
            // first row, because the narrower list may be shorter than the old startIndex.
            if(!text.isEmpty()) {
                this.scrollOffs = 0.0F;
                this.startIndex = 0;
            }

        });
        this.m_142416_(this.searchField);
        // Works on a fresh copy so that the skills field is never changed. A lower-cased query
        // such as "ch" keeps "Food Chain". Skills without a name are dropped only while a query is
        // set.
        this.filteredSkills = new Cached<>(() -> {
            List<ManasSkill> list = new ArrayList<>(this.skills);
            String query = this.searchField.m_94155_().toLowerCase();
            if (!query.isBlank()) {
                list.removeIf((skill) -> skill.getName() == null || !skill.getName().getString().toLowerCase().contains(query));
            }

            return list;
        }, (info) -> {
            // The reference starts null, so the first read always builds the list. After that, a
            // rebuild happens only when the text really differs.
            if (info.lastCallbackReference == null || !info.lastCallbackReference.equals(this.searchField.m_94155_())) {
                info.lastCallbackReference = this.searchField.m_94155_();
                info.needsUpdate = true;
            }

            return info;
        });
        this.gainButton = new ImagePredicateButton(this.getGuiLeft() + 162, this.getGuiTop() + 116, 20, 20, GAIN_BUTTON, (button) -> {
            if (this.selectedSkill != null) {
                ResourceLocation loc = SkillUtils.getSkillId(selectedSkill);
                BetterTensuraNetwork.NETWORK.sendToServer(new RequestFoodChainPacket(loc, this.target));
            }

        }, (button, poseStack, mouseX, mouseY) -> {
            this.m_96602_(poseStack, Component.m_237115_("tensura.skill_creator.create_skill"), mouseX, mouseY);
        }, () -> true);
        // Starts false and is set true only when a row is clicked, so pressing the button has an
        // effect only after a selection.
        this.gainButton.f_93623_ = false;
        this.m_142416_(this.gainButton);
    }

    @Override
    public boolean m_6375_(double x, double y, int button) {
        this.scrolling = false;
        List<ManasSkill> list = this.filteredSkills.getValue();
        // Rows are 13 high and start 43 below the panel top. A click at guiTop+70 falls in row
        // (70-43)/13 = 2, which is list index startIndex+2.
        int upper = Math.min(this.startIndex + 7, list.size());

        for(int i = this.startIndex; i < upper; ++i) {
            int x1 = this.getGuiLeft() + 6;
            int y1 = this.getGuiTop() + 43 + (i - this.startIndex) * 13;
            if (x >= x1 && y >= y1 && x < x1 + 89 && y < y1 + 13) {
                Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119752_(SoundEvents.f_12490_, 1.0F));
                this.selectedSkill = list.get(i);
                this.gainButton.f_93623_ = true;
                return true;
            }
        }

        // The track covers x 98..108 and y 43..134 from the panel corner. A press there arms
        // dragging in m_7979_, and the click still goes on to super.
        if (x >= this.getGuiLeft() + 98 && x < this.getGuiLeft() + 109 && y >= this.getGuiTop() + 43 && y < this.getGuiTop() + 135) {
            this.scrolling = true;
        }

        return super.m_6375_(x, y, button);
    }

    // While the search box has the focus it takes every key but Escape, so a letter bound to the inventory key is typed
    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (this.searchField.m_7933_(keyCode, scanCode, modifiers)) return true;
        // && binds tighter than ||, so super runs only when the box is unfocused or the key is
        // 256.
        return this.searchField.m_93696_() && keyCode != 256 || super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    protected void m_7286_(PoseStack poseStack, float partialTick, int mouseX, int mouseY) {
        this.m_7333_(poseStack);
        RenderSystem.m_157427_(GameRenderer::m_172817_);
        RenderSystem.m_157456_(0, BACKGROUND);
        // x0 and y0 center the panel in the window; the rest of the drawing is placed from
        // getGuiLeft/getGuiTop and f_97735_/f_97736_.
        int x0 = (this.f_96543_ - this.f_97726_) / 2;
        int y0 = (this.f_96544_ - this.f_97727_) / 2;
        this.m_93228_(poseStack, x0, y0, 0, 0, this.f_97726_, this.f_97727_);
        TensuraGUIHelper.renderScaledCenteredXText(this.f_96547_, poseStack, Component.m_237115_("Food Chain"), this.getGuiLeft() + 3, this.getGuiTop() + 7, 112, 11, Color.LIGHT_GRAY, false);

        // A scrollOffs of 0.5 puts the thumb 39 pixels below the track top. The lower half of the
        // texture (v 13) is used only while there are more than seven entries.
        int scrollY = (int)(78.0F * this.scrollOffs);
        RenderSystem.m_157456_(0, SCROLL_BAR);
        this.m_93133_(poseStack, this.f_97735_ + 98, this.f_97736_ + 43 + scrollY, 0.0F, this.isScrollBarActive() ? 13.0F : 0.0F, 10, 13, 10, 26);
        List<ManasSkill> list = this.filteredSkills.getValue();
        int end = Math.min(this.startIndex + 7, list.size());

        for(int i = this.startIndex; i < end; ++i) {
            int x = this.getGuiLeft() + 6;
            int y = this.getGuiTop() + 43 + (i - this.startIndex) * 13;
            boolean hover = mouseX >= x && mouseY >= y && mouseX < x + 89 && mouseY < y + 13;
            RenderSystem.m_157456_(0, SKILL_BAR);
            this.m_93133_(poseStack, x, y, 0.0F, hover ? 13.0F : 0.0F, 89, 13, 89, 26);
            // A null name shows as "?". Every name gets the UNIQUE skill type's formatting,
            // whatever the skill's own type, and the drawn copy is shortened to 14.
            MutableComponent name = (list.get(i).getName() != null ? list.get(i).getName() : Component.m_237113_("?")).m_130940_(Skill.SkillType.UNIQUE.getChatFormatting());
            TensuraGUIHelper.renderScaledShadowText(poseStack, this.f_96547_, TensuraGUIHelper.shortenTextComponent(name, 14), this.getGuiLeft() + 11, this.getGuiTop() + 46 + (i - this.startIndex) * 13, 85.0F, 13.0F, Color.WHITE.getRGB(), 2.0F, 0.01F);
            if (hover) {
                this.m_96602_(poseStack, name, mouseX, mouseY);
            }
        }
        // selectedSkill is not cleared by search edits, so the icon and description can belong to
        // a skill that is not in the current filtered list.
        if (this.selectedSkill != null) {
            ResourceLocation icon = this.selectedSkill.getSkillIcon();
            if (icon != null) {
                RenderSystem.m_157456_(0, icon);
                this.m_93133_(poseStack, this.getGuiLeft() + 162, this.getGuiTop() + 9, 0.0F, 0.0F, 20, 20, 20, 20);
            }

            Component desc = this.selectedSkill.getSkillDescription();
            FontRenderHelper.renderScaledTextInArea(poseStack, this.f_96547_, desc, this.getGuiLeft() + 125, this.getGuiTop() + 46, 94.0F, 66.0F, Color.LIGHT_GRAY);
        }
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double scrollY) {
        if (this.isScrollBarActive()) {
            // rows is the number of hidden entries; it is at least 1 here, because the bar is only
            // active above seven. One notch moves scrollOffs by 1/rows: with 10 entries rows is 3,
            // and from 0 a delta of -1 gives 1/3 and startIndex (int)(1+0.5) = 1.
            int rows = filteredSkills.getValue().size() - 7;
            this.scrollOffs = Mth.m_14036_(this.scrollOffs - (float)scrollY / rows, 0.0F, 1.0F);
            this.startIndex = (int)(this.scrollOffs * rows + 0.5);
        }

        // Returns true even when nothing can scroll, so the wheel is consumed either way.
        return true;
    }

    // Dragging the scroll bar's thumb (13 high, 78 of travel) after clicking it puts its middle under the mouse
    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (this.scrolling && this.isScrollBarActive()) {
            int rows = filteredSkills.getValue().size() - 7;
            // The 6.5 is half the thumb's height. A mouse at guiTop+43+45.5 gives (45.5-6.5)/78 =
            // 0.5, and with 10 entries startIndex is (int)(0.5*3+0.5) = 2.
            this.scrollOffs = Mth.m_14036_(((float)mouseY - (this.getGuiTop() + 43) - 6.5F) / 78.0F, 0.0F, 1.0F);
            this.startIndex = (int)(this.scrollOffs * rows + 0.5);
            return true;
        }

        return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    /**
     * Seven is the number of rows drawn at once, so anything more leaves entries hidden.
     */
    private boolean isScrollBarActive() {
        return this.filteredSkills.getValue().size() > 7;
    }


}
