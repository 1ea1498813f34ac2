package com.syvovio.bigdata.mllife.common;

import java.util.regex.Pattern;

/**
 * 过滤 XSS：去掉脚本标签、HTML 标签、javascript:/vbscript: 协议、事件属性和尖括号、引号
 */
public class XSSFilter {

	private static final Pattern[] PATTERNS = new Pattern[] {
			Pattern.compile("<script[^>]*>.*?</script>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL),
			Pattern.compile("</?[a-zA-Z][^>]*>"),
			Pattern.compile("(javascript|vbscript)\\s*:", Pattern.CASE_INSENSITIVE),
			Pattern.compile("expression\\s*\\(", Pattern.CASE_INSENSITIVE),
			Pattern.compile("eval\\s*\\(", Pattern.CASE_INSENSITIVE),
			Pattern.compile("\\bon[a-z]+\\s*=", Pattern.CASE_INSENSITIVE),
			Pattern.compile("[<>\"']"),
	};

	public static String clearXSS(String value) {
		if (value == null) {
			return null;
		}
		String result = value;
		for (Pattern p : PATTERNS) {
			result = p.matcher(result).replaceAll("");
		}
		return result;
	}
}
