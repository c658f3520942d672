/*
 * Keeps RustDesk server settings in the application's properties and mirrors four of them into the
 * client's RustDesk2.toml. saveParams stores the values and sets a pending flag. syncToClient
 * merges the options into the [options] section, keeps every other line, and clears the flag.
 * isPendingSync and verifyClientConfig read the file back and compare it with the current
 * settings. Endpoint helpers add default ports, isReachable tries a TCP connect, and
 * isRustDeskRunning checks the process list. The TOML handling works line by line: any line
 * starting with "[" is taken as a section header.
 */
package com.nortania.acumen.remote;

import com.nortania.acumen.common.App;
import com.nortania.acumen.utils.ConfigProperties;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * RustDesk 远程协助参数。
 * <p>
 * 参数（ID/注册服务器、中继服务器、API 服务器、Key、连接超时）保存在 config.properties 的 rustdesk.* 项，
 * 未配置时服务器地址取 App.Server.SERVER_IP（默认 127.0.0.1）。
 * 启动客户端前由 {@link #syncToClient(boolean)} 写入 RustDesk 客户端配置文件 RustDesk2.toml 的 [options] 段，
 * {@link #verifyClientConfig()} 回读校验。
 * </p>
 */
public class RustDeskConfig {

	private static final Logger logger = LoggerFactory.getLogger(RustDeskConfig.class);

	private static final String KEY_RENDEZVOUS = "rustdesk.rendezvous";
	private static final String KEY_RELAY = "rustdesk.relay";
	private static final String KEY_API = "rustdesk.api";
	private static final String KEY_KEY = "rustdesk.key";
	private static final String KEY_TIMEOUT = "rustdesk.timeout";
	/** 保存参数后置为 true，写入客户端后置为 false */
	private static final String KEY_PENDING_SYNC = "rustdesk.pendingSync";

	/** ID/注册服务器默认端口（TCP+UDP） */
	public static final int RENDEZVOUS_PORT = 21116;
	/** 中继服务器默认端口（TCP） */
	public static final int RELAY_PORT = 21117;
	/** API 服务器默认端口 */
	public static final int API_PORT = 21114;
	/** 连接超时默认秒数 */
	private static final String DEFAULT_TIMEOUT = "10";

	/** 客户端配置文件中的选项名 */
	private static final String OPT_RENDEZVOUS = "custom-rendezvous-server";
	private static final String OPT_RELAY = "relay-server";
	private static final String OPT_API = "api-server";
	private static final String OPT_KEY = "key";

	private static final String OPTIONS_SECTION = "[options]";

	/**
	 * Computed once when the class loads, from a lowercase "win" substring of os.name.
	 */
	private static final boolean WINDOWS = System.getProperty("os.name", "").toLowerCase(Locale.ROOT).contains("win");

	// ================================ 参数 ================================

	public static String getRendezvous() {
		// Defaults are built from App.Server.SERVER_IP on each call, so they follow that value
		// until a setting is saved.
		return ConfigProperties.getProperty(KEY_RENDEZVOUS, App.Server.SERVER_IP);
	}

	public static String getRelay() {
		// The relay default already carries port 21117, while the rendezvous default has none;
		// relayEndpoint and rendezvousEndpoint append a port only when one is missing.
		return ConfigProperties.getProperty(KEY_RELAY, App.Server.SERVER_IP + ":" + RELAY_PORT);
	}

	public static String getApi() {
		return ConfigProperties.getProperty(KEY_API, "http://" + App.Server.SERVER_IP + ":" + API_PORT);
	}

	public static String getKey() {
		return ConfigProperties.getProperty(KEY_KEY, "");
	}

	public static String getTimeout() {
		return ConfigProperties.getProperty(KEY_TIMEOUT, DEFAULT_TIMEOUT);
	}

	/**
	 * 保存全部参数，并标记为待同步：下次启动客户端前写入客户端配置
	 */
	public static void saveParams(String rendezvous, String relay, String api, String key, String timeout) {
		ConfigProperties.setProperty(KEY_RENDEZVOUS, rendezvous);
		ConfigProperties.setProperty(KEY_RELAY, relay);
		ConfigProperties.setProperty(KEY_API, api);
		ConfigProperties.setProperty(KEY_KEY, key);
		ConfigProperties.setProperty(KEY_TIMEOUT, timeout);
		ConfigProperties.setProperty(KEY_PENDING_SYNC, "true");
	}

	/**
	 * 有刚保存未写入的参数，或客户端配置文件中的值与当前参数不一致（含文件不存在）时为 true
	 */
	public static boolean isPendingSync() {
		// The flag is read case-insensitively, and a missing flag counts as false.
		if ("true".equalsIgnoreCase(ConfigProperties.getProperty(KEY_PENDING_SYNC, "false"))) {
			return true;
		}
		// Both sides are maps keyed by option name, with null for options not found. A missing
		// file or any absent option therefore makes this true, and so does any value difference,
		// such as a saved key "abc" against key = "" in the file.
		return !desiredOptions().equals(readClientOptions(desiredOptions().keySet()));
	}

	// ================================ 客户端配置文件 ================================

	/**
	 * RustDesk 客户端配置文件 RustDesk2.toml 的位置
	 */
	static File clientConfigFile() {
		String os = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);
		String home = System.getProperty("user.home");
		if (WINDOWS) {
			String appData = System.getenv("APPDATA");
			// When APPDATA is not set, the Roaming folder under user.home is used instead.
			File base = appData != null ? new File(appData) : new File(home, "AppData" + File.separator + "Roaming");
			return new File(base, "RustDesk" + File.separator + "config" + File.separator + "RustDesk2.toml");
		}
		if (os.contains("mac")) {
			return new File(home, "Library/Preferences/com.carriez.RustDesk/RustDesk2.toml");
		}
		return new File(home, ".config/rustdesk/RustDesk2.toml");
	}

	/** 当前参数对应的客户端选项（按写入顺序） */
	private static Map<String, String> desiredOptions() {
		Map<String, String> options = new LinkedHashMap<>();
		// The values are trimmed here, so leading or trailing spaces in the saved settings reach
		// neither the file nor the comparisons.
		options.put(OPT_RENDEZVOUS, getRendezvous().trim());
		options.put(OPT_RELAY, getRelay().trim());
		options.put(OPT_API, getApi().trim());
		options.put(OPT_KEY, getKey().trim());
		return options;
	}

	/**
	 * 把当前参数写入客户端配置文件的 [options] 段，保留文件中的其他内容。
	 * force 为 false 时仅在 {@link #isPendingSync()} 为 true 时写入。写入成功后清除待同步标记。
	 */
	public static void syncToClient(boolean force) throws IOException {
		// With force set to true, the file is rewritten even when it already matches.
		if (!force && !isPendingSync()) {
			return;
		}
		File file = clientConfigFile();
		// A missing file is treated as empty, and the merge then produces just a new [options]
		// section.
		List<String> lines = file.isFile() ? Files.readAllLines(file.toPath(), StandardCharsets.UTF_8) : new ArrayList<>();
		List<String> result = mergeOptions(lines, desiredOptions());
		File dir = file.getParentFile();
		if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
			throw new IOException("无法创建目录 " + dir.getAbsolutePath());
		}
		// Files.write replaces the whole file. The pending flag is cleared only after the write
		// returns, so a failed write leaves the flag set for the next attempt.
		Files.write(file.toPath(), result, StandardCharsets.UTF_8);
		ConfigProperties.setProperty(KEY_PENDING_SYNC, "false");
		logger.info("RustDesk 中继参数已写入客户端配置: " + file.getAbsolutePath());
	}

	/**
	 * 在 [options] 段中替换或追加给定选项；没有该段时在末尾新建
	 */
	static List<String> mergeOptions(List<String> lines, Map<String, String> options) {
		List<String> result = new ArrayList<>();
		// This is a copy so each option can be removed once its line is replaced; whatever remains
		// is appended at the end of the section.
		Map<String, String> remaining = new LinkedHashMap<>(options);
		boolean inOptions = false;
		boolean hasOptions = false;
		for (String line : lines) {
			String trimmed = line.trim();
			// A new header ends the previous section, so options still missing from [options] are
			// appended before the header line is copied.
			if (trimmed.startsWith("[")) {
				if (inOptions) {
					appendOptions(result, remaining);
				}
				// Only a trimmed line equal to "[options]" counts; "[ options ]" or a header
				// followed by a comment does not.
				inOptions = OPTIONS_SECTION.equals(trimmed);
				hasOptions |= inOptions;
				result.add(line);
				continue;
			}
			if (inOptions) {
				String name = optionName(trimmed);
				if (name != null && remaining.containsKey(name)) {
					// The matching line is rewritten in the form name = "value", losing its
					// original spacing and quoting. A later line with the same name is left as it
					// is, because the name has already been removed from remaining.
					result.add(name + " = " + quote(remaining.remove(name)));
					continue;
				}
			}
			result.add(line);
		}
		// [options] was the last section of the file, so the leftover options go at the very end.
		if (inOptions) {
			appendOptions(result, remaining);
		}
		if (!hasOptions) {
			// A blank line separates the new section from earlier content, unless the content is
			// empty or already ends with a blank line.
			if (!result.isEmpty() && !result.get(result.size() - 1).trim().isEmpty()) {
				result.add("");
			}
			result.add(OPTIONS_SECTION);
			appendOptions(result, remaining);
		}
		return result;
	}

	/** 追加到当前段末尾（段后的空行之前） */
	private static void appendOptions(List<String> result, Map<String, String> remaining) {
		// Stepping back over trailing blank lines keeps the inserted options inside the section,
		// before the gap that precedes the next header. Example: ["[options]", "a = \"1\"", "",
		// ""] gets its insertions at index 2.
		int at = result.size();
		while (at > 0 && result.get(at - 1).trim().isEmpty()) {
			at--;
		}
		for (Map.Entry<String, String> e : remaining.entrySet()) {
			result.add(at++, e.getKey() + " = " + quote(e.getValue()));
		}
		remaining.clear();
	}

	/** 读取客户端配置文件 [options] 段中给定选项的值，文件不存在或缺项时对应值为 null */
	private static Map<String, String> readClientOptions(Iterable<String> names) {
		Map<String, String> values = new LinkedHashMap<>();
		for (String name : names) {
			// Each requested name starts as null, so a missing file or a missing option still
			// shows up as a key with a null value.
			values.put(name, null);
		}
		File file = clientConfigFile();
		if (!file.isFile()) {
			return values;
		}
		try {
			// A read error is only logged; every value stays null, so the client looks out of
			// sync.
			values.putAll(parseOptions(Files.readAllLines(file.toPath(), StandardCharsets.UTF_8), values.keySet()));
		} catch (IOException e) {
			logger.warn("读取 RustDesk 客户端配置失败: " + e.getMessage());
		}
		return values;
	}

	static Map<String, String> parseOptions(List<String> lines, Iterable<String> names) {
		List<String> wanted = new ArrayList<>();
		names.forEach(wanted::add);
		Map<String, String> found = new LinkedHashMap<>();
		boolean inOptions = false;
		for (String line : lines) {
			String trimmed = line.trim();
			if (trimmed.startsWith("[")) {
				// Headers only switch the section flag. If an option appears twice, the later
				// value overwrites the earlier one.
				inOptions = OPTIONS_SECTION.equals(trimmed);
				continue;
			}
			String name = inOptions ? optionName(trimmed) : null;
			if (name != null && wanted.contains(name)) {
				// The value is everything after the first '=', trimmed and then unquoted; an
				// inline comment after the value stays part of it.
				found.put(name, unquote(trimmed.substring(trimmed.indexOf('=') + 1).trim()));
			}
		}
		return found;
	}

	private static String optionName(String trimmed) {
		int eq = trimmed.indexOf('=');
		// Lines without '=', lines starting with '=', and lines commented with '#' have no option
		// name.
		if (eq <= 0 || trimmed.startsWith("#")) {
			return null;
		}
		String name = trimmed.substring(0, eq).trim();
		// A quoted key loses its first and last characters: "\"key\"" gives key.
		if (name.length() > 1 && (name.startsWith("'") || name.startsWith("\""))) {
			name = name.substring(1, name.length() - 1);
		}
		return name;
	}

	private static String quote(String value) {
		// Backslashes are escaped before quotes, so the backslashes added for quotes are not
		// doubled. Example: a"b is written as "a\"b".
		return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	private static String unquote(String value) {
		if (value.length() >= 2 && value.startsWith("'") && value.endsWith("'")) {
			return value.substring(1, value.length() - 1);
		}
		if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
			// Reverses quote: escaped quotes are restored first, then doubled backslashes.
			// Single-quoted values are taken literally, as TOML literal strings are.
			return value.substring(1, value.length() - 1).replace("\\\"", "\"").replace("\\\\", "\\");
		}
		return value;
	}

	/**
	 * 回读客户端配置并与当前参数比较；一致返回 null，否则返回错误说明
	 */
	public static String verifyClientConfig() {
		// A missing key is reported first, so this message is returned even when the file is also
		// missing.
		if (getKey().trim().isEmpty()) {
			return "未配置 Key(公钥)，请在远程协助设置中填写";
		}
		File file = clientConfigFile();
		if (!file.isFile()) {
			return "RustDesk 客户端配置不存在: " + file.getAbsolutePath();
		}
		Map<String, String> desired = desiredOptions();
		Map<String, String> actual = readClientOptions(desired.keySet());
		List<String> mismatched = new ArrayList<>();
		for (Map.Entry<String, String> e : desired.entrySet()) {
			// An absent option gives a null actual value, which equals no desired string, so it is
			// listed as mismatched.
			if (!e.getValue().equals(actual.get(e.getKey()))) {
				mismatched.add(e.getKey());
			}
		}
		if (!mismatched.isEmpty()) {
			return "RustDesk 客户端配置与设置不一致: " + String.join(",", mismatched);
		}
		return null;
	}

	// ================================ 连通性 ================================

	/** ID/注册服务器的 地址:端口，未写端口时用 21116 */
	public static String rendezvousEndpoint() {
		return withPort(getRendezvous().trim(), RENDEZVOUS_PORT);
	}

	/** 中继服务器的 地址:端口，未写端口时用 21117 */
	public static String relayEndpoint() {
		return withPort(getRelay().trim(), RELAY_PORT);
	}

	static String withPort(String address, int defaultPort) {
		if (address.matches(".*:\\d+$")) {
			return address;
		}
		return address + ":" + defaultPort;
	}

	/**
	 * 在 timeoutMillis 毫秒内能否与 地址:端口 建立 TCP 连接
	 */
	public static boolean isReachable(String endpoint, int timeoutMillis) {
		if (endpoint == null) {
			return false;
		}
		// Splitting at the last colon works for hostnames and IPv4 addresses with a port. An
		// endpoint that starts with the colon has no host and is rejected.
		int colon = endpoint.lastIndexOf(':');
		if (colon <= 0) {
			return false;
		}
		String host = endpoint.substring(0, colon);
		int port;
		try {
			port = Integer.parseInt(endpoint.substring(colon + 1));
		} catch (NumberFormatException e) {
			return false;
		}
		// Any failure returns false. This includes a timeout, an unknown host, and a port outside
		// 0 to 65535, which InetSocketAddress rejects with an unchecked exception.
		// Try-with-resources closes the socket on every path.
		try (Socket socket = new Socket()) {
			socket.connect(new InetSocketAddress(host, port), timeoutMillis);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	// ================================ 进程 ================================

	/**
	 * RustDesk 客户端进程是否在运行
	 */
	public static boolean isRustDeskRunning() {
		if (WINDOWS) {
			return windowsProcessRunning();
		}
		// Processes whose command line is not available through ProcessHandle.info are counted as
		// not matching.
		return ProcessHandle.allProcesses().anyMatch(p -> p.info().command().map(c -> {
			String name = new File(c).getName().toLowerCase(Locale.ROOT);
			return name.equals("rustdesk") || name.equals("rustdesk.exe");
		}).orElse(false));
	}

	private static boolean windowsProcessRunning() {
		try {
			// tasklist is filtered by image name, and /NH drops the header row. Its output is
			// decoded as GBK.
			Process p = new ProcessBuilder("tasklist", "/FI", "IMAGENAME eq rustdesk.exe", "/NH").redirectErrorStream(true).start();
			StringBuilder out = new StringBuilder();
			try (BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream(), Charset.forName("GBK")))) {
				String line;
				while ((line = br.readLine()) != null) {
					out.append(line).append('\n');
				}
			}
			// The output is read to the end before waiting, so the child cannot block on a full
			// pipe. If it has not exited within 10 seconds it is killed, and the result is false.
			if (!p.waitFor(10, TimeUnit.SECONDS)) {
				p.destroyForcibly();
				return false;
			}
			// The check is a case-insensitive substring match over the whole output.
			return out.toString().toLowerCase(Locale.ROOT).contains("rustdesk.exe");
		} catch (Exception e) {
			logger.warn("查询 RustDesk 进程失败: " + e.getMessage());
			return false;
		}
	}
}
