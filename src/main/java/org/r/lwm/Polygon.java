/*
 * For each storm cell, derives a four-corner wedge in world units from its bounding box, motion
 * vector and peak wind, sorts the cell into a storm type that picks the warning color, and draws
 * the wedge as a translucent fill plus an opaque outline. A single pose transform is pushed before
 * the loop and popped after it, so every vertex of every cell shares one world-to-screen mapping,
 * and each cell issues two separate buffer draws.
 */
package org.r.lwm;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;

import org.joml.Matrix4f;

// Draws the warning polygons projected ahead of each storm cell, with filled surfaces and outlined edges.
public class Polygon {

    public static void drawWarnings(GuiGraphics g, List<TornadoTrackerScreen.StormCell> activeCells, int cx, int cy, double zoom, double panX, double panY, double radarDx, double radarDz) {

        // =========================================================================
        // --- VECTOR WARNING POLYGONS ---
        // =========================================================================
        g.pose().pushPose();
        // Order matters: the screen-centre translate comes before scaling so it stays in pixels,
        // while pan and radar offset come after scaling and so are in world units; a world point x
        // lands at cx + zoom * (panX + radarDx + x).
        g.pose().translate(cx, cy, 0);
        g.pose().scale((float)zoom, (float)zoom, 1.0f);
        g.pose().translate(panX, panY, 0.0);
        g.pose().translate(radarDx, radarDz, 0.0);
        Matrix4f polyMatrix = g.pose().last().pose();
        Tesselator tess = Tesselator.getInstance();

        for (TornadoTrackerScreen.StormCell cell : activeCells) {
            float cxCell = cell.getCenterX();
            float czCell = cell.getCenterZ();
            // A cell with a NaN centre is skipped so no vertex gets NaN coordinates.
            if (Float.isNaN(cxCell) || Float.isNaN(czCell)) continue;

            float widthX = cell.maxX - cell.minX;
            float depthZ = cell.maxZ - cell.minZ;
            // The 150 floor keeps small cells visible: a 20 by 30 box still yields a diameter of
            // 150.
            float diameter = Math.max(Math.max(widthX, depthZ), 150f);

            // --- VECTOR PROJECTION MATH CORE ---
            float directionX = cell.dx;
            float directionZ = cell.dz;
            float len = (float) Math.sqrt(directionX * directionX + directionZ * directionZ);
            // Motion is normalised to a unit vector; a near-zero vector instead falls back to a
            // fixed diagonal toward +X and -Z rather than dividing by almost zero.
            if (len > 0.001f) {
                directionX /= len;
                directionZ /= len;
            } else {
                directionX = 0.707f;
                directionZ = -0.707f;
            }

            // Rotating the direction by 90 degrees gives the sideways axis along which the wedge
            // widens.
            float perpX = -directionZ;
            float perpZ = directionX;

            // Width of the warning polygon at its rear edge
            float baseRadius = diameter * 1.0f;

            // Adjusts how far the projection reaches ahead of the storm:
            // Higher values (>= 1) = Projection extends further ahead.
            // Lower values (<< 1) = Projection stays closer to the storm center.
            float projectionDist = (diameter * 1.0f) + (cell.maxWindSpeed * 15f);
            float frontRadius = baseRadius + (projectionDist * 0.35f);

            // Positions the rear edge of the vector, linked dynamically to the diameter!
            float backOffset = diameter * 0.5f;

            // Worked example: diameter 200 and wind 20 give projectionDist 200 + 300 = 500,
            // frontRadius 200 + 175 = 375 and backOffset 100, so the rear edge b1-b2 sits 100
            // behind the centre and spans 400, and the front edge t1-t2 sits 500 ahead and spans
            // 750.
            float b1x = cxCell - (directionX * backOffset) + (perpX * baseRadius);
            float b1z = czCell - (directionZ * backOffset) + (perpZ * baseRadius);
            float b2x = cxCell - (directionX * backOffset) - (perpX * baseRadius);
            float b2z = czCell - (directionZ * backOffset) - (perpZ * baseRadius);
            float t1x = cxCell + (directionX * projectionDist) + (perpX * frontRadius);
            float t1z = czCell + (directionZ * projectionDist) + (perpZ * frontRadius);
            float t2x = cxCell + (directionX * projectionDist) - (perpX * frontRadius);
            float t2z = czCell + (directionZ * projectionDist) - (perpZ * frontRadius);

            // --- SELECT SPECIFIC STORM BUCKET ---
            float aspect = Math.max(widthX, depthZ) / Math.max(Math.min(widthX, depthZ), 1f);
            int shearPixels = cell.points.size();
            String stormType = "THUNDERSTORM";

            // Checks run in order and the first match wins: diameter over 1200 gives OVERCAST
            // below wind 50 and HURRICANE otherwise; aspect of at least 3, or at least 2 with more
            // than 40 points, gives SQUALL_LINE; wind of 65 or more gives SUPERCELL; anything left
            // stays THUNDERSTORM. Example: a 900 by 250 box has aspect 3.6 and becomes SQUALL_LINE
            // whatever its wind.
            if (diameter > 1200f && cell.maxWindSpeed < 50f) {
                stormType = "OVERCAST";
            } else if (diameter > 1200f) {
                stormType = "HURRICANE";
            } else if (aspect >= 3.0f || (shearPixels > 40 && aspect >= 2.0f)) {
                stormType = "SQUALL_LINE";
            } else if (cell.maxWindSpeed >= 65f) {
                stormType = "SUPERCELL";
            }

            boolean isSquallOrOvercast = stormType.equals("SQUALL_LINE") || stormType.equals("OVERCAST");

            // Tornado and emergency levels apply to supercells only
            boolean isTornado = false;
            boolean isEmergency = false;
            if (!isSquallOrOvercast) {
                // Only a SUPERCELL reaches the tornado level (wind 85 or more) and, above 135, the
                // emergency level; a HURRICANE passes the outer check but fails the type test.
                if (cell.maxWindSpeed >= 85f && stormType.equals("SUPERCELL")) {
                    isTornado = true;
                    if (cell.maxWindSpeed > 135f) {
                        isEmergency = true;
                    }
                }
            }

            // Warning color in 0.0-1.0 float ranges
            float red = 1f;
            float green = 0.8f;
            float blue = 0f;
            float alpha = 0.25f;

            // Emergency outranks tornado, which outranks the default yellow, so each cell gets
            // exactly one color.
            if (isEmergency) {
                red = 1f; green = 0f; blue = 1f;
                alpha = 0.45f; // Bold Magenta
            } else if (isTornado) {
                red = 1f; green = 0f; blue = 0f;
                alpha = 0.35f; // Solid Red
            } else {
                red = 1f; green = 0.8f; blue = 0f;
                alpha = 0.25f; // Yellow sweep
            }

            // Render Filled Wedge Polygon Surface
            BufferBuilder polyFill = tess.begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_COLOR);
            polyFill.addVertex(polyMatrix, 0f, 0f, 0f).setColor(0,0,0,0);
            polyFill.addVertex(polyMatrix, 0f, 0f, 0f).setColor(0,0,0,0);
            polyFill.addVertex(polyMatrix, 0f, 0f, 0f).setColor(0,0,0,0);
            polyFill.addVertex(polyMatrix, 0f, 0f, 0f).setColor(0,0,0,0);
            // Corners go b1, b2, t2, t1 so the quad walks its perimeter instead of crossing
            // itself.
            polyFill.addVertex(polyMatrix, b1x, b1z, 0f).setColor(red, green, blue, alpha);
            polyFill.addVertex(polyMatrix, b2x, b2z, 0f).setColor(red, green, blue, alpha);
            polyFill.addVertex(polyMatrix, t2x, t2z, 0f).setColor(red, green, blue, alpha);
            polyFill.addVertex(polyMatrix, t1x, t1z, 0f).setColor(red, green, blue, alpha);
            BufferUploader.drawWithShader(polyFill.buildOrThrow());

            // Render Sharp Edge Outlines (Thick Viewport Line format blocks)
            BufferBuilder polyLine = tess.begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_COLOR);
            polyLine.addVertex(polyMatrix, 0f, 0f, 0f).setColor(0,0,0,0);
            polyLine.addVertex(polyMatrix, 0f, 0f, 0f).setColor(0,0,0,0);
            polyLine.addVertex(polyMatrix, 0f, 0f, 0f).setColor(0,0,0,0);
            polyLine.addVertex(polyMatrix, 0f, 0f, 0f).setColor(0,0,0,0);

