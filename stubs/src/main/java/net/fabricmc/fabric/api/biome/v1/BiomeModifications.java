// Stand-in for Fabric API: records added features and, at server start, adds each to the biomes it selects once its placed feature resolves in the mods' data.
package net.fabricmc.fabric.api.biome.v1;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.class_2893;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_6796;

public final class BiomeModifications {
    private record Addition(Predicate<BiomeSelectionContext> selector, class_2893.class_2895 step, class_5321<class_6796> feature) {}

    private static final List<Addition> ADDITIONS = new ArrayList<>();
    /**
     * Selectors only ever see these four biomes, unlike Fabric, which runs them over every biome
     * in the registry.
     */
    private static final List<BiomeSelectionContext> BIOMES = List.of(
        new BiomeSelectionContext(new class_2960("minecraft:plains"), "overworld"),
        new BiomeSelectionContext(new class_2960("minecraft:desert"), "overworld"),
        new BiomeSelectionContext(new class_2960("minecraft:nether_wastes"), "the_nether"),
        new BiomeSelectionContext(new class_2960("minecraft:the_end"), "the_end"));
    /** Features added to each biome, by generation step, once applied. */
    public static final Map<class_2960, List<String>> FEATURES = new LinkedHashMap<>();

    public static void addFeature(Predicate<BiomeSelectionContext> selector, class_2893.class_2895 step, class_5321<class_6796> feature) {
        ADDITIONS.add(new Addition(selector, step, feature));
    }

    /**
     * FEATURES stays empty until apply is called, and each feature is resolved from JSON on the
     * class path rather than from registries as in Fabric.
     */
    public static void apply() {
        for (Addition addition : ADDITIONS) {
            class_2960 id = addition.feature().method_29177();
            JsonObject placed = read(id, "placed_feature");
            JsonObject configured = placed == null ? null : read(new class_2960(placed.get("feature").getAsString()), "configured_feature");
            if (configured == null) {
                System.out.println("error: unknown placed feature " + id + " or its configured feature");
                continue;
            }
            List<class_2960> biomes = BIOMES.stream().filter(addition.selector()).map(BiomeSelectionContext::biome).toList();
            biomes.forEach(biome -> FEATURES.computeIfAbsent(biome, b -> new ArrayList<>()).add(addition.step() + " " + id));
            System.out.println("feature " + id + " (" + configured.get("type").getAsString() + ") added at " + addition.step() + " to " + biomes);
        }
    }

    private static JsonObject read(class_2960 id, String kind) {
        String path = "data/" + id.method_12836() + "/worldgen/" + kind + "/" + id.method_12832() + ".json";
        try (InputStream in = BiomeModifications.class.getClassLoader().getResourceAsStream(path)) {
            return in == null ? null : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }
}
