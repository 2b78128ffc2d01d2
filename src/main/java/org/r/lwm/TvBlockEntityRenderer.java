/*
 * Draws a TV block as a flat, glowing screen on the side it faces. Touching TV blocks with the
 * same facing join into one rectangle of up to 9x9, and only its bottom-left block draws. The
 * origin block's mode chooses the content: a calendar and outlook text panel, a "no radar data"
 * notice, or a radar image. updateTvTexture builds that image as dimmed surface map colours under
 * cells from TornadoTrackerEvent's reflectivity or velocity map, which resolveColor colours
 * through a palette table. The texture and the cache keys that decide when to rebuild it are
 * static, so every radar TV shows one shared image.
 */
package org.r.lwm;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.AABB;

import org.joml.Matrix4f;

/**
 * Keeps no per-instance state; everything cached lives in the static fields below and is shared by
 * all TVs.
 */
public class TvBlockEntityRenderer implements BlockEntityRenderer<TvBlockEntity> {

    /**
     * Only a base for the background and tint quads; their visible colour comes from the vertex
     * colours given to addQuad.
     */
    private static final ResourceLocation SCREEN_TEXTURE = ResourceLocation.fromNamespaceAndPath("minecraft", "textures/block/white_concrete.png");

    /**
     * Created once by updateTvTexture at 256x256 and registered with the texture manager;
     * tvTextureLoc stays null until then, and render skips the radar quad while it is.
     */
    private static DynamicTexture tvTexture;
    private static ResourceLocation tvTextureLoc;
    /**
     * Cache keys compared in render's forceUpdate; updateTvTexture sets lastMappedPos and lastRes,
     * and render sets the tick, mode and palette name after each rebuild.
     */
    private static BlockPos lastMappedPos = null;
    private static int lastRes = -1;
    private static long lastUpdateTick = 0;
    private static boolean lastIsVel = false;
    private static String lastPaletteName = "";
    public TvBlockEntityRenderer(BlockEntityRendererProvider.Context context) {}

    @Override
    public boolean shouldRenderOffScreen(TvBlockEntity blockEntity) { return true; }

    @Override
    public int getViewDistance() { return 256; }

