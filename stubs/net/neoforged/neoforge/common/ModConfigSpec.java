// Stand-in for NeoForge 21.1's ModConfigSpec: an integer config value.
package net.neoforged.neoforge.common;

import java.util.function.Supplier;

public class ModConfigSpec {
    public static class IntValue implements Supplier<Integer> {
        private int value;

        public IntValue(int value) { this.value = value; }

        @Override
        public Integer get() { return value; }

        public void set(Integer value) { this.value = value; }
    }
}
