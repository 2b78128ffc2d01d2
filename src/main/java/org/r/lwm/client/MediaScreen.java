/*
 * Reads posts saved as text files in the game folder's lwm_notebooks directory and shows them one
 * at a time, newest first, with an optional image from the screenshots directory. init rebuilds
 * the feed and buttons. The navigation buttons move currentPostIndex and call loadPostImage, and
 * render draws the post at that index using the texture location and image size that loadPostImage
 * left behind. A registered texture is released when another image replaces it, when a post has no
 * usable image, and when the screen is removed.
 */
package org.r.lwm.client;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

class MediaScreen extends Screen {
    private final Screen parentScreen;
    private List<Post> feed = new ArrayList<>();
    private int currentPostIndex = 0;
    private DynamicTexture currentTexture;
    private ResourceLocation currentTextureLocation;
    private int currentImageWidth = 1;
    private int currentImageHeight = 1;

    public MediaScreen(Screen parent) {
        super(Component.literal("Social Feed"));
        this.parentScreen = parent;
    }

    @Override
    protected void init() {
        super.init();
        this.clearWidgets();
        // Posts are reloaded on every init, including resizes; currentPostIndex is kept but pulled
        // back inside a shrunk feed.
        loadPosts();
        // With an empty feed this gives max(0, -1) = 0; render and loadPostImage check for an
        // empty feed before they use the index.
        currentPostIndex = Math.max(0, Math.min(currentPostIndex, feed.size() - 1));

        this.addRenderableWidget(new LaptopScreen.CleanLaptopButton(10, 10, 60, 20, Component.literal("<- Back"), () -> {
            if (this.minecraft != null) this.minecraft.setScreen(parentScreen);
        }));

        if (!feed.isEmpty()) {
            int centerX = this.width / 2;
            
            // Navigation Buttons
            this.addRenderableWidget(new LaptopScreen.CleanLaptopButton(centerX - 90, this.height - 30, 80, 20, Component.literal("<< Newer"), () -> {
                if (currentPostIndex > 0) { currentPostIndex--; loadPostImage(); }
            }));

            this.addRenderableWidget(new LaptopScreen.CleanLaptopButton(centerX + 10, this.height - 30, 80, 20, Component.literal("Older >>"), () -> {
                if (currentPostIndex < feed.size() - 1) { currentPostIndex++; loadPostImage(); }
            }));

            loadPostImage();
        }
    }

    private void loadPosts() {
        feed.clear();
        if (this.minecraft == null) return;
        File dir = new File(this.minecraft.gameDirectory, "lwm_notebooks");
        if (!dir.exists() || !dir.isDirectory()) return;

        // The suffix test is case-sensitive, so a file ending in .TXT is not listed.
        File[] files = dir.listFiles((d, name) -> name.endsWith(".txt"));
        if (files != null) {
            // Sort by newest first
            Arrays.sort(files, Comparator.comparingLong(File::lastModified).reversed());
            for (File f : files) {
                // A file that fails to read is left out of the feed without any message.
                try {
                    List<String> lines = Files.readAllLines(f.toPath());
                    // Defaults used when a file has no AUTHOR or IMAGE line; lines before TEXT:
                    // that match no key are ignored, and a repeated key keeps its last value.
                    String author = "Unknown";
                    String image = "none";
                    StringBuilder text = new StringBuilder();
                    boolean isText = false;
                    
                    for (String line : lines) {
                        // Every line after "TEXT:" is body text, including lines that start with a
                        // key, because the body check comes before the key checks.
                        if (isText) text.append(line).append("\n");
                        else if (line.startsWith("AUTHOR:")) author = line.substring(7);
                        else if (line.startsWith("IMAGE:")) image = line.substring(6);
                        else if (line.startsWith("TEXT:")) isText = true;
                    }
                    // The substrings drop the 7- and 6-character key prefixes. trim then strips
                    // the newline added after the last body line, along with any leading or
                    // trailing blank lines. A file with no TEXT: line gets empty text.
                    feed.add(new Post(author, image, text.toString().trim()));
                } catch(Exception e) {
                }
            }
        }
    }

