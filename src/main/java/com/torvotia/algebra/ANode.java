package com.torvotia.algebra;

/**
 * S\u00edmbolos de los nodos al dibujarlos
 */
public class ANode {
	/** "*" da "\u00b7" y "/" da ":"; los dem\u00e1s quedan igual */
	public static String getPrettySymbol(String symbol) {
		// symbol must not be null, because equals is called on it.
		if (symbol.equals("*")) return "\u00b7";
		if (symbol.equals("/")) return ":";
		return symbol;
	}
}