    @Override
    public AABB getRenderBoundingBox(TvBlockEntity blockEntity) {
        // The drawn quad can be scaled up to 9 blocks wide, larger than the block's own box.
        return AABB.INFINITE; // Never frustum-culled
    }
    /**
     * Composes the image in an int array and copies it to the texture only at the end. res is the
     * half-width in blocks, and the window covers grid = 2*res+1 cells. For res 64, grid is 129,
     * scale is 256/129≈1.98 and intScale is 2. Each cell fills a 2x2 block, and neighbours overlap
     * by a pixel where flooring packs them one pixel apart; later cells overwrite earlier ones.
     */
    private void updateTvTexture(Level level, BlockPos center, int res, Map<Long, Float> activeMap, boolean isVel, ColorPalette palette) {
        int texSize = 256;
        if (tvTexture == null) {
            tvTexture = new DynamicTexture(texSize, texSize, false);
            tvTextureLoc = Minecraft.getInstance().getTextureManager().register("tv_combined_map", tvTexture);
        }

        // With no pixel buffer it returns before setting lastMappedPos, so render keeps asking for
        // a rebuild.
        NativeImage pixels = tvTexture.getPixels();
        if (pixels == null) return;

        int grid = res * 2 + 1;
        float scale = (float)texSize / grid;
        int intScale = Math.max(1, (int)Math.ceil(scale));

        int[] mapColors = new int[texSize * texSize];
        // Colours are packed with red in the low byte and blue at bit 16, the order setPixelRGBA
        // expects.
        java.util.Arrays.fill(mapColors, 0xFF181818); // Dark gray worldmap base

        // The arithmetic shift floors toward negative infinity, so negative coordinates map to the
        // right chunk. For example, x=-69 gives chunk -5.
        int minCx = (center.getX() - res) >> 4, maxCx = (center.getX() + res) >> 4;
        int minCz = (center.getZ() - res) >> 4, maxCz = (center.getZ() + res) >> 4;

        for (int cx = minCx; cx <= maxCx; cx++) {
            for (int cz = minCz; cz <= maxCz; cz++) {
                // Passing false never loads chunks; unloaded chunks return null and keep the base
                // colour.
                LevelChunk chunk = level.getChunkSource().getChunk(cx, cz, false);
                if (chunk == null) continue;
                for (int lx = 0; lx < 16; lx++) {
                    for (int lz = 0; lz < 16; lz++) {
                        int worldX = (cx << 4) + lx, worldZ = (cz << 4) + lz;
                        int dx = worldX - center.getX(), dz = worldZ - center.getZ();
                        // The edge chunks reach past the square window, so columns outside ±res
                        // are skipped.
                        if (dx < -res || dx > res || dz < -res || dz > res) continue;
                        int px = (int)((dx + res) * scale), py = (int)((dz + res) * scale);
                        // The WORLD_SURFACE height is one above the top non-air block, so
                        // subtracting one gives the surface block itself.
                        int y = chunk.getHeight(net.minecraft.world.level.levelgen.Heightmap.Types.WORLD_SURFACE, lx, lz) - 1;
                        if (y < level.getMinBuildHeight()) continue;
                        BlockPos pos = new BlockPos(worldX, y, worldZ);
                        int color = chunk.getBlockState(pos).getMapColor(level, pos).col;
                        // Each channel is scaled to 35%, so the radar colours stand out. For
                        // example, 0x7FB238 gives r=44, g=62 and b=19.
                        int r = (int)(((color >> 16) & 0xFF) * 0.35F), g = (int)(((color >> 8) & 0xFF) * 0.35F), b = (int)((color & 0xFF) * 0.35F);
                        int abgr = 0xFF000000 | (b << 16) | (g << 8) | r;
                        for (int sX = 0; sX < intScale; sX++) {
                            for (int sY = 0; sY < intScale; sY++) {
                                if (px+sX < texSize && py+sY < texSize) mapColors[(px+sX) + (py+sY)*texSize] = abgr;
                            }
                        }
                    }
                }
            }
        }

        // Storm motion is the mean of all velocities whose magnitude exceeds 0.1. Subtracting it
        // makes the velocities storm-relative. With values 10, 20 and 0.05 the mean is 15, so 10
        // draws as -5.
        float stormMotion = 0;
        if (isVel && activeMap != null) {
            float sum = 0; int count = 0;
            for (float v : activeMap.values()) {
                if (Math.abs(v) > 0.1f) {
                    sum += v;
                    count++;
                }
            }
            if (count > 0) {
                stormMotion = sum / count;
            }
        }
        if (activeMap != null && !activeMap.isEmpty()) {
            for (int rx = -res; rx <= res; rx++) {
                for (int rz = -res; rz <= res; rz++) {
                    // Cell keys count from 1 on each axis: (rx+res+1) + (rz+res+1)*grid. With res
                    // 64, the corner rx=rz=-64 gives 1+129=130. The same key is looked up in the
                    // reflectivity map for velocity cells.
                    long id = (rx + res + 1) + (long)(rz + res + 1) * grid;
                    Float val = activeMap.get(id);
                    if (val == null) continue;

                    boolean hasRadar = true;
                    if (isVel) {
                        Float refVal = TornadoTrackerEvent.REFLECTIVITY_MAP != null ? TornadoTrackerEvent.REFLECTIVITY_MAP.get(id) : null;
                        // Velocity is hidden wherever reflectivity is 5 dBZ or less, the same
                        // cutoff resolveColor applies to reflectivity.
                        if (refVal == null || (refVal * 75.0f) <= 5.0f) hasRadar = false;
                    }

                    if (hasRadar) {
                        float drawVal = val;
                        if (isVel) {
                            drawVal -= stormMotion;
                        }
                        float[] c = resolveColor(drawVal, isVel, palette);
                        // A zero alpha from resolveColor means no echo, so the map pixel is left
                        // showing.
                        if (c[3] > 0) {
                            int r = (int)(c[0] * 255), g = (int)(c[1] * 255), b = (int)(c[2] * 255);
                            int abgr = 0xFF000000 | (b << 16) | (g << 8) | r;
                            int px = (int)((rx + res) * scale), py = (int)((rz + res) * scale);
                            for (int sX = 0; sX < intScale; sX++) {
                                for (int sY = 0; sY < intScale; sY++) {
                                    if (px+sX < texSize && py+sY < texSize) mapColors[(px+sX) + (py+sY)*texSize] = abgr;
                                }
                            }
                        }
                    }
                }
            }
        }

        // Copies the composed array into the image, then upload sends it to the GPU.
        for (int py = 0; py < texSize; py++) {
            for (int px = 0; px < texSize; px++) {
                pixels.setPixelRGBA(px, py, mapColors[px + py * texSize]);
            }
        }
        tvTexture.upload();
        lastMappedPos = center;
        lastRes = res;
    }

