/*
 * Recursive descent parser: Analyse resets the shared text and pos, then sum, product, unary and
 * primary each read their level, call the next tighter one and move pos past what they read.
 * Analyse fails unless all input but trailing spaces is used.
 */
package com.torvotia.parser;

import java.util.Vector;

/**
 * Convierte el texto de una expresi\u00f3n en su \u00e1rbol (Node).
 * ^ agrupa por la derecha y est\u00e1 sobre el menos unario, que est\u00e1 sobre * y /.
 */
public class Parser {
	private String text;
	private int pos;

	/** @throws IllegalArgumentException si hay un error de sintaxis */
	public Node Analyse(String text) {
		this.text = text;
		pos = 0;
		Node n = sum();
		skip();
		if (pos<text.length()) throw error();
		return n;
	}

	private RuntimeException error() {
		return new IllegalArgumentException("Error de sintaxis en \"" + text + "\" (posici\u00f3n " + pos + ")");
	}

	private void skip() {
		while (pos<text.length() && Character.isWhitespace(text.charAt(pos))) pos++;
	}

	/** el siguiente car\u00e1cter si es uno de chars (y avanza), o 0 */
	private char next(String chars) {
		skip();
		if (pos<text.length() && chars.indexOf(text.charAt(pos))>=0) return text.charAt(pos++);
		return 0;
	}

	private Node sum() {
		Node n = product();
		// Looping, not recursing, makes + and - group to the left: "5-2-1" is (5-2)-1.
		for (char c; (c = next("+-"))!=0; ) n = Node.binary(c, n, product());
		return n;
	}

	private Node product() {
		Node n = unary();
		for (char c; (c = next("*/"))!=0; ) n = Node.binary(c, n, unary());
		return n;
	}

	private Node unary() {
		// Minus recurses into unary, not product, so "-2*3" is (-2)*3 while "-2^2" is -(2^2).
		if (next("-")!=0) return new Node("-", Node.UNARY, Node.MINUS, null, new Node[] {unary()});
		Node n = primary();
		// The exponent is read by unary, so "2^3^2" is 2^(3^2) and "2^-1" is allowed.
		if (next("^")!=0) n = Node.binary('^', n, unary());
		return n;
	}

	private Node primary() {
		if (next("(")!=0) {
			Node n = sum();
			if (next(")")==0) throw error();
			return n;
		}
		// next("(") has already skipped spaces, so start points at the first real character.
		int start = pos;
		while (pos<text.length() && Character.isDigit(text.charAt(pos))) pos++;
		if (pos>start) {
			if (pos<text.length() && text.charAt(pos)=='.')
				do pos++; while (pos<text.length() && Character.isDigit(text.charAt(pos)));
			return new Node(text.substring(start, pos), Node.NUMBER, Node.NUM, null, new Node[0]);
		}
		while (pos<text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || text.charAt(pos)=='_')) pos++;
		if (pos==start) throw error();
		String name = text.substring(start, pos);
		// A name followed by "(" is a call; "f()" fails because sum finds no operand before ")".
		if (next("(")==0) return new Node(name, Node.NAME, Node.VAR, null, new Node[0]);
		Vector args = new Vector();
		do args.addElement(sum()); while (next(",")!=0);
		if (next(")")==0) throw error();
		Node [] arg = new Node[args.size()];
		args.copyInto(arg);
		return new Node(name, Node.CALL, Node.FUNC, null, arg);
	}
}
