// Stand-in for NeoForge 21.1's Dist: the two sides the game runs on.
package net.neoforged.api.distmarker;

public enum Dist { CLIENT, DEDICATED_SERVER }
