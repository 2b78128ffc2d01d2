/*
 * Post editor with a caption box and a publish button on the left half, and on the right half one
 * screenshot from the game's screenshots directory with buttons to step through them. publishPost
 * writes the caption and the chosen screenshot's file name to a new file in lwm_notebooks, using
 * the AUTHOR:, IMAGE: and TEXT: lines that MediaScreen parses. init loads the screenshot list and
 * picks the first one only while no index is chosen. changeScreenshot moves the shared index and
 * reloads the texture that render draws, and the registered texture is released when it is
 * replaced or when the screen is removed.
 */
package org.r.lwm.client;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.MultiLineEditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class NotebookScreen extends Screen {
    private MultiLineEditBox textBox;
    private Component publishStatus = Component.literal("");
    private List<File> screenshots = new ArrayList<>();
    private int currentScreenshotIndex = -1;
    private DynamicTexture currentTexture;
    private ResourceLocation currentTextureLocation;

    public NotebookScreen() {
        super(Component.literal("Notebook"));
    }

    @Override
    protected void init() {
        super.init();
        this.clearWidgets();

        int margin = 20;
        // Each page is half the width less the margin; on a 400-wide screen that is 180.
        int halfWidth = (this.width / 2) - margin;

        // Left Page: Text, keeping the caption when a resize rebuilds the box
        String caption = this.textBox == null ? "" : this.textBox.getValue();
        this.textBox = new MultiLineEditBox(this.font, margin, margin + 20, halfWidth, this.height - margin - 60, Component.literal("Write a caption for your post..."), Component.literal("Notebook Text"));
        this.textBox.setValue(caption);
        this.addRenderableWidget(this.textBox);

        this.addRenderableWidget(Button.builder(Component.literal("Publish Post"), btn -> this.publishPost())
                .bounds(margin, this.height - margin - 25, halfWidth, 20).build());

        // Right Page: Screenshots
        loadScreenshotList();

        // Equals width / 2 + 10, the same left edge that render uses for the right page's text and
        // image.
        int rightPageX = (this.width / 2) + (margin / 2);
        
        this.addRenderableWidget(Button.builder(Component.literal("< Prev"), btn -> changeScreenshot(-1))
                .bounds(rightPageX, this.height - margin - 25, 60, 20).build());

        this.addRenderableWidget(Button.builder(Component.literal("Next >"), btn -> changeScreenshot(1))
                .bounds(this.width - margin - 60, this.height - margin - 25, 60, 20).build());
        
        // An index of -1 means nothing is chosen yet. After a resize the earlier choice is kept
        // instead of jumping back to the newest screenshot. With no screenshots the index stays
        // -1.
        if (!screenshots.isEmpty() && currentScreenshotIndex == -1) {
            currentScreenshotIndex = 0;
            loadScreenshotTexture();
        }
    }

    private void publishPost() {
        if (this.minecraft == null) return;

        File saveDir = new File(this.minecraft.gameDirectory, "lwm_notebooks");
        if (!saveDir.exists()) saveDir.mkdirs();

        // Post file names carry the time to the second; a later post within the same second gets a
        // number after it, so no post overwrites another.
        String dateTime = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd_HH-mm-ss"));
        File notebookFile = new File(saveDir, "Post_" + dateTime + ".txt");
        for (int n = 2; notebookFile.exists(); n++) notebookFile = new File(saveDir, "Post_" + dateTime + "_" + n + ".txt");

        // none is also the value MediaScreen takes to mean no image.
        String imgName = "none";
        if (!screenshots.isEmpty() && currentScreenshotIndex >= 0) {
            // Only the file name is stored; the reader resolves it against the screenshots
            // directory.
            imgName = screenshots.get(currentScreenshotIndex).getName();
        }
        
        // The author is the name of the signed-in game user.
        String author = this.minecraft.getUser().getName();

        try (FileWriter writer = new FileWriter(notebookFile)) {
            writer.write("AUTHOR:" + author + "\n");
            writer.write("IMAGE:" + imgName + "\n");
            // TEXT: sits on its own line so every caption line after it is read as body, even a
            // line that starts with a key.
            writer.write("TEXT:\n");
            writer.write(this.textBox.getValue());
            // The status is set and the box cleared only after every write has succeeded, so a
            // failed publish keeps the caption in the box.
            this.publishStatus = Component.literal("§aPost Published!");
            this.textBox.setValue(""); // Clear text for next post
        } catch (IOException e) {
            this.publishStatus = Component.literal("§cFailed to publish.");
            e.printStackTrace();
        }
    }

    private void loadScreenshotList() {
        if (this.minecraft == null) return;
        File screenshotsDir = new File(this.minecraft.gameDirectory, "screenshots");
        if (screenshotsDir.exists() && screenshotsDir.isDirectory()) {
            // Unlike the post reader's filter, this extension test ignores case.
            File[] files = screenshotsDir.listFiles((dir, name) -> name.toLowerCase().endsWith(".png"));
            if (files != null) {
                // Sort by newest first
                Arrays.sort(files, Comparator.comparingLong(File::lastModified).reversed());
                // If the directory is missing or cannot be listed, the previous list is kept.
                screenshots = Arrays.asList(files);
            }
        }
    }

    private void changeScreenshot(int dir) {
        if (screenshots.isEmpty()) return;
        
        // The index wraps at both ends: with 5 screenshots, -1 from 0 becomes 4 and +1 from 4
        // becomes 0.
        currentScreenshotIndex += dir;
        if (currentScreenshotIndex < 0) currentScreenshotIndex = screenshots.size() - 1;
        if (currentScreenshotIndex >= screenshots.size()) currentScreenshotIndex = 0;
        
        loadScreenshotTexture();
    }

    private void loadScreenshotTexture() {
        // Covers the -1 no-selection state as well as an index beyond a shorter list.
        if (currentScreenshotIndex < 0 || currentScreenshotIndex >= screenshots.size()) return;
        
        File file = screenshots.get(currentScreenshotIndex);
        try (FileInputStream fis = new FileInputStream(file)) {
            // Reading comes before releasing, so if the file cannot be decoded the previous
            // texture and location stay in place.
            NativeImage nativeImage = NativeImage.read(fis);
            
            if (currentTexture != null && currentTextureLocation != null) {
                Minecraft.getInstance().getTextureManager().release(currentTextureLocation);
            }
            
            currentTexture = new DynamicTexture(nativeImage);
            // The millisecond time makes each load's location distinct from the one just released.
            currentTextureLocation = ResourceLocation.fromNamespaceAndPath("lwm", "screenshot_" + System.currentTimeMillis());
            Minecraft.getInstance().getTextureManager().register(currentTextureLocation, currentTexture);
        } catch (Exception e) {
            System.err.println("Failed to load: " + file.getName());
        }
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        this.renderBackground(g, mouseX, mouseY, partialTick);
        
        // Draw a dark background representing an open book (Notebook look)
        g.fillGradient(0, 0, this.width, this.height, 0xFF2A2A35, 0xFF1E1E2E);
        
        // Draw center spine of the notebook
        g.fill(this.width / 2 - 1, 10, this.width / 2 + 1, this.height - 10, 0xFF11111B);

        super.render(g, mouseX, mouseY, partialTick);

        g.drawString(this.font, "Create Post", 20, 10, 0xFFFFFF);
        
        if (!publishStatus.getString().isEmpty()) {
            g.drawString(this.font, publishStatus, 20, this.height - 40, 0xFFFFFF);
        }

        int rightPageX = (this.width / 2) + 10;
        g.drawString(this.font, "Attach Media", rightPageX, 10, 0xFFFFFF);

        if (currentTextureLocation != null) {
            int maxImgW = (this.width / 2) - 40;
            // Every screenshot is stretched into this fixed box; on a 400-wide screen it is 160 by
            // 90.
            int maxImgH = (int)(maxImgW * 0.5625); // 16:9 aspect ratio
            
            int imgY = 30;
            
            // Draw a black frame around the image
            g.fill(rightPageX - 2, imgY - 2, rightPageX + maxImgW + 2, imgY + maxImgH + 2, 0xFF000000);
            
            // Render the image
            g.blit(currentTextureLocation, rightPageX, imgY, 0, 0, maxImgW, maxImgH, maxImgW, maxImgH);
            
            g.drawString(this.font, (currentScreenshotIndex + 1) + " of " + screenshots.size(), rightPageX, imgY + maxImgH + 10, 0x888888);
        } else {
            g.drawString(this.font, "No screenshots found.", rightPageX, 30, 0x888888);
        }
    }

    @Override
    public void removed() {
        // Frees the last texture when the screen closes; earlier textures were freed as they were
        // replaced.
        if (currentTextureLocation != null) Minecraft.getInstance().getTextureManager().release(currentTextureLocation);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
