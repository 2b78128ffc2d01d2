package org.r.lwm;

import java.util.HashMap;
import java.util.Map;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.protomanly.pmweather.block.RadarBlock;
import dev.protomanly.pmweather.block.entity.RadarBlockEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Plays the game's part for the tests: loads the mod once, makes fresh worlds, clicks, ticks and
 * draws as the game would.
 */
public final class Game {
    public static final Minecraft MC = Minecraft.getInstance();
    public static final Block GRASS = new Block(BlockBehaviour.Properties.of().mapColor(MapColor.GRASS));
    static EntityRenderersEvent.RegisterRenderers renderers;
    private static long clock;

    public static synchronized void load() {
        if (renderers != null) return;
        IEventBus modBus = BusBuilder.builder().build();
        new Lwm(modBus);
        modBus.register(LwmClient.class);
        modBus.post(new RegisterEvent());
        renderers = modBus.post(new EntityRenderersEvent.RegisterRenderers());
        NeoForge.EVENT_BUS.register(TornadoTrackerEvent.class);
    }

    /** A fresh client world and player at (8, 65, 8), with the mod's client state as at start. */
    public static ClientLevel reset() {
        load();
        TornadoTrackerEvent.LINKED_RADAR = null;
        TornadoTrackerEvent.LINKED_STATION = null;
        TornadoTrackerEvent.REFLECTIVITY_MAP = new HashMap<>();
        TornadoTrackerEvent.VELOCITY_MAP = new HashMap<>();
        TornadoTrackerEvent.REF_HISTORY.clear();
        TornadoTrackerEvent.VEL_HISTORY.clear();
        TornadoTrackerEvent.RADAR_RESOLUTION = 64;
        TornadoTrackerEvent.RADAR_SIM_SIZE = 2048f;
        TornadoTrackerEvent.CURRENT_SPC_OUTLOOK = "NO SIGNAL";
        TornadoTrackerEvent.CURRENT_SPC_COLOR = 0xAAAAAA;
        TornadoTrackerScreen.PREVIOUS_CELLS.clear();
        TornadoTrackerScreen.TORNADO_LOG.clear();
        TornadoTrackerScreen.FRAME_HISTORY.clear();
        TornadoTrackerScreen.currentMode = TornadoTrackerScreen.RadarMode.REFLECTIVITY;
        TornadoTrackerScreen.currentPalette = TornadoTrackerScreen.RadarPalette.STANDARD;
        TornadoTrackerScreen.currentLock = TornadoTrackerScreen.LockMode.PLAYER;
        TornadoTrackerScreen.showLog = true;
        TornadoTrackerScreen.showPolygons = true;
        TerrainRenderer.CHUNK_CACHE.clear();
        BufferUploader.DRAWN.clear();
        MC.font.drawn.clear();
        MC.screen = null;
        ClientLevel level = new ClientLevel();
        MC.level = level;
        MC.player = new LocalPlayer(level);
        MC.player.setPos(8, 65, 8);
        return level;
    }

    /** Grass at y=64 over the square from -r to r on x and z. */
    public static void ground(Level level, int r) {
        for (int x = -r; x <= r; x++) {
            for (int z = -r; z <= r; z++) level.setBlock(new BlockPos(x, 64, z), GRASS.defaultBlockState(), 3);
        }
    }

    public static UseOnContext click(Player player, BlockPos pos, Direction face) {
        return new UseOnContext(player, InteractionHand.MAIN_HAND, new BlockHitResult(pos.getCenter(), face, pos, false));
    }

    public static void tick(Level level, int ticks) {
        for (int i = 0; i < ticks; i++) {
            level.setGameTime(level.getGameTime() + 1);
            NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(level));
        }
    }

    public static RadarBlockEntity radar(Level level, BlockPos pos) {
        level.setBlock(pos, new RadarBlock(BlockBehaviour.Properties.of()).defaultBlockState(), 3);
        return (RadarBlockEntity) level.getBlockEntity(pos);
    }

    /** The key of radar cell (x, z) at resolution 64, as the tracker and the TV read it. */
    public static long cell(int x, int z) { return (x + 65) + (z + 65) * 129L; }

    /**
     * Puts into the maps a storm at cell (x, z): echo of 0.6 (45 dBZ) over a radius of 3 cells and
     * a couplet of -v and +v m/s on the two columns west and east of x, three rows deep.
     */
    public static void storm(Map<Long, Float> ref, Map<Long, Float> vel, int x, int z, float v) {
        for (int dx = -3; dx <= 3; dx++) {
            for (int dz = -3; dz <= 3; dz++) {
                ref.put(cell(x + dx, z + dz), 0.6f);
                vel.put(cell(x + dx, z + dz), Math.abs(dz) > 1 || dx < -2 || dx > 1 ? 0f : dx < 0 ? -v : v);
            }
        }
    }

    /** A client world whose linked radar sees the given maps, copied by the client tick. */
    public static ClientLevel linkedRadar(Map<Long, Float> ref, Map<Long, Float> vel) {
        ClientLevel level = reset();
        BlockPos pos = new BlockPos(0, 65, 0);
        radar(level, pos).scan(ref, vel, false);
        MC.player.setShiftKeyDown(true);
        Lwm.MOBILE_RADAR.get().useOn(click(MC.player, pos, Direction.UP));
        MC.player.setShiftKeyDown(false);
        tick(level, 5);
        return level;
    }

    public static GuiGraphics render() {
        GuiGraphics g = new GuiGraphics();
        MC.screen.render(g, 0, 0, 0f);
        return g;
    }

    /** Draws a TV with the renderer that registration gave, a new game time each call. */
    @SuppressWarnings("unchecked")
    public static MultiBufferSource.BufferSource renderTv(TvBlockEntity tv) {
        clock += 1000;
        tv.getLevel().setGameTime(clock);
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        ((BlockEntityRendererProvider<TvBlockEntity>) renderers.blockEntityRenderers.get(Lwm.TV_BLOCK_ENTITY.get()))
                .create(new BlockEntityRendererProvider.Context()).render(tv, 0f, new PoseStack(), buffers, 0, 0);
        return buffers;
    }

    /** The radar image a TV drew, or null. */
    public static NativeImage tvImage(MultiBufferSource.BufferSource buffers) {
        for (RenderType type : buffers.buffers.keySet()) {
            if (type.name().equals("text")) return MC.getTextureManager().getTexture(type.texture()).getPixels();
        }
        return null;
    }

    /** 0xRRGGBB as the ABGR that images hold. */
    public static int abgr(int rgb) { return 0xFF000000 | (rgb & 0xFF) << 16 | rgb & 0xFF00 | (rgb >> 16) & 0xFF; }
}
