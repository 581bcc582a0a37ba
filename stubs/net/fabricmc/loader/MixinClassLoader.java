// Stand-in for Fabric Loader: loads game and mod classes with their mixins applied, and starts the mod.
package net.fabricmc.loader;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.stream.Stream;

import net.fabricmc.api.ModInitializer;

public final class MixinClassLoader extends ClassLoader {
	private static boolean started;

	public MixinClassLoader(ClassLoader parent) {
		super(parent);
	}

	static JsonObject metadata() {
		return new JsonParser().parse(new InputStreamReader(getSystemResourceAsStream("fabric.mod.json"))).getAsJsonObject();
	}

	/**
	 * Each main entrypoint must be a plain class name with a public no-argument constructor.
	 * Fabric Loader also accepts objects naming an adapter, and method or field references.
	 */
	public static synchronized void startMods() throws ReflectiveOperationException {
		if (!started) {
			started = true;
			for (JsonElement entrypoint : metadata().getAsJsonObject("entrypoints").getAsJsonArray("main")) {
				((ModInitializer) getSystemClassLoader().loadClass(entrypoint.getAsString()).getConstructor().newInstance())
					.onInitialize();
			}
		}
	}

	@Override
	protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
		if (Stream.of("net.minecraft.", "net.fabricmc.fabric.", "net.prirelix.").noneMatch(name::startsWith)) {
			return super.loadClass(name, resolve);
		}
		synchronized (getClassLoadingLock(name)) {
			Class<?> loaded = findLoadedClass(name);
			if (loaded == null) {
				byte[] bytes = MixinStandInService.transformer().transformClassBytes(name, name, bytes(name));
				loaded = defineClass(name, bytes, 0, bytes.length);
			}
			return loaded;
		}
	}

	static byte[] bytes(String name) throws ClassNotFoundException {
		try (InputStream in = getSystemResourceAsStream(name.replace('.', '/') + ".class")) {
			if (in == null) {
				throw new ClassNotFoundException(name);
			}
			return in.readAllBytes();
		} catch (IOException e) {
			throw new ClassNotFoundException(name, e);
		}
	}
}
