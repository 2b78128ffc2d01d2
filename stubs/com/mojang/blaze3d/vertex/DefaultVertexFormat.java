// Stand-in for Minecraft 1.21.1's DefaultVertexFormat: the position-colour format.
package com.mojang.blaze3d.vertex;

public class DefaultVertexFormat {
    public static final VertexFormat POSITION_COLOR = new VertexFormat();
}
