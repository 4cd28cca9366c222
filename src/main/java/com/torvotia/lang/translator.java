package com.torvotia.lang;

/**
 * Traducciones de los nombres que usa el applet
 */
public class translator {
	/** cada fila: la clave y su nombre en espa\u00f1ol e ingl\u00e9s */
	private static final Object [][] table = {
		{301, "autom\u00e1tico", "automatic"},
		{302, "clic o arrastre", "click or drag"},
		{303, "clic y escribir", "click and type"},
		{304, "escribir", "type"}};

	/** true si str es, sin importar may\u00fasculas, el nombre de key en alguno de sus idiomas */
	public static boolean equals(String str, int key) {
		// Every row with this key is searched. An unknown key or a null str gives false.
		for (int i=0; i<table.length; i++)
			if (((Integer) table[i][0]).intValue() == key)
				for (int j=1; j<table[i].length; j++)
					if (((String) table[i][j]).equalsIgnoreCase(str)) return true;
		return false;
	}
}
