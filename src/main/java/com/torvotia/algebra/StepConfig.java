/*
 * Keeps one exercise step: the original expression tree, a copy with the random variables of rv
 * replaced at the given decimals, both as text, and an explanation. The string constructor
 * rewrites brackets, parses the result and hands the tree to the tree constructor. cloneStep
 * rebuilds from the original tree, so the substituted form is computed again from rv as it is at
 * that moment.
 */
package com.torvotia.algebra;

import com.torvotia.parser.Node;
import com.torvotia.parser.Node_R;
import com.torvotia.parser.Parser;

import java.util.Vector;

/**
 * Por el momento sirve para leer simbolicamente, fijando numeros aleatorios.
 */
public class StepConfig {
	private Parser p;
	private String oexpr; // expresi\u00f3n original
	private String sexpr; // expresi\u00f3n sin las variables aleatorias
	private String expl;
	private Node ON;
	private Node SN;
	private Vector rv;
	private int decimals;

public StepConfig(Vector v, Parser p, Node T, String expl, int decimals) {
	this.rv = v;
	this.p = p;

	ON = T;
	oexpr = ON.toExpression(true,true);
	SN = Node_R.replaceRandomVariables(p, T, rv, decimals, true);
	sexpr = SN.toExpression(true);

	this.expl = expl;
	this.decimals = decimals;
}

public StepConfig cloneStep() {
	return new StepConfig(rv,p,ON, expl, decimals);
}

public StepConfig(Vector v, Parser p, String expr, String expl, int decimals) {
	this(v,p,p.Analyse( parseSquareBrackets(expr,decimals)), expl, decimals);
}

/**
 * Each [ becomes expr( and each matching ] closes it with the decimals and 0, so with 2 decimals
 * "[a+b]" becomes "expr(a+b,2,0)"; a ] with no open [ is reported and dropped.
 */
private static String parseSquareBrackets(String expr, int decimals) {
	StringBuffer str = new StringBuffer();

	int abiertos=0;
	int i=0;
	while (i < expr.length()) {
		char c = expr.charAt(i++);
		if (c=='[') {
			str.append("expr(");
			abiertos++;
		}
		else if (c==']') {
			if (abiertos<=0) new Exception(expr.substring(0,i) +"\ntoo many ] ").printStackTrace();
			if (abiertos > 0) str.append(","+decimals+",0)");
			if (abiertos > 0) abiertos--;
		}
		else str.append(c);
	}
	return new String(str);
}


public String toString() {
	String oex = oexpr;
	while (oex.length()<30) oex += " ";
	return oex + " | " + expl;
}

public String getOExpression(boolean extended) {
	return ON.toExpression(extended, true);
}
	public String getSExpression(boolean extended) {
		return SN.toExpression(extended);
	}

public String getOExpression() { return oexpr;}
public String getSExpression() { return sexpr;}

public String getExplanation() { return expl;}
public Node getSNode() 				{return SN;}

public void setExplanation(String str) {expl=str;}
}
