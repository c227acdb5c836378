/*
 * Holds the plugin's loaded settings and texts as static fields and fills them in load. load reads
 * config.yml and checks its required keys, copies the settings, reads warps.yml and its top-level
 * warp names, then reads the language file named by lang and colors each message through mColor.
 * The console error strings are built before any file is read, so a failure can still be reported.
 * mColor reads MESSAGES, LANG, PREFIX and ERR_LOADING_MSG, so load must set all of these before
 * calling it.
 */
package cis.bbrains.warps.configs;

import cis.bbrains.warps.Func;
import cis.bbrains.warps.Main;

import java.io.File;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;

// Поля для хранения класса конфигурационных файлов
public class CfgVars
{
  /**
   * The three parsed files are null until load runs and are replaced on each load; a failed load
   * can leave some of them updated and others not.
   */
  public static YamlConfiguration CONFIG;
  public static YamlConfiguration MESSAGES;
  public static YamlConfiguration WARPS;



  /**
   * load resets this to false at its start and sets it to true only on its final line, so any
   * early return leaves it false.
   */
  public static boolean ISENABLE = false; // Загрузилось ли плагин

  // Текущая версия из Bukkit
  public static final float GAMEVER = getGameVersion();
  private static float getGameVersion()
  {
    String[] args = Bukkit.getVersion().replace(")","").split("MC:");
    args = args[1].trim().split("\\.");
    // Pads a one-digit minor version so versions compare correctly as floats: "MC: 1.8.8" gives 1
    // and 8, which become 1.08, while "MC: 1.16.5" gives 1.16, so 1.8 stays below 1.16. A version
    // string without "MC:" or without a dot after it throws while the class is being initialised.
    String arg = args[0] + "." + (args[1].length() == 1 ? "0" + args[1] : args[1]);
    return Float.parseFloat(arg);
  }




  // Поля для хранения информации о ошибках для отправки в консоль сервера
  public static String ERR_UPDATES_INCORRECT_LINK;
  public static String ERR_UPDATES_NO_CONNECT;
  public static String ERR_UPDATES_UNKNOW_ERROR;
  public static String ERR_UPDATES_NOTFOUND;
  public static String ERR_GET_CONFIG;
  public static String ERR_LOADING_MSG;
  public static String INF_UPDATES_FOUNDED;
  public static String INF_PLUGIN_DISABLED;
  public static String INF_NOTIFI_DISABLED;



  // По умолчанию
  public static String LANG;
  public static boolean ECO;
  public static boolean PERMS;
  public static boolean CONSOLE;
  public static boolean OP;
  public static boolean FULL_ACCESS;
  public static boolean CHECK_ARGS;
  public static boolean CHECK_UPDATES;
  public static boolean SAFETP;

  /**
   * Holds only the direct children of the groups section, which includes default.
   */
  public static Set<String> GROUPS;
  /**
   * Only groups.default is read here, so this is the default group's limit.
   */
  public static int LIMIT;



  // Префикс плагина
  public static String PREFIX = Func.color("&b[&fWarps&b] &r");

  // Сообщения
  public static String CMD_MAIN;

  public static String ERR_UNKNOW;
  public static String ERR_INCORRECT_ARG;
  public static String ERR_INCORRECT_CONFIG;
  public static String ERR_CONFIG_NOTFOUND;
  public static String ERR_FORBIDDEN_CHARS;
  public static String ERR_NOT_ENOUGH_ARGS;

  public static String ERR_UNKNOW_CMD;
  public static String ERR_DONT_HAVE_PERMS;
  public static String ERR_CMD_ONLY_PLAYER;
  public static String ERR_DONT_HAVE_COMMANDS;

  public static String ERR_DEPENDS_ECONOMY_NOTFOUND;
  public static String ERR_DEPENDS_PERMS_NOTFOUND;
  public static String ERR_DEPENDS_VAULT_NOTFOUND;
  public static String ERR_DEPENDS_SAFETP_NOTFOUND;

  public static String ERR_WARP_NOTFOUND;
  public static String ERR_WARPS_NOTFOUND;
  public static String ERR_WARP_EXISTS;
  public static String ERR_EXCEEDED_LIMIT;
  public static String ERR_YOU_NOT_OWNER;
  public static String ERR_WORLD_NOTFOUND;

  public static String INF_OS;
  public static String INF_JAVA;
  public static String INF_SERVER;
  public static String INF_VERSION;
  public static String INF_AUTHORS;
  public static String INF_URL;
  public static String INF_HEAD;
  public static String INF_ABOUT_PLUGIN;
  public static String INF_PLUGIN_RELOADED;
  public static String INF_PERMS_FULL_ACCESS_DISABLED;
  public static String INF_PERMS_FULL_ACCESS_ENABLED;
  public static String INF_CREATING_CONFIG;
  public static String INF_WARPSLIST;
  public static String INF_WARPS;
  public static String INF_TELEPORTATION;
  public static String INF_WARP_ADDED;
  public static String INF_WARP_DELETED;

