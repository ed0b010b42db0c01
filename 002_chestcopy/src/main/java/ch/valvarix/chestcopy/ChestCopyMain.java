/*
 * A Bukkit plugin lets a player copy the items in a chest, trapped chest or ender chest they are
 * looking at, then paste them into another. onEnable writes default permission names, messages and
 * switches to the config. onCommand reads them on each call and keeps copied item lists in memory,
 * keyed by player name. On paste the items are added to the target inventory, and stacks that find
 * no empty slot are dropped at the player's feet. Config and permissions decide whether the source
 * is cleared and whether a copy outlasts one paste.
 */
package ch.valvarix.chestcopy;

import java.util.ArrayList;
import java.util.HashMap;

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
	
	//Enable and Disable System
	public void onEnable(){
		// The config is loaded before the defaults are added, so values already on disk are kept
		// and copyDefaults plus saveConfig only fill in missing keys.
		reloadConfig();
		
		//Plugin Config schreiben
		getConfig().addDefault("Permission-Infinite", "ChestCopy.infinite");
		getConfig().addDefault("Permission-Single", "ChestCopy.single");
		getConfig().addDefault("Permission-Reload", "ChestCopy.reload");
		getConfig().addDefault("noPermission-Message", "&7[&cError&7] &cYou don't have eneugh permissions for it.");
		getConfig().addDefault("notCopied-Message", "&7[&cError&7] &cYou have no chest copied..");
		getConfig().addDefault("invalidArgs-Message", "&7[&cError&7] &cTry: &e/chestcopy <copy/paste/reload>");
		getConfig().addDefault("notChest-Message", "&7[&cError&7] &cYou are not looking at a chest.");
		getConfig().addDefault("Successful-Copy", "&7[&aChestCopy&7] &aSucessful copied.");
		getConfig().addDefault("Successful-Paste", "&7[&aChestCopy&7] &aSucessful pasted.");
		getConfig().addDefault("reloadMessage", "&aReload done.");
		// Both switches are stored as strings and later compared to "true" or "false" ignoring
		// case, so any other text counts as neither.
		getConfig().addDefault("Disable-cc-alias", "false");
		getConfig().addDefault("remove-items-in-chest-on-copy", "true");
		getConfig().options().copyDefaults(true);
		saveConfig();
		
		System.out.println("[ChestCopy] §aThe plugin was successful enabled.");
	}
	
	public void onDisable(){
		System.out.println("[ChestCopy] §aThe plugin was successful disabled.");
	}
	
	/**
	 * Each list holds one entry per inventory slot, with nulls for empty slots. The map lives only
	 * in memory and is empty after a restart.
	 */
	private HashMap<String, ArrayList<ItemStack>> chests = new HashMap<String, ArrayList<ItemStack>>();
	
	@SuppressWarnings("deprecation")
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
		// "chestcopy" is always accepted; "cc" only while Disable-cc-alias is "false". With it set
		// to "true", /cc returns false.
		if(!cmd.getName().equalsIgnoreCase("chestcopy")){
			if(getConfig().getString("Disable-cc-alias").equalsIgnoreCase("false")){
				if(!cmd.getName().equalsIgnoreCase("cc")){
					return false;
				}

			}else{
				return false;
			}

		}
		
		//Infos aus der config.yml holen
		String PermissionInfinite = getConfig().getString("Permission-Infinite");
		String PermissionSingle = getConfig().getString("Permission-Single");
		String PermissionReload = getConfig().getString("Permission-Reload");
		// Replacing & with § turns the config's colour codes into Minecraft formatting codes.
		String noPermissionMessage = getConfig().getString("noPermission-Message").replace("&", "§");
		String notCopiedMessage = getConfig().getString("notCopied-Message").replace("&", "§");
		String SuccessfulCopy = getConfig().getString("Successful-Copy").replace("&", "§");
		String SuccessfulPaste = getConfig().getString("Successful-Paste").replace("&", "§");
		String invalidArgsMessage = getConfig().getString("invalidArgs-Message").replace("&", "§");
		String notChestMessage = getConfig().getString("notChest-Message").replace("&", "§");
		String removeitemsinchestoncopy = getConfig().getString("remove-items-in-chest-on-copy");
		String reload = getConfig().getString("reloadMessage").replace("&", "§");

		
		//ChestCopy Kommandozeuch
		if(sender instanceof Player){
			Player p = (Player) sender;
			// The target block is searched up to 100 blocks away, but copy and paste also require
			// it to be closer than 10 blocks.
			Location l = p.getTargetBlock(null, 100).getLocation();
			
			if(args.length==1){
				
				if(args[0].equalsIgnoreCase("copy")){
					if((l.getBlock().getType() == Material.CHEST||l.getBlock().getType() == Material.TRAPPED_CHEST||l.getBlock().getType() == Material.ENDER_CHEST)&&l.distance(p.getLocation())<10){
						
						// For an ender chest the player's own ender inventory is used instead of a
						// block state.
						Inventory c = l.getBlock().getType() == Material.ENDER_CHEST ? p.getEnderChest() : ((Chest) l.getBlock().getState()).getInventory();
							if(p.hasPermission(PermissionInfinite)||p.hasPermission(PermissionSingle)){
								
								// A new copy replaces any earlier one for this player.
								if(chests.containsKey(p.getName())){
									chests.remove(p.getName());
								}
								
							//Copy
								
							ArrayList<ItemStack> cont = new ArrayList<ItemStack>();
								//Contenteinlesen
							for(ItemStack item : c.getContents()){
								cont.add(item);
							}
							// Clearing runs after the list is filled, so the stored copy still
							// holds the items.
							if(removeitemsinchestoncopy.equalsIgnoreCase("true")){
								c.clear();
							}
							
							
							chests.put(p.getName(), cont);
							p.sendMessage(SuccessfulCopy);
							return true;
						}else{
							p.sendMessage(noPermissionMessage);
						}
					}else{
						sender.sendMessage(notChestMessage);
					}
				}else if(args[0].equalsIgnoreCase("paste")){
					if((l.getBlock().getType() == Material.CHEST||l.getBlock().getType() == Material.TRAPPED_CHEST||l.getBlock().getType() == Material.ENDER_CHEST)&&l.distance(p.getLocation())<10){
						
						Inventory c = l.getBlock().getType() == Material.ENDER_CHEST ? p.getEnderChest() : ((Chest) l.getBlock().getState()).getInventory();
							if(p.hasPermission(PermissionInfinite)||p.hasPermission(PermissionSingle)){
								//Paste
								if(chests.containsKey(p.getName())){
									
									//Paste
									for(ItemStack i : chests.get(p.getName())){
										if(i!=null&&i.getType()!=Material.AIR){
											// Only a fully empty slot counts here; when none is
											// left, the whole stack is dropped at the player
											// instead of merging.
											if(c.firstEmpty() != -1){
												c.addItem(i);
												
											}else{
												p.getLocation().getWorld().dropItem(p.getLocation(), i);
											}
											
										}
									}
									// A player with only the single permission loses the copy
									// after one paste, while the infinite permission keeps it for
									// repeated pastes.
									if(!p.hasPermission(PermissionInfinite)){
										chests.remove(p.getName());
									}
									p.sendMessage(SuccessfulPaste);
									return true;
								}else{
									p.sendMessage(notCopiedMessage);
								}
						}else{
							p.sendMessage(noPermissionMessage);
						}
					}else{
						sender.sendMessage(notChestMessage);
					}
				}else if(args[0].equalsIgnoreCase("reload")){
					if(p.hasPermission(PermissionReload)){
						reloadConfig();
						// The messages were read before reloadConfig, so this reply uses the text
						// from before the reload.
						sender.sendMessage(reload);

					}else{
						sender.sendMessage(noPermissionMessage);
					}
				}else{
					sender.sendMessage(invalidArgsMessage);
				}	
				
			}else{
				sender.sendMessage(invalidArgsMessage);	
			}
		}else{
			sender.sendMessage("§cConsole can't execute this command.");
		}

		// Every path after the name check returns true, so Bukkit never shows the usage text.
		return true;
	}

}