    @Override
    public void render(TvBlockEntity blockEntity, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        // Blocks without FACING cannot be oriented, so nothing is drawn.
        if (blockEntity.getBlockState() == null || !blockEntity.getBlockState().hasProperty(TvBlock.FACING)) return;
        Level level = blockEntity.getLevel();
        BlockPos pos = blockEntity.getBlockPos();
        Direction facing = blockEntity.getBlockState().getValue(TvBlock.FACING);
        // Wall screens use world up, with the right side counterclockwise of facing. Floor and
        // ceiling screens use fixed north/south and east axes.
        Direction screenUp, screenRight;
        switch (facing) {
            case UP -> { screenUp = Direction.NORTH; screenRight = Direction.EAST; }
            case DOWN -> { screenUp = Direction.SOUTH; screenRight = Direction.EAST; }
            default -> { screenUp = Direction.UP; screenRight = facing.getCounterClockWise(); }
        }
        Direction screenLeft = screenRight.getOpposite();
        Direction screenDown = screenUp.getOpposite();

        BlockPos origin = pos;
        boolean moved = true;
        int safety = 0;
        // Walks left and down through matching TVs to find the bottom-left origin. The pass cap of
        // 18 bounds the loop, and each pass moves at most one step each way.
        while (moved && safety < 18) {
            moved = false;
            if (isTV(level, origin.relative(screenLeft), facing)) { origin = origin.relative(screenLeft); moved = true; }
            if (isTV(level, origin.relative(screenDown), facing)) { origin = origin.relative(screenDown); moved = true; }
            safety++;
        }

        // The extent is measured along the origin's bottom row and left column, capped at 9 blocks
        // each.
        int width = 1;
        while (width < 9 && isTV(level, origin.relative(screenRight, width), facing)) width++;
        int height = 1;
        while (height < 9 && isTV(level, origin.relative(screenUp, height), facing)) height++;

        // Finds this block's place in the rectangle; relX and relY stay -1 when it lies outside
        // it. break leaves only the inner loop, which is enough because each position is unique.
        int relX = -1, relY = -1;
        for (int w = 0; w < width; w++) {
            for (int h = 0; h < height; h++) {
                if (origin.relative(screenRight, w).relative(screenUp, h).equals(pos)) {
                    relX = w; relY = h; break;
                }
            }
        }
        // Only the origin draws a joined screen; a block outside the rectangle draws a
        // single-block screen of its own.
        boolean rendersScreen = (relX == 0 && relY == 0) || (relX == -1 && relY == -1);
        if (!rendersScreen) return;

        if (relX == -1) {
            width = 1;
            height = 1;
        }

        TvBlockEntity originBE = null;
        // The origin's block entity supplies the mode and palette for the whole screen.
        if (level != null && level.getBlockEntity(origin) instanceof TvBlockEntity be) originBE = be;
        if (originBE == null) return;

        poseStack.pushPose();
        poseStack.translate(0.5, 0.5, 0.5);

        // The face normal is passed to every vertex for lighting.
        float nx = 0, ny = 0, nz = 0;
        switch (facing) {
            case UP -> ny = 1; case DOWN -> ny = -1;
            case NORTH -> nz = -1; case SOUTH -> nz = 1;
            case WEST -> nx = -1; case EAST -> nx = 1;
        }

        // After this rotation, local +x points along screenRight, +y along screenUp and +z out of
        // the face. For WEST, for example, +x becomes south and +z becomes west.
        switch (facing) {
            case UP -> poseStack.mulPose(Axis.XP.rotationDegrees(-90));
            case DOWN -> poseStack.mulPose(Axis.XP.rotationDegrees(90));
            case NORTH -> poseStack.mulPose(Axis.YP.rotationDegrees(180));
            case SOUTH -> poseStack.mulPose(Axis.YP.rotationDegrees(0));
            case WEST -> poseStack.mulPose(Axis.YP.rotationDegrees(-90));
            case EAST -> poseStack.mulPose(Axis.YP.rotationDegrees(90));
        }
        // 0.501 places the quad just outside the block face so it does not z-fight with the block
        // model.
        poseStack.translate(0, 0, 0.501f);
        // Moves the centre to the middle of the rectangle, then stretches the unit quad to width
        // by height blocks.
        poseStack.translate((width - 1) * 0.5f, (height - 1) * 0.5f, 0);
        poseStack.scale(width, height, 1f);

// Force Max Brightness for the Background
        int GLOW_LIGHT = (15 << 20) | (15 << 4);

        VertexConsumer buffer = bufferSource.getBuffer(RenderType.entityTranslucent(SCREEN_TEXTURE));
        Matrix4f bgMatrix = poseStack.last().pose();
        // An opaque black backing quad, since a black vertex colour darkens the white texture.
        addQuad(buffer, bgMatrix, -0.5f, -0.5f, 0.5f, 0.5f, 0.0f, 0.0f, 0.0f, 1.0f, GLOW_LIGHT, packedOverlay, nx, ny, nz);

        if (originBE.getMode() == TvBlockEntity.TvMode.CALENDAR) {
            poseStack.pushPose();
            poseStack.translate(0, 0, 0.005f);
            addQuad(buffer, poseStack.last().pose(), -0.5f, -0.5f, 0.5f, 0.5f, 0.1f, 0.1f, 0.15f, 0.85f, GLOW_LIGHT, packedOverlay, nx, ny, nz);

            poseStack.translate(0, 0, 0.01f);
            // Undoes the rectangle stretch so text keeps its proportions, then fits a 160x80 text
            // area into 90% of the screen. On a 2x1 screen, min(1.8/160, 0.9/80) gives 0.01125.
            // The negative y scale flips the font's downward y axis.
            poseStack.scale(1.0f / width, 1.0f / height, 1.0f);
            float scale = Math.min((width * 0.9f) / 160.0f, (height * 0.9f) / 80.0f);
            poseStack.scale(scale, -scale, scale);

            Matrix4f matrix = poseStack.last().pose();
            net.minecraft.client.gui.Font font = Minecraft.getInstance().font;

            String dateText = "Loading...";
            String yearText = "";
            // If SeasonHandler throws, the date stays "Loading..." and the year stays empty.
            try {
                if (level != null) {
                    int day = dev.protomanly.pmweather.seasons.SeasonHandler.getDayInMonth(level);
                    int month = dev.protomanly.pmweather.seasons.SeasonHandler.getMonth(level);
                    String monthName = dev.protomanly.pmweather.seasons.SeasonHandler.getMonthName(month);
                    int year = dev.protomanly.pmweather.seasons.SeasonHandler.getYear(level);
                    dateText = monthName + " " + day;
                    yearText = "Year " + year;
                }
            } catch (Exception ignored) {}

            String spcString = TornadoTrackerEvent.CURRENT_SPC_OUTLOOK;
            int spcColor = 0xFFFFFF;
            try { spcColor = TornadoTrackerEvent.CURRENT_SPC_COLOR; } catch (Exception ignored) {}

            // A null, empty or "NO SIGNAL" outlook is shown as an unlinked station in red.
            if (spcString == null || spcString.equals("NO SIGNAL") || spcString.isEmpty()) {
                spcString = "No Station Linked! (Use tv_remote)";
                spcColor = 0xFF5555;
            } else {
                spcString = "Live SPC Outlook: " + spcString;
            }

            String header = "LOCAL WEATHER CENTER";
            // Header (Cyan)
            font.drawInBatch(header, -font.width(header) / 2.0f, -22.0f, 0x00FFFF, true, matrix, bufferSource, net.minecraft.client.gui.Font.DisplayMode.NORMAL, 0, GLOW_LIGHT);

            // Main Date (Scaled 1.5x)
            poseStack.pushPose();
            // The date is drawn under its own push so its 1.5x scale does not affect the lines
            // after it.
            poseStack.translate(0, -6.0f, 0);
            poseStack.scale(1.5f, 1.5f, 1.0f);
            font.drawInBatch(dateText, -font.width(dateText) / 2.0f, 0.0f, 0xFFFFFF, true, poseStack.last().pose(), bufferSource, net.minecraft.client.gui.Font.DisplayMode.NORMAL, 0, GLOW_LIGHT);
            poseStack.popPose();

            // Subheader Year (Gray)
            font.drawInBatch(yearText, -font.width(yearText) / 2.0f, 10.0f, 0xAAAAAA, true, matrix, bufferSource, net.minecraft.client.gui.Font.DisplayMode.NORMAL, 0, GLOW_LIGHT);

            // Footer SPC (Red or White)
            font.drawInBatch(spcString, -font.width(spcString) / 2.0f, 24.0f, spcColor, true, matrix, bufferSource, net.minecraft.client.gui.Font.DisplayMode.NORMAL, 0, GLOW_LIGHT);

            // The two pops match the pushes made for this branch and for the screen as a whole.
            poseStack.popPose();
            poseStack.popPose();
            return;
        }

        boolean isVel = originBE.getMode() == TvBlockEntity.TvMode.VELOCITY;
        ColorPalette activePalette = originBE.getColorPalette();
        // The mode chooses which shared map from TornadoTrackerEvent feeds the image.
        Map<Long, Float> activeMap = isVel ? TornadoTrackerEvent.VELOCITY_MAP : TornadoTrackerEvent.REFLECTIVITY_MAP;

        // With no map data, a dark panel and a notice replace the radar image, using the same text
        // fitting as the calendar.
        if (activeMap == null || activeMap.isEmpty()) {
            poseStack.pushPose();
            poseStack.translate(0, 0, 0.005f);
            addQuad(buffer, poseStack.last().pose(), -0.5f, -0.5f, 0.5f, 0.5f, 0.05f, 0.05f, 0.05f, 0.9f, GLOW_LIGHT, packedOverlay, nx, ny, nz);

            poseStack.translate(0, 0, 0.01f);
            poseStack.scale(1.0f / width, 1.0f / height, 1.0f);
            float scale = Math.min((width * 0.9f) / 160.0f, (height * 0.9f) / 80.0f);
            poseStack.scale(scale, -scale, scale);

            net.minecraft.client.gui.Font font = Minecraft.getInstance().font;
            String text = "NO RADAR DATA";
            String subtext = "(Awaiting Scan or Link Radar)";
            font.drawInBatch(text, -font.width(text) / 2.0f, -8.0f, 0xFF5555, true, poseStack.last().pose(), bufferSource, net.minecraft.client.gui.Font.DisplayMode.NORMAL, 0, GLOW_LIGHT);
            font.drawInBatch(subtext, -font.width(subtext) / 2.0f, 6.0f, 0xAAAAAA, true, poseStack.last().pose(), bufferSource, net.minecraft.client.gui.Font.DisplayMode.NORMAL, 0, GLOW_LIGHT);
            poseStack.popPose();
            poseStack.popPose();
            return;
        }

        // A resolution that is not positive falls back to a half-width of 64 cells.
        int res = TornadoTrackerEvent.RADAR_RESOLUTION > 0 ? TornadoTrackerEvent.RADAR_RESOLUTION : 64;

        long currentTick = level.getGameTime();
        // Rebuilds when more than 10 game ticks have passed, or when the origin is 16 or more
        // blocks from the last mapped centre. It also rebuilds when the resolution, mode or
        // non-null palette has changed. Because the image is shared, radar TVs that are far apart
        // each see the other's centre.
        boolean forceUpdate = tvTexture == null ||
                (currentTick - lastUpdateTick) > 10 ||
                lastMappedPos == null ||
                !lastMappedPos.closerThan(origin, 16.0) ||
                lastRes != res ||
                lastIsVel != isVel ||
                (activePalette != null && !lastPaletteName.equals(activePalette.name()));

        if (forceUpdate) {
            updateTvTexture(level, origin, res, activeMap, isVel, activePalette);
            lastUpdateTick = currentTick;
            lastIsVel = isVel;
            // The palette name is recorded only when a palette exists; a null palette never forces
            // a rebuild by itself.
            if (activePalette != null) lastPaletteName = activePalette.name();
        }

        // Lifts the image slightly in front of the black backing.
        poseStack.translate(0, 0, 0.005f);
        if (tvTextureLoc != null) {
            VertexConsumer tvBuffer = bufferSource.getBuffer(RenderType.text(tvTextureLoc));
            // White vertex colour leaves the texture's own colours unchanged.
            addQuad(tvBuffer, poseStack.last().pose(), -0.5f, -0.5f, 0.5f, 0.5f, 1f, 1f, 1f, 1f, GLOW_LIGHT, packedOverlay, nx, ny, nz);

            poseStack.pushPose();
            poseStack.translate(0, 0, 0.005f);
            poseStack.scale(1.0f / width, 1.0f / height, 1.0f);
            // Uses the same fit as the text panels, shrunk to 75% for a smaller label.
            float textScale = Math.min((width * 0.9f) / 160.0f, (height * 0.9f) / 80.0f) * 0.75f;
            poseStack.scale(textScale, -textScale, textScale);

            net.minecraft.client.gui.Font font = Minecraft.getInstance().font;
            String modeStr = isVel ? "VELOCITY (SRM)" : "REFLECTIVITY";
            int modeColor = isVel ? 0x00FF00 : 0xFFFF00;
            font.drawInBatch(modeStr, -100f, -45f, modeColor, true, poseStack.last().pose(), bufferSource, net.minecraft.client.gui.Font.DisplayMode.NORMAL, 0, GLOW_LIGHT);
            poseStack.popPose();
        }

        poseStack.popPose();
    }

