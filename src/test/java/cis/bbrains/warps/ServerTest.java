package cis.bbrains.warps;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/** Starts the plug-in from target/classes on the stand-in server in a fresh folder and runs lines. */
abstract class ServerTest {
	/** The update list that the update check reads: served here, so no test reaches the network. */
	static String updates;

	static {
		URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("https") ? null : new URLStreamHandler() {
			protected URLConnection openConnection(URL url) {
				return new URLConnection(url) {
					public void connect() {}

					public InputStream getInputStream() { return new ByteArrayInputStream(updates.getBytes(UTF_8)); }
				};
			}
		});
	}

	@TempDir
	Path dir;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private StandInServer server;

	Path data(String file) { return dir.resolve("plugins/Warps").resolve(file); }

	/** Writes the bundled config.yml into the data folder, each "old", "new" pair replaced. */
	void config(String... pairs) throws Exception {
		String text = Files.readString(Path.of("target/classes/config.yml"));
		for (int i = 0; i < pairs.length; i += 2) {
			assertTrue(text.contains(pairs[i]), pairs[i]);
			text = text.replace(pairs[i], pairs[i + 1]);
		}
		Files.createDirectories(data(""));
		Files.writeString(data("config.yml"), text);
	}

	/** Starts the server with the stand-in plug-ins named; returns what it printed. */
	String start(String... plugins) throws Exception {
		updates = "[]";
		server = new StandInServer(dir.toFile(), new PrintStream(out, true, UTF_8), List.of(plugins));
		server.load(new File("target/classes"));
		return run();
	}

	String run(String... lines) {
		for (String line : lines) server.run(line);
		String text = out.toString(UTF_8);
		out.reset();
		return text;
	}

	static void assertHas(String text, String... parts) {
		for (String part : parts) assertTrue(text.contains(part), () -> "no \"" + part + "\" in:\n" + text);
	}
}
