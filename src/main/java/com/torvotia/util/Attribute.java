/*
 * Pulls name='value' or name="value" pairs out of a header string, in order, and looks them up by
 * name.
 */
package com.torvotia.util;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Un atributo nombre='valor' (o nombre="valor")
 */
public class Attribute {
	/**
	 * Values must be quoted; an unquoted "a=3" does not match and is skipped.
	 */
	private static final Pattern pair = Pattern.compile("([^\\s=]+)\\s*=\\s*(?:'([^']*)'|\"([^\"]*)\")");
	String name, value;

	/** los atributos del encabezado, en orden */
	public static Attribute [] parse(String header) {
		Vector v = new Vector();
		Matcher m = pair.matcher(header == null ? "" : header);
		while (m.find()) {
			Attribute a = new Attribute();
			a.name = m.group(1);
			// Group 2 holds a single-quoted value and group 3 a double-quoted one; each match sets
			// one of them.
			a.value = (m.group(2) != null) ? m.group(2) : m.group(3);
			v.addElement(a);
		}
		Attribute [] a = new Attribute[v.size()];
		v.copyInto(a);
		return a;
	}

	/** el valor del atributo, o "" si no est\u00e1 */
	public static String getValue(Attribute [] a, String name) {
		// With a repeated name the first one wins.
		for (int i=0; i<a.length; i++) if (a[i].name.equals(name)) return a[i].value;
		return "";
	}

	public static String getValue(String line, String name) {
		return getValue(parse(line), name);
	}
}
