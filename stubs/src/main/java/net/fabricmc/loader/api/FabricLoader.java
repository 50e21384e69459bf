// Stand-in for Fabric Loader: reads fabric.mod.json from the classpath and calls the main, then the client entrypoints.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private Path gameDir = Path.of(".");
    private final List<String> namespaces = new ArrayList<>(List.of("minecraft"));
    private final Map<String, List<String>> entrypoints = new LinkedHashMap<>();

    public static FabricLoader getInstance() { return INSTANCE; }

    public Path getGameDir() { return gameDir; }

    public Path getConfigDir() { return gameDir.resolve("config"); }

    public List<String> namespaces() { return namespaces; }

    /** The classes listed under an entrypoint key, as fabric.mod.json names them. */
    public List<String> entrypointClasses(String key) { return entrypoints.getOrDefault(key, Collections.emptyList()); }

    public void load(Path gameDir) throws IOException, ReflectiveOperationException {
        this.gameDir = gameDir;
        for (URL url : Collections.list(FabricLoader.class.getClassLoader().getResources("fabric.mod.json"))) {
            try (InputStreamReader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                JsonObject mod = JsonParser.parseReader(reader).getAsJsonObject();
                namespaces.add(mod.get("id").getAsString());
                System.out.println("Loading mod " + mod.get("id").getAsString() + " " + mod.get("version").getAsString());
                // A mod file without an entrypoints object fails here, though Fabric Loader treats
                // entrypoints as optional.
                for (Map.Entry<String, JsonElement> key : mod.getAsJsonObject("entrypoints").entrySet()) {
                    for (JsonElement entry : key.getValue().getAsJsonArray()) {
                        String value = entry.isJsonObject() ? entry.getAsJsonObject().get("value").getAsString() : entry.getAsString();
                        entrypoints.computeIfAbsent(key.getKey(), k -> new ArrayList<>()).add(value);
                    }
                }
            }
        }
        for (String name : entrypointClasses("main")) ((ModInitializer) instance(name)).onInitialize();
        // Client entrypoints always run after the main ones here, whereas Fabric Loader runs them
        // only on a physical client.
        for (String name : entrypointClasses("client")) ((ClientModInitializer) instance(name)).onInitializeClient();
    }

    /** A Kotlin object's INSTANCE, else a new instance. */
    public static Object instance(String className) throws ReflectiveOperationException {
        Class<?> type = Class.forName(className);
        try {
            return type.getField("INSTANCE").get(null);
        } catch (NoSuchFieldException e) {
            return type.getConstructor().newInstance();
        }
    }
}
