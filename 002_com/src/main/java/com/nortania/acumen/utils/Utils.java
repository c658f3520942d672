/*
 * Static helpers shared across the program, grouped by the section markers below. Most methods
 * treat null input as empty, zero or false instead of throwing, and the parse methods fall back to
 * zero on bad text. Shared state is limited to the precompiled patterns, the lookup tables and the
 * ORDER_SEQ counter used by orderCode. Several helpers build on each other: the list converters go
 * through strToStrList, and generateSignature hashes with MD5.sign.
 */
package com.nortania.acumen.utils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.ImageIcon;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.conifg.Config;

/**
 * 通用工具类：常量、判空、数字/金额、字符串、十六进制、集合、JSON、图片与窗口位置等静态方法。
 */
public class Utils {

	/** 状态常量（Integer，供 equals/compareTo 比较状态值） */
	public static final Integer ZERO = 0;
	public static final Integer ONE = 1;
	public static final Integer TWO = 2;
	/** 百分比换算 */
	public static final BigDecimal HUNDRED = BigDecimal.valueOf(100);
	/** 不带条件的查询参数（只读） */
	public static final Map<String, Object> EMPTY_MAP = Collections.emptyMap();
	/** 时间格式 HH:mm（00:00 - 23:59） */
	public static final Pattern PATTERN_COMPILE = Pattern.compile("^([01]\\d|2[0-3]):[0-5]\\d$");

