// Stand-in for Forge's NetworkHooks.openScreen: server menu from the provider, client menu and screen from the written data.
package net.minecraftforge.network;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class NetworkHooks {
    private static int containerCounter;

    public static void openScreen(ServerPlayer player, MenuProvider provider, Consumer<FriendlyByteBuf> extraDataWriter) {
        if (player.f_19853_.f_46443_) return;
        // One static counter is shared by all players here, while vanilla keeps a counter per
        // player.
        int id = containerCounter = containerCounter % 100 + 1;
        FriendlyByteBuf extraData = new FriendlyByteBuf();
        extraDataWriter.accept(extraData);
        AbstractContainerMenu menu = provider.m_7208_(id, player.m_150109_(), player);
        if (menu == null) return;
        // Forge also closes the previous menu and posts PlayerContainerEvent.Open, and this stub
        // does neither.
        player.f_36096_ = menu;
        // What the open-screen message does on the client (the host's client is this process's Minecraft).
        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer local = minecraft.f_91074_;
        if (local == null || !local.m_20148_().equals(player.m_20148_())) return;
        AbstractContainerMenu clientMenu = menu.getType().create(id, local.m_150109_(), extraData);
        Screen screen = MenuScreens.create(menu.getType(), clientMenu, local.m_150109_(), provider.m_5446_());
        if (screen == null) return;
        local.f_36096_ = clientMenu;
        minecraft.m_91152_(screen);
        screen.render();
    }
}
