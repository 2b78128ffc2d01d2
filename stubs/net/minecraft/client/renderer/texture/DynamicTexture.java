// Stand-in for Minecraft 1.21.1's DynamicTexture: a texture over an image the code writes; with no
// GPU, upload and filtering do nothing.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

public class DynamicTexture {
    private final NativeImage pixels;

    public DynamicTexture(NativeImage image) { this.pixels = image; }

    public DynamicTexture(int width, int height, boolean useCalloc) { this(new NativeImage(width, height, useCalloc)); }

    public NativeImage getPixels() { return pixels; }

    public void upload() {}

    public void setFilter(boolean blur, boolean mipmap) {}
}
