package com.torvotia.util;

import java.applet.Applet;
import java.net.URI;

/**
 * Utilidades para cadenas
 */
public class BasicStr {

	/** true si s no es nulo ni est\u00e1 en blanco */
	public static boolean hasContent(String s) {
		return s != null && s.trim().length() > 0;
	}

	public static int parseInteger(String s, int ifEmpty, int ifNotANumber) {
		// Null or blank input gives ifEmpty, and surrounding spaces are allowed.
		if (!hasContent(s)) return ifEmpty;
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return ifNotANumber;
		}
	}

	/** IntegerToString(3,2) es "03" */
	public static String IntegerToString(int n, int digits) {
		String str = Integer.toString(n);
		while (str.length() < digits) str = "0" + str;
		return str;
	}

	/** las l\u00edneas del texto, sin \r */
	public static String [] toStrArr(String text) {
		// Limit -1 keeps trailing empty lines: "a\n" gives {"a", ""}.
		return replace(text, "\r", "").split("\n", -1);
	}

	public static String replace(String s, String from, String to) {
		return s.replace(from, to);
	}

	/** carpeta local del documento del applet, terminada en "/" */
	public static String DocPath(Applet applet) {
		try {
			String path = new URI(applet.getDocumentBase().toString()).getPath();
			// Everything after the last '/' is dropped, so /d/x.html gives /d/. getPath decodes
			// escapes such as %20.
			return path.substring(0, path.lastIndexOf('/') + 1);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
