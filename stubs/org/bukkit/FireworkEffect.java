// Stand-in for the Minecraft server's API (see README.md): one firework effect and its builder.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

public class FireworkEffect {

    private final boolean flicker;
    private final boolean trail;
    private final List<Color> colors;
    private final List<Color> fades;

    private FireworkEffect(boolean flicker, boolean trail, List<Color> colors, List<Color> fades) {
        this.flicker = flicker;
        this.trail = trail;
        this.colors = colors;
        this.fades = fades;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {

        private boolean flicker;
        private boolean trail;
        private final List<Color> colors = new ArrayList<>();
        private final List<Color> fades = new ArrayList<>();

        public Builder flicker(boolean flicker) {
            this.flicker = flicker;
            return this;
        }

        public Builder trail(boolean trail) {
            this.trail = trail;
            return this;
        }

        public Builder withColor(Color color) {
            colors.add(color);
            return this;
        }

        public Builder withFade(Color color) {
            fades.add(color);
            return this;
        }

        /**
         * build() accepts an effect with no colours here, whereas Bukkit's FireworkEffect rejects
         * one without colours.
         */
        public FireworkEffect build() {
            return new FireworkEffect(flicker, trail, new ArrayList<>(colors), new ArrayList<>(fades));
        }
    }
}
