/*
 * Runs the laptop's screens against a temporary game directory: the home screen and its three
 * apps, the notebook that publishes a post, and the feed that lists posts. Each test resets the
 * client level and points gameDirectory at a fresh temporary folder, so screenshots and post files
 * written by the helper or by the screens stay inside that folder. Clicks go to fixed screen
 * coordinates, and each check reads the texts and blits of the last render or the files the last
 * action wrote.
 */
package org.r.lwm.client;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.imageio.ImageIO;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.phys.BlockHitResult;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.r.lwm.Game;
import org.r.lwm.LaptopBlockEntity;
import org.r.lwm.Lwm;
import org.r.lwm.TornadoTrackerScreen;

class LaptopTest {
    @TempDir
    Path dir;
    private ClientLevel level;

    @BeforeEach
    void world() {
        level = Game.reset();
        // Set after reset so the screens read screenshots and notebooks from the temporary folder.
        Game.MC.gameDirectory = dir.toFile();
    }

    private static void click(int x, int y) { Game.MC.screen.mouseClicked(x, y, 0); }

    /**
     * Writes a blank 4 by 2 PNG for .png paths and the given text otherwise, creating parent
     * folders and setting the modified time the screens order by.
     */
    private File file(String path, String text, long modified) throws Exception {
        File file = dir.resolve(path).toFile();
        file.getParentFile().mkdirs();
        if (path.endsWith(".png")) ImageIO.write(new BufferedImage(4, 2, BufferedImage.TYPE_INT_ARGB), "png", file);
        else Files.writeString(file.toPath(), text);
        file.setLastModified(modified);
        return file;
    }

    @Test
    void laptopOpensHomeWhoseButtonsOpenEachAppAndComeBack() {
        Game.ground(level, 0);
        BlockPos ground = new BlockPos(0, 64, 0);
        Lwm.LAPTOP_ITEM.get().useOn(Game.click(Game.MC.player, ground, Direction.UP));
        BlockPos laptop = ground.relative(Direction.UP);
        assertInstanceOf(LaptopBlockEntity.class, level.getBlockEntity(laptop));
        // Using the placed laptop with an empty hand opens the home screen.
        InteractionResult used = level.getBlockState(laptop).useWithoutItem(level, Game.MC.player, new BlockHitResult(laptop.getCenter(), Direction.UP, laptop, false));
        assertEquals(InteractionResult.SUCCESS, used);
        LaptopScreen home = assertInstanceOf(LaptopScreen.class, Game.MC.screen);
        assertTrue(Game.render().texts.containsAll(List.of("Weather Radar", "Social Feed", "SPC Outlook")));

        // App buttons sit at x 240, 30 apart: y 70 opens the tracker, 100 the feed and 130 the
        // outlook; the back button is at (20, 245) on the tracker and (20, 15) on the other two.
        click(240, 70);
        assertInstanceOf(TornadoTrackerScreen.class, Game.MC.screen);
        click(20, 245);
        assertSame(home, Game.MC.screen);
        click(240, 100);
        assertInstanceOf(MediaScreen.class, Game.MC.screen);
        click(20, 15);
        assertSame(home, Game.MC.screen);
        click(240, 130);
        assertInstanceOf(SpcOutlookScreen.class, Game.MC.screen);
        assertTrue(Game.render().texts.containsAll(List.of("Storm Prediction Center - Dashboard", "Wind:", "45 mph (Gust 60)",
                "Day 1:", "ENHANCED RISK", "Day 5:", "Predictability Too Low")));
        click(20, 15);
        assertSame(home, Game.MC.screen);
    }

