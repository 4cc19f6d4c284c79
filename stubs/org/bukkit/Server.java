// Stands in for a Bukkit server: loads the plug-in by plugin.yml, hands it typed commands and runs its scheduler.
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.*;
import java.util.concurrent.*;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server implements BukkitScheduler {
	private final ScheduledExecutorService main = Executors.newSingleThreadScheduledExecutor();
	private final List<Future<?>> tasks = new ArrayList<>();
	private final Map<String, CommandSender> online = new LinkedHashMap<>();
	private final JavaPlugin plugin;

	public Server() throws Exception {
		Properties yml = new Properties();
		yml.load(getClass().getResourceAsStream("/plugin.yml"));
		plugin = (JavaPlugin) Class.forName(yml.getProperty("main"))
				.getDeclaredConstructor().newInstance();
		plugin.server = this;
	}

	public BukkitScheduler getScheduler() {
		return this;
	}

	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task,
			long delay, long period) {
		tasks.add(main.scheduleAtFixedRate(task, delay * 50, period * 50,
				TimeUnit.MILLISECONDS));
		return tasks.size();
	}

	public void cancelAllTasks() {
		tasks.forEach(task -> task.cancel(false));
		tasks.clear();
	}

	public void broadcastMessage(String message) {
		// Reaches only names that have typed a line, while Bukkit reaches every online player.
		online.values().forEach(sender -> sender.sendMessage(message));
	}

	public void type(String line) throws Exception {
		String[] words = line.trim().split(" +");
		if (words.length < 2) {
			return;
		}
		main.submit(() -> {
			CommandSender sender = online.computeIfAbsent(words[0],
					name -> new CommandSender() {
						public void sendMessage(String message) {
							System.out.println(name + ": "
									+ message.replaceAll("\u00a7.", ""));
						}

						public boolean hasPermission(String permission) {
							// Only console holds permissions here, while in Bukkit ops and
							// permission settings decide.
							return name.equals("console");
						}
					});
			try {
				// Ignores the result, while Bukkit shows usage when onCommand returns false.
				plugin.onCommand(sender, new Command(words[1]), words[1],
						Arrays.copyOfRange(words, 2, words.length));
			} catch (RuntimeException e) {
				sender.sendMessage("An internal error occurred: " + e);
			}
		}).get();
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			server.type(line);
		}
		server.main.shutdown();
	}
}
