/*
 * Checks Polygon.drawWarnings by reading back the meshes it records in BufferUploader.DRAWN. One
 * test traces the corners of the warning wedge drawn ahead of an east-moving cell. The other
 * checks which fill colour cells of various sizes and winds receive.
 */
package org.r.lwm;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import com.mojang.blaze3d.vertex.BufferUploader;

import net.minecraft.client.gui.GuiGraphics;

import org.junit.jupiter.api.Test;

class PolygonTest {

    /** A cell spanning (0, 0) to (width, depth), moving east. */
    private static TornadoTrackerScreen.StormCell cell(float width, float depth, float wind) {
        TornadoTrackerScreen.StormCell cell = new TornadoTrackerScreen.StormCell();
        cell.add(0, 0, wind);
        cell.add(width, depth, wind);
        // dx = 1 and dz = 0 point the cell due east, so the wedge extends along +x.
        cell.dx = 1;
        cell.dz = 0;
        return cell;
    }

    /** The fill colour of each cell's wedge. */
    private static List<List<Float>> fills(TornadoTrackerScreen.StormCell... cells) {
        // DRAWN is static and shared, so clearing it keeps only this call's meshes.
        BufferUploader.DRAWN.clear();
        Polygon.drawWarnings(new GuiGraphics(), List.of(cells), 0, 0, 1, 0, 0, 0, 0);
        // Only the eight-vertex meshes are kept as wedge fills; values 3 to 6 of their fifth
        // vertex are read as red, green, blue and alpha.
        return BufferUploader.DRAWN.stream().filter(m -> m.vertices().size() == 8)
                .map(m -> { float[] v = m.vertices().get(4); return List.of(v[3], v[4], v[5], v[6]); }).toList();
    }

    @Test
    void wedgeReachesAheadOfTheCellAndWidensByWind() {
        BufferUploader.DRAWN.clear();
        // With these arguments each expected point lands on screen at 100 + 2 * (10 + x) and 50 +
        // 2 * z; for example, the corner (-75, 150) becomes (-30, 350).
        Polygon.drawWarnings(new GuiGraphics(), List.of(cell(0, 0, 100)), 100, 50, 2, 0, 0, 10, 0);
        // One cell yields two meshes, and the first holds the wedge corners at vertices 4 to 7.
        assertEquals(2, BufferUploader.DRAWN.size());
        // Back edge 75 behind the centre, 150 either side; front 150 + 100*15 ahead, 150 + 1650*0.35 either side.
        float[][] expected = { { -75, 150 }, { -75, -150 }, { 1650, -727.5f }, { 1650, 727.5f } };
        for (int i = 0; i < 4; i++) {
            float[] v = BufferUploader.DRAWN.get(0).vertices().get(4 + i);
            assertEquals(100 + 2 * (10 + expected[i][0]), v[0], 1e-2f);
            assertEquals(50 + 2 * expected[i][1], v[1], 1e-2f);
        }
    }

    @Test
    void sizeAndShapeComeBeforeWindInTheWarningColour() {
        List<Float> yellow = List.of(1f, 0.8f, 0f, 0.25f), red = List.of(1f, 0f, 0f, 0.35f), magenta = List.of(1f, 0f, 1f, 0.45f);
        // Wide or elongated cells stay yellow even at wind 140, while a compact 100 by 100 cell
        // escalates with wind: yellow at 70, red at 85 and magenta at 136.
        assertEquals(List.of(yellow, yellow, yellow, yellow, yellow, red, magenta), fills(
                cell(1300, 0, 40), cell(1300, 0, 140), cell(600, 100, 140), cell(100, 100, 60), cell(100, 100, 70),
                cell(100, 100, 85), cell(100, 100, 136)));
        // A NaN width yields no wedge at all.
        assertTrue(fills(cell(Float.NaN, 0, 100)).isEmpty());
        // A cell of zero size still gets a wedge, and with wind 100 it is red.
        assertEquals(List.of(red), fills(cell(0, 0, 100)));
    }
}
