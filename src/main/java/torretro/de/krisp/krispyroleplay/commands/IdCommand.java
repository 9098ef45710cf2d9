/*
 * Handles /id for players: showing the active card, and listing, activating, editing, viewing,
 * creating and deleting cards. Cards are stored through IdcardManager, keyed by the player's UUID
 * and by the card name "forename surname", built from two arguments. Creating, activating or
 * editing a card also applies it to the player. This goes through JoinListenerSkinsRestorer when
 * SkinsRestorer is loaded and through JoinListener otherwise. Creation limits and blocked names
 * come from the plugin config, which is reloaded into a static field on every player command. Tab
 * completion offers subcommands, the player's card names, online display names, edit keys and each
 * key's current value.
 */
package torretro.de.krisp.krispyroleplay.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

import torretro.de.krisp.krispyroleplay.KrispyRoleplay;
import torretro.de.krisp.krispyroleplay.listeners.JoinListener;
import torretro.de.krisp.krispyroleplay.listeners.JoinListenerSkinsRestorer;
import torretro.de.krisp.krispyroleplay.objects.Idcard;
import torretro.de.krisp.krispyroleplay.utils.IdcardManager;
import torretro.de.krisp.krispyroleplay.utils.Utils;

public class IdCommand implements CommandExecutor, TabCompleter {
    /**
     * Static, so every IdCommand instance shares it; it is refreshed at the start of each player
     * command so a reloaded config takes effect.
     */
    private static FileConfiguration config;

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender instanceof Player) {
            config = KrispyRoleplay.INSTANCE.getConfig();
            Player player = (Player) sender;
            // With no arguments the sender's active card is shown; getCurrentIdcard gives null
            // when none is active.
            if(args.length == 0) {
                Idcard idcard = IdcardManager.getCurrentIdcard(player.getUniqueId());
                if(idcard == null) {
                    player.sendMessage("§cThis Idcard does not exist!");
                    return false;
                }
                player.sendMessage("§8■■■■■■■■■■■■■■■■■■■■■");
                player.sendMessage("§6§lIDCARD OF " + idcard.getForename().toUpperCase() + " " + idcard.getSurname().toUpperCase());
                player.sendMessage("§7GENDER : §a" + idcard.getGender() + "    §aAGE : §a" + idcard.getAge());
                player.sendMessage("§7RACE : §a" + idcard.getRace());
                // Shows the forename plus the surname's first letter, e.g. Anna Berg becomes
                // "Anna.B".
                player.sendMessage("§7 11/26 ▓░▒░▒▒░ §7" + idcard.getForename() + "." + idcard.getSurname().substring(0, 1));
                player.sendMessage("§8■■■■■■■■■■■■■■■■■■■■■");
            }
            // The subcommand checks are separate if-blocks rather than else-if, but only one can
            // match because each compares args[0] with a different word.
            if(args.length >= 1) {
                if(args[0].equalsIgnoreCase("list")) {
                    Set<String> ids = IdcardManager.getIdcards(player.getUniqueId());
                    player.sendMessage("§6■ Your IDcards :");
                    for(String id : ids) {
                        // The set can hold an entry named active.txt besides the card entries; it
                        // is skipped. Each remaining entry has ".json" removed and is shown with a
                        // ready-made activate command.
                        if(!id.contains("active.txt")) {
                            player.sendMessage("§7" + id.replace(".json", "") + " §6▷ §7/id activate §a" + id.replace(".json", ""));
                        }
                    }
                }
                if(args[0].equalsIgnoreCase("activate")) {
                    // Exactly three arguments are needed; "/id activate Anna Berg" looks up the
                    // card named "Anna Berg".
                    if(args.length == 3) {
                        String name = args[1] + " " + args[2];
                        if (IdcardManager.hasIdcard(player.getUniqueId(), name)) {
                            Idcard idCard = IdcardManager.activateIdcard(player.getUniqueId(), name);
                            player.sendMessage("§a■ Idcard activated! Welcome back " + idCard.getForename());
                            IdcardManager.activateIdcard(player.getUniqueId(), name);
                            // Checked per call, so the card is applied through whichever listener
                            // matches the plugins loaded now.
                            if(Bukkit.getServer().getPluginManager().getPlugin("SkinsRestorer") != null) {
                                JoinListenerSkinsRestorer.useIdcard(idCard, player);
                            } else {
                                JoinListener.useIdcard(idCard, player);
                            }
                        } else {
                            player.sendMessage("§cThis Idcard does not exist!");
                        }
                    } else {
                        player.sendMessage("§cSyntax : /id activate <forename> <surname>");
                    }
                }
                if(args[0].equalsIgnoreCase("edit")) {
                    // Five arguments are needed: "edit", the card's forename and surname, the key
                    // and the new value.
                    if(args.length == 5) {
                        String name = args[1] + " " + args[2];
                        if (IdcardManager.hasIdcard(player.getUniqueId(), name)) {
                            Idcard idCard = IdcardManager.getIdcard(player.getUniqueId(), name);
                            switch (args[3].toLowerCase()) {
                                // The stored card is keyed by its old name, so it is deleted
                                // before renaming. The save below stores it under the new name:
                                // editing "Anna Berg" with forename Lena removes "Anna Berg" and
                                // saves and activates "Lena Berg".
                                case "forename" -> {
                                    IdcardManager.deleteIdcard(player.getUniqueId(), idCard.getForename() + " " + idCard.getSurname());
                                    idCard.setForename(args[4]);
                                }
                                case "surname" -> {
                                    IdcardManager.deleteIdcard(player.getUniqueId(), idCard.getForename() + " " + idCard.getSurname());
                                    idCard.setSurname(args[4]);
                                }
                                case "age" -> {
                                    // A non-numeric age only sends this message; execution still
                                    // continues to the save and activation below with the age
                                    // unchanged.
                                    if (!Utils.isIntegerParsable(args[4])) {
                                        player.sendMessage("§cThe value \"age\" must be an Integer (Example : 18, 29, 30)");
                                    } else {
                                        int age = Integer.parseInt(args[4]);
                                        idCard.setAge(age);
                                    }
                                }
                                case "race" -> {
                                    idCard.setRace(args[4]);
                                }
                                case "gender" -> {
                                    idCard.setGender(args[4]);
                                }
                                case "skin" -> {
                                    idCard.setSkin(args[4]);
                                }
                                case "color" -> {
                                    idCard.setColor(args[4]);
                                }
                                // An unknown key returns before anything is saved, so the stored
                                // card stays as it was.
                                default -> {
                                    player.sendMessage("§cThis value does not exist");
                                    return false;
                                }
                            }
                            // Saved before activation because activation uses the card's current
                            // name, which after a rename exists only through this save.
                            IdcardManager.saveIdcard(player.getUniqueId(), idCard);
                            IdcardManager.activateIdcard(player.getUniqueId(), idCard.getForename() + " " + idCard.getSurname());
                            player.sendMessage("§a■ Idcard was edited and activated!");
                            if(Bukkit.getServer().getPluginManager().getPlugin("SkinsRestorer") != null) {
                                JoinListenerSkinsRestorer.useIdcard(idCard, player);
                            } else {
                                JoinListener.useIdcard(idCard, player);
                            }
                        } else {
                            player.sendMessage("§cThis Idcard does not exist!");
                        }
                    } else {
                        player.sendMessage("§cSyntax : /id edit <forename> <surname> <key> <value>");
                    }
                }
                if(args[0].equalsIgnoreCase("see")) {
                    Player target = null;
                    if(args.length == 2) {
                        // "/id see my" without names gets its own syntax hint instead of being
                        // treated as a player name.
                        if (args[1].equalsIgnoreCase("my")) {
                            player.sendMessage("§cSyntax : /id see my <forename> <surname>");
                            return false;
                        }
                    }
                    // With three arguments the two names are compared, ignoring case, with each
                    // online player's display name; if several match, the last one checked wins.
                    if(args.length == 3) {
                        String name = args[1] + " " + args[2];
                        for(Player t : Bukkit.getOnlinePlayers()) {
                            if(t.getDisplayName().equalsIgnoreCase(name)) {
                                target = t;
                            }
                        }
                        if(target != null) {
                            // This shows the target's active card, not a card picked by name.
                            Idcard idcard = IdcardManager.getCurrentIdcard(target.getUniqueId());
                            if(idcard == null) {
                                player.sendMessage("§cThis Idcard does not exist!");
                                return false;
                            }
                            player.sendMessage("§8■■■■■■■■■■■■■■■■■■■■■");
                            player.sendMessage("§6§lIDCARD OF " + idcard.getForename().toUpperCase() + " " + idcard.getSurname().toUpperCase());
                            player.sendMessage("§7GENDER : §a" + idcard.getGender() + "    §aAGE : §a" + idcard.getAge());
                            player.sendMessage("§7RACE : §a" + idcard.getRace());
                            player.sendMessage("§7 11/26 ▓░▒░▒▒░ §7" + idcard.getForename() + "." + idcard.getSurname().substring(0, 1));
                            player.sendMessage("§8■■■■■■■■■■■■■■■■■■■■■");
                        } else {
                            player.sendMessage("§cThis player is not online!");
                        }
                    } else if(args.length == 4) {
                        String name = args[2] + " " + args[3];
                        if(IdcardManager.hasIdcard(player.getUniqueId(), name)) {
                            Idcard idcard = IdcardManager.getIdcard(player.getUniqueId(), name);
                            player.sendMessage("§8■■■■■■■■■■■■■■■■■■■■■");
                            player.sendMessage("§6§lIDCARD OF " + idcard.getForename().toUpperCase() + " " + idcard.getSurname().toUpperCase());
                            player.sendMessage("§7GENDER : §a" + idcard.getGender() + "    §aAGE : §a" + idcard.getAge());
                            player.sendMessage("§7RACE : §a" + idcard.getRace());
                            player.sendMessage("§7 11/26 ▓░▒░▒▒░ §7" + idcard.getForename() + "." + idcard.getSurname().substring(0, 1));
                            player.sendMessage("§8■■■■■■■■■■■■■■■■■■■■■");
                        } else {
                            player.sendMessage("§cThis Idcard does not exist!");
                        }
                    } else {
                        player.sendMessage("§cSyntax : /id see <forename> <surname> | [my <forename> <surname>]");
                    }
                }
                if(args[0].equalsIgnoreCase("create")) {
                    // The card limit is checked before the argument count. With idcards-per-player
                    // set to 3, a player whose set already has 3 entries is refused.
                    if(IdcardManager.getIdcards(player.getUniqueId()).size() < config.getInt("idcards-per-player")) {
                        // Eight arguments are needed: "create", then forename, surname, age, race,
                        // gender, skin and color in the constructor's order.
                        if (args.length == 8) {
                            if(!Utils.isIntegerParsable(args[3])) {
                                player.sendMessage("§cYou can only use numbers as age.");
                                return false;
                            }
                            // The card exists only in memory while it is validated; nothing is
                            // stored until every check below has passed.
                            Idcard idcard = new Idcard(args[1], args[2], Integer.parseInt(args[3]), args[4], args[5], args[6], args[7]);
                            // The length bounds are inclusive. With max-length-forename 16, a name
                            // of 16 characters passes and one of 17 fails; min-length works the
                            // same way in reverse.
                            if(idcard.getForename().length() > config.getInt("max-length-forename")) {
                                player.sendMessage("§cYou are not allowed to use a forename with more than " + config.getInt("max-length-forename") + " characters!\n§cYou can ask an administrator to change this in the config.");
                                return false;
                            }
                            if(idcard.getForename().length() < config.getInt("min-length-forename")) {
                                player.sendMessage("§cYou are not allowed to use a forename with less than " + config.getInt("min-length-forename") + " characters!\n§cYou can ask an administrator to change this in the config.");
                                return false;
                            }
                            // Blocked names are matched ignoring case, so a blocked "admin" also
                            // rejects "Admin".
                            for(String t : config.getStringList("blocked-forenames")) {
                                if(idcard.getForename().equalsIgnoreCase(t)) {
                                    player.sendMessage("§cYou are not allowed to use the forename " + idcard.getForename() + " !\n§cYou can ask an administrator to change this in the config.");
                                    return false;
                                }
                            }
                            if(idcard.getSurname().length() > config.getInt("max-length-surname")) {
                                player.sendMessage("§cYou are not allowed to use a surname with more than " + config.getInt("max-length-surname") + " characters!\n§cYou can ask an administrator to change this in the config.");
                                return false;
                            }
                            if(idcard.getSurname().length() < config.getInt("min-length-surname")) {
                                player.sendMessage("§cYou are not allowed to use a surname with less than " + config.getInt("min-length-surname") + " characters!\n§cYou can ask an administrator to change this in the config.");
                                return false;
                            }
                            for(String t : config.getStringList("blocked-surnames")) {
                                if(idcard.getSurname().equalsIgnoreCase(t)) {
                                    player.sendMessage("§cYou are not allowed to use the surname " + idcard.getSurname() + " !\n§cYou can ask an administrator to change this in the config.");
                                    return false;
                                }
                            }
                            // The new card is stored, made active and applied to the player in
                            // that order, as the edit path does.
                            IdcardManager.saveIdcard(player.getUniqueId(), idcard);
                            IdcardManager.activateIdcard(player.getUniqueId(), idcard.getForename() + " " + idcard.getSurname());
                            if(Bukkit.getServer().getPluginManager().getPlugin("SkinsRestorer") != null) {
                                JoinListenerSkinsRestorer.useIdcard(idcard, player);
                            } else {
                                JoinListener.useIdcard(idcard, player);
                            }
                            player.sendMessage("§a■ Idcard was added to your list! /id list");
                        } else {
                            player.sendMessage("§cSyntax : /id create <forename> <surname> <age> <race> <gender> <skin> <color>");
                        }
                    } else {
                        player.sendMessage("§cYou are not allowed to own more than " + config.getInt("idcards-per-player") + " Idcards!\n§cYou can ask an administrator to change this in the config.");
                    }
                }
                if(args[0].equalsIgnoreCase("delete")) {
                    // Any argument count other than three sends no message at all.
                    if (args.length == 3) {
                        String name = args[1] + " " + args[2];
                        if (IdcardManager.hasIdcard(player.getUniqueId(), name)) {
                            Idcard currentIdcard = IdcardManager.getCurrentIdcard(player.getUniqueId());
                            // The active card can't be deleted; names are compared ignoring case.
                            // When no card is active, any existing card can be deleted.
                            if(currentIdcard == null || !name.equalsIgnoreCase(currentIdcard.getForename() + " " + currentIdcard.getSurname())) {
                                IdcardManager.deleteIdcard(player.getUniqueId(), name);
                                player.sendMessage("§a■ Idcard " + args[1] + " " + args[2] + " deleted!");
                            } else {
                                player.sendMessage("§cYou cant delete the Idcard that you are currently using!");
                            }
                        } else {
                            player.sendMessage("§cThis Idcard does not exist!");
                        }
                    }
                }
            }
        } else {
            sender.sendMessage("§cThis command is only usable as player!");
        }
        return false;
    }

    @Override
    public List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        // Returning null lets Bukkit fall back to its default suggestions.
        if(!(sender instanceof Player)) return null;
        Player player = (Player) sender;
        // The full subcommand list is returned without filtering by what the player has typed.
        if(args.length == 1) {
            List<String> args1 = new ArrayList<>();
            args1.add("list");
            args1.add("activate");
            args1.add("create");
            args1.add("delete");
            args1.add("see");
            args1.add("edit");
            return args1;
        } else if(args.length >= 2) {
            if(args.length == 2) {
                List<String> args2 = new ArrayList<>();
                // Each suggestion is a card name with ".json" removed, so it holds both forename
                // and surname separated by a space.
                if(args[0].equalsIgnoreCase("activate") || args[0].equalsIgnoreCase("delete") || args[0].equalsIgnoreCase("edit")) {
                    Set<String> ids = IdcardManager.getIdcards(player.getUniqueId());
                    for(String id : ids) {
                        args2.add(id.replace(".json", ""));
                    }
                    return args2;
                } else if(args[0].equalsIgnoreCase("see")) {
                    for(Player onlinePlayer : Bukkit.getOnlinePlayers()) {
                        args2.add(onlinePlayer.getDisplayName());
                    }
                    // "my" is offered next to the display names because "/id see my" switches to
                    // looking up the sender's own cards.
                    args2.add("my");
                    return args2;
                }
            }
            if(args.length == 3) {
                List<String> args3 = new ArrayList<>();
                if(args[0].equalsIgnoreCase("see") && args[1].equalsIgnoreCase("my")) {
                    Set<String> ids = IdcardManager.getIdcards(player.getUniqueId());
                    for(String id : ids) {
                        args3.add(id.replace(".json", ""));
                    }
                    return args3;
                }
            }
            // For any subcommand other than edit an empty list is returned, which suppresses
            // suggestions rather than falling back to the defaults.
            if(args.length == 4) {
                List<String> args4 = new ArrayList<>();
                if(args[0].equalsIgnoreCase("edit")) {
                    args4.add("forename");
                    args4.add("surname");
                    args4.add("age");
                    args4.add("race");
                    args4.add("gender");
                    args4.add("skin");
                    args4.add("color");
                }
                return args4;
            }
            // The fifth argument suggests the field's current value. "/id edit Anna Berg age"
            // offers "18" if that card's age is 18; an unknown key yields an empty list.
            if(args.length == 5) {
                List<String> args5 = new ArrayList<>();
                if(args[0].equalsIgnoreCase("edit")) {
                    String name = args[1] + " " + args[2];
                    if(IdcardManager.hasIdcard(player.getUniqueId(), name)) {
                        Idcard idCard = IdcardManager.getIdcard(player.getUniqueId(), name);
                        switch (args[3].toLowerCase()) {
                            case "forename" -> {
                                args5.add(idCard.getForename());
                            }
                            case "surname" -> {
                                args5.add(idCard.getSurname());
                            }
                            case "age" -> {
                                args5.add(String.valueOf(idCard.getAge()));
                            }
                            case "race" -> {
                                args5.add(idCard.getRace());
                            }
                            case "gender" -> {
                                args5.add(idCard.getGender());
                            }
                            case "skin" -> {
                                args5.add(idCard.getSkin());
                            }
                            case "color" -> {
                                args5.add(idCard.getColor());
                            }
                        }
                        return args5;
                    }
                }
            }
        }
        // Every other position returns null, so Bukkit shows its default suggestions there.
        return null;
    }
}
