/*
 * Checks start-up: the data folder the plugin lays out and its version banner, and how a missing
 * config key or dependency disables it. It also checks that a reload picks up a changed config and
 * that each language file fills every message.
 */
package cis.bbrains.warps;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.params.provider.ValueSource;

class StartTest extends ServerTest {

	@Test
	void startLaysOutTheDataFolderAndPrintsVersion() throws Exception {
		String out = start();
		for (String file : new String[] {"config.yml", "warps.yml", "messages/en.yml", "messages/ua.yml", "messages/ru.yml", "users"})
			assertTrue(Files.exists(data(file)), file);
		// "Updates not found" follows from start() serving an empty update list.
		assertHas(out, "[console] [Warps] Version: 1.0", "Authors: BBrains", "Website: https://", "Updates not found");
	}

	@Test
	void missingConfigKeyIsNamedAndStopsStart() throws Exception {
		// Removing the check-args line leaves that key missing. The start must stop before the
		// banner and before /warps gets an executor, so StandInServer reports that none is set.
		config("check-args: true\n", "");
		String out = start();
		assertHas(out, "config.yml -> #check-args", "The plugin is disabled");
		assertFalse(out.contains("Version:"), out);
		assertHas(run("console /warps"), "/warps has no executor");
	}

	@ParameterizedTest
	@CsvSource({"'permissions: false', 'permissions: true', Vault not found", "'safetp: false', 'safetp: true', SafeTP not found"})
	void missingDependencyIsNamedAndDisables(String key, String on, String error) throws Exception {
		config(key, on);
		String out = start();
		assertHas(out, error, "The plugin is disabled");
		assertFalse(out.contains("Version:"), out);
		// Unlike the missing-key case, the executor is set here and replies that the plugin is
		// disabled.
		assertHas(run("console /warps"), "The plugin is disabled");
	}

	@Test
	void reloadRereadsTheConfig() throws Exception {
		start();
		// config() rewrites the file after start, so only the reload can switch the replies to
		// Ukrainian.
		config("lang: en", "lang: ua");
		assertHas(run("console /warps reload", "console /warps"), "Конфіги перезавантажено", "Введіть /warps help");
		// Renaming groups: makes the reload fail and name #groups; afterwards /warps reports the
		// disabled plugin.
		config("groups:", "other:");
		assertHas(run("console /warps reload", "console /warps"), "#groups", "The plugin is disabled");
	}

	@ParameterizedTest
	@ValueSource(strings = {"en", "ua", "ru"})
	void everyLanguageHoldsEveryKey(String lang) throws Exception {
		config("lang: en", "lang: " + lang);
		start();
		assertFalse(run("console /warps help").contains("Error loading"));
		// CfgVars must come from the plugin's own class loader: PluginClassLoader loads it first,
		// so the copy on the test class path holds none of the loaded values.
		Class<?> vars = Bukkit.getPluginManager().getPlugin("Warps").getClass().getClassLoader().loadClass("cis.bbrains.warps.configs.CfgVars");
		for (Field field : vars.getFields())
			if (field.getType() == String.class) assertFalse(((String) field.get(null)).contains(".yml#"), field.getName());
	}
}
