package com.torvotia.algebra;

import com.torvotia.util.BasicStr;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Variable aleatoria de una serie: variable NOMBRE INF SUP DECIMALES entero|real
 */
public class RandomNumber {
	private String name;
	private double inf, sup, value;
	private int decimals;
	private boolean integer;

	public RandomNumber(String name, double inf, double sup, int decimals, boolean integer) {
		this.name = name;
		this.inf = inf;
		this.sup = sup;
		this.decimals = decimals;
		this.integer = integer;
		recalculate();
	}

	public String getName() {return name;}
	public double getValue() {return value;}

	/** un valor nuevo entre inf y sup: entero, o redondeado a decimals */
	public void recalculate() {
		// For integers, the value is uniform over the whole numbers from ceil(inf) to floor(sup):
		// inf 1.5 and sup 4 give 2, 3 or 4. Real values are rounded through format, so they print
		// back exactly.
		if (integer) value = Math.ceil(inf) + Math.floor(Math.random()*(Math.floor(sup) - Math.ceil(inf) + 1));
		else value = Double.parseDouble(format(inf + Math.random()*(sup-inf), decimals));
	}

	/** @param line la l\u00ednea "variable ..." (true) o "a=3" (false) */
	public String toString(boolean line) {
		if (!line) return name + "=" + format(value, decimals);
		// Bounds are written with 15 decimals so the line reads back with the same values.
		// Trailing zeros are dropped, so 2.0 is written as 2.
		return "variable " + name + " " + format(inf, 15) + " " + format(sup, 15) + " " + decimals + " " + (integer ? "entero" : "real");
	}

	/** v con a lo m\u00e1s decimals decimales y sin ceros al final ("5", "2.5") */
	public static String format(double v, int decimals) {
		// Rounding is HALF_UP on the decimal text of v: format(2.675, 2) is "2.68" and format(5.0,
		// 2) is "5".
		return BigDecimal.valueOf(v).setScale(decimals, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
	}

	/** una variable por cada l\u00ednea que empieza con "variable "; las mal escritas se omiten */
	public static RandomNumber [] parseRandomVariables(String text) {
		Vector v = new Vector();
		String [] line = BasicStr.toStrArr(text);
		for (int i=0; i<line.length; i++) {
			// The check is case-sensitive, and the line must start with "variable" followed by one
			// space.
			if (!line[i].startsWith("variable ")) continue;
			try {
				// 9 is the length of "variable ". The remaining tokens are split on whitespace.
				StringTokenizer st = new StringTokenizer(line[i].substring(9));
				String name = st.nextToken();
				double inf = Double.parseDouble(st.nextToken()), sup = Double.parseDouble(st.nextToken());
				int decimals = Integer.parseInt(st.nextToken());
				String kind = st.nextToken();
				if (!kind.equals("entero") && !kind.equals("real")) throw new IllegalArgumentException(kind);
				v.addElement(new RandomNumber(name, inf, sup, decimals, kind.equals("entero")));
			} catch (Exception e) {
				System.out.println("Variable mal escrita: " + line[i]);
			}
		}
		RandomNumber [] r = new RandomNumber[v.size()];
		v.copyInto(r);
		return r;
	}
}
