/*
 * Checks SQL text and identifiers before they reach the SQLite mapper, and throws
 * IllegalArgumentException on anything outside narrow rules. The two mapper wrappers call the
 * matching check first, so only checked input is passed on.
 */
package com.nortania.acumen.utils;

import com.nortania.acumen.dao.SQLMapper;
import com.nortania.acumen.pojo.SQLEntity;
import com.nortania.acumen.ui.GetSqlite;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

public final class SqlGuard {

	/**
	 * Allows one to 64 Unicode letters, digits, '_' or '$', with no spaces, quotes or dots.
	 */
	private static final Pattern IDENTIFIER = Pattern
			.compile("^[\\p{L}\\p{N}_$]{1,64}$");

	private static final Set<String> ALLOWED_KEYWORDS = new HashSet<>(
			Arrays.asList("CREATE", "ALTER", "DROP", "INSERT", "REPLACE",
					"UPDATE", "DELETE", "PRAGMA", "VACUUM", "ANALYZE",
					"REINDEX", "BEGIN", "COMMIT", "END"));

	private static final Pattern FORBIDDEN = Pattern
			.compile("(\\bATTACH\\b|\\bDETACH\\b|load_extension"
					+ "|writable_schema|\\.read\\b|\\.load\\b|\\.shell\\b)",
					Pattern.CASE_INSENSITIVE);

	private SqlGuard() {
	}

	public static List<SQLEntity> getSqlMsg(String tableName) {
		return mapper()
				.getSqlMsg(requireIdentifier(tableName, "PRAGMA table_info"));
	}

	public static void excSql(String sqlStr) {
		mapper().excSql(requireSafeSql(sqlStr));
	}

	public static String requireIdentifier(String name, String context) {
		if (name != null && IDENTIFIER.matcher(name).matches()) {
			return name;
		}
		throw new IllegalArgumentException("非法标识符(" + context + "): " + name);
	}

	public static String requireSafeSql(String sqlStr) {
		if (sqlStr == null || sqlStr.trim().isEmpty()) {
			throw new IllegalArgumentException("SQL 为空");
		}
		if (FORBIDDEN.matcher(sqlStr).find()) {
			throw new IllegalArgumentException("SQL 含禁止关键字，已拒绝执行: "
					+ sqlStr);
		}
		// The forbidden scan covers the whole text first. Each ';'-separated statement must then
		// begin with an allowed keyword, so a script that contains any SELECT or WITH statement is
		// rejected.
		for (String stmt : sqlStr.split(";")) {
			String s = stmt.trim();
			if (s.isEmpty()) {
				continue;
			}
			String first = firstKeyword(s);
			if (!ALLOWED_KEYWORDS.contains(first)) {
				throw new IllegalArgumentException("SQL 语句被拒绝（首关键字 "
						+ first + "）: " + s);
			}
		}
		return sqlStr;
	}

	public static String requireOrderBy(String orderBy) {
		if (orderBy == null) {
			return null;
		}
		// The check runs on a collapsed upper-case copy, but the caller's own text is returned.
		// "order  by name desc" passes as ORDER BY NAME DESC, while commas or quotes fail.
		String normalized = orderBy.trim().replaceAll("\\s+", " ")
				.toUpperCase(Locale.ROOT);
		if (!normalized
				.matches("^ORDER BY [A-Z_][A-Z0-9_]*( [A-Z0-9_]+)*( ASC| DESC)?$")) {
			throw new IllegalArgumentException("非法的排序片段: " + orderBy);
		}
		return orderBy;
	}

	private static String firstKeyword(String stmt) {
		// Leading spaces and '(' are skipped, so "(INSERT" yields INSERT. Text starting with a
		// comment or a digit yields an empty word, which no allowed keyword matches.
		String s = stmt.replaceAll("^[\\s\\(]+", "");
		int end = 0;
		while (end < s.length() && Character.isLetter(s.charAt(end))) {
			end++;
		}
		return s.substring(0, end).toUpperCase(Locale.ROOT);
	}

	private static SQLMapper mapper() {
		return GetSqlite.getSqlMapper();
	}
}