    /**
     * A neighbour joins the screen only when it is a TV block with exactly the same facing.
     */
    private boolean isTV(Level level, BlockPos pos, Direction facing) {
        if (level == null) return false;
        BlockState state = level.getBlockState(pos);
        return state.getBlock() instanceof TvBlock && state.hasProperty(TvBlock.FACING) && state.getValue(TvBlock.FACING) == facing;
    }

    /**
     * Returns RGBA in 0..1, or all zeros for no colour. Velocity val/65 is clamped to [-1,1] and
     * spread over indices 0..59; 32.5 gives norm 0.5 and index 44. Reflectivity is val*75 dBZ over
     * the range 5..85; 0.6 gives 45 dBZ, norm 0.5 and index 29.
     */
    private float[] resolveColor(float val, boolean isVel, ColorPalette palette) {
        // An input of -999, or reflectivity at or below 0.01, is transparent.
        if (val == -999.0f || (val <= 0.01f && !isVel)) return new float[]{0,0,0,0};
        int index;
        if (isVel) {
            float norm = Math.max(-1.0f, Math.min(1.0f, val / 65.0f));
            index = (int)(((norm + 1.0f) / 2.0f) * 59);
        } else {
            float dbz = val * 75.0f;
            if (dbz < 5.0f) return new float[]{0,0,0,0};
            float norm = Math.max(0.0f, Math.min(1.0f, (dbz - 5.0f) / 80.0f));
            index = (int)(norm * 59);
        }
        // The clamp keeps the lookup within the first 60 entries of each table.
        index = Math.max(0, Math.min(59, index));
        // Palettes are matched by name, and unknown names fall back to the standard tables.
        // HIGH_CONTRAST exists only for reflectivity, so velocity uses the standard table for it.
        String palName = palette != null ? palette.name() : "STANDARD";
        int[] activeArray;
        if (isVel) {
            activeArray = switch (palName) {
                case "COLORBLIND" -> RadarColorTables.VEL_COLORBLIND;
                case "MONOCHROME" -> RadarColorTables.VEL_MONOCHROME;
                case "RETRO" -> RadarColorTables.VEL_RETRO;
                case "NWS_CLASSIC" -> RadarColorTables.VEL_NWS_CLASSIC;
                default -> RadarColorTables.VEL_STANDARD;
            };
        } else {
            activeArray = switch (palName) {
                case "COLORBLIND" -> RadarColorTables.REF_COLORBLIND;
                case "MONOCHROME" -> RadarColorTables.REF_MONOCHROME;
                case "RETRO" -> RadarColorTables.REF_RETRO;
                case "HIGH_CONTRAST" -> RadarColorTables.REF_HIGH_CONTRAST;
                case "NWS_CLASSIC" -> RadarColorTables.REF_NWS_CLASSIC;
                default -> RadarColorTables.REF_STANDARD;
            };
        }
        // Table entries are read as 0xRRGGBB.
        int hex = activeArray[index];
        float r = ((hex >> 16) & 0xFF) / 255f;
        float g = ((hex >> 8) & 0xFF) / 255f;
        float b = (hex & 0xFF) / 255f;
        return new float[]{r, g, b, 1f};
    }

    /**
     * Emits four vertices counterclockwise from (x1,y1) at z 0. v is 1 at y1, so texture row 0
     * lands on the top edge y2.
     */
    private void addQuad(VertexConsumer buffer, Matrix4f matrix, float x1, float y1, float x2, float y2, float r, float g, float b, float a, int packedLight, int packedOverlay, float nx, float ny, float nz) {
        buffer.addVertex(matrix, x1, y1, 0).setColor(r, g, b, a).setUv(0, 1).setOverlay(packedOverlay).setLight(packedLight).setNormal(nx, ny, nz);
        buffer.addVertex(matrix, x2, y1, 0).setColor(r, g, b, a).setUv(1, 1).setOverlay(packedOverlay).setLight(packedLight).setNormal(nx, ny, nz);
        buffer.addVertex(matrix, x2, y2, 0).setColor(r, g, b, a).setUv(1, 0).setOverlay(packedOverlay).setLight(packedLight).setNormal(nx, ny, nz);
        buffer.addVertex(matrix, x1, y2, 0).setColor(r, g, b, a).setUv(0, 0).setOverlay(packedOverlay).setLight(packedLight).setNormal(nx, ny, nz);
    }
}
