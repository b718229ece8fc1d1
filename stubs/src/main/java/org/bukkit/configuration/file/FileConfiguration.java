package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** Stand-in for Bukkit's FileConfiguration: a root section saved as YAML. */
public class FileConfiguration extends ConfigurationSection {

	private final Options options = new Options();

	public FileConfiguration(Map<String, Object> map) {
		super(map);
	}

	public Options options() {
		return options;
	}

	/** Writes this configuration; with copyDefaults the top-level defaults it lacks are written too. */
	public void save(File file) throws IOException {
		Map<String, Object> out = new LinkedHashMap<>();
		// Only top-level keys are merged, so a section present here replaces its default whole,
		// where Bukkit also writes the nested defaults it lacks.
		if (options.copyDefaults && defaults != null)
			for (String key : defaults.getKeys(false))
				out.put(key, defaults.get(key));
		out.putAll(map);
		DumperOptions dumper = new DumperOptions();
		dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), new Yaml(dumper).dump(out));
	}

	public static class Options {

		private boolean copyDefaults;

		public Options copyDefaults(boolean value) {
			copyDefaults = value;
			return this;
		}
	}
}
