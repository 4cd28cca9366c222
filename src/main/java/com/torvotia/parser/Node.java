package com.torvotia.parser;

/**
 * Nodo del \u00e1rbol de una expresi\u00f3n. Un operador binario tiene left y right = {derecho};
 * el menos unario no tiene left y right = {operando}; una funci\u00f3n no tiene left y right = sus argumentos.
 */
public class Node {
	// tipos
	public static final int NUMBER=10, NAME=11, BINARY=12, UNARY=13, CALL=14;
	// s\u00edmbolos: un c\u00f3digo para n\u00fameros, nombres y funciones, y 17 + la posici\u00f3n en ops para los operadores
	public static final int NUM=1, VAR=2, FUNC=3, PLUS=17, MINUS=18, TIMES=20, DIV=21, POW=22;
	/**
	 * Index in this string plus 17 gives symb: '+' 17, '-' 18, '*' 20, '/' 21, '^' 22. The space
	 * keeps 19 unused.
	 */
	static final String ops = "+- */^";

	String symbol;
	int type, symb;
	Node left;
	Node [] right;

	Node(String symbol, int type, int symb, Node left, Node [] right) {
		this.symbol = symbol;
		this.type = type;
		this.symb = symb;
		this.left = left;
		this.right = right;
	}

	static Node binary(char op, Node left, Node right) {
		// op must be in ops; any other char gives indexOf -1 and symb 16.
		return new Node(String.valueOf(op), BINARY, 17 + ops.indexOf(op), left, new Node[] {right});
	}

	public String getSymbol() 	{return symbol;}
	public int getSymb() 		{return symb;}
	public int getType() 		{return type;}
	public Node getLeft() 		{return left;}
	public Node [] getRight() 	{return right;}

	public boolean isInteger() {
		// Only a NUMBER without '.' counts, so "2.0" is not an integer.
		return type==NUMBER && symbol.indexOf('.')<0;
	}

	public boolean isPositiveNumber() {
		// NUMBER symbols carry no sign, because a negative value is a UNARY minus over a positive
		// number.
		return type==NUMBER && Double.parseDouble(symbol)>0;
	}

	/** true si n es este nodo o est\u00e1 debajo de \u00e9l */
	public boolean contains(Node n) {
		if (n==this || (left!=null && left.contains(n))) return true;
		// right must not be null; leaves use an empty array.
		for (int i=0; i<right.length; i++) if (right[i].contains(n)) return true;
		return false;
	}

	/** precedencia: + - 1, * / 2, menos unario 3, ^ 4, lo dem\u00e1s 5 */
	private int prec() {
		if (type==UNARY) return 3;
		if (type!=BINARY) return 5;
		return (symb==POW) ? 4 : (symb==TIMES || symb==DIV) ? 2 : 1;
	}

	public String toExpression(boolean extended) {
		return toExpression(extended, false);
	}

	/**
	 * @param extended escribe todos los productos con '*'; si no, omite el '*' entre un n\u00famero y un nombre o '(' ("2x")
	 * @param brackets escribe expr(X,d,f) como [X]
	 */
	public String toExpression(boolean extended, boolean brackets) {
		if (type==NUMBER || type==NAME) return symbol;
		if (type==CALL) {
			if (brackets && symbol.equals("expr")) return "[" + right[0].toExpression(extended, brackets) + "]";
			String str = symbol + "(";
			for (int i=0; i<right.length; i++) str += (i>0 ? "," : "") + right[i].toExpression(extended, brackets);
			return str + ")";
		}
		int p = prec();
		String r = right[0].toExpression(extended, brackets);
		// Unary minus over a sum or product gets brackets, as in -(a+b) and -(2*x). Over a power
		// it does not, as in -2^2.
		if (type==UNARY) return symbol + (right[0].prec()<p ? "(" + r + ")" : r);
		// ^ agrupa por la derecha y los dem\u00e1s por la izquierda; un signo a la derecha va entre par\u00e9ntesis
		String l = left.toExpression(extended, brackets);
		// Because ^ groups to the right, a left operand of equal precedence needs brackets:
		// (2^3)^2.
		if (left.prec()<p || (left.prec()==p && symb==POW)) l = "(" + l + ")";
		// Equal precedence on the right keeps the left-to-right meaning, as in a-(b-c) and
		// a/(b*c). A negative right operand gives 0.67*(-1.5).
		if (right[0].prec()<p || (right[0].prec()==p && symb!=POW) || right[0].type==UNARY) r = "(" + r + ")";
		// The '*' is dropped only after a NUMBER: 5*x gives 5x and 2*(x+1) gives 2(x+1), but 2*3
		// keeps its '*'.
		if (!extended && symb==TIMES && left.type==NUMBER && (Character.isLetter(r.charAt(0)) || r.charAt(0)=='('))
			return l + r;
		return l + symbol + r;
	}
}
