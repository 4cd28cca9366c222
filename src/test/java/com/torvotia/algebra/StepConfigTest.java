/*
 * Checks that StepConfig fixes random variables and evaluates bracketed parts of a step, and that
 * TreeNode finds nodes by position and draws them.
 */
package com.torvotia.algebra;

import static org.junit.Assert.*;

import com.torvotia.parser.Node;
import com.torvotia.parser.Parser;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.Vector;

import org.junit.Test;

public class StepConfigTest {
	static Vector variables(RandomNumber... r) {
		Vector v = new Vector();
		for (int i=0; i<r.length; i++) v.addElement(r[i]);
		return v;
	}

	@Test public void randomVariablesAreFixedInTheSteps() {
		// Equal bounds fix each value: a=2, b=3, c=-1.5.
		Vector rv = variables(new RandomNumber("a", 2, 2, 0, true), new RandomNumber("b", 3, 3, 0, true),
				new RandomNumber("c", -1.5, -1.5, 1, false));
		Parser p = new Parser();
		StepConfig s = new StepConfig(rv, p, "[a+b]*x", "suma", 2);
		assertEquals("5*x", s.getSExpression());
		assertEquals("5x", s.getSExpression(false));
		assertEquals("[a+b]*x", s.getOExpression());
		assertEquals("[a+b]*x                        | suma", s.toString());

		StepConfig neg = new StepConfig(rv, p, "[a/b]*c", "", 2);
		// 2/3 rounded to 2 decimals is 0.67, and c becomes the parsed "-1.5", a unary minus over
		// 1.5 that Node puts in parentheses right of "*".
		assertEquals("0.67*(-1.5)", neg.getSExpression());
		Node minus = neg.getSNode().getRight()[0];
		assertEquals(Node.UNARY, minus.getType());
		assertTrue(minus.getRight()[0].isPositiveNumber());

		// el ']' de m\u00e1s se descarta y los corchetes siguientes se cierran bien
		assertEquals("2*3", new StepConfig(rv, p, "[a]]*[b]", "", 2).getSExpression());
	}

	@Test public void treeNodeFindsAndDrawsNodes() {
		BufferedImage img = new BufferedImage(200, 150, BufferedImage.TYPE_INT_RGB);
		Graphics g = img.getGraphics();
		Node n = new Parser().Analyse("2+3");
		// The root is at (100, 30) and its children 40 to each side and 50 lower, at (60, 80) and
		// (140, 80); at (100, 80) no node is found.
		TreeNode root = new TreeNode(g.getFontMetrics(), new TreeNodeConfig(), n, 100, 30, 40, 50);
		assertSame(n, root.getNodeAt(100, 30));
		assertSame(n.getLeft(), root.getNodeAt(60, 80));
		assertNull(root.getNodeAt(100, 80));

		root.draw(g, n.getRight()[0], 1.0);
		assertEquals(0xff6633, img.getRGB(140-root.R.rx+3, 80) & 0xffffff);
		assertEquals(0xffff22, img.getRGB(100-root.rx+3, 30) & 0xffffff);
	}
}