            float thick = 2.5f / (float)zoom; // Roughly 2.5 screen pixels regardless of zoom
            // The four edges follow the same perimeter order as the fill, each added as its own
            // quad at full opacity.
            drawThickLine(polyLine, polyMatrix, b1x, b1z, b2x, b2z, thick, red, green, blue, 1.0f);
            drawThickLine(polyLine, polyMatrix, b2x, b2z, t2x, t2z, thick, red, green, blue, 1.0f);
            drawThickLine(polyLine, polyMatrix, t2x, t2z, t1x, t1z, thick, red, green, blue, 1.0f);
            drawThickLine(polyLine, polyMatrix, t1x, t1z, b1x, b1z, thick, red, green, blue, 1.0f);

            BufferUploader.drawWithShader(polyLine.buildOrThrow());
        }
        g.pose().popPose();
    }

    // Keeps drawn edge lines looking uniform at all rendering scaling ratios within view spaces
    private static void drawThickLine(BufferBuilder buffer, Matrix4f matrix, float x1, float z1, float x2, float z2, float thickness, float r, float g, float b, float a) {
        // Builds one quad around the segment by offsetting both endpoints to each side along the
        // unit direction rotated 90 degrees and scaled to half the thickness.
        float dx = x2 - x1;
        float dz = z2 - z1;
        float len = (float) Math.sqrt(dx * dx + dz * dz);
        // A segment shorter than 0.001 is given a forced +X direction so the division below never
        // uses a near-zero length; its quad then has almost no extent along the segment.
        if (len < 0.001f) { dx = 0.001f; dz = 0; len = 0.001f; }
        dx /= len; dz /= len;

        float px = -dz * thickness * 0.5f;
        float pz = dx * thickness * 0.5f;

        buffer.addVertex(matrix, x1 - px, z1 - pz, 0f).setColor(r, g, b, a);
        buffer.addVertex(matrix, x1 + px, z1 + pz, 0f).setColor(r, g, b, a);
        buffer.addVertex(matrix, x2 + px, z2 + pz, 0f).setColor(r, g, b, a);
        buffer.addVertex(matrix, x2 - px, z2 - pz, 0f).setColor(r, g, b, a);
    }
}
