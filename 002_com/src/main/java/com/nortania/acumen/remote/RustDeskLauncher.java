/*
 * Finds or downloads a rustdesk.exe, brings its relay settings up to date, starts it, and returns
 * a message for the user, or null when everything went well. launch is the only entry point and
 * holds the RUNNING flag for the whole sequence: findExe, then downloadExe if needed, then config
 * sync, diagnose, an optional stopExistingInstance, and finally startClient. External commands go
 * through exec, which reads their merged output on a daemon thread and gives up after a timeout.
 * The static RUNNING and exeErrorLogged flags are shared by all callers in the process.
 */
package com.nortania.acumen.remote;

import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.HttpUtil;

import java.awt.Desktop;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * RustDesk 免安装版启动器。
 * <p>
 * 本地找不到 rustdesk.exe 时，从服务器下载免安装单文件客户端到 {@code rustdesk/rustdesk.exe}，
 * 启动前同步中继配置并做连通性诊断，再启动客户端主界面。
 * </p>
 * <p>
 * 实现要点：
 * <ul>
 *     <li><b>EXE 下载</b>：本地尚无 EXE 时，从 {@code Config.getWXFaceUrl + "rustdesk/rustdesk.exe"}
 *         同步下载到 {@code rustdesk/rustdesk.exe}，并做大小与 SHA256 校验，校验失败删除文件并返回错误。</li>
 *     <li><b>中继配置</b>：有待同步的配置时调用 {@link RustDeskConfig#syncToClient(boolean)} 写入客户端，
 *     并通过 {@link RustDeskConfig#verifyClientConfig()} 回读校验，校验结果作为诊断信息返回。</li>
 *     <li><b>重启以应用最新配置</b>：客户端已在运行且配置刚被同步时，先结束旧实例再重新启动。</li>
 *     <li><b>WOW64</b>：Sysnative 目录存在时，通过 {@code C:\Windows\Sysnative\cmd.exe} 执行 {@code where}
 *     兜底定位 rustdesk.exe，并用 {@code %~sI} 转成 8.3 短路径。</li>
 *     <li><b>启动</b>：优先 {@code Desktop.open}（ShellExecute），失败再 {@code cmd start}。</li>
 *     <li><b>启动确认</b>：等 3 秒后检查进程是否在运行，未检测到时返回提示。</li>
 * </ul>
 * </p>
 */
public class RustDeskLauncher {

	private static final Logger logger = LoggerFactory.getLogger(RustDeskLauncher.class);

	/** 同步启动期间的单飞锁，避免重复触发 */
	private static final AtomicBoolean RUNNING = new AtomicBoolean(false);

	/** Sysnative 目录，用于在 WOW64 下访问 64 位 System32 中的 cmd */
	private static final File SYSNATIVE_DIR = new File("C:\\Windows\\Sysnative");

	/** Sysnative 目录存在时表示处于 WOW64 重定向环境 */
	private static final boolean WOW64_REDIRECT = SYSNATIVE_DIR.isDirectory();

	/** 依次探测的 rustdesk.exe 路径 */
	private static final String[] CANDIDATE_PATHS = {
			// 本地内置版（相对工作目录）
			"rustdesk" + File.separator + "rustdesk.exe",
			"C:\\Program Files\\RustDesk\\rustdesk.exe",
			"C:\\Program Files (x86)\\RustDesk\\rustdesk.exe",
			// 8.3 短路径兜底
			"C:\\PROGRA~1\\RustDesk\\rustdesk.exe",
			"C:\\PROGRA~2\\RustDesk\\rustdesk.exe",
	};

	/** 本地内置免安装 EXE 的相对路径（下载目标） */
	private static final String EXE_PATH = "rustdesk" + File.separator + "rustdesk.exe";

	/** 免安装远程客户端 EXE 的服务器下载地址 */
	private static final String EXE_URL = Config.getWXFaceUrl + "rustdesk/rustdesk.exe";
	/** 免安装 EXE 的最小有效字节数（10MB） */
	private static final long MIN_EXE_BYTES = 10L * 1024L * 1024L;
	/** config.properties 中 RustDesk 免安装 EXE 的 SHA256 校验值（十六进制） */
	private static final String KEY_EXE_SHA256 = "rustdesk.installer.sha256";
	/** EXE 不可得的错误只记录一次 */
	private static volatile boolean exeErrorLogged = false;

	public static String launch() {
		// A second caller that arrives while a launch is in progress gets the wait message at once
		// instead of blocking. The finally block clears the flag on every return path and on
		// exceptions.
		if (!RUNNING.compareAndSet(false, true)) {
			return "正在启动远程客户端，请稍候";
		}
		try {
			// 1) 找本地 EXE；若不存在，从服务器下载后再查找
			String exe = findExe();
			if (exe == null) {
				// A null result means the file is ready. findExe runs again because EXE_PATH is
				// also the first entry in CANDIDATE_PATHS, so the downloaded file is found ahead
				// of any installed copy.
				String downloadError = downloadExe();
				if (downloadError != null) {
					return downloadError;
				}
				// 已就绪，重新定位刚下载的 EXE
				exe = findExe();
				if (exe == null) {
					logger.error("RustDesk 免安装 exe 下载流程结束但仍未找到: " + EXE_PATH);
					return "RustDesk 客户端获取失败，请检查网络或联系运维";
				}
			}
			// 2) 启动前确保中继配置最新；若配置有更新且客户端正在运行，需要重启客户端使其生效
			boolean needsRestart = applyConfigBeforeStart();
			// 3) 配置校验与服务器连通性检查（仅诊断用途）
			String diagnostic = diagnose();
			// 4) 仅当 有新配置要 应用 且 客户端当前在运行 时，先结束旧实例再重新启动——否则 跳过
			if (needsRestart) {
				logger.info("RustDesk 正在运行且中继配置有更新，重启客户端使其生效");
				stopExistingInstance();
				// The 1.5 s pause gives the killed process time to exit before a new one is
				// started.
				sleepQuietly(1500);
			}
			// 5) 启动展示客户端主界面，并确认进程
			String startError = startClient(exe);
			if (startError != null) {
				return startError;
			}
			return diagnostic;
		} finally {
			RUNNING.set(false);
		}
	}

	/** 启动前同步中继配置；返回同步前客户端是否已在运行（用于决定是否需重启以应用最新配置）。 */
	private static boolean applyConfigBeforeStart() {
		try {
			if (!RustDeskConfig.isPendingSync()) {
				return false;
			}
			// The running state is read before the sync, so the return value describes the process
			// that would still hold the old settings. An exception returns false, which means no
			// restart.
			boolean running = RustDeskConfig.isRustDeskRunning();
			RustDeskConfig.syncToClient(true);
			return running;
		} catch (Exception e) {
			logger.warn("启动 RustDesk 前同步中继参数失败: " + e.getMessage());
			return false;
		}
	}

	/** 服务器不可达仅做诊断 + 日志告警，不阻塞启动。 */
	private static String diagnose() {
		StringBuilder sb = new StringBuilder();
		String configError = RustDeskConfig.verifyClientConfig();
		if (configError != null) {
			logger.error("RustDesk 配置校验失败: " + configError);
			sb.append(configError);
		}
		String rendezvous = RustDeskConfig.rendezvousEndpoint();
		String relay = RustDeskConfig.relayEndpoint();
		// Rendezvous gets a 5000 ms timeout and relay gets 3000 ms. If only the relay fails, the
		// text is "（打洞 <relay> 不通）". The comma appears only when both checks fail.
		boolean rendezvousOk = RustDeskConfig.isReachable(rendezvous, 5000);
		boolean relayOk = RustDeskConfig.isReachable(relay, 3000);
		if (!rendezvousOk || !relayOk) {
			// The "；" separator is added only when a config error is already in the message.
			if (sb.length() > 0) {
				sb.append("；");
			}
			sb.append("客户机连不上远程服务器（");
			if (!rendezvousOk) {
				sb.append("注册 ").append(rendezvous).append(" 不通");
			}
			if (!rendezvousOk && !relayOk) {
				sb.append("，");
			}
			if (!relayOk) {
				sb.append("打洞 ").append(relay).append(" 不通");
			}
			sb.append("），请在防火墙/路由器放行 21116(TCP+UDP)、21117(TCP)，客户端会显示\"未就绪\"");
			logger.error("RustDesk 服务器不可达: " + sb);
		}
		// Returns null when neither the config check nor either reachability check failed.
		return sb.length() == 0 ? null : sb.toString();
	}

	private static String startClient(String exe) {
		// 双击启动：优先 ShellExecute（Desktop.open），失败则 cmd start；启动后等 3 秒确认进程
		File binary = new File(exe);
		boolean started = false;
		// The Desktop route needs both desktop support and the OPEN action. Otherwise started
		// stays false and the cmd start path runs.
		if (Desktop.isDesktopSupported()) {
			Desktop desktop = Desktop.getDesktop();
			if (desktop.isSupported(Desktop.Action.OPEN)) {
				try {
					desktop.open(binary);
					started = true;
				} catch (Exception e) {
					logger.warn("ShellExecute 启动 RustDesk 失败，改用 cmd start: " + e.getMessage());
				}
			}
		}
		if (!started) {
			// start 的首个带引号参数会被当窗口标题，第二个参数才是可执行路径
			try {
				ProcessBuilder pb = new ProcessBuilder("cmd", "/c", "start", "", exe);
				File exeDir = binary.getParentFile();
				// The working directory is set to the executable's folder only when that folder
				// exists.
				if (exeDir != null && exeDir.isDirectory()) {
					pb.directory(exeDir);
				}
				pb.start();
			} catch (Exception e) {
				logger.error("cmd start 启动 RustDesk 失败: " + exe + " -> " + e.getMessage());
				return "启动 RustDesk 失败";
			}
		}
		// 等 3 秒再查进程，确认客户端已运行
		logger.info("RustDesk 远程客户端已启动(中继 " + RustDeskConfig.getRelay() + "): " + exe);
		// Even after a successful launch call, a process that is not seen after 3 s produces a
		// message rather than null.
		sleepQuietly(3000);
		if (!RustDeskConfig.isRustDeskRunning()) {
			logger.warn("未检测到 RustDesk 运行进程（解压/启动失败，请手动双击 " + exe + " 确认）");
			return "RustDesk 启动未确认，请手动双击 " + exe + " 测试";
		}
		return null;
	}

	private static void sleepQuietly(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// Restores the interrupt flag so callers can still see it. The sleep just ends early.
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * 若客户端正在运行，先用 taskkill 强制结束旧实例，并等待其退出（最多约 5 秒）。
	 */
	private static void stopExistingInstance() {
		if (!RustDeskConfig.isRustDeskRunning()) {
			return;
		}
		logger.info("RustDesk 旧实例在后台运行（可能无窗口），先结束旧实例再启动，确保配置同步并弹出主窗口");
		try {
			// /F /IM targets every process with this image name. The exec result is not checked;
			// the polling loop below decides whether the old instance has gone.
			exec(10000, "taskkill", "/F", "/IM", "rustdesk.exe");
		} catch (Exception e) {
			logger.warn("结束 RustDesk 旧实例异常: " + e.getMessage());
		}
		// 等待进程真正退出
		for (int i = 0; i < 10; i++) {
			if (!RustDeskConfig.isRustDeskRunning()) {
				logger.info("RustDesk 旧实例已结束");
				return;
			}
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
		logger.warn("RustDesk 旧实例未能结束（可能无权限），继续尝试启动");
	}

	/** 返回 rustdesk.exe 的可启动路径，不存在返回 null */
	private static String findExe() {
		// Order sets priority: the bundled copy relative to the working directory, then the
		// Program Files paths, then their 8.3 forms. The first existing file wins and is returned
		// as an absolute path.
		for (String candidate : CANDIDATE_PATHS) {
			File exe = new File(candidate);
			if (exe.isFile()) {
				return exe.getAbsolutePath();
			}
		}
		// 通过 where 兜底定位（仅 WOW64 重定向环境）
		if (WOW64_REDIRECT) {
			return findExeViaSysnative();
		}
		return null;
	}

	/** 用 Sysnative\cmd.exe 跑 where 定位 rustdesk.exe，并把结果转成 8.3 短路径。 */
	private static String findExeViaSysnative() {
		// Sysnative 下的 cmd 是 64 位 System32 中的版本，不受 WOW64 重定向影响
		CmdResult r = exec(10000, SYSNATIVE_DIR.getAbsolutePath() + "\\cmd.exe", "/c",
				"where rustdesk");
		// exec returns null on timeout or exception. where exits non-zero when it finds nothing.
		if (r == null || !r.success()) {
			return null;
		}
		// Only the first line ending in rustdesk.exe is used. The loop returns on that line
		// whether or not the short-path conversion works.
		for (String line : r.output.split("\\r?\\n")) {
			String p = line.trim();
			if (p.isEmpty() || !p.toLowerCase().endsWith("rustdesk.exe")) {
				continue;
			}
			// 用 %~sI 把 where 找到的路径转成 8.3 短路径
			CmdResult lr = exec(10000, SYSNATIVE_DIR.getAbsolutePath() + "\\cmd.exe", "/c",
					"for %I in (\"" + p + "\") do @echo %~sI");
			if (lr != null && lr.success() && !lr.output.isEmpty()) {
				String shortPath = lr.output.split("\\r?\\n")[0].trim();
				if (!shortPath.isEmpty()) {
					return shortPath;
				}
			}
			// 短路径解析失败兜底：仍用原路径
			return p;
		}
		return null;
	}

	/**
	 * 本地未放入 EXE 时，从服务器下载免安装版 rustdesk.exe 到 EXE_PATH 并核验。
	 *
	 * @return 非 null 表示错误信息（返回客户端），null 表示 EXE 已就绪
	 */
	private static String downloadExe() {
		File exe = new File(EXE_PATH);
		// An existing file of at least 10,485,760 bytes counts as ready and skips the download.
		boolean ready = exe.isFile() && exe.length() >= MIN_EXE_BYTES;
		if (!ready) {
			// 仅本地不存在或过小时才触发下载
			if (!downloadFromServer(exe)) {
				// The static flag limits this log entry to once per process, but the error message
				// is returned on every failure.
				if (!exeErrorLogged) {
					exeErrorLogged = true;
					logger.error("RustDesk 免安装 exe 不可得（本地缺失且服务器下载失败或校验未通过），下载地址: " + EXE_URL);
				}
				return "RustDesk 客户端获取失败，请检查网络或联系运维";
			}
		}
		return null;
	}

	/** 从服务器下载免安装 EXE 到本地并做大小/SHA256 核验，失败清理已写入的文件。 */
	private static boolean downloadFromServer(File exe) {
		logger.info("本地未内置 RustDesk 免安装 exe，从服务器下载: " + EXE_URL);
		try {
			String result = HttpUtil.download(EXE_URL, EXE_PATH);
			// Success needs all four checks: HttpUtil returns "1", the file exists, it reaches the
			// minimum size, and the SHA-256 matches. On any failure the file is deleted so a later
			// findExe cannot pick up a bad copy.
			if ("1".equals(result) && exe.isFile() && exe.length() >= MIN_EXE_BYTES && verifySha256(exe)) {
				logger.info("RustDesk 免安装 exe 下载完成: " + exe.getAbsolutePath() + "（" + exe.length() / 1024 / 1024 + "MB，SHA256 校验通过）");
				return true;
			}
			if (exe.isFile()) {
				logger.warn("下载内容无效（大小/SHA256 校验未通过），删除: " + exe.getAbsolutePath());
				exe.delete();
			}
			return false;
		} catch (Exception e) {
			logger.warn("RustDesk 免安装 exe 下载失败: " + e.getMessage());
			// 清理可能写入的文件
			if (exe.isFile()) {
				exe.delete();
			}
			return false;
		}
	}

	/** 校验下载 EXE 的 SHA256；config.properties 无配置项时跳过校验，有配置值则必须匹配才放行。 */
	private static boolean verifySha256(File exe) {
		// If reading the property throws, expected stays empty and the check is skipped.
		String expected = "";
		try {
			expected = ConfigProperties.getProperty(KEY_EXE_SHA256, "");
		} catch (Exception e) {
			logger.warn("读取 " + KEY_EXE_SHA256 + " 配置失败: " + e.getMessage());
		}
		// 无 sha256 配置项 → 跳过校验；有配置则必须匹配才放行
		if (expected == null || expected.trim().isEmpty()) {
			return true;
		}
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			InputStream in = new FileInputStream(exe);
			byte[] buffer = new byte[65536];
			try {
				int read;
				while ((read = in.read(buffer)) != -1) {
					digest.update(buffer, 0, read);
				}
			} finally {
				in.close();
			}
			StringBuilder sb = new StringBuilder();
			for (byte b : digest.digest()) {
				// Builds 64 uppercase hex characters. The comparison trims and ignores case, so a
				// lowercase value in config.properties still matches.
				sb.append(String.format("%02X", b));
			}
			boolean ok = expected.trim().equalsIgnoreCase(sb.toString());
			if (!ok) {
				logger.warn("RustDesk exe SHA256 不匹配: 期望 " + expected.trim() + "，实际 " + sb);
			}
			return ok;
		} catch (Exception e) {
			logger.warn("SHA256 校验异常: " + e.getMessage());
			return false;
		}
	}

	// ================================ 命令执行辅助 ================================

	private static class CmdResult {
		public final int code;
		public final String output;

		CmdResult(int code, String output) {
			this.code = code;
			this.output = output == null ? "" : output.trim();
		}

		public boolean success() {
			return code == 0;
		}
	}

	/** 合并 stdout/stderr 执行命令，按 GBK 读取输出；超时强制结束进程并返回 null，异常也返回 null。 */
	private static CmdResult exec(long timeoutMillis, String... args) {
		try {
			ProcessBuilder pb = new ProcessBuilder(args);
			// Merging stderr into stdout lets one reader drain everything. Reading on its own
			// thread keeps the child from blocking on a full pipe while waitFor waits.
			pb.redirectErrorStream(true);
			final Process p = pb.start();
			final StringBuilder out = new StringBuilder();
			Thread reader = new Thread(new Runnable() {
				@Override
				public void run() {
					BufferedReader br = null;
					try {
						// Command output is decoded as GBK.
						br = new BufferedReader(new InputStreamReader(p.getInputStream(), "GBK"));
						String line;
						while ((line = br.readLine()) != null) {
							// The reader thread appends while the calling thread later reads out
							// after join, so both sides lock on out.
							synchronized (out) {
								out.append(line).append('\n');
							}
						}
					} catch (Exception ignore) {
					} finally {
						try {
							if (br != null) {
								br.close();
							}
						} catch (Exception ignore) {
						}
					}
				}
			}, "rustdesk-cmd-reader");
			reader.setDaemon(true);
			reader.start();

			// On timeout the process is killed and null is returned, so callers treat a timeout
			// the same as a failure.
			boolean finished = p.waitFor(timeoutMillis, TimeUnit.MILLISECONDS);
			if (!finished) {
				p.destroyForcibly();
				logger.warn("命令执行超时已终止: " + String.join(" ", args));
				return null;
			}
			// Waits up to 2 s for the reader to finish. Whatever output has been collected by then
			// goes into the result.
			reader.join(2000);
			return new CmdResult(p.exitValue(), out.toString());
		} catch (Exception e) {
			logger.warn("命令执行异常: " + String.join(" ", args) + " -> " + e.getMessage());
			return null;
		}
	}
}
