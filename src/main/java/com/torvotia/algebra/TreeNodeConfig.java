package com.torvotia.algebra;

/**
 * Printing options only. The TreeNode constructor overwrites both fields.
 */
class TreeNodeConfig {
	//indica c\u00f3mo imprimir el \u00e1rbol y no afecta en nada la evaluacion del n\u00famero
	boolean fractionsAsNumbers = false; //Imprime las fracciones de una vez y no como sub-\u00e1rboles
	boolean negativeNumbersAsNumbers = false;

}
