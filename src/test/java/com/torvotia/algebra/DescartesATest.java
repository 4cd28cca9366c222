package com.torvotia.algebra;

import static org.junit.Assert.*;

import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DescartesATest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	DescartesA applet;

	/** pinta como la pantalla, hace clic en (x, y) y espera la animaci\u00f3n */
	void click(int x, int y) throws Exception {
		// Painting first builds the tree that getNodeAt needs.
		applet.paint(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB).getGraphics());
		applet.dispatchEvent(new MouseEvent(applet, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, false));
		// join waits for the fold thread, so ns, ne and the step are updated before the asserts.
		if (applet.animation!=null) applet.animation.join();
	}

	@Test public void clicksPlayTheSeries() throws Exception {
		TestStub.exercisesFile(tmp.getRoot(), "uno.txt", "Suma\n\n2+3 | suma\n5 |\n\n4+4 | suma\n8 |\n");
		applet = TestStub.start(tmp.getRoot(), "SERIE_00", "ecuaci\u00f3n='1+1'",
				"SERIE_01", "ejercicios='uno.txt' nota_para_retroceder='80'");
		applet.setSize(400, 300);
		click(200, 60);								// un solo paso: termina
		click(5, 5);								// bien: sube de serie
		assertEquals(1, applet.ns);

		ExerciseConfig e = applet.exercise();
		// With width 400, the root is at (200, 60) and its left leaf at (100, 110).
		click(100, 110);							// la hoja 2: error
		assertEquals(1, e.getErrors());
		assertFalse(e.isDone());
		click(200, 60);								// la ra\u00edz 2+3
		assertEquals("5", e.getStep().getSExpression());
		assertTrue(e.isDone());

		click(5, 5);								// sigue con el ejercicio siguiente
		assertEquals(1, applet.ne);
		click(100, 110);
		click(200, 60);
		// Each exercise had 2 steps and 1 error, which gives 200/3, about 66.7.
		click(5, 5);								// promedio 66 < 80: baja de serie
		assertEquals(0, applet.ns);
		assertEquals(0, applet.ne);
	}

	@Test public void theFoldKeepsEdgesOnTheMovedNodes() throws Exception {
		applet = TestStub.start(tmp.getRoot(), "SERIE_00", "ecuaci\u00f3n='(1+2)*3'");
		applet.setSize(400, 300);
		applet.selected = applet.exercise().getStep().getSNode();
		applet.factor = 0.5;
		BufferedImage img = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
		applet.paint(img.getGraphics());
		// 1+2 se dibuja en (150, 85); su arista al 2, en (125, 135), pasa por (137, 110)
		boolean edge = false;
		// A few pixels are scanned around x 137 to allow for how the line is drawn.
		for (int x=135; x<=140; x++) edge |= (img.getRGB(x, 110) & 0xffffff)==0xff6633;
		assertTrue(edge);
	}
}
