/*
 * Runs one countdown at a time, started by /timer (ticks shown only to the sender) or /bctimer
 * (ticks broadcast to every player). Both commands parse hours, minutes and seconds into the
 * shared fields and schedule a sync repeating task that prints and decrements them once per
 * second. The countdown ends when it reaches zero or on /timerstop, and both cancel the
 * scheduler's tasks.
 */
package timer;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public class TimerMain extends JavaPlugin {

	/**
	 * The remaining time, shared by whichever countdown is running; all three at zero means no
	 * timer is active, which is what lets a new one start.
	 */
	public int seconds = 0;
	public int minutes = 0;
	public int hours = 0;

	public boolean finished = false;

	public String getPrefix() {
		return ChatColor.RED + "[" + ChatColor.GREEN + "Timer" + ChatColor.RED
				+ "] ";
	}

	public boolean onCommand(final CommandSender sender, Command cmd,
			String commandLabel, String[] args) {
		if (cmd.getName().equalsIgnoreCase("timer")) {
			// Three whole numbers of up to nine digits: none negative, and parseInt can't fail.
			if (!String.join(" ", args).matches("\\d{1,9} \\d{1,9} \\d{1,9}( .*)?")) {
				sender.sendMessage(getPrefix() + ChatColor.RED
						+ "/timer <hours> <minutes> <seconds>");
			} else {
				if (hours == 0 && minutes == 0 && seconds == 0) {
					hours = Integer.parseInt(args[0]);
					minutes = Integer.parseInt(args[1]);
					seconds = Integer.parseInt(args[2]);

					// Delay 0 prints the starting time at once; a period of 20 ticks is one second
					// at the normal tick rate.
					getServer().getScheduler().scheduleSyncRepeatingTask(this,
							new Runnable() {

								@Override
								public void run() {
									sender.sendMessage(getPrefix()
											+ ChatColor.GOLD + hours + ":"
											+ minutes + ":" + seconds);

									// At 0:0:0 nothing is decremented, so seconds never drops
									// below -1.
									if (seconds > 0 || minutes > 0 || hours > 0) {
										seconds--;
									}
									// Seconds at -1 borrows from the next unit: 1:0:0 prints,
									// seconds becomes -1, minutes is 0, so it turns into 0:59:59.
									if (seconds == -1) {
										if (minutes > 0) {
											minutes--;
											seconds = 59;
										} else if (hours > 0) {
											hours--;
											minutes = 59;
											seconds = 59;
										}
									} else {
										// The finish check runs only when no borrow happened, so
										// 0:0:1 prints, then becomes 0:0:0 and ends in the same
										// run.
										if(hours == 0 && minutes == 0 && seconds == 0) {
											sender.sendMessage(getPrefix() + ChatColor.GREEN + "Your timer is finished!");
											getServer().getScheduler().cancelAllTasks();
										}
									}
								}
							}, 0, 20l);
				} else {
					sender.sendMessage(getPrefix() + ChatColor.RED
							+ "Your timer isn't finished yet!");
				}
			}
		} else if (cmd.getName().equalsIgnoreCase("timerstop")) {
			getServer().getScheduler().cancelAllTasks();
			// Zeroing the fields lets the next /timer or /bctimer start.
			hours = minutes = seconds = 0;
			sender.sendMessage(getPrefix() + ChatColor.GREEN
					+ "You stopped your timer!");
		} else if (cmd.getName().equalsIgnoreCase("bctimer")) {
			if (!String.join(" ", args).matches("\\d{1,9} \\d{1,9} \\d{1,9}( .*)?")) {
				sender.sendMessage(getPrefix() + ChatColor.RED
						+ "/bctimer <hours> <minutes> <seconds>");
			} else {
				if (hours == 0 && minutes == 0 && seconds == 0) {
					// Permission is checked only after confirming that no timer is running.
					if (sender.hasPermission("timer.broadcast")) {
						hours = Integer.parseInt(args[0]);
						minutes = Integer.parseInt(args[1]);
						seconds = Integer.parseInt(args[2]);

						getServer().getScheduler().scheduleSyncRepeatingTask(
								this, new Runnable() {

									@Override
									public void run() {
										getServer().broadcastMessage(
												getPrefix() + ChatColor.GOLD
														+ hours + ":" + minutes
														+ ":" + seconds);
										if (seconds > 0 || minutes > 0 || hours > 0) {
											seconds--;
										}
										if (seconds == -1) {
											if (minutes > 0) {
												minutes--;
												seconds = 59;
											} else if (hours > 0) {
												hours--;
												minutes = 59;
												seconds = 59;
											}
										} else {
											if(hours == 0 && minutes == 0 && seconds == 0) {
												// Only the sender gets the finish message, although
												// the ticks were broadcast.
												sender.sendMessage(getPrefix() + ChatColor.GREEN + "Your timer is finished!");
												getServer().getScheduler().cancelAllTasks();
											}
										}
									}
								}, 0, 20l);
					} else {
						sender.sendMessage(getPrefix() + ChatColor.RED
								+ "You don't have permission!");
					}
				} else {
					sender.sendMessage(getPrefix() + ChatColor.RED
							+ "Your timer isn't finished yet!");
				}
			}
		}
		// Always returning true means Bukkit never shows the command's usage text, since each
		// branch sends its own message.
		return true;
	}
}
