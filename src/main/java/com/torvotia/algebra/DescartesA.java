package com.torvotia.algebra;

import com.torvotia.lang.translator;
import com.torvotia.parser.Node;
import com.torvotia.parser.Parser;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * El applet: lee las series de sus par\u00e1metros SERIE_00 .. SERIE_99 y las juega.
 * En cada paso el alumno hace clic en el nodo del \u00e1rbol que cambia el siguiente paso.
 */
public class DescartesA extends Applet {
	public translator Tr;
	SeriesConfig [] series;
	int ns = 0;				//serie actual
	int ne = 0;				//ejercicio actual
	TreeNode tree;			//\u00e1rbol del paso actual, se construye al pintar
	Node selected;			//nodo que se pliega en la animaci\u00f3n
	double factor = 1.0;
	Thread animation;

	public void init() {
		Tr = new translator();
		Parser parser = new Parser();
		// los archivos se leen de internet salvo que el documento sea local
		series = SeriesConfig.readAllSeries(this, parser, 2, !getDocumentBase().getProtocol().equals("file"));
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				click(e.getX(), e.getY());
			}
		});
	}

	ExerciseConfig exercise() {
		// Gives null when ns is past the end, which also covers an empty series array.
		return (ns<series.length) ? series[ns].getExercise(ne) : null;
	}

	public void paint(Graphics g) {
		g.setColor(Color.black);
		// This check must come before series[ns], which would throw on an empty array.
		if (series.length==0) {
			g.drawString("No hay series", 10, 20);
			return;
		}
		SeriesConfig s = series[ns];
		g.drawString(s.getInstructions(), 10, 20);
		ExerciseConfig e = exercise();
		if (e==null) {
			g.drawString("La serie no tiene ejercicios", 10, 60);
			return;
		}
		int w = getSize().width;
		// The tree is built here because it needs the font metrics of a Graphics, and a null tree
		// forces a rebuild for the current step. With width 400, the root sits at (200, 60) and
		// its left child at (100, 110).
		if (tree==null) tree = new TreeNode(g.getFontMetrics(), new TreeNodeConfig(), e.getStep().getSNode(), w/2, 60, w/4, 50);
		tree.draw(g, selected, factor);
		g.setColor(Color.black);
		// The explanation goes 20 pixels below the lowest node, so it moves with the height of the
		// tree.
		g.drawString(e.getStep().getExplanation(), 10, tree.max_y + 20);
		g.drawString("Serie " + (ns+1) + " de " + series.length + "   Ejercicio " + (ne+1) + " de " + s.countExercises()
				+ "   Errores: " + e.getErrors() + "   Promedio: " + Math.round(s.getAverage()), 10, getSize().height - 10);
	}

	void click(int x, int y) {
		ExerciseConfig e = exercise();
		// Clicks during the fold are ignored, so the step cannot change under a running animation.
		if (e==null || (animation!=null && animation.isAlive())) return;
		// Once the exercise is done, a click anywhere moves on, and no node is looked up.
		if (e.isDone()) {
			nextExercise();
			repaint();
			return;
		}
		Node node = (tree==null) ? null : tree.getNodeAt(x, y);
		if (node==null) return;
		// A wrong node only repaints, so the error count shown is updated and there is no
		// animation.
		if (!e.select(node)) {
			repaint();
			return;
		}
		// el sub\u00e1rbol se pliega en el nodo y luego se dibuja el paso nuevo
		selected = node;
		// The fold runs factor from 1.0 down to 0.0 in 11 frames 40 ms apart, about 440 ms. It
		// then drops tree, so paint rebuilds it from the step that select already moved to.
		animation = new Thread() {
			public void run() {
				for (int i=10; i>=0; i--) {
					factor = i/10.0;
					repaint();
					try {
						Thread.sleep(40);
					} catch (InterruptedException ex) { }
				}
				selected = null;
				factor = 1.0;
				tree = null;
				repaint();
			}
		};
		animation.start();
	}

	/**
	 * Sube a la serie siguiente con suficientes ejercicios bien; si no, sigue con el siguiente ejercicio,
	 * y tras el \u00faltimo baja una serie si el promedio no alcanza y vuelve a jugarla.
	 */
	void nextExercise() {
		SeriesConfig s = series[ns];
		tree = null;
		// Advancing is checked before moving on, so it can happen in the middle of a series. At
		// the last series, ns stays put and that series is replayed.
		if (s.countConsecutiveOks(ne)>=s.bienConsecutivosParaAvance() || s.countExercisesOk()>=s.bienParaAvance()) {
			ns = Math.min(ns+1, series.length-1);
		} else if (ne<s.countExercises()-1) {
			ne++;
			return;
		} else if (s.getAverage()<s.notaDeRetroceso()) {
			ns = Math.max(ns-1, 0);
		}
		// A series change or a replay always starts at exercise 0 with new random values.
		ne = 0;
		series[ns].randomize();
	}
}
