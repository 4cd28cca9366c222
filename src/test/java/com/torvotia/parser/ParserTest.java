/*
 * Checks that Parser.Analyse builds trees whose toExpression output keeps precedence and
 * parentheses, and that bad input throws IllegalArgumentException quoting the text.
 */
package com.torvotia.parser;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

public class ParserTest {
	@Test public void precedenceAndParenthesesReadBack() {
		Parser p = new Parser();
		String [] same = {"a+b-c", "a-(b-c)", "a/(b*c)", "-2^2", "(-2)^2", "2^3^2", "(2^3)^2", "-a*b", "-(a*b)", "f(x,2*y)+1"};
		for (int i=0; i<same.length; i++) assertEquals(same[i], p.Analyse(same[i]).toExpression(true));
		// A negative exponent reads back parenthesized, so this input doesn't round-trip
		// unchanged.
		assertEquals("2^(-1)", p.Analyse("2^-1").toExpression(true));
		// With false, multiplication signs are dropped before parentheses and letters.
		assertEquals("2(x+1)-3x^2", p.Analyse("2*(x+1)-3*x^2").toExpression(false));

		Node n = p.Analyse(" 2 - 3.5 / x ");
		assertEquals(Node.MINUS, n.getSymb());
		assertEquals(Node.DIV, n.getRight()[0].getSymb());
		// The numerator 3.5 must not count as an integer.
		assertFalse(n.getRight()[0].getLeft().isInteger());
	}

	@Test public void errorsNameTheText() {
		String [] bad = {"2+*3", "(2+3", "f(x", "2 3", ""};
		for (int i=0; i<bad.length; i++) {
			try {
				new Parser().Analyse(bad[i]);
				fail(bad[i]);
			} catch (IllegalArgumentException e) {
				assertTrue(e.getMessage().contains("\"" + bad[i] + "\""));
			}
		}
		try {
			// y is not in the empty variable vector, so the message must name it.
			Node_R.replaceRandomVariables(new Parser(), new Parser().Analyse("expr(y+1,2,0)"), new Vector(), 2, true);
			fail();
		} catch (IllegalArgumentException e) {
			assertTrue(e.getMessage().contains("y"));
		}
	}
}