    private void loadPostImage() {
        if (feed.isEmpty() || this.minecraft == null) return;
        
        Post p = feed.get(currentPostIndex);
        // The word none is the marker NotebookScreen writes when no screenshot was attached.
        if (p.imageName.equals("none")) {
            releaseImage();
            return;
        }

        // The image name is resolved under the screenshots directory, the same place
        // NotebookScreen picks it from.
        File imgFile = new File(this.minecraft.gameDirectory, "screenshots/" + p.imageName);
        if (!imgFile.exists()) {
            releaseImage();
            return;
        }

        try (FileInputStream fis = new FileInputStream(imgFile)) {
            NativeImage img = NativeImage.read(fis);
            // The size is kept so render can scale the image to fit while keeping its proportions.
            currentImageWidth = img.getWidth();
            currentImageHeight = img.getHeight();

            // Release the previous texture before replacing it
            if (currentTexture != null && currentTextureLocation != null) {
                Minecraft.getInstance().getTextureManager().release(currentTextureLocation);
            }
            currentTexture = new DynamicTexture(img);
            // Generate a unique ID for each loaded image
            String id = "feed_img_" + System.currentTimeMillis();
            // register returns the location under which render draws this texture.
            currentTextureLocation = Minecraft.getInstance().getTextureManager().register(id, currentTexture);
        } catch (Exception e) { 
            // On a failed read the old texture is released and no image is drawn.
            releaseImage();
        }
    }

    /**
     * Clearing the location is what makes render skip the image; the stored width and height are
     * left as they were.
     */
    private void releaseImage() {
        if (currentTextureLocation != null) Minecraft.getInstance().getTextureManager().release(currentTextureLocation);
        currentTextureLocation = null;
    }

    @Override
    public void removed() { releaseImage(); }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.fillGradient(0, 0, this.width, this.height, 0xFF1E1E2E, 0xFF11111B);
        super.render(g, mouseX, mouseY, partialTick);

        if (feed.isEmpty()) {
            g.drawCenteredString(this.font, "No posts yet.", this.width / 2, this.height / 2, 0x888888);
            return;
        }

        Post p = feed.get(currentPostIndex);
        int boxW = 260;
        int boxH = this.height - 80;
        int boxX = (this.width - boxW) / 2;
        int boxY = 20;

        g.fill(boxX, boxY, boxX + boxW, boxY + boxH, 0xFF181825);
        g.fill(boxX - 1, boxY - 1, boxX + boxW + 1, boxY, 0xFF313244);
        g.fill(boxX - 1, boxY + boxH, boxX + boxW + 1, boxY + boxH + 1, 0xFF313244);

        g.drawString(this.font, "User: " + p.author, boxX + 10, boxY + 10, 0xFF89B4FA);
        g.fill(boxX, boxY + 25, boxX + boxW, boxY + 26, 0xFF313244);

        int contentY = boxY + 35;

        // Render Image if it exists
        if (currentTextureLocation != null && currentImageWidth > 0 && currentImageHeight > 0) {
            // The image is scaled by the smaller of the two fit ratios. Example: on a 330-high
            // screen boxH is 250 and maxH is 160; a 960 by 480 image gives ratios 0.25 and 0.33,
            // so it is drawn 240 by 120, centred 10 pixels in from the box edge.
            int maxW = boxW - 20;
            int maxH = boxH - 90;
            
            float ratioW = (float)maxW / currentImageWidth;
            float ratioH = (float)maxH / currentImageHeight;
            float ratio = Math.min(ratioW, ratioH);
            
            int renderW = (int)(currentImageWidth * ratio);
            int renderH = (int)(currentImageHeight * ratio);
            int renderX = boxX + (boxW - renderW) / 2;

            // Passing the drawn size as the texture size stretches the whole image into that
            // rectangle.
            g.blit(currentTextureLocation, renderX, contentY, 0, 0, renderW, renderH, renderW, renderH);
            // The text is pushed below the image with a 10-pixel gap.
            contentY += renderH + 10;
        }

        // Render Text
        g.drawWordWrap(this.font, Component.literal(p.text), boxX + 10, contentY, boxW - 20, 0xFFDDDDDD);

        // The counter is one-based: index 0 of a 4-post feed shows 1 / 4.
        g.drawCenteredString(this.font, (currentPostIndex + 1) + " / " + feed.size(), this.width / 2, this.height - 45, 0x666666);
    }

    @Override
    public boolean isPauseScreen() { return false; }

    private static class Post {
        String author, imageName, text;
        public Post(String author, String imageName, String text) { this.author = author; this.imageName = imageName; this.text = text; }
    }
}
