// Stand-in for ManasCore's ImagePredicateButton: a textured button drawn only while its RenderCheck passes.
package com.github.manasmods.manascore.api.client.gui.widget;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class ImagePredicateButton extends Button {
    private final ResourceLocation texture;
    private final RenderCheck renderCheck;

    public ImagePredicateButton(int x, int y, int width, int height, ResourceLocation texture, Button.OnPress onPress, Button.OnTooltip onTooltip, RenderCheck renderCheck) {
        super(x, y, width, height, Component.m_237119_(), onPress, onTooltip);
        this.texture = texture;
        this.renderCheck = renderCheck;
    }

    @Override
    protected void m_6303_(PoseStack pose, int mouseX, int mouseY, float partialTick) {
        if (!renderCheck.check()) return;
        RenderSystem.m_157456_(0, texture);
        // ManasCore's button draws its own image, but this stub hands drawing to the vanilla
        // button body, which binds the widget texture over the one set above.
        super.m_6303_(pose, mouseX, mouseY, partialTick);
    }
}
