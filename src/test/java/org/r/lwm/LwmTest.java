/*
 * Loads the mod once through Game.load and checks what registration produced: the id of every
 * block, item, block entity type and creative tab, the tab's label, icon and item order, and that
 * the TV has a renderer.
 */
package org.r.lwm;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.junit.jupiter.api.Test;

class LwmTest {

    @Test
    void loadingRegistersBlocksItemsTypesTabAndTvRenderer() {
        Game.load();
        // The two lists match position by position; a block, its item and its block entity type
        // share one id, so lwm:tv and lwm:laptop each appear three times, and the radar item is
        // registered as lwm:weather.
        List<DeferredHolder<?, ?>> entries = List.of(Lwm.TV_BLOCK, Lwm.LAPTOP_BLOCK, Lwm.TV_BLOCK_ITEM, Lwm.LAPTOP_ITEM, Lwm.MOBILE_RADAR,
                Lwm.ROTATE_STICK, Lwm.TV_REMOTE, Lwm.NOTEBOOK, Lwm.TV_BLOCK_ENTITY, Lwm.LAPTOP_BLOCK_ENTITY, Lwm.LWM_TAB);
        assertEquals(List.of("lwm:tv", "lwm:laptop", "lwm:tv", "lwm:laptop", "lwm:weather", "lwm:rotate_stick", "lwm:tv_remote",
                "lwm:notebook", "lwm:tv", "lwm:laptop", "lwm:lwm_tab"), entries.stream().map(e -> e.getId().toString()).toList());
        // Every holder must resolve to a value once the registration event has been posted.
        entries.forEach(e -> assertNotNull(e.get()));

        CreativeModeTab tab = Lwm.LWM_TAB.get();
        assertEquals("itemGroup.lwm_tab", tab.getDisplayName().getString());
        assertSame(Lwm.MOBILE_RADAR.get(), tab.getIconItem().getItem());
        // The tab must list exactly these six items in this order, with the radar item also
        // serving as its icon.
        List<Item> order = List.of(Lwm.MOBILE_RADAR.get(), Lwm.TV_BLOCK_ITEM.get(), Lwm.ROTATE_STICK.get(), Lwm.TV_REMOTE.get(), Lwm.LAPTOP_ITEM.get(), Lwm.NOTEBOOK.get());
        assertEquals(order, tab.getDisplayItems().stream().map(ItemStack::getItem).toList());

        // This is the same provider that Game.renderTv later uses to draw TVs.
        assertNotNull(Game.renderers.blockEntityRenderers.get(Lwm.TV_BLOCK_ENTITY.get()));
    }
}
