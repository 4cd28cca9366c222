package com.torvotia.parser;

import com.torvotia.algebra.RandomNumber;

import java.util.Vector;

/**
 * Reemplazo de variables aleatorias en un \u00e1rbol
 */
public class Node_R {

	/**
	 * @return un \u00e1rbol nuevo (T no cambia) con cada variable de rv cambiada por su valor; con evaluate,
	 * cada expr(X,d,f) se cambia por el valor de X con d decimales
	 */
	public static Node replaceRandomVariables(Parser parser, Node T, Vector rv, int decimals, boolean evaluate) {
		if (T.type==Node.NAME) {
			for (int i=0; i<rv.size(); i++) {
				RandomNumber r = (RandomNumber) rv.elementAt(i);
				// The value is formatted with decimals and parsed again, so a negative value
				// becomes a UNARY minus over a positive number.
				if (r.getName().equals(T.symbol)) return parser.Analyse(RandomNumber.format(r.getValue(), decimals));
			}
		}
		Node [] right = new Node[T.right.length];
		// Children are replaced before expr is evaluated, so X and d already hold numbers.
		for (int i=0; i<right.length; i++) right[i] = replaceRandomVariables(parser, T.right[i], rv, decimals, evaluate);
		if (evaluate && T.type==Node.CALL && T.symbol.equals("expr"))
			return parser.Analyse(RandomNumber.format(value(right[0]), (int) value(right[1])));
		Node left = (T.left==null) ? null : replaceRandomVariables(parser, T.left, rv, decimals, evaluate);
		// A new node is always built, so T and its children stay unchanged.
		return new Node(T.symbol, T.type, T.symb, left, right);
	}

	private static double value(Node n) {
		if (n.type==Node.NUMBER) return Double.parseDouble(n.symbol);
		if (n.type==Node.UNARY) return -value(n.right[0]);
		// Names left after replacement and calls have no value, so this throws.
		if (n.type!=Node.BINARY) throw new IllegalArgumentException(n.symbol + " no tiene valor");
		double a = value(n.left), b = value(n.right[0]);
		switch (n.symb) {
			case Node.PLUS: return a+b;
			case Node.MINUS: return a-b;
			case Node.TIMES: return a*b;
			case Node.DIV: return a/b;
			// Any other binary symbol is taken as '^'.
			default: return Math.pow(a, b);
		}
	}
}