	/**
	 * Optional sign, digits, and an optional fraction. "1." and ".5" do not match, and exponents
	 * such as 1e3 are rejected.
	 */
	private static final Pattern NUMBER_PATTERN = Pattern.compile("^[-+]?\\d+(\\.\\d+)?$");
	/**
	 * A leading zero is rejected, so "0" and "01" are not positive integers.
	 */
	private static final Pattern POSITIVE_INTEGER_PATTERN = Pattern.compile("^[1-9]\\d*$");
	/**
	 * Exactly 11 digits, starting with 1 and followed by a digit from 3 to 9.
	 */
	private static final Pattern PHONE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");
	/**
	 * 17 digits plus a final digit or X in either case; the check character is verified separately
	 * in isValidIDCard.
	 */
	private static final Pattern ID_CARD_18 = Pattern.compile("^\\d{17}[\\dXx]$");
	private static final Pattern ID_CARD_15 = Pattern.compile("^\\d{15}$");
	/**
	 * Matches any character that is not an ASCII letter, digit, underscore or CJK ideograph in
	 * U+4E00-U+9FA5.
	 */
	private static final Pattern SPECIAL_CHARACTERS = Pattern.compile("[^0-9A-Za-z_\\u4e00-\\u9fa5]");
	/**
	 * Per-position weights for the first 17 digits. The weighted sum modulo 11 indexes
	 * ID_CARD_CHECK to give the expected last character.
	 */
	private static final int[] ID_CARD_WEIGHT = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final char[] ID_CARD_CHECK = { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2' };
	private static final String[] IMAGE_SUFFIX = { "jpg", "jpeg", "png", "gif", "bmp" };
	private static final char[] HEX = "0123456789ABCDEF".toCharArray();
	/**
	 * Used only by orderCode, where it is read and advanced inside a synchronized method.
	 */
	private static final AtomicInteger ORDER_SEQ = new AtomicInteger();

	// ---------------------------------------------------------------- 判空

	public static boolean isEmpty(String str) {
		// Whitespace-only strings count as empty here, unlike String.isEmpty.
		return str == null || str.trim().isEmpty();
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	public static boolean isEmpty(Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}

	public static boolean isNotEmpty(Collection<?> collection) {
		return !isEmpty(collection);
	}

	public static boolean isEmpty(Map<?, ?> map) {
		return map == null || map.isEmpty();
	}

	public static boolean isNotEmpty(Map<?, ?> map) {
		return !isEmpty(map);
	}

	public static boolean isEmpty(Object[] array) {
		return array == null || array.length == 0;
	}

	public static boolean isNotEmpty(Object[] array) {
		return !isEmpty(array);
	}

	// ---------------------------------------------------------------- 空值默认

	/** 返回第一个非 null 的值，全为 null 时返回 null */
	@SafeVarargs
	public static <T> T ifNull(T... values) {
		// A null varargs array, as from ifNull((Object[]) null), returns null instead of throwing.
		if (values == null) {
			return null;
		}
		for (T value : values) {
			if (value != null) {
				return value;
			}
		}
		return null;
	}

	public static BigDecimal initValue(BigDecimal value) {
		return value == null ? BigDecimal.ZERO : value;
	}

	public static Integer initValue(Integer value) {
		return value == null ? ZERO : value;
	}

	public static String initValue(String value) {
		return value == null ? "" : value;
	}

	public static Boolean initValue(Boolean value) {
		return value == null ? Boolean.FALSE : value;
	}

	/** null 返回 ""，BigDecimal 不用科学计数法 */
	public static String toString(Object obj) {
		if (obj == null) {
			return "";
		}
		// toPlainString avoids exponents: new BigDecimal("1E+3") prints as 1000, not 1E+3.
		if (obj instanceof BigDecimal) {
			return ((BigDecimal) obj).toPlainString();
		}
		return obj.toString();
	}

	// ---------------------------------------------------------------- 数字

	/** 大于 0（null 为 false） */
	public static boolean greaterZero(Number number) {
		if (number == null) {
			return false;
		}
		// BigDecimal is tested by signum, with no conversion. Double and Float compare as doubles
		// so that 0.5 counts as positive, and other Number types compare through longValue.
		if (number instanceof BigDecimal) {
			return ((BigDecimal) number).signum() > 0;
		}
		if (number instanceof Double || number instanceof Float) {
			return number.doubleValue() > 0;
		}
		return number.longValue() > 0;
	}

	/** 不为 null 且不等于 0 */
	public static boolean notToZero(BigDecimal number) {
		return number != null && number.signum() != 0;
	}

	/** low <= value <= high（value 为 null 时 false） */
	public static boolean between(int low, Integer value, int high) {
		return value != null && value >= low && value <= high;
	}

	/** 把 value 限制在 [min, max] 内 */
	public static int rangeVal(int value, int min, int max) {
		return Math.max(min, Math.min(max, value));
	}

	/** 把 value 限制在 [min, max] 内，null 取 min */
	public static Integer numberArea(Integer value, Integer min, Integer max) {
		// min and max are unboxed in the comparisons, so they must be non-null. A null value
		// returns min without comparing.
		if (value == null || value < min) {
			return min;
		}
		return value > max ? max : value;
	}

	/** 较小值，一方为 null 时取另一方 */
	public static BigDecimal min(BigDecimal a, BigDecimal b) {
		if (a == null) {
			return b;
		}
		if (b == null) {
			return a;
		}
		// On equal values a is returned, so its scale is kept: min(1.0, 1.00) gives 1.0.
		return a.compareTo(b) <= 0 ? a : b;
	}

	public static Integer parseInteger(String str) {
		if (isEmpty(str)) {
			return ZERO;
		}
		try {
			// The plain integer parse runs first. On failure BigDecimal accepts decimals and
			// exponents and intValue truncates, so "12.9" gives 12 and "1e3" gives 1000.
			return Integer.valueOf(str.trim());
		} catch (NumberFormatException e) {
			try {
				return new BigDecimal(str.trim()).intValue();
			} catch (NumberFormatException e2) {
				return ZERO;
			}
		}
	}

	public static Long parseLong(String str) {
		if (isEmpty(str)) {
			return 0L;
		}
		try {
			return Long.valueOf(str.trim());
		} catch (NumberFormatException e) {
			try {
				// Same fallback as parseInteger, with longValue dropping any fraction.
				return new BigDecimal(str.trim()).longValue();
			} catch (NumberFormatException e2) {
				return 0L;
			}
		}
	}

	public static Long parseLong(Integer value) {
		return value == null ? 0L : value.longValue();
	}

	public static Double parseDouble(String str) {
		if (isEmpty(str)) {
			return 0D;
		}
		try {
			// Double.valueOf also accepts forms such as "1e3" and "NaN".
			return Double.valueOf(str.trim());
		} catch (NumberFormatException e) {
			return 0D;
		}
	}

	public static BigDecimal parseBigDecimal(String str) {
		if (isEmpty(str)) {
			return BigDecimal.ZERO;
		}
		try {
			return new BigDecimal(str.trim());
		} catch (NumberFormatException e) {
			return BigDecimal.ZERO;
		}
	}

	public static boolean isNumber(String str) {
		return str != null && NUMBER_PATTERN.matcher(str.trim()).matches();
	}

	/** 正整数 */
	public static boolean isPositiveNumber(String str) {
		return str != null && POSITIVE_INTEGER_PATTERN.matcher(str.trim()).matches();
	}

	/** 左边补 0 到 length 位，value 为 null 时用 defaultValue */
	public static String fillZero(Integer value, int length, int defaultValue) {
		// Example: 7 with length 3 gives 007, while 1234 with length 3 stays 1234.
		int v = value == null ? defaultValue : value;
		StringBuilder sb = new StringBuilder(String.valueOf(v));
		while (sb.length() < length) {
			sb.insert(0, '0');
		}
		return sb.toString();
	}

	// ---------------------------------------------------------------- 金额

	/** 求和，null 视为 0 */
	public static BigDecimal bigSum(Collection<BigDecimal> values) {
		return values == null ? BigDecimal.ZERO : bigSum(values.stream());
	}

	public static BigDecimal bigSum(Stream<BigDecimal> values) {
		if (values == null) {
			return BigDecimal.ZERO;
		}
		// Null elements are filtered out before reduce, and an empty stream sums to
		// BigDecimal.ZERO.
		return values.filter(Objects::nonNull).reduce(BigDecimal.ZERO, BigDecimal::add);
	}

	public static <T> BigDecimal bigSum(Collection<T> list, Function<? super T, BigDecimal> mapper) {
		if (list == null) {
			return BigDecimal.ZERO;
		}
		// Null elements are dropped before mapping, and null results of the mapper are dropped by
		// the stream overload.
		return bigSum(list.stream().filter(Objects::nonNull).map(mapper));
	}

	/** 金额显示：两位小数，四舍五入，null 为 0.00 */
	public static String formatMoney(BigDecimal money) {
		// Example: 2.345 becomes 2.35 and -2.345 becomes -2.35, because HALF_UP rounds ties away
		// from zero.
		return initValue(money).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/** 去掉末尾多余的 0（12.50 -> 12.5，100.00 -> 100），null 原样返回 */
	public static BigDecimal getPrettyNumber(BigDecimal number) {
		if (number == null) {
			return null;
		}
		// Zero is handled apart, so any zero scale such as 0.00 comes back as plain 0.
		if (number.signum() == 0) {
			return BigDecimal.ZERO;
		}
		// Rebuilding from toPlainString removes the negative scale that stripTrailingZeros can
		// leave: 100.00 strips to 1E+2 and is rebuilt as 100 with scale 0.
		return new BigDecimal(number.stripTrailingZeros().toPlainString());
	}

	// ---------------------------------------------------------------- 字符串

	/** 逗号分隔的值里是否有 value */
	public static boolean contains(String values, String value) {
		if (values == null || value == null) {
			return false;
		}
		// Items are compared exactly after trimming, so contains("1, 2", "2") is true and
		// contains("12", "1") is false.
		return strToStrList(values).contains(value.trim());
	}

	/** 逗号分隔字符串转 Long 列表 */
	public static List<Long> strToList(String str) {
		// An item that is not a valid long throws NumberFormatException; empty input gives an
		// empty list.
		return strToStrList(str).stream().map(Long::valueOf).collect(Collectors.toCollection(ArrayList::new));
	}

	/** 逗号分隔字符串转 Integer 列表 */
	public static List<Integer> strToIntList(String str) {
		return strToStrList(str).stream().map(Integer::valueOf).collect(Collectors.toCollection(ArrayList::new));
	}

	/** 逗号分隔字符串转字符串列表（去空格，跳过空项） */
	public static List<String> strToStrList(String str) {
		List<String> list = new ArrayList<>();
		if (isEmpty(str)) {
			return list;
		}
		// Splits on both ASCII and full-width commas. "a，b,,c" yields a, b, c because blank items
		// are skipped.
		for (String s : str.split("[,，]")) {
			if (isNotEmpty(s)) {
				list.add(s.trim());
			}
		}
		return list;
	}

	public static List<String> strToListStr(String str) {
		return strToStrList(str);
	}

	/** 用逗号把值连起来，null 写成空 */
	public static String stringConcat(Object... values) {
		// Each element goes through toString above, so null prints as empty and BigDecimal in
		// plain form. Example: (1, null, 2) gives "1,,2".
		return Arrays.stream(values).map(Utils::toString).collect(Collectors.joining(","));
	}

	/** 全角转半角 */
	public static String toDBC(String input, Set<Character> notConvertSet) {
		if (input == null) {
			return null;
		}
		char[] chars = input.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			if (notConvertSet != null && notConvertSet.contains(chars[i])) {
				continue;
			}
			// Characters in notConvertSet are left alone. The ideographic space U+3000 becomes an
			// ASCII space, and U+FF01-U+FF5E shift down by 0xFEE0, so full-width A (U+FF21)
			// becomes A (U+0041).
			if (chars[i] == '\u3000') {
				chars[i] = ' ';
			} else if (chars[i] >= '\uFF01' && chars[i] <= '\uFF5E') {
				chars[i] = (char) (chars[i] - 0xFEE0);
			}
		}
		return new String(chars);
	}

	/** 把文件名等不允许的特殊字符替换成 replacement */
	public static String specialCharactersOut(String str, String replacement) {
		if (str == null) {
			return null;
		}
		// A null replacement deletes the matched characters instead of replacing them.
		return SPECIAL_CHARACTERS.matcher(str).replaceAll(replacement == null ? "" : replacement);
	}

	/** UTF-8 字节被按 ISO-8859-1 读出的乱码还原；不是这种乱码则原样返回 */
	public static String fixUtf8Mojibake(String str) {
		if (str == null) {
			return null;
		}
		// Text decoded as ISO-8859-1 only holds chars up to 0xFF, so any higher char means the
		// string is already real text. A string with no char at or above 0x80 is plain ASCII and
		// has nothing to repair.
		boolean high = false;
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (c > 0xFF) {
				return str;
			}
			if (c >= 0x80) {
				high = true;
			}
		}
		if (!high) {
			return str;
		}
		try {
			// Each char maps back to one byte and is decoded strictly as UTF-8. REPORT makes
			// invalid sequences throw, so "Ã©" becomes é while a lone é (byte E9) stays unchanged.
			return StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
					.onUnmappableCharacter(CodingErrorAction.REPORT)
					.decode(ByteBuffer.wrap(str.getBytes(StandardCharsets.ISO_8859_1))).toString();
		} catch (CharacterCodingException e) {
			return str;
		}
	}

	// ---------------------------------------------------------------- 脱敏 / 校验

	/** 姓名脱敏：张三 -> 张*，张三丰 -> 张*丰 */
	public static String desensitizeName(String name) {
		if (isEmpty(name)) {
			return name;
		}
		String n = name.trim();
		// A single character stays unmasked. Longer names keep their first character, and from
		// three characters on their last as well.
		if (n.length() == 1) {
			return n;
		}
		if (n.length() == 2) {
			return n.charAt(0) + "*";
		}
		return n.charAt(0) + repeat('*', n.length() - 2) + n.charAt(n.length() - 1);
	}

	/** 身份证脱敏：保留前 6 位和后 4 位 */
	public static String desensitizeIDCard(String idCard) {
		return keepEnds(idCard, 6, 4);
	}

	/** 手机号脱敏：保留前 3 位和后 4 位 */
	public static String desensitizePhone(String phone) {
		return keepEnds(phone, 3, 4);
	}

	private static String keepEnds(String str, int head, int tail) {
		if (isEmpty(str)) {
			return str;
		}
		String s = str.trim();
		// Strings no longer than head + tail come back trimmed but unmasked, for example a 7-digit
		// phone number.
		if (s.length() <= head + tail) {
			return s;
		}
		return s.substring(0, head) + repeat('*', s.length() - head - tail) + s.substring(s.length() - tail);
	}

	private static String repeat(char c, int count) {
		// Negative counts give an empty string.
		char[] chars = new char[Math.max(0, count)];
		Arrays.fill(chars, c);
		return new String(chars);
	}

	/** 手机号（11 位，1 开头） */
	public static boolean checkPhone(String phone) {
		return phone != null && PHONE_PATTERN.matcher(phone.trim()).matches();
	}

	/** 身份证号：18 位校验码和出生日期，或 15 位的出生日期 */
	public static boolean isValidIDCard(String idCard) {
		if (idCard == null) {
			return false;
		}
		String id = idCard.trim();
		if (ID_CARD_18.matcher(id).matches()) {
			int sum = 0;
			// Example: a weighted sum of 12 gives index 1, so the last character must be '0'.
			// toUpperCase lets a lowercase x match 'X'.
			for (int i = 0; i < 17; i++) {
				sum += (id.charAt(i) - '0') * ID_CARD_WEIGHT[i];
			}
			if (Character.toUpperCase(id.charAt(17)) != ID_CARD_CHECK[sum % 11]) {
				return false;
			}
		} else if (!ID_CARD_15.matcher(id).matches()) {
			return false;
		}
		// Both lengths must also name a real calendar date: STRICT rejects month 13 or February
		// 30. uuuu is used because strict resolving of yyyy would also need an era.
		try {
			LocalDate.parse(getBirthdayFromIDCard(id), DateTimeFormatter.ofPattern("uuuu-MM-dd")
					.withResolverStyle(java.time.format.ResolverStyle.STRICT));
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** 身份证上的出生日期 yyyy-MM-dd（15 位号码按 19xx 年） */
	public static String getBirthdayFromIDCard(String idCard) {
		if (idCard == null) {
			return null;
		}
		String id = idCard.trim();
		String date;
		// An 18-digit number holds yyyyMMdd at offset 6, and a 15-digit one holds yyMMdd there,
		// prefixed with 19. Other lengths give null, and digits are not checked here.
		if (id.length() == 18) {
			date = id.substring(6, 14);
		} else if (id.length() == 15) {
			date = "19" + id.substring(6, 12);
		} else {
			return null;
		}
		return date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6, 8);
	}

	// ---------------------------------------------------------------- 十六进制

	/** 字节转十六进制（大写，字节之间以空格分隔） */
	public static String printHexString(byte[] bytes) {
		if (bytes == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(bytes.length * 3);
		for (byte b : bytes) {
			// Each byte becomes two upper-case hex digits plus a space, and trim drops the last
			// space, so {0x0A, (byte) 0xFF} prints "0A FF".
			sb.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]).append(' ');
		}
		return sb.toString().trim();
	}

	/** 十六进制字符串转字节（忽略空格，奇数位时前面补 0） */
	public static byte[] hexToByteArr(String hex) {
		if (hex == null) {
			return new byte[0];
		}
		String h = hex.replaceAll("\\s", "");
		// An odd digit count is padded at the front, so "ABC" reads as 0A BC. Non-hex characters
		// make parseInt throw NumberFormatException.
		if (h.length() % 2 == 1) {
			h = "0" + h;
		}
		byte[] bytes = new byte[h.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(h.substring(i * 2, i * 2 + 2), 16);
		}
		return bytes;
	}

	public static byte[] hex2byte(String hex) {
		return hexToByteArr(hex);
	}

	/** 整数转十六进制（大写，不补位） */
	public static String intToHex(Integer value) {
		// Negative values print as 32-bit two's complement, so -1 gives FFFFFFFF.
		return Integer.toHexString(value == null ? 0 : value).toUpperCase();
	}

	/** 十六进制转整数 */
	public static Integer convertHexToInt(String hex) {
		// parseInt accepts at most 7FFFFFFF; a larger value such as FFFFFFFF throws
		// NumberFormatException.
		return Integer.parseInt(hex.replaceAll("\\s", ""), 16);
	}

	/** 十六进制转字符串（按字节 ASCII） */
	public static String convertHexToString(String hex) {
		// ISO-8859-1 maps every byte to the char of the same value, so no byte is lost or
		// replaced.
		return new String(hexToByteArr(hex), StandardCharsets.ISO_8859_1);
	}

	// ---------------------------------------------------------------- 集合 / 数组 / Map

	public static Map<String, Object> getMap(String key, Object value) {
		// A mutable HashMap is returned, so callers can add further entries.
		Map<String, Object> map = new HashMap<>();
		map.put(key, value);
		return map;
	}

	public static <T, R> List<R> toList(Collection<T> list, Function<? super T, R> mapper) {
		if (list == null) {
			return new ArrayList<>();
		}
		// A null collection gives an empty mutable list.
		return list.stream().map(mapper).collect(Collectors.toCollection(ArrayList::new));
	}

	@SuppressWarnings("unchecked")
	public static <T> T[] arrayConcat(T[] first, T[] second) {
		// The result takes the runtime component type of first. The elements of second must be
		// assignable to it, or arraycopy throws ArrayStoreException.
		T[] result = (T[]) Array.newInstance(first.getClass().getComponentType(), first.length + second.length);
		System.arraycopy(first, 0, result, 0, first.length);
		System.arraycopy(second, 0, result, first.length, second.length);
		return result;
	}

	/**
	 * 深拷贝：可序列化的对象用 Java 序列化复制；不可序列化的集合、Map、数组逐个元素复制，
	 * 其余对象经 JSON 序列化再解析成同一类型。
	 */
	@SuppressWarnings("unchecked")
	public static <T> T deepCopy(T src) {
		if (src == null) {
			return null;
		}
		// Immutable values are returned as they are, since sharing them is equivalent to copying.
		if (isImmutable(src)) {
			return src;
		}
		// Serialization copies the whole object graph, keeping shared references and cycles inside
		// it. If any reachable member is not serializable, writeObject throws and the element-wise
		// copies below take over.
		if (src instanceof Serializable) {
			try {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
					out.writeObject(src);
				}
				try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
					return (T) in.readObject();
				}
			} catch (IOException | ClassNotFoundException e) {
				// 含不可序列化的成员：按下面的方式逐个复制
			}
		}
		// Arrays, lists, sets and maps are rebuilt element by element through recursive deepCopy.
		// Lists become ArrayList, sets LinkedHashSet and maps LinkedHashMap whatever their
		// original class, and map keys are reused, not copied.
		if (src.getClass().isArray()) {
			int length = Array.getLength(src);
			Object copy = Array.newInstance(src.getClass().getComponentType(), length);
			for (int i = 0; i < length; i++) {
				Array.set(copy, i, deepCopy(Array.get(src, i)));
			}
			return (T) copy;
		}
		if (src instanceof List) {
			List<Object> copy = new ArrayList<>();
			for (Object o : (List<?>) src) {
				copy.add(deepCopy(o));
			}
			return (T) copy;
		}
		if (src instanceof Set) {
			Set<Object> copy = new LinkedHashSet<>();
			for (Object o : (Set<?>) src) {
				copy.add(deepCopy(o));
			}
			return (T) copy;
		}
		if (src instanceof Map) {
			Map<Object, Object> copy = new LinkedHashMap<>();
			for (Map.Entry<?, ?> e : ((Map<?, ?>) src).entrySet()) {
				copy.put(e.getKey(), deepCopy(e.getValue()));
			}
			return (T) copy;
		}
		// Remaining objects round-trip through fastjson, so only the properties it writes and
		// reads back survive the copy.
		return (T) JSON.parseObject(JSON.toJSONString(src), src.getClass());
	}

	/** 拷贝成 clazz 类型的新对象（同名属性） */
	public static <T> T deepCopy(Object src, Class<T> clazz) {
		if (src == null) {
			return null;
		}
		// An object of the same class takes the full deepCopy path. A different class is filled
		// from JSON by matching property names.
		if (src.getClass() == clazz) {
			return clazz.cast(deepCopy(src));
		}
		return JSON.parseObject(JSON.toJSONString(src), clazz);
	}

	/** 列表逐个拷贝成 clazz 类型 */
	public static <T> List<T> deepCopy(List<?> src, Class<T> clazz) {
		if (src == null) {
			return null;
		}
		// Each element is copied on its own, and a null element stays null.
		List<T> list = new ArrayList<>(src.size());
		for (Object o : src) {
			list.add(deepCopy(o, clazz));
		}
		return list;
	}

	private static boolean isImmutable(Object o) {
		// Temporal covers java.time values such as LocalDate and Instant.
		return o instanceof String || o instanceof BigDecimal || o instanceof Integer || o instanceof Long
				|| o instanceof Double || o instanceof Float || o instanceof Short || o instanceof Byte
				|| o instanceof Boolean || o instanceof Character || o instanceof Enum
				|| o instanceof java.time.temporal.Temporal;
	}

	// ---------------------------------------------------------------- JSON

	public static boolean isJSONObject(String str) {
		// The leading-brace check skips parsing for text that cannot be an object, and any parse
		// exception counts as not JSON.
		if (isEmpty(str) || !str.trim().startsWith("{")) {
			return false;
		}
		try {
			return JSON.parseObject(str) != null;
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean isJSONArray(String str) {
		if (isEmpty(str) || !str.trim().startsWith("[")) {
			return false;
		}
		try {
			return JSON.parseArray(str) != null;
		} catch (Exception e) {
			return false;
		}
	}

	/** JSON 对象或数组 */
	public static boolean isJsonValue(String str) {
		return isJSONObject(str) || isJSONArray(str);
	}

	/** 0：JSON 对象，1：JSON 数组，-1：不是 JSON */
	public static int isJSON(String str) {
		// Object is tested before array, and each test parses the string again.
		if (isJSONObject(str)) {
			return 0;
		}
		if (isJSONArray(str)) {
			return 1;
		}
		return -1;
	}

	/**
	 * 把参数写成表单内容 k1=v1&k2=v2...&sign=签名。参数按名称排序，空值不参与；
	 * sign 是排序后 "k=v" 串（未编码）的 MD5（大写）。
	 */
	public static String generateSignature(JSONObject params) {
		Map<String, Object> sorted = new TreeMap<>();
		if (params != null) {
			params.forEach((k, v) -> {
				// Null keys and values, values whose text is blank, and any existing sign entry
				// are skipped. TreeMap sorts the remaining keys.
				if (k != null && v != null && isNotEmpty(v.toString()) && !"sign".equals(k)) {
					sorted.put(k, v);
				}
			});
		}
		StringBuilder plain = new StringBuilder();
		StringBuilder form = new StringBuilder();
		try {
			for (Map.Entry<String, Object> e : sorted.entrySet()) {
				// Non-string values become JSON text. A value that serialises as a quoted JSON
				// string loses its outer quotes, so it matches the same value given as a plain
				// String.
				String value = e.getValue() instanceof String ? (String) e.getValue() : JSON.toJSONString(e.getValue());
				if (value.length() > 1 && value.startsWith("\"") && value.endsWith("\"")) {
					value = value.substring(1, value.length() - 1);
				}
				// Each pair is written twice, each copy ending in an ampersand: raw into plain for
				// the digest, and URL-encoded into form for the output.
				plain.append(e.getKey()).append('=').append(value).append('&');
				form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(value, "UTF-8")).append('&');
			}
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		// The trailing ampersand is cut before hashing, while form keeps it so sign can follow.
		// Example: {b=2, a=1} hashes "a=1&b=2" and returns a=1&b=2&sign= followed by upper-case
		// hex.
		String sign = MD5.sign(plain.length() > 0 ? plain.substring(0, plain.length() - 1) : "", "UTF-8").toUpperCase();
		return form.append("sign=").append(sign).toString();
	}

	// ---------------------------------------------------------------- 单号 / 时间

	/** 订单号：yyyyMMddHHmmssSSS + 两位序号（19 位数字，可转 long） */
	public static synchronized String orderCode() {
		// synchronized keeps one call's timestamp and sequence number together. The two-digit
		// sequence repeats every 100 calls, so codes stay distinct while no more than 100 share
		// one millisecond.
		String time = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
		return time + String.format("%02d", ORDER_SEQ.getAndIncrement() % 100);
	}

	/** 随机单号：yyyyMMddHHmmss + 6 位随机数 */
	public static String randomOrderCode() {
		// There is no shared counter, so two codes in the same second differ only by the six
		// random digits.
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
				+ String.format("%06d", ThreadLocalRandom.current().nextInt(1000000));
	}

	/** 订餐时间（当前时间 yyyy-MM-dd HH:mm:ss） */
	public static String getMealTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	// ---------------------------------------------------------------- 进程

	/** 当前运行的进程（可执行文件路径或名称） */
	public static List<String> getAllTask() {
		// Processes without a reported command give empty strings, which are filtered out.
		return ProcessHandle.allProcesses().map(p -> p.info().command().orElse(""))
				.filter(Utils::isNotEmpty).collect(Collectors.toCollection(ArrayList::new));
	}

	/** 进程名：去掉路径和扩展名，小写（C:\x\handinput.exe -> handinput） */
	public static List<String> filterTaskName(List<String> tasks) {
		List<String> names = new ArrayList<>();
		if (tasks == null) {
			return names;
		}
		for (String task : tasks) {
			if (isEmpty(task)) {
				continue;
			}
			String name = task.trim().replace('\\', '/');
			// Backslashes are turned into slashes first, so the last separator is found in both
			// Windows and Unix paths. A dot at index 0, as in .profile, is kept as part of the
			// name.
			name = name.substring(name.lastIndexOf('/') + 1);
			int dot = name.lastIndexOf('.');
			if (dot > 0) {
				name = name.substring(0, dot);
			}
			names.add(name.toLowerCase());
		}
		return names;
	}

	// ---------------------------------------------------------------- 图片 / 颜色 / 窗口

	/** 读取图片：先找类路径资源，再找程序目录下的文件 */
	public static ImageIcon getImageIcon(String path) {
		if (path == null) {
			return new ImageIcon();
		}
		// Class.getResource resolves a relative path against this class's package, while a leading
		// / searches from the classpath root.
		URL url = Utils.class.getResource(path);
		if (url != null) {
			return new ImageIcon(url);
		}
		File file = new File(path);
		if (!file.isFile()) {
			// Next, a relative path is tried under Config.absolutePath. A file that is still
			// missing gives an empty ImageIcon rather than null.
			file = new File(Config.absolutePath, path.replace('\\', '/'));
		}
		return file.isFile() ? new ImageIcon(file.getPath()) : new ImageIcon();
	}

	/** 读取图片并缩放到 width x height */
	public static ImageIcon getImageIcon(String path, int width, int height) {
		ImageIcon icon = getImageIcon(path);
		// An empty or unloadable icon reports width -1 and is returned without scaling.
		if (icon.getImage() == null || icon.getIconWidth() <= 0) {
			return icon;
		}
		return new ImageIcon(icon.getImage().getScaledInstance(width, height, Image.SCALE_SMOOTH));
	}

	/** 是否是图片文件名（jpg/jpeg/png/gif/bmp） */
	public static boolean isImageFile(String fileName) {
		if (isEmpty(fileName)) {
			return false;
		}
		String lower = fileName.trim().toLowerCase();
		for (String suffix : IMAGE_SUFFIX) {
			// The check includes the dot, so a bare "jpg" or a name such as "xjpg" does not match.
			if (lower.endsWith("." + suffix)) {
				return true;
			}
		}
		return false;
	}

	/** 灰色 RGB(v, v, v) */
	public static Color RGB(int value) {
		// Values outside 0-255 make the Color constructor throw IllegalArgumentException.
		return new Color(value, value, value);
	}

	public static Color RGB(int r, int g, int b) {
		return new Color(r, g, b);
	}

	/** 颜色编码 #RRGGBB（Color.decode 可读） */
	public static String RGB2Encode(Color color) {
		if (color == null) {
			return null;
		}
		// Alpha is not written; only red, green and blue appear in the code.
		return String.format("#%02X%02X%02X", color.getRed(), color.getGreen(), color.getBlue());
	}

	/** 让 child 居中于 parent 的左上角坐标；parent 为空时居中于屏幕 */
	public static Point centerPoint(Window parent, Window child) {
		Dimension size = child.getSize();
		// A parent that is not showing is treated like no parent, because getLocationOnScreen
		// throws for a component not shown on screen.
		if (parent == null || !parent.isShowing()) {
			Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
			return new Point((screen.width - size.width) / 2, (screen.height - size.height) / 2);
		}
		Point p = parent.getLocationOnScreen();
		// Example: a parent at (100, 50) sized 800x600 and a child of 200x100 give (400, 300). A
		// child larger than its parent gets a point left of or above the parent.
		return new Point(p.x + (parent.getWidth() - size.width) / 2, p.y + (parent.getHeight() - size.height) / 2);
	}
}
