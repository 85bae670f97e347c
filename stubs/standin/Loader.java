// Stand-in for Fabric Loader, as a Java agent: applies the mixins of fabric.mod.json with the real Mixin
// library through this Mixin service, reads the mod's en_us.json and calls its entrypoints.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.minecraft.network.chat.Component;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IGlobalPropertyService;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.IMixinInternal;
import org.spongepowered.asm.service.IPropertyKey;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.service.MixinServiceAbstract;

/**
 * Once premain has moved Mixin to its DEFAULT phase and registered this instance, every class that
 * the system class loader defines outside packages starting with org/ passes through the
 * transformer that Mixin hands over in offer. The same object serves Mixin's class lookup, its
 * bytecode reading and a static property map, all backed by the system class loader.
 */
public final class Loader extends MixinServiceAbstract
		implements IClassProvider, IClassBytecodeProvider, IGlobalPropertyService, ClassFileTransformer {
	private static final Map<IPropertyKey, Object> PROPERTIES = new HashMap<>();
	private static IMixinTransformer transformer;

	private record Key(String name) implements IPropertyKey {
	}

	public static void premain(String args, Instrumentation instrumentation) throws Exception {
		JsonObject mod = read("fabric.mod.json");
		MixinBootstrap.init();
		// Each mixins entry must be a plain string here, while Fabric Loader also accepts an
		// object naming a config and an environment.
		mod.getAsJsonArray("mixins").forEach(config -> Mixins.addConfiguration(config.getAsString()));
		MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
		// Mixin applies nothing before its DEFAULT phase, which only a launcher may enter.
		Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
		gotoPhase.setAccessible(true);
		gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
		instrumentation.addTransformer(new Loader());
		read("assets/" + mod.get("id").getAsString() + "/lang/en_us.json").entrySet()
				.forEach(entry -> Component.LANGUAGE.put(entry.getKey(), entry.getValue().getAsString()));
		JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
		// Entrypoints are taken only as class names built through a public no-arg constructor, and
		// a missing main or client list throws; Fabric Loader also accepts objects with an adapter
		// and treats each list as optional.
		for (JsonElement entrypoint : entrypoints.getAsJsonArray("main")) {
			((ModInitializer) create(entrypoint)).onInitialize();
		}
		for (JsonElement entrypoint : entrypoints.getAsJsonArray("client")) {
			((ClientModInitializer) create(entrypoint)).onInitializeClient();
		}
	}

	private static JsonObject read(String resource) throws IOException {
		try (InputStream in = ClassLoader.getSystemResourceAsStream(resource)) {
			return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		}
	}

	private static Object create(JsonElement entrypoint) throws ReflectiveOperationException {
		return Class.forName(entrypoint.getAsString()).getConstructor().newInstance();
	}

	@Override
	public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain,
							byte[] bytes) {
		if (loader != ClassLoader.getSystemClassLoader() || name.startsWith("org/")) {
			return null;
		}
		try {
			return transformer.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes);
		} catch (Throwable failure) {
			// The JVM would drop this and load the class unmixed; no bytes fail the load instead.
			failure.printStackTrace();
			return new byte[0];
		}
	}

	@Override
	public void offer(IMixinInternal internal) {
		if (internal instanceof IMixinTransformerFactory factory) {
			transformer = factory.createTransformer();
		}
	}

	@Override
	public String getName() {
		return "Stand-in loader";
	}

	@Override
	public boolean isValid() {
		return true;
	}

	@Override
	public IClassProvider getClassProvider() {
		return this;
	}

	@Override
	public IClassBytecodeProvider getBytecodeProvider() {
		return this;
	}

	@Override
	public ITransformerProvider getTransformerProvider() {
		return null;
	}

	@Override
	public IClassTracker getClassTracker() {
		return null;
	}

	@Override
	public IMixinAuditTrail getAuditTrail() {
		return null;
	}

	@Override
	public Collection<String> getPlatformAgents() {
		return List.of();
	}

	@Override
	public IContainerHandle getPrimaryContainer() {
		return new ContainerHandleVirtual(getName());
	}

	@Override
	public InputStream getResourceAsStream(String name) {
		return ClassLoader.getSystemResourceAsStream(name);
	}

	@Override
	public URL[] getClassPath() {
		return new URL[0];
	}

	@Override
	public Class<?> findClass(String name) throws ClassNotFoundException {
		return Class.forName(name);
	}

	@Override
	public Class<?> findClass(String name, boolean initialize) throws ClassNotFoundException {
		return Class.forName(name, initialize, ClassLoader.getSystemClassLoader());
	}

	@Override
	public Class<?> findAgentClass(String name, boolean initialize) throws ClassNotFoundException {
		return findClass(name, initialize);
	}

	@Override
	public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException {
		return getClassNode(name, true, 0);
	}

	@Override
	public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException, IOException {
		return getClassNode(name, runTransformers, 0);
	}

	@Override
	public ClassNode getClassNode(String name, boolean runTransformers, int readerFlags)
			throws ClassNotFoundException, IOException {
		try (InputStream in = getResourceAsStream(name.replace('.', '/') + ".class")) {
			if (in == null) {
				throw new ClassNotFoundException(name);
			}
			ClassNode node = new ClassNode();
			new ClassReader(in).accept(node, readerFlags);
			return node;
		}
	}

	@Override
	public IPropertyKey resolveKey(String name) {
		return new Key(name);
	}

	@Override
	public <T> T getProperty(IPropertyKey key) {
		return getProperty(key, null);
	}

	@Override
	public void setProperty(IPropertyKey key, Object value) {
		PROPERTIES.put(key, value);
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T> T getProperty(IPropertyKey key, T defaultValue) {
		return (T) PROPERTIES.getOrDefault(key, defaultValue);
	}

	@Override
	public String getPropertyString(IPropertyKey key, String defaultValue) {
		return Objects.toString(PROPERTIES.get(key), defaultValue);
	}
}
