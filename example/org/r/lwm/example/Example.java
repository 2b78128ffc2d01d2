package org.r.lwm.example;

import java.util.HashMap;
import java.util.Map;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.protomanly.pmweather.block.RadarBlock;
import dev.protomanly.pmweather.block.entity.RadarBlockEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.context.UseOnContext;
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

import org.r.lwm.Lwm;
import org.r.lwm.LwmClient;
import org.r.lwm.RadarColorTables;
import org.r.lwm.TornadoTrackerEvent;
import org.r.lwm.TvBlockEntity;

/**
 * Plays the game's part on the stand-ins in stubs/: loads the mod, builds a small client world with
 * a radar that sees one storm and a TV, links the radar, opens the tracker and draws the TV.
 */
public class Example {

    public static void main(String[] args) {
        // 1. Load the mod as the game does: the mod bus, registration, then the client renderers.
        IEventBus modBus = BusBuilder.builder().build();
        new Lwm(modBus);
        modBus.register(LwmClient.class);
        modBus.post(new RegisterEvent());
        EntityRenderersEvent.RegisterRenderers renderers = modBus.post(new EntityRenderersEvent.RegisterRenderers());
        NeoForge.EVENT_BUS.register(TornadoTrackerEvent.class);

        // 2. A client world: grass over 7x7 chunks round the player, a radar and a TV.
        Minecraft mc = Minecraft.getInstance();
        ClientLevel level = new ClientLevel();
        LocalPlayer player = new LocalPlayer(level);
        mc.level = level;
        mc.player = player;
        player.setPos(8, 65, 8);
        Block grass = new Block(BlockBehaviour.Properties.of().mapColor(MapColor.GRASS));
        for (int x = -48; x < 64; x++) {
            for (int z = -48; z < 64; z++) level.setBlock(new BlockPos(x, 64, z), grass.defaultBlockState(), 3);
        }
        BlockPos radarPos = new BlockPos(0, 65, 0);
        level.setBlock(radarPos, new RadarBlock(BlockBehaviour.Properties.of().mapColor(MapColor.STONE)).defaultBlockState(), 3);
        fillStorm((RadarBlockEntity) level.getBlockEntity(radarPos), 10, -8);

        BlockPos ground = new BlockPos(4, 64, 4);
        Lwm.TV_BLOCK_ITEM.get().useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, new BlockHitResult(ground.getCenter(), Direction.UP, ground, false)));
        BlockPos tvPos = ground.relative(Direction.UP);

        // 3. Shift-use the weather radar item on the radar, then tick until a history frame is taken.
        player.setShiftKeyDown(true);
        Lwm.MOBILE_RADAR.get().useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, new BlockHitResult(radarPos.getCenter(), Direction.UP, radarPos, false)));
        player.setShiftKeyDown(false);
        for (int tick = 1; TornadoTrackerEvent.REF_HISTORY.isEmpty(); tick++) {
            level.setGameTime(tick);
            NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(level));
        }

        // 4. Use the item: the tracker opens; the game ticks the level and the screen, then draws.
        Lwm.MOBILE_RADAR.get().use(level, player, InteractionHand.MAIN_HAND);
        for (long tick = level.getGameTime() + 1; tick <= 300; tick++) {
            level.setGameTime(tick);
            NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(level));
            mc.screen.tick();
        }
        GuiGraphics g = new GuiGraphics();
        for (int frame = 0; frame < 3; frame++) {
            g = new GuiGraphics();
            mc.screen.render(g, 0, 0, 0f);
        }

        // 5. Draw the TV with the renderer that the registration gave.
        @SuppressWarnings("unchecked")
        BlockEntityRendererProvider<TvBlockEntity> provider = (BlockEntityRendererProvider<TvBlockEntity>) renderers.blockEntityRenderers.get(Lwm.TV_BLOCK_ENTITY.get());
        BlockEntityRenderer<TvBlockEntity> renderer = provider.create(new BlockEntityRendererProvider.Context());
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        renderer.render((TvBlockEntity) level.getBlockEntity(tvPos), 0f, new PoseStack(), buffers, 0, 0);

        // 6. What the player sees.
        System.out.println("Chat:");
        for (Component message : player.messages) System.out.println("  " + message.getString());
        System.out.println("Tracker screen text:");
        for (String text : g.texts) System.out.println("  " + text);
        System.out.println("TV text: " + String.join(" | ", mc.font.drawn));
        System.out.println("TV image pixels in radar colours: " + countRadarPixels(mc, buffers));
    }

    /**
     * One storm centred on cell (cx, cz): reflectivity falling off from the core, and a tight
     * couplet of -30 and +30 m/s across the core's west and east halves. Cells are keyed as the
     * tracker reads them: (x+res+1) + (z+res+1)*grid.
     */
    private static void fillStorm(RadarBlockEntity radar, int cx, int cz) {
        int res = 64, grid = res * 2 + 1;
        Map<Long, Float> reflectivity = new HashMap<>();
        Map<Long, Float> velocity = new HashMap<>();
        for (int x = -8; x <= 8; x++) {
            for (int z = -8; z <= 8; z++) {
                double distance = Math.sqrt(x * x + z * z);
                if (distance > 8) continue;
                long id = (cx + x + res + 1) + (long) (cz + z + res + 1) * grid;
                reflectivity.put(id, (float) (0.9 - distance * 0.08));
                velocity.put(id, (Math.abs(x) <= 2 && Math.abs(z) <= 1) ? (x < 0 ? -30f : 30f) : 0f);
            }
        }
        radar.scan(reflectivity, velocity, false);
    }

    private static int countRadarPixels(Minecraft mc, MultiBufferSource.BufferSource buffers) {
        NativeImage image = null;
        for (RenderType type : buffers.buffers.keySet()) {
            if (type.name().equals("text")) image = mc.getTextureManager().getTexture(type.texture()).getPixels();
        }
        if (image == null) return 0;
        int count = 0;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int abgr = image.getPixelRGBA(x, y);
                int rgb = (abgr & 0xFF) << 16 | abgr & 0xFF00 | (abgr >> 16) & 0xFF;
                for (int color : RadarColorTables.REF_STANDARD) {
                    if (color == rgb) { count++; break; }
                }
            }
        }
        return count;
    }
}
