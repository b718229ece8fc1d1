package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/**
 * Stand-in for Bukkit's PluginManager: loads plug-ins from their plugin.yml, enables and
 * disables them, and calls their event handlers in priority order.
 */
public class PluginManager implements PluginLoader {

	private record Handler(Plugin plugin, Listener listener, Method method, EventHandler annotation) {
	}

	private final Server server;
	private final Map<String, Plugin> plugins = new LinkedHashMap<>();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final List<Handler> handlers = new ArrayList<>();

	public PluginManager(Server server) {
		this.server = server;
	}

	/** Loads and enables the plug-in in this jar. */
	public Plugin loadPlugin(File jar) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, getClass().getClassLoader());
		return loadPlugin(loader, loader.findResource("plugin.yml"));
	}

	/** Loads and enables the plug-in whose plugin.yml is on this class path, as tests do. */
	public Plugin loadPlugin(ClassLoader loader) throws Exception {
		return loadPlugin(loader, loader.getResource("plugin.yml"));
	}

	private Plugin loadPlugin(ClassLoader loader, URL pluginYml) throws Exception {
		PluginDescriptionFile description;
		try (InputStream in = pluginYml.openStream()) {
			description = new PluginDescriptionFile(in);
		}
		Plugin plugin = (Plugin) loader.loadClass(description.getMain()).getConstructor().newInstance();
		description.getCommands().forEach((name, permission) -> commands.put(name,
				new PluginCommand(name, plugin, permission, (CommandExecutor) plugin)));
		return enable(plugin, description);
	}

	/** Host side: an outside plug-in, as an admin drops its jar in, known by name and version. */
	public Plugin install(String name, String version) {
		return enable(new Plugin(), new PluginDescriptionFile(name, version, null));
	}

	private Plugin enable(Plugin plugin, PluginDescriptionFile description) {
		plugin.init(server, description);
		plugins.put(description.getName(), plugin);
		plugin.enabled = true;
		plugin.onEnable();
		return plugin;
	}

	@Override
	public void disablePlugin(Plugin plugin) {
		if (plugin.enabled) {
			plugin.enabled = false;
			plugin.onDisable();
		}
	}

	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

	public boolean isPluginEnabled(String name) {
		return plugins.containsKey(name) && plugins.get(name).isEnabled();
	}

	public PluginCommand getCommand(String name) {
		return commands.get(name);
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			EventHandler annotation = method.getAnnotation(EventHandler.class);
			if (annotation != null && method.getParameterCount() == 1 && Event.class.isAssignableFrom(method.getParameterTypes()[0]))
				handlers.add(new Handler(plugin, listener, method, annotation));
		}
		handlers.sort(Comparator.comparing(handler -> handler.annotation().priority()));
	}

	/**
	 * Calls each enabled plug-in's handlers for this event by priority, skipping those that
	 * ignore cancelled events once it is cancelled; returns the event.
	 */
	public <T extends Event> T callEvent(T event) {
		for (Handler handler : List.copyOf(handlers)) {
			if (!handler.plugin().isEnabled() || !handler.method().getParameterTypes()[0].isInstance(event)
					|| handler.annotation().ignoreCancelled() && event.isCancelled())
				continue;
			try {
				handler.method().invoke(handler.listener(), event);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName() + " to " + handler.plugin().getName(), e);
			}
		}
		return event;
	}
}
