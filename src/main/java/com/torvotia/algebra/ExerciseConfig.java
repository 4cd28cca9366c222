package com.torvotia.algebra;

import com.torvotia.parser.Node;
import com.torvotia.parser.Parser;
import com.torvotia.util.BasicStr;

import java.util.Vector;

/**
 * Un ejercicio: la lista de sus pasos y el avance del alumno en ella
 */
public class ExerciseConfig {
	private StepConfig [] step;
	private int current = 0;
	private int errors = 0;
	private boolean done = false;

	ExerciseConfig(StepConfig [] step) {
		this.step = step;
	}

	/**
	 * Cada l\u00ednea "expresi\u00f3n | explicaci\u00f3n" es un paso; un ejercicio son pasos seguidos, y
	 * termina en una l\u00ednea sin '|' (vac\u00eda, instrucciones, atributos o variables).
	 */
	public static ExerciseConfig [] readExercises(Vector rv, Parser parser, String text, int decimals) {
		Vector exercises = new Vector();
		Vector steps = new Vector();
		String [] line = BasicStr.toStrArr(text);
		// The loop runs one past the last line, so a final exercise with no blank line after it is
		// still closed.
		for (int i=0; i<=line.length; i++) {
			int bar = (i<line.length) ? line[i].indexOf('|') : -1;
			if (bar>=0) {
				// Text before the first '|' is the expression and the rest is the explanation.
				// Both are trimmed, so "5 |" gives an empty explanation.
				steps.addElement(new StepConfig(rv, parser, line[i].substring(0, bar).trim(), line[i].substring(bar+1).trim(), decimals));
			} else if (steps.size()>0) {
				StepConfig [] s = new StepConfig[steps.size()];
				steps.copyInto(s);
				exercises.addElement(new ExerciseConfig(s));
				steps = new Vector();
			}
		}
		ExerciseConfig [] e = new ExerciseConfig[exercises.size()];
		exercises.copyInto(e);
		return e;
	}

	public String [] getSExpressions() {
		String [] str = new String[step.length];
		for (int i=0; i<step.length; i++) str[i] = step[i].getSExpression();
		return str;
	}

	public String [] getExplanations() {
		String [] str = new String[step.length];
		for (int i=0; i<step.length; i++) str[i] = step[i].getExplanation();
		return str;
	}

	public String toString() {
		String str = "";
		for (int i=0; i<step.length; i++) str += step[i].toString() + "\n";
		return str;
	}

	public StepConfig getStep() {
		return step[current];
	}

	/**
	 * @return true si node es el nodo del paso actual que cambia el siguiente paso; entonces pasa a
	 * ese paso. En el \u00faltimo paso cualquier nodo termina el ejercicio. Un nodo equivocado cuenta un error.
	 */
	public boolean select(Node node) {
		if (done) return false;
		// The last step has no next step to compare with, so any node, even null, finishes the
		// exercise.
		if (current==step.length-1) {
			done = true;
			return true;
		}
		// The comparison is by identity: node must be the very object from the current step's
		// tree.
		if (node!=changedNode(step[current].getSNode(), step[current+1].getSNode())) {
			errors++;
			return false;
		}
		// Reaching the last step marks the exercise done, so the last step never needs a click of
		// its own.
		done = (++current==step.length-1);
		return true;
	}

	/** el primer nodo de a (desde la ra\u00edz) cuyo s\u00edmbolo o n\u00famero de hijos difiere en b, o null */
	private static Node changedNode(Node a, Node b) {
		Node [] ca = children(a), cb = children(b);
		// A node whose own symbol or number of children differs is reported before its children
		// are looked at.
		if (!a.getSymbol().equals(b.getSymbol()) || ca.length!=cb.length) return a;
		for (int i=0; i<ca.length; i++) {
			Node n = changedNode(ca[i], cb[i]);
			if (n!=null) return n;
		}
		// The result is null when the trees match, and then every click counts as an error.
		return null;
	}

	private static Node [] children(Node n) {
		// Unary and call nodes have no left, so their right array is returned as is. Binary nodes
		// give {left, right}.
		if (n.getLeft()==null) return n.getRight();
		Node [] c = new Node[n.getRight().length+1];
		c[0] = n.getLeft();
		System.arraycopy(n.getRight(), 0, c, 1, n.getRight().length);
		return c;
	}

	public boolean isDone() 	{return done;}
	public int getErrors() 		{return errors;}

	public double getAverage() {
		// This is the percent of steps over steps plus errors: 3 steps and 1 error give 75, and no
		// errors give 100.
		return 100.0*step.length/(step.length+errors);
	}

	public void reset() {
		current = 0;
		errors = 0;
		done = false;
	}
}