  public static String INF_YOUR_WARP_DELETED;



  // Динамические поля для определения существующих варпов
  public static Set<String> WARPS_LIST;



  // Метод загрузки
  public static boolean load(Main main, CommandSender sender)
  {
    // Each missing or empty key is added followed by the six characters "&f,&e ", and substring
    // then cuts the last six off. For example, if lang and groups are missing, "#lang&f,&e
    // #groups&f,&e " becomes "#lang&f,&e #groups".
    String KEYS = "";

    // Для проверки ошибки
    ISENABLE = false;

    // Сообщения об ошибках собираются с текущим префиксом
    ERR_UPDATES_INCORRECT_LINK = PREFIX + Func.color("&cFailed to check for plugin updates. Incorrect link");
    ERR_UPDATES_NO_CONNECT = PREFIX + Func.color("&cFailed to check for plugin updates. No connection");
    ERR_UPDATES_UNKNOW_ERROR = PREFIX + Func.color("&cFailed to check for plugin updates. Unknow error");
    ERR_UPDATES_NOTFOUND = PREFIX + Func.color("&aUpdates not found");
    ERR_GET_CONFIG = PREFIX + Func.color("&cThe plugin cannot work. There was a problem when getting configs: &e");
    ERR_LOADING_MSG = PREFIX + Func.color("&cError loading: &emessages" + File.separator);
    INF_UPDATES_FOUNDED = PREFIX + Func.color("&cAn update is available. New version: &e{GET}&c. Your version: &e{THIS}&c.");
    INF_PLUGIN_DISABLED = PREFIX + Func.color("&cThe plugin is disabled because an error occurred during its operation. Contact the developer");
    INF_NOTIFI_DISABLED = PREFIX + Func.color("&cThe following notifications of this plugin will be disabled because they are empty in the localization file: &e");

    CONFIG = new CfgUtils(main).get("config.yml"); // Инициализация конфигурационного файла;
    if(CONFIG == null)
    {
      sender.sendMessage(ERR_GET_CONFIG + "config.yml");
      return false;
    }

    // Проверка существования всех ключей
    for(String key : new String[]{"lang","depends.economy","depends.permissions","permissions.console", "permissions.op",
            "permissions.full-access", "check-args", "check-updates", "depends.safetp", "groups","groups.default"})
      if(!CONFIG.contains(key)) KEYS += "#" + key + "&f,&e ";

    if(!KEYS.isEmpty())
    {
      sender.sendMessage(ERR_GET_CONFIG + Func.color("config.yml &f-> &e" + KEYS.substring(0,KEYS.length()-6)));
      return false;
    }

    LANG = CONFIG.getString("lang"); // Язык;
    ECO = CONFIG.getBoolean("depends.economy");
    PERMS = CONFIG.getBoolean("depends.permissions");
    CONSOLE = CONFIG.getBoolean("permissions.console");
    OP = CONFIG.getBoolean("permissions.op");
    FULL_ACCESS = CONFIG.getBoolean("permissions.full-access");
    CHECK_ARGS = CONFIG.getBoolean("check-args");
    CHECK_UPDATES = CONFIG.getBoolean("check-updates");
    SAFETP = CONFIG.getBoolean("depends.safetp");

    GROUPS = CONFIG.getConfigurationSection("groups").getKeys(false);
    LIMIT = CONFIG.getInt("groups.default");

    WARPS = new CfgUtils(main).get("warps.yml"); // Инициализация файла с варпами
    if(WARPS == null)
    {
      sender.sendMessage(ERR_GET_CONFIG + "warps.yml");
      return false;
    }

    WARPS_LIST = WARPS.getKeys(false);

    // The path is built from LANG with the platform separator, so lang: en gives messages/en.yml.
    MESSAGES = new CfgUtils(main).get("messages" + File.separator + LANG + ".yml");

    if(MESSAGES == null)
    {
      sender.sendMessage(ERR_GET_CONFIG + "messages.yml");
      return false;
    }

    // Проверка "не-пустых" ключей в файле с сообщения
    for(String key : new String[]{"inf-head", "inf-creating-config", "inf-perms-full-access-disabled", "inf-perms-full-access-enabled"})
      if(MESSAGES.contains(key) && MESSAGES.getString(key).isEmpty()) KEYS += "#" + key + "&f,&e ";

    if(!KEYS.isEmpty())
    {
      sender.sendMessage(INF_NOTIFI_DISABLED + Func.color("messages" + File.separator + LANG + ".yml &f-> &e" + KEYS.substring(0,KEYS.length()-6)));
      KEYS = "";
    }

    // This must come before the mColor calls, because mColor substitutes the current PREFIX for
    // {PREFIX}.
    if(MESSAGES.contains("prefix")) PREFIX = mColor("prefix");

    CMD_MAIN = mColor("cmd-main");
    ERR_UNKNOW = mColor("err-unknow");
    ERR_INCORRECT_ARG = mColor("err-incorrect-arg");
    ERR_INCORRECT_CONFIG = mColor("err-incorrect-config");
    ERR_CONFIG_NOTFOUND = mColor("err-config-notfound");
    ERR_NOT_ENOUGH_ARGS = mColor("err-not-enough-args");
    ERR_FORBIDDEN_CHARS = mColor("err-forbidden-chars");

    ERR_UNKNOW_CMD = mColor("err-unknow-cmd");
    ERR_DONT_HAVE_PERMS = mColor("err-dont-have-perms");
    ERR_CMD_ONLY_PLAYER = mColor("err-cmd-only-player");
    ERR_DONT_HAVE_COMMANDS = mColor("err-dont-have-commands");

    ERR_DEPENDS_ECONOMY_NOTFOUND = mColor("err-depends-economy-notfound");
    ERR_DEPENDS_PERMS_NOTFOUND = mColor("err-depends-perms-notfound");
    ERR_DEPENDS_VAULT_NOTFOUND = mColor("err-depends-vault-notfound");
    ERR_DEPENDS_SAFETP_NOTFOUND = mColor("err-depends-safetp-notfound");

    ERR_WARPS_NOTFOUND = mColor("err-warps-notfound");
    ERR_WARP_NOTFOUND = mColor("err-warp-notfound");
    ERR_WARP_EXISTS = mColor("err-warp-exists");
    ERR_EXCEEDED_LIMIT = mColor("err-exceeded-limit");
    ERR_YOU_NOT_OWNER = mColor("err-you-not-owner");
    ERR_WORLD_NOTFOUND = mColor("err-world-notfound");

    INF_OS = mColor("inf-os");
    INF_JAVA = mColor("inf-java");
    INF_SERVER = mColor("inf-server");
    INF_VERSION = mColor("inf-version");
    INF_AUTHORS = mColor("inf-authors");
    INF_URL = mColor("inf-url");
    // An empty header becomes "", and a non-empty one gets a trailing newline, so it can be put in
    // front of other text without leaving a blank line.
    INF_HEAD = mColor("inf-head"); INF_HEAD = !INF_HEAD.isEmpty() ? INF_HEAD + "\n" : "";
    // This is a list of lines joined by newlines and does not go through mColor, so {PREFIX} is
    // not replaced. A missing key gives an empty text rather than the loading error.
    INF_ABOUT_PLUGIN = Func.color(String.join("\n", MESSAGES.getStringList("inf-about-plugin")));
    INF_PLUGIN_RELOADED = mColor("inf-plugin-reloaded");
    INF_PERMS_FULL_ACCESS_DISABLED = mColor("inf-perms-full-access-disabled");
    INF_PERMS_FULL_ACCESS_ENABLED = mColor("inf-perms-full-access-enabled");
    INF_CREATING_CONFIG = mColor("inf-creating-config");
    INF_WARPSLIST = mColor("inf-warpslist");
    INF_WARPS = mColor("inf-warps");
    INF_TELEPORTATION = mColor("inf-teleportation");

    INF_CREATING_CONFIG = mColor("inf-creating-config");
    INF_WARP_ADDED = mColor("inf-warp-added");
    INF_WARP_DELETED = mColor("inf-warp-deleted");

    INF_YOUR_WARP_DELETED = mColor("inf-your-warp-deleted");



    // Отправка сообщения пользователю, если не используется доступ полного управления
    if(!PERMS)
    {
      if(!FULL_ACCESS){
        if(!INF_PERMS_FULL_ACCESS_DISABLED.isEmpty()) sender.sendMessage(INF_PERMS_FULL_ACCESS_DISABLED);
      }
      else if(!INF_PERMS_FULL_ACCESS_ENABLED.isEmpty()) sender.sendMessage(INF_PERMS_FULL_ACCESS_ENABLED);
    }



    // This is reached only after all three files have loaded and every field has been set.
    ISENABLE = true;
    return true;
  }

  /**
   * Returns the language string with {PREFIX} replaced and color codes translated. For a missing
   * key it returns the loading error followed by the file and the key, for example
   * "...messages/en.yml#err-unknow", so the gap shows wherever the text is displayed.
   */
  private static String mColor(String path)
  {
    if(MESSAGES.contains(path)) return Func.color(MESSAGES.getString(path).replace("{PREFIX}",PREFIX));
    else return ERR_LOADING_MSG + LANG + ".yml#" + path;
  }
}
