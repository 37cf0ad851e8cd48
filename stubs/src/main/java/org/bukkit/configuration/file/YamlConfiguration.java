// Stand-in for Bukkit's YamlConfiguration: reads a YAML file through SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    private YamlConfiguration(Map<String, Object> values) {
        super(values);
    }

    /**
     * A missing or empty file gives an empty configuration.
     */
    @SuppressWarnings("unchecked")
    public static YamlConfiguration loadConfiguration(File file) {
        Map<String, Object> values = new LinkedHashMap<>();
        try (Reader reader = Files.newBufferedReader(file.toPath())) {
            // Malformed YAML throws here; Bukkit logs it instead.
            if (new Yaml().load(reader) instanceof Map<?, ?> loaded) {
                values.putAll((Map<String, Object>) loaded);
            }
        } catch (IOException ex) {
            // Nothing to read: the configuration stays empty.
        }
        return new YamlConfiguration(values);
    }
}
