/*
 * Checks who may run /warps under the console, full-access, op and permissions settings of
 * config.yml, each changed by rewriting the file before start.
 */
package cis.bbrains.warps;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class PermsTest extends ServerTest {
	private static final String DENIED = "[Warps] You do not have permission", MAIN = "[Warps] Set, use, list and delete warps.";

	@Test
	void consoleIsDecidedByItsSettingAlone() throws Exception {
		// The console is refused here even though StandInServer's console passes every permission
		// check, so the setting alone decides.
		config("console: true", "console: false");
		start();
		assertHas(run("console /warps"), "[console] " + DENIED);
	}

	@Test
	void fullAccessWithoutPermissionsPlugin() throws Exception {
		config("full-access: true", "full-access: false");
		// With full access off and no permissions plugin, even an operator is refused.
		assertHas(start(), "full access is off: players may use no commands");
		assertHas(run("join bob op", "bob /warps"), "[bob] " + DENIED);
	}

	@Test
	void operatorsPassWithTheOpSetting() throws Exception {
		// op: true lets operator bob in; ann is no op and full access is off, so she is refused.
		config("op: false", "op: true", "full-access: true", "full-access: false");
		start();
		assertHas(run("join bob op", "join ann", "bob /warps", "ann /warps"), "[bob] " + MAIN, "[ann] " + DENIED);
	}

	@ParameterizedTest
	@ValueSource(strings = {"bbrains.warps.cmd.main", "bbrains.warps.cmd.*", "bbrains.warps.*", "*"})
	void eachNodeGrants(String node) throws Exception {
		config("permissions: false", "permissions: true");
		start("Vault");
		// StandInServer grants only exact nodes, so the wildcard forms can pass only through the
		// plugin's own matching.
		assertHas(run("join bob", "join ann", "perm bob " + node, "bob /warps", "ann /warps"), "[bob] " + MAIN, "[ann] " + DENIED);
	}
}
