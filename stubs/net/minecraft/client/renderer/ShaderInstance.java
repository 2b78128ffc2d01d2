// Stand-in for Minecraft 1.21.1's ShaderInstance: a shader, never compiled here (no renderer).
package net.minecraft.client.renderer;

public class ShaderInstance {}
