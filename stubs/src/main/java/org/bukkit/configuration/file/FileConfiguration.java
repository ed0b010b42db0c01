// Stand-in for the Bukkit API: a flat YAML configuration with defaults.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	Map<String, Object> values = new LinkedHashMap<String, Object>(), defaults = new LinkedHashMap<String, Object>();
	boolean copyDefaults;

	public void addDefault(String path, Object value) {
		defaults.put(path, value);
	}

	// A value that is not a string gives its text.
	public String getString(String path) {
		Object value = values.containsKey(path) ? values.get(path) : defaults.get(path);
		return value == null ? null : value.toString();
	}

	public FileConfiguration options() {
		return this;
	}

	public void copyDefaults(boolean value) {
		copyDefaults = value;
	}

	public void load(File file) {
		// A missing file is skipped; Bukkit's load throws FileNotFoundException.
		if (file.exists()) {
			try (Reader r = Files.newBufferedReader(file.toPath())) {
				Map<String, Object> map = new Yaml().load(r);
				if (map != null) {
					values.putAll(map);
				}
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}

	// With copyDefaults, the defaults are written too, and the file's own values stay.
	public void save(File file) {
		Map<String, Object> map = new LinkedHashMap<String, Object>(copyDefaults ? defaults : Map.of());
		map.putAll(values);
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getParentFile().mkdirs();
		try (Writer w = Files.newBufferedWriter(file.toPath())) {
			new Yaml(options).dump(map, w);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
