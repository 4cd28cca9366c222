/*
 * Tests building a SeriesConfig from header and contents or from applet parameters, writing random
 * variables back to the exercise file, and grading select calls; the shared contents hold
 * instructions, two variables and two exercises.
 */
package com.torvotia.algebra;

import static org.junit.Assert.*;

import com.torvotia.lang.translator;
import com.torvotia.parser.Parser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SeriesConfigTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * a and b have equal bounds, so their values are always 2 and 3 and "[a+b]" evaluates to 5.
	 */
	static final String contents = "Simplifica\n\nvariable a 2 2 0 entero\nvariable b 3 3 0 entero\n\n"
			+ "[a+b]*x | suma\n5*x |\n\n2*(3+4) | suma\n2*7 | producto\n14 |\n";

	static SeriesConfig series(String header, String contents) {
		return SeriesConfig.readAllSeries(null, new translator(), header, contents, new Parser(), 2, false)[0];
	}

	static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	@Test public void seriesFromHeaderAndContents() {
		SeriesConfig s = series("guiado='s' modos='2,4,x,7' bien_consecutivos='2' nota_para_avanzar=\"80\"", contents);
		assertEquals("Simplifica", s.getInstructions());
		assertEquals(2, s.getRandomVariables().length);
		assertEquals(2, s.countExercises());
		// The second step is the literal "5*x"; the first becomes "5*x" once [a+b] is evaluated.
		assertArrayEquals(new String[] {"5*x", "5*x"}, s.getSExpressions(0));
		assertArrayEquals(new String[] {"suma", ""}, s.getExplanations(0));
		// Only "2,4" is kept from '2,4,x,7', and the retreat grade, not given, is expected to come
		// back as 50.
		assertEquals("2,4", s.getModos());
		assertTrue(s.isGuided());
		assertEquals(2, s.bienConsecutivosParaAvance());
		assertEquals(80, s.notaDeAvance());
		assertEquals(50, s.notaDeRetroceso());
		// The header is expected in a fixed key order, with ecuación present though empty and the
		// double quotes of nota_para_avanzar turned into single quotes.
		assertTrue(s.getHeader().startsWith("guiado='s' modos='2,4,x,7' ecuaci\u00f3n='' bien_consecutivos='2' nota_para_avanzar='80' "));

		// Reading the written header and contents back must give the same series, keeping the
		// bracketed original expression.
		SeriesConfig back = series(s.getHeader(), s.getContents());
		assertEquals(s.getContents(), back.getContents());
		assertArrayEquals(s.getSExpressions(1), back.getSExpressions(1));
		assertEquals("[a+b]*x", back.getExercise(0).getStep().getOExpression());

		// Modes match a name in any of the translator's languages, ignoring case, so 'escribir'
		// and 'Type' both give 4.
		assertEquals(4, series("modos='escribir'", "").getMode(0));
		assertEquals(4, series("modos='Type'", "").getMode(0));
		assertEquals("2", series("", "").getModos());
		assertFalse(series("guiado='n'", "").isGuided());
	}

	@Test public void seriesFromAppletParameters() throws Exception {
		TestStub.exercisesFile(tmp.getRoot(), "uno.txt", "Simplifica &aacute;\n\nguiado='s' bien_consecutivos='4'\nvariable a 2 2 0 entero\n\n2+3 | suma\n5 |\n");
		DescartesA applet = TestStub.start(tmp.getRoot(),
				"SERIE_00", "ejercicios='uno.txt' guiado='n' bien_consecutivos='2'",
				"SERIE_02", "ecuaci\u00f3n='x+1'",
				"SERIE_03", "ecuaci\u00f3n='2+*3'");
		// Three parameters but two series: SERIE_01 is absent, and Parser rejects '2+*3' at the
		// '*'.
		assertEquals(2, applet.series.length);
		SeriesConfig s = applet.series[0];
		assertEquals("Simplifica \u00e1", s.getInstructions());
		// The file's own attribute line overrides guiado and bien_consecutivos from the parameter,
		// and "&aacute;" comes back decoded.
		assertTrue(s.isGuided());
		assertEquals(4, s.bienConsecutivosParaAvance());
		assertEquals("uno.txt 2 s", s.getIndicator());
		assertArrayEquals(new String[] {"2+3", "5"}, s.getSExpressions(0));
		assertEquals("Ejercicio", applet.series[1].getInstructions());
		assertArrayEquals(new String[] {"x+1"}, applet.series[1].getSExpressions(0));

		SeriesConfig empty = new SeriesConfig(applet, new Parser(), 2, false);
		assertEquals(0, empty.countExercises());
		assertEquals("_nuevo.txt 2 n", empty.getIndicator());

		SeriesConfig clone = s.cloneSeriesConfig(applet, new Parser(), 2);
		assertEquals(s.getContents(), clone.getContents());
		assertEquals(s.getHeader(), clone.getHeader());
		clone.setFileName("otro.txt");
		assertEquals("uno.txt", s.getFileName());
	}

	@Test public void randomVariablesAreSavedOnlyLocally() throws Exception {
		File f = TestStub.exercisesFile(tmp.getRoot(), "uno.txt", contents);
		DescartesA applet = TestStub.start(tmp.getRoot(), "SERIE_00", "ejercicios='uno.txt'");
		SeriesConfig s = applet.series[0];
		s.resetRandomVar("c", -4, -4, 0, true);
		assertEquals(-4.0, s.getRandomVar("c").getValue(), 0);
		// The line has the RandomNumber.toString(true) form; -4 formatted with at most 15 decimals
		// is "-4".
		assertTrue(read(f).contains("variable c -4 -4 0 entero\n"));
		assertArrayEquals(new String[] {"5*x", "5*x"}, s.getSExpressions(0));
		s.resetRandomVar("a", 7, 7, 0, true);
		s.randomize();
		// Only the evaluated step changes: a=7 and b=3 give 10, while the literal "5*x" stays.
		assertArrayEquals(new String[] {"10*x", "5*x"}, s.getSExpressions(0));
		s.deleteRandomVar("c");
		assertFalse(s.isRandomVar("c"));
		assertEquals(s.getContents(), read(f));
		assertFalse(read(f).contains("variable c"));

		// With the last flag true the series counts as read from the web, so deleting its variable
		// must leave the local file as it was.
		SeriesConfig web = SeriesConfig.readAllSeries(applet, applet.Tr, "ejercicios='uno.txt'", "Otra\n\nvariable d 1 1 0 entero\n", new Parser(), 2, true)[0];
		web.deleteRandomVar("d");
		assertFalse(web.isRandomVar("d"));
		assertEquals(s.getContents(), read(f));
	}

	@Test public void grading() {
		SeriesConfig s = series("", contents + "\n5 |\n");
		ExerciseConfig e = s.getExercise(1);
		StepConfig first = e.getStep();
		// changedNode compares 2*(3+4) with 2*7: roots and first children match, and the first
		// difference is 3+4 against 7, so the root is an error and 3+4 the right node.
		assertFalse(e.select(first.getSNode()));						// la ra\u00edz 2*(3+4): error
		assertTrue(e.select(first.getSNode().getRight()[0]));			// 3+4
		assertEquals("2*7", e.getStep().getSExpression());
		assertFalse(e.isDone());
		assertTrue(e.select(e.getStep().getSNode()));
		assertTrue(e.isDone());
		assertFalse(e.select(e.getStep().getSNode()));
		assertEquals(1, e.getErrors());
		// Three steps and one error give 100*3/(3+1) = 75.
		assertEquals(75.0, e.getAverage(), 1e-9);

		ExerciseConfig last = s.getExercise(2);
		// With a single step, the first select finishes the exercise whatever node it gets, even
		// null.
		assertTrue(last.select(null));									// un solo paso: cualquier nodo
		assertTrue(last.isDone());
		assertEquals(1, s.countExercisesOk());
		assertEquals(1, s.countConsecutiveOks(2));
		assertEquals(0, s.countConsecutiveOks(1));
		assertEquals(2, s.bienParaAvance());
		// 87.5 is the mean of 75 and 100, the two finished exercises.
		assertEquals(87.5, s.getAverage(), 1e-9);

		s.reset();
		assertFalse(e.isDone());
		assertEquals(0, e.getErrors());
		assertSame(first, e.getStep());
		assertEquals(0.0, s.getAverage(), 0);
	}
}
