/*
 * Declares the mod's block, item, block entity type and creative tab registries, fills them with
 * the tv and laptop blocks, their items, several single-stack items and one tab, then attaches all
 * four registries to the mod event bus in the constructor. Entries are held as deferred handles
 * whose suppliers run only at registration time, so cross-references such as an item's block are
 * resolved with get() inside those suppliers.
 */
package org.r.lwm;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

@Mod(Lwm.MODID)
public class Lwm {
    public static final String MODID = "lwm";
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(MODID);
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(MODID);
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, MODID);
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, MODID);

    /**
     * Both blocks get strength 1.5; the laptop also turns off occlusion so faces behind it are not
     * culled.
     */
    public static final DeferredBlock<TvBlock> TV_BLOCK = BLOCKS.register("tv", () -> new TvBlock(BlockBehaviour.Properties.of().strength(1.5f)));
    public static final DeferredBlock<LaptopBlock> LAPTOP_BLOCK = BLOCKS.register("laptop", () -> new LaptopBlock(BlockBehaviour.Properties.of().strength(1.5f).noOcclusion()));

    /**
     * Calling TV_BLOCK.get() works here only because the supplier runs during item registration,
     * after blocks exist; calling get() while the class loads would throw because the holder is
     * not yet bound.
     */
    public static final DeferredItem<BlockItem> TV_BLOCK_ITEM = ITEMS.register("tv", () -> new BlockItem(TV_BLOCK.get(), new Item.Properties()));
    public static final DeferredItem<BlockItem> LAPTOP_ITEM = ITEMS.register("laptop", () -> new BlockItem(LAPTOP_BLOCK.get(), new Item.Properties()));
    /**
     * The registry id is "weather", not the field name, and the id is what the game uses to
     * identify the item.
     */
    public static final DeferredItem<WeatherRadarItem> MOBILE_RADAR = ITEMS.register("weather", () -> new WeatherRadarItem(new Item.Properties().stacksTo(1)));
    public static final DeferredItem<Item> ROTATE_STICK = ITEMS.register("rotate_stick", () -> new RotateStickItem(new Item.Properties().stacksTo(1)));
    public static final DeferredItem<RemoteItem> TV_REMOTE = ITEMS.register("tv_remote", () -> new RemoteItem(new Item.Properties().stacksTo(1)));
    public static final DeferredItem<Item> NOTEBOOK = ITEMS.register("notebook", () -> new Notebook(new Item.Properties().stacksTo(1)));

    /**
     * The id "tv" appears in the block, item and block entity registries, which is allowed because
     * each registry keeps its own ids; the null passed to build is the data-fixer type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TvBlockEntity>> TV_BLOCK_ENTITY =
            BLOCK_ENTITIES.register("tv", () -> BlockEntityType.Builder.of(TvBlockEntity::new, TV_BLOCK.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<LaptopBlockEntity>> LAPTOP_BLOCK_ENTITY =
            BLOCK_ENTITIES.register("laptop", () -> BlockEntityType.Builder.of(LaptopBlockEntity::new, LAPTOP_BLOCK.get()).build(null));

    /**
     * The radar item is the tab icon, and displayItems adds entries in the order they appear in
     * the tab.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> LWM_TAB = CREATIVE_MODE_TABS.register("lwm_tab", () -> CreativeModeTab.builder().title(Component.translatable("itemGroup.lwm_tab")).icon(() -> new ItemStack(MOBILE_RADAR.get())).displayItems((parameters, output) -> {
        output.accept(MOBILE_RADAR.get());
        output.accept(TV_BLOCK_ITEM.get());
        output.accept(ROTATE_STICK.get());
        output.accept(TV_REMOTE.get());
        output.accept(LAPTOP_ITEM.get());
        output.accept(NOTEBOOK.get());
    }).build());

    /**
     * NeoForge passes the mod event bus to this constructor; a register not attached here before
     * registration events fire never creates its entries, and get() on them would then fail.
     */
    public Lwm(IEventBus modEventBus) {
        BLOCKS.register(modEventBus);
        ITEMS.register(modEventBus);
        BLOCK_ENTITIES.register(modEventBus);
        CREATIVE_MODE_TABS.register(modEventBus);
    }
}
