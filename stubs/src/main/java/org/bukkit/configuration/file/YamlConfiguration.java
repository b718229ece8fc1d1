package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/** Stand-in for Bukkit's YamlConfiguration: SnakeYAML reads the file. */
public class YamlConfiguration extends FileConfiguration {

	public YamlConfiguration(Map<String, Object> map) {
		super(map);
	}

	/** An empty configuration when the file is missing. */
	public static YamlConfiguration loadConfiguration(File file) {
		try (InputStream in = file.exists() ? Files.newInputStream(file.toPath()) : InputStream.nullInputStream()) {
			return loadConfiguration(in);
		} catch (IOException e) {
			// A read error is thrown here; Bukkit logs it and returns an empty configuration.
			throw new UncheckedIOException(e);
		}
	}

	public static YamlConfiguration loadConfiguration(InputStream in) {
		Map<String, Object> map = new Yaml().load(in);
		return new YamlConfiguration(map == null ? new LinkedHashMap<>() : map);
	}
}
