// Stand-in for Minecraft 1.20.1: AbstractBlock (class_4970) with its Settings (class_2251).
package net.minecraft;

public abstract class class_4970 {
    protected final class_2251 settings;

    protected class_4970(class_2251 settings) { this.settings = settings; }

    public static class class_2251 {
        public class_3620 mapColor;
        public float hardness;
        public float resistance;
        public boolean toolRequired;
        public boolean opaque = true;
        public class_2498 soundGroup;

        public class_2251 method_29292() {
            toolRequired = true;
            return this;
        }

        public class_2251 method_9626(class_2498 soundGroup) {
            this.soundGroup = soundGroup;
            return this;
        }

        public class_2251 method_22488() {
            opaque = false;
            return this;
        }
    }
}