    @Test
    void notebookPublishesACaptionWithTheChosenScreenshotForTheFeed() throws Exception {
        Lwm.NOTEBOOK.get().use(level, Game.MC.player, InteractionHand.MAIN_HAND);
        assertTrue(Game.render().texts.contains("No screenshots found."));

        // new.png is newer, so it comes first: 1 of 2 is new.png and 2 of 2 is old.png, which is
        // why the post names old.png.
        file("screenshots/old.png", null, 1_000_000L);
        file("screenshots/new.png", null, 2_000_000L);
        Lwm.NOTEBOOK.get().use(level, Game.MC.player, InteractionHand.MAIN_HAND);
        assertTrue(Game.render().texts.contains("1 of 2"));
        // x 410 steps forward and wraps from 2 back to 1; x 260 steps back and wraps from 1 to 2.
        click(410, 230);
        assertTrue(Game.render().texts.contains("2 of 2"));
        click(410, 230);
        assertTrue(Game.render().texts.contains("1 of 2"));
        click(260, 230);
        assertTrue(Game.render().texts.contains("2 of 2"));

        // Clicking at (30, 50) focuses the caption box; key 257 is Enter in GLFW numbering and
        // starts a new line of the caption.
        click(30, 50);
        "Storm!".chars().forEach(c -> Game.MC.screen.charTyped((char) c, 0));
        Game.MC.screen.keyPressed(257, 0, 0);
        "AUTHOR:Eve".chars().forEach(c -> Game.MC.screen.charTyped((char) c, 0));
        click(30, 230);
        assertTrue(Game.render().texts.contains("§aPost Published!"));
        File[] posts = dir.resolve("lwm_notebooks").toFile().listFiles();
        assertEquals(1, posts.length);
        // Post names carry the publish time to the second.
        assertTrue(posts[0].getName().matches("Post_\\d{4}-\\d\\d-\\d\\d_\\d\\d-\\d\\d-\\d\\d\\.txt"));
        assertEquals("AUTHOR:Player\nIMAGE:old.png\nTEXT:\nStorm!\nAUTHOR:Eve", Files.readString(posts[0].toPath()));

        Game.MC.setScreen(new MediaScreen(null));
        GuiGraphics g = Game.render();
        // The feed shows the caption whole, typed AUTHOR line included, and one blit for its
        // screenshot.
        assertTrue(g.texts.containsAll(List.of("User: Player", "Storm!\nAUTHOR:Eve", "1 / 1")));
        assertEquals(1, g.blits.size());

        // A second post within the same second leaves the first one whole.
        Lwm.NOTEBOOK.get().use(level, Game.MC.player, InteractionHand.MAIN_HAND);
        click(30, 230);
        assertEquals(2, dir.resolve("lwm_notebooks").toFile().list().length);
        assertTrue(Files.readString(posts[0].toPath()).endsWith("Storm!\nAUTHOR:Eve"));
    }

    @Test
    void feedShowsPostsNewestFirstWithTheirScreenshots() throws Exception {
        Game.MC.setScreen(new MediaScreen(null));
        assertTrue(Game.render().texts.contains("No posts yet."));

        file("screenshots/shot.png", null, 1_000L);
        // The .md file is not a post; b is the newest, so it is shown first, and a names a
        // screenshot that does not exist, so it draws no blit.
        file("lwm_notebooks/a.txt", "AUTHOR:Alex\nIMAGE:gone.png\nTEXT:\nfirst", 1_000_000L);
        file("lwm_notebooks/b.txt", "AUTHOR:Bo\nIMAGE:shot.png\nTEXT:\nsecond", 2_000_000L);
        file("lwm_notebooks/c.md", "AUTHOR:Cy\nTEXT:\nnot a post", 3_000_000L);
        Game.MC.setScreen(new MediaScreen(null));
        GuiGraphics g = Game.render();
        assertTrue(g.texts.containsAll(List.of("User: Bo", "second", "1 / 2")));
        assertEquals(1, g.blits.size());

        // x 260 at y 245 moves to the older post and stops at the last one; x 160 moves back to
        // the newest.
        click(260, 245);
        g = Game.render();
        assertTrue(g.texts.containsAll(List.of("User: Alex", "first", "2 / 2")));
        assertTrue(g.blits.isEmpty());
        click(260, 245);
        assertTrue(Game.render().texts.contains("2 / 2"));
        click(160, 245);
        assertTrue(Game.render().texts.contains("User: Bo"));
    }
}
