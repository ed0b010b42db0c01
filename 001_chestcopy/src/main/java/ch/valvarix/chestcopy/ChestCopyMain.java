/*
 * Lets a player standing on a chest, trapped chest or ender chest copy its contents into an
 * in-memory clipboard and paste them into another such chest, all through one command. onEnable
 * fills in and saves the config defaults. onCommand reads every message and flag from that config
 * on each call, so the reload subcommand takes effect at once. The clipboards map is the only
 * state shared between calls, and its lists are keyed by player name.
 */
package ch.valvarix.chestcopy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Chest;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class ChestCopyMain extends JavaPlugin {
	
// ######### disable ans enable ##########
	public void onEnable() {
		// Existing file values are loaded first, so addDefault plus copyDefaults only fill in keys
		// that are missing before saveConfig writes them.
		reloadConfig();
		getConfig().addDefault("Permission", "ChestCopy.copy");
		getConfig().addDefault("noPermission-Message", "&7[&cError&7] &cYou don't have eneugh permissions for it.");
		getConfig().addDefault("invalidArgs-Message", "&7[&cError&7] &cTry: &e/chestcopy <copy/paste/reload>");
		getConfig().addDefault("notChest-Message", "&7[&cError&7] &cYou are not standing on a chest.");
		getConfig().addDefault("Successful-Copy", "&7[&aChestCopy&7] &aSucessful copied.");
		getConfig().addDefault("Successful-Paste", "&7[&aChestCopy&7] &aSucessful pasted.");
		getConfig().addDefault("reloadMessage", "&aReload done.");
		// Both flags are stored as strings: the alias stays active only for "false" in any case,
		// and clearing on copy happens only for "true".
		getConfig().addDefault("Disable-cc-alias", "false");
		getConfig().addDefault("remove-items-in-chest-on-copy", "true");
		getConfig().options().copyDefaults(true);
		saveConfig();
		System.out.println("[ChestCopy] §aThe plugin was successful enabled.");
	}
	public void onDisable() {
		System.out.println("[ChestCopy] §aThe plugin was successful disabled.");
	}

// ########## on ChestCopy or cc ##########
	HashMap<String, List<ItemStack>> clipboards = new HashMap<String, List<ItemStack>>();
	@SuppressWarnings("deprecation")
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Any other command name returns false so Bukkit can handle it elsewhere.
		if (cmd.getName().equalsIgnoreCase("chestcopy")||(getConfig().getString("Disable-cc-alias").equalsIgnoreCase("false") && cmd.getName().equalsIgnoreCase("cc"))){
			String Permission = getConfig().getString("Permission");	
			// Replacing "&" with "§" turns the config's colour codes into Minecraft formatting
			// codes.
			String noPermissionMessage = getConfig().getString("noPermission-Message").replace("&", "§");
			String SuccessfulCopy =  getConfig().getString("Successful-Copy").replace("&", "§");
			String SuccessfulPaste =  getConfig().getString("Successful-Paste").replace("&", "§");
			String invalidArgsMessage = getConfig().getString("invalidArgs-Message").replace("&", "§");
			String notChestMessage = getConfig().getString("notChest-Message").replace("&", "§");
			String removeitemsinchestoncopy = getConfig().getString("remove-items-in-chest-on-copy");
			String reload = getConfig().getString("reloadMessage").replace("&", "§");
			if (sender instanceof Player){					
				Player p = (Player)sender;				
				if(p.hasPermission(Permission)){
					if (args.length == 1){													
						Location l = p.getLocation();		
						if ((l.getBlock().getType() == Material.CHEST) || (l.getBlock().getType() == Material.TRAPPED_CHEST )|| (l.getBlock().getType() == Material.ENDER_CHEST)){
							// For an ender chest the player's own ender inventory is used, because
							// its contents belong to the player rather than to the block.
							Inventory c = l.getBlock().getType() == Material.ENDER_CHEST ? p.getEnderChest() : ((Chest) l.getBlock().getState()).getInventory();										
							// A first use creates an empty clipboard, so a paste before any copy
							// adds nothing but still reports success.
							List<ItemStack> cc = clipboards.computeIfAbsent(p.getName(), name -> new ArrayList<ItemStack>());
							if (args[0].equalsIgnoreCase("copy")){
								cc.clear();
								// The clipboard keeps the same ItemStack objects, including null
								// slots; each player has one, and a later copy by the same
								// player replaces it.
								for(ItemStack i : c.getContents()) {
									cc.add(i);

								}
								if (removeitemsinchestoncopy.equalsIgnoreCase("true")){
									c.clear();
								}
								p.sendMessage(SuccessfulCopy);
							}
							if (args[0].equalsIgnoreCase("paste")){
								for(ItemStack i : cc) {
									if (i !=null && i.getType() != Material.AIR ){
										// firstEmpty returns -1 when the inventory has no empty
										// slot; in that case the item is dropped at the player's
										// position instead.
										if(c.firstEmpty()!=-1){
											c.addItem(i);
										}else{
											p.getLocation().getWorld().dropItem(p.getLocation(), i);
										}
									}
								}
								p.sendMessage(SuccessfulPaste);
							}
							// On a chest, any first argument other than copy, paste or reload gets
							// the usage message.
							if (args[0].equalsIgnoreCase("copy")||args[0].equalsIgnoreCase("reload")||args[0].equalsIgnoreCase("paste")){
							}else{
								sender.sendMessage(invalidArgsMessage);
							}
							
						}else if (!args[0].equalsIgnoreCase("reload")){
							sender.sendMessage(notChestMessage);
						}
						if (args[0].equalsIgnoreCase("reload")){
							reloadConfig();
							sender.sendMessage(reload);
						}
					}
					else{
						sender.sendMessage(invalidArgsMessage);
					}									
				}else{					
					p.sendMessage(noPermissionMessage);
				}															
			}else{
				sender.sendMessage("§4Console can't execute this command.");
			}	
			// Returning true stops Bukkit from printing the command's usage text, even after an
			// error message.
			return true;
		}
		return false;
	}
}
