/*
 * An item whose use opens the notebook screen on the client and does nothing on the server.
 */
package org.r.lwm;

import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.r.lwm.client.NotebookScreen;

/**
 * Opens the notebook screen for writing posts.
 */
public class Notebook extends Item {
    public Notebook(Properties properties) { super(properties); }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        if (level.isClientSide) {
            Minecraft.getInstance().setScreen(new NotebookScreen());
        }
        // The held stack is returned unchanged, so using the notebook never consumes it.
        return InteractionResultHolder.sidedSuccess(player.getItemInHand(hand), level.isClientSide());
    }
}
