package com.torvotia.algebra;

import com.torvotia.lang.translator;
import com.torvotia.parser.Parser;

import java.applet.Applet;

/**
 * El applet: lee las series de sus par\u00e1metros SERIE_00 .. SERIE_99
 */
public class DescartesA extends Applet {
	public translator Tr;
	SeriesConfig [] series;

	public void init() {
		Tr = new translator();
		Parser parser = new Parser();
		// los archivos se leen de internet salvo que el documento sea local
		series = SeriesConfig.readAllSeries(this, parser, 2, !getDocumentBase().getProtocol().equals("file"));
	}
}
