/*
 * Replaces HTML character references in text: decimal and hexadecimal numeric ones become that
 * code point, and each name listed here becomes the character at the same index in chars, so the
 * two must stay aligned one to one.
 */
package com.torvotia.file;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Entidades HTML en el texto
 */
public class mjaHtml {
	private static final Pattern entity = Pattern.compile("&(#[0-9]+|#[xX][0-9a-fA-F]+|[a-zA-Z]+);");
	private static final String [] names = {"aacute","eacute","iacute","oacute","uacute","uuml","ntilde",
			"Aacute","Eacute","Iacute","Oacute","Uacute","Uuml","Ntilde","iquest","iexcl",
			"amp","lt","gt","quot","nbsp"};
	private static final String chars = "\u00e1\u00e9\u00ed\u00f3\u00fa\u00fc\u00f1\u00c1\u00c9\u00cd\u00d3\u00da\u00dc\u00d1\u00bf\u00a1&<>\"\u00a0";

	/** cambia &#N;, &#xN; y las entidades con nombre por sus caracteres */
	public static String decodeHTMLEncoding(String text) {
		Matcher m = entity.matcher(text);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			// c starts as the whole match, so a name not in the table, such as "&copy;", is
			// written back unchanged.
			String e = m.group(1), c = m.group();
			if (e.startsWith("#x") || e.startsWith("#X")) c = new String(Character.toChars(Integer.parseInt(e.substring(2), 16)));
			else if (e.startsWith("#")) c = new String(Character.toChars(Integer.parseInt(e.substring(1))));
			else for (int i=0; i<names.length; i++) if (names[i].equals(e)) c = chars.substring(i, i+1);
			// quoteReplacement keeps a decoded "$" or "\" from being read as a group reference by
			// appendReplacement.
			m.appendReplacement(sb, Matcher.quoteReplacement(c));
		}
		m.appendTail(sb);
		return sb.toString();
	}
}
