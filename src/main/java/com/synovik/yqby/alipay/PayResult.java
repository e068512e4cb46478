/*
 * Pulls the resultStatus and result fields out of the raw payment result string at construction.
 * Both stay null when the input is null or a key is missing.
 */
package com.synovik.yqby.alipay;

/**
 * 解析支付宝返回的结果串，如 resultStatus={9000};memo={...};result={...}
 */
public class PayResult {
	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		resultStatus = getValue(rawResult, "resultStatus");
		result = getValue(rawResult, "result");
	}

	/**
	 * 取 key={...} 大括号中的内容，内容本身可以含大括号（如JSON）
	 */
	private static String getValue(String raw, String key) {
		String prefix = key + "={";
		int start = raw.indexOf(prefix);
		if (start == -1) {
			return null;
		}
		start += prefix.length();
		// The value ends at the first "};" after its opening brace; for example
		// "resultStatus={9000};memo={}" yields "9000". A final field with no trailing ";" falls
		// back to the last "}" in the string.
		int end = raw.indexOf("};", start);
		if (end == -1) {
			end = raw.lastIndexOf("}");
		}
		// Yields null when the closing brace found lies before the value start.
		return end < start ? null : raw.substring(start, end);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
