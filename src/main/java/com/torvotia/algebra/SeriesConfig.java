package com.torvotia.algebra;

import com.torvotia.file.mjaFile;
import com.torvotia.file.mjaHtml;
import com.torvotia.gui.mjaText;
import com.torvotia.lang.translator;
import com.torvotia.parser.Parser;
import com.torvotia.util.Attribute;
import com.torvotia.util.BasicStr;

import java.applet.Applet;
import java.io.File;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * SeriesConfig maneja una serie de ejercicios
 *
 * TODO: evitar variables llamadas igual que funciones (sen, cos, ....)
 */
public class SeriesConfig {
	/**
	 * Mode numbers are 1-based positions in attrOptions[ix_mode], so getModeName(m) reads entry
	 * m-1.
	 */
	public static final int auto=1;
	public static final int mouse=2;
	public static final int mousenkbd=3;
	public static final int kbd=4;
	private static translator Tr;
	private Applet applet;
	Parser parser;
	int decimales=2;
	private boolean inWeb=true;		//para saber si cargo un archivo local o uno de internet
	private boolean guided = false; //para saber si debe pedirse el paso completo
	/**
	 * parseModesString always leaves at least one entry, which getModeAndGuidedStr relies on when
	 * it reads mode[0].
	 */
	private int [] mode= {mouse};
	private int bienConsecutivosParaAvance=3;
	private int notaDeAvance = 75;
	private int notaDeRetroceso = 50;
	private String instructions;	//instrucciones de la serie

	ExerciseConfig [] exercise;		//lista de ejercicios
	private RandomNumber [] randomvar;			//variables aleatorias de la serie
	private Vector randomVector;	// for parameterized series

	/**
	 * These indexes apply in parallel to attrName, attrOptions, attrDefault and attrValue, so the
	 * order must not change.
	 */
	public static final int ix_guided=0;
	public static final int ix_mode=1;
	public static final int ix_equation=2;
	public static final int ix_okconsec=3;
	public static final int ix_perNext=4;
	public static final int ix_perPrev=5;
	public static final int ix_filename=6;
	public static final String [] attrName = {
				"guiado",		//libre ó guiado
				"modos",		//automatico ó clic o arrastre
				"ecuaci\u00f3n",		//se usa si no hay archivo de ejercicios
				"bien_consecutivos",
				"nota_para_avanzar",
				"nota_para_retroceder",
				"ejercicios"};	//archivo dentro de la carpeta ejercicios

	public static final String [][] attrOptions = {
			{"no","s\u00ed"},
			{"autom\u00e1tico","clic o arrastre","clic y escribir", "escribir"},
			{""},
			{"","1","2","3","4","5","6","7","8","9","10"},
			{"","100","95","90","85","80","75","70","65","60","55","50"},
			{"","60","50","40","30","20","10"},
			{""}};
	/**
	 * These are keys passed to translator.equals, one per mode, in the same order as
	 * attrOptions[ix_mode].
	 */
	public static final int [] modeix={301,302,303,304};

	public static final String [] attrDefault = {"n","clic o arrastre","","3","75","50", "_nuevo.txt"};
	public String [] attrValue;


	void updateAttribute(int i, String str) {
		attrValue[i] = str;
	}

	public int notaDeAvance() {
		return notaDeAvance;
	}
	public int notaDeRetroceso() {
		return notaDeRetroceso;
	}
	public int bienConsecutivosParaAvance() {
		return bienConsecutivosParaAvance;
	}

	/**
	 * Rounded to the nearest: a grade of 90 with 3 exercises gives 2.7, so 3.
	 */
	public int bienParaAvance() {
		return Math.round(notaDeAvance*countExercises()/100f);
	}

	public int countExercisesOk() {
		int countOk = 0;
		for (int i=0; i<countExercises(); i++)
			if (exercise[i].isDone() && exercise[i].getErrors()==0) countOk++;
		return countOk;
	}

	/**
	 * lastDone must be a valid index. Walking backwards, exercises not yet done are skipped, and
	 * the count stops at the first done exercise that has errors.
	 */
	public int countConsecutiveOks(int lastDone) {
		if (exercise[lastDone].getErrors()!=0) return 0;

		int countOks=0;
		for (int i=lastDone; i>=0; --i) {
			if (exercise[i].isDone()) {	//ignorar exercises que no fueron hechos aun
				if (exercise[i].getErrors()==0) {
					countOks++;
				} else {
					break;
				}
			}
		}
		return countOks;
	}

	/**
	 * @return retorna el porcentaje promedio (suma de porcentajes dividido el numero de ejercicios hechos)
	 */
	public double getAverage() {
			double sum=0.0;
			int realNumberExercises=0;
			for (int i=0; i<exercise.length; i++) {
				if (exercise[i].isDone()) {	//sino no se us\u00f3
					realNumberExercises++;
					sum += exercise[i].getAverage();
				}
			}
			// Avoids dividing by zero. When no exercise is done, the average is 0.0.
			if (realNumberExercises==0) realNumberExercises=1;
			return sum/realNumberExercises;
	}

	public void reset() {
		for (int i=0; i<exercise.length; i++) exercise[i].reset();
	}

	public String getIndicator() {
		return getFileName() + " " + getModos() + " " + getGuiado();
	}



	public String getFileName() {
		return attrValue[ix_filename];
	}

	public void setFileName(String str) {
		attrValue[ix_filename]=str;
	}

	/** Cambia las instrucciones generales de la serie */
	public void setInstructions(String str) {
		instructions = new String(str);
	}
	/** retorna las instrucciones generales de la serie */
	public String getInstructions() {
		return instructions;
	}

	/**
	 * Round-trips through the serialized text, so exercises are read again and random values are
	 * drawn again before saving.
	 */
	void resetContent() {
		applyContents(getContents());
		saveContents();
	}

	/**
	 * Web mode never writes. The path is built with "/" and then converted to the platform
	 * separator. A missing file is created only if the user agrees, and true means the file was
	 * written.
	 */
	boolean saveContents() {
		if (inWeb) return false;
		boolean accept=false;
		String str = BasicStr.DocPath(applet);
		str = str + "ejercicios/" + attrValue[ix_filename];
		str = BasicStr.replace(str,"/",File.separator);
		File f = new File(str);
		if (f.exists()) accept = true;
		else {
			if (mjaText.ask("Crear" + getFileName(),
							   4, 40, "\u00bfDesea crear el archivo\n" + attrValue[ix_filename] + "?",
							   "S\u00ed", "No")) accept = true;
		}
		if (accept) {
			mjaFile.save(str, getContents());
			return true;
		}
		return false;
	}



	/**
	 * Proporciona un SeriesConfig con los valores por defecto para ir cambiando luego
	 * @param applet se usa para ubicar y leer los archivos
	 * @param parser contiene las funciones usadas
	 * @param decimals numero de decimales para aproximar
	 * @param inWeb indica si lee un archivo local o se conecta al servidor
	 */
	public SeriesConfig(DescartesA applet, Parser parser, int decimals, boolean inWeb) {
		this.applet = applet;
		Tr = applet.Tr;
		this.parser = parser;
		decimales = decimals;
		this.inWeb = inWeb;

		attrValue = new String[attrName.length];
		for (int i=0; i<attrName.length; i++) attrValue[i] = attrDefault[i];
		// The default file name is not empty, so this tries to read that file from the exercises
		// folder.
		applyConfig(true);
	}

	/**
	 * Proporciona una nueva configuracion que se puede cambiar independientemente
	 * de la primera
	 */
	public SeriesConfig cloneSeriesConfig(DescartesA applet, Parser parser, int decimales) {

		// Tr is static, so this assignment changes it for every instance.
		Tr = applet.Tr;
		SeriesConfig sc = new SeriesConfig(applet, parser, decimales, inWeb);

		sc.parser =  this.parser;
		sc.decimales = decimales;

		sc.attrValue[ix_filename] = new String(attrValue[ix_filename]);
		sc.mode = new int[mode.length];
		for (int i=0; i<mode.length; i++) sc.mode[i] = mode[i];
		sc.guided = guided;
		sc.bienConsecutivosParaAvance = bienConsecutivosParaAvance;
		sc.notaDeAvance = notaDeAvance;
		sc.notaDeRetroceso = notaDeRetroceso;

		sc.attrValue = new String[attrName.length];
		for (int i=0; i<attrName.length; i++) sc.attrValue[i] = new String(attrValue[i]);

		// la informaci\u00f3n de la serie (ejercicios con y sin respuesta)
		// Copying through text gives the clone its own exercises and variables, but applyContents
		// draws the random values again, so they can differ from this series.
		sc.applyContents(getContents());

		return sc;
	}

	static public String getModeName(int m) {
		// m is 1-based; anything outside 1..4 gives "".
		if (1<=m && m <= attrOptions[ix_mode].length) return attrOptions[ix_mode][m-1];
		return "";
	}


		/**
		 * Construye la serie a partir de un encabezado con los atributos y del contenido
		 * de la serie dado directamente (no se lee de archivo).
		 * @param contents instrucciones, variables aleatorias y ejercicios
		 * @param header atributos de la serie, por ejemplo guiado='s'
		 */
		public SeriesConfig(Applet applet, translator Tr, String contents, String header, Parser parser, int decimales, boolean inWeb) {
			this.applet = applet;
			this.Tr = Tr;
			this.parser = parser;
			this.decimales = decimales;
			this.inWeb = inWeb;

			attrValue = new String[attrName.length];
			for (int i=0; i<attrName.length; i++) attrValue[i] = attrDefault[i];

			Attribute [] a = Attribute.parse(header);
			attrValue = new String[attrName.length];
			for (int i=0; i<attrName.length; i++) attrValue[i] = Attribute.getValue(a,attrName[i]);

			// The contents are supplied directly, so nothing is read from a file here. Attributes
			// found later in the contents update attrValue only; guided, the modes and the grade
			// thresholds keep the values taken from the header.
			applyConfig(false);
			applyContents(contents);
		}


	/**
	 * Construye la serie a partir de un encabezado con los atributos; el contenido
	 * se lee del archivo indicado o de la ecuaci\u00f3n
	 * @param header atributos de la serie, por ejemplo guiado='s'
	 */
	public SeriesConfig(Applet applet, translator Tr, Parser parser, String header, int decimales, boolean inWeb) {
		this.applet = applet;
		this.Tr = Tr;
		this.decimales = decimales;
		this.parser = parser;
		this.inWeb = inWeb;

		Attribute [] a = Attribute.parse(header);
		attrValue = new String[attrName.length];
		for (int i=0; i<attrName.length; i++) attrValue[i] = Attribute.getValue(a,attrName[i]);
		applyConfig(true);
	}

	/**
	 * @param loadContents indica si el contenido se carga del archivo o la ecuaci\u00f3n (true) o no se carga (false)
	 */
	void applyConfig(boolean loadContents) {
		String contents="";
		if (loadContents) {
			if (BasicStr.hasContent(attrValue[ix_filename])) {
				contents=mjaFile.readFile(applet,inWeb,"ejercicios" + File.separator + getFileName());
				contents = mjaHtml.decodeHTMLEncoding(contents);
			} else {
				if (BasicStr.hasContent(attrValue[ix_equation])) {
					// An equation alone becomes a one-exercise text: the instruction line
					// "Ejercicio", a blank line, then the expression.
					contents = "Ejercicio\n\n" + attrValue[ix_equation] + "  |";
				}
			}
			// The contents are applied before the fields below are parsed, so attribute lines
			// inside the file override the header values.
			applyContents(contents);
		}

		parseModesString(attrValue[ix_mode]);

		// Values starting with s, y or t in any case count as guided; anything else, including an
		// empty value, counts as free.
		guided = attrValue[ix_guided].toLowerCase().startsWith("s") ||
					attrValue[ix_guided].toLowerCase().startsWith("y") ||
					attrValue[ix_guided].toLowerCase().startsWith("t");
		bienConsecutivosParaAvance = BasicStr.parseInteger(attrValue[ix_okconsec],3,3);
		// Writes the parsed number back so getHeader emits it. The fallbacks 3, 75 and 50 match
		// attrDefault.
		attrValue[ix_okconsec] = Integer.toString(bienConsecutivosParaAvance);
		notaDeAvance = BasicStr.parseInteger(attrValue[ix_perNext],75,75);
		attrValue[ix_perNext] = Integer.toString(notaDeAvance);
		notaDeRetroceso = BasicStr.parseInteger(attrValue[ix_perPrev],50,50);
		attrValue[ix_perPrev] = Integer.toString(notaDeRetroceso);
	}

	private void applyContents(String con) {
		readInstructionsAndAttr(con);		//al final puede haber atributos demas ... guardarlos
		setRandomVariables(con,con);
	}

	private void setRandomVariables(String varstr, String excstr) {
		randomvar = RandomNumber.parseRandomVariables(varstr);
			randomVector = new Vector();
			for (int v=0;v<randomvar.length;v++) randomVector.addElement(randomvar[v]);
		// randomVector holds the same objects as randomvar, so exercises are read with the values
		// just recalculated.
		randomizeExercises(excstr);
	}

	public String getRandomVariablesStr() {
		String str = "";
		if (randomvar.length>0) {
			for (int i=0; i<randomvar.length; i++) {
				str += randomvar[i].toString(true) + "\n";
			}
			str += "\n";
		}
		return str;
	}

	/**
	 * remplaza o agrega una variable aleatoria
	 */
	void resetRandomVar(String vname, double inf, double sup, int decimals, boolean integer) {
		RandomNumber r = new RandomNumber(vname,inf,sup,decimals,integer);
		if (isRandomVar(vname)) {
			for (int i=0; i<randomvar.length; i++) {
				if (randomvar[i].getName().equals(vname)) {
					randomvar[i] = r;
					randomVector.setElementAt(r, i);
					break;
				}
			}
		} else {
			String contents = this.getRandomVariablesStr() + r.toString(true);
			setRandomVariables(contents, getContents());
		}
		saveContents();
	}

	/**
	 * borra una variable aleatoria (si existe) y guarda el contenido
	 */
	public void deleteRandomVar(String vname) {
		if (isRandomVar(vname)) {
			randomVector.removeElement(getRandomVar(vname));
			RandomNumber [] r = randomvar;

			randomvar = new RandomNumber[r.length-1];
			int k=0;
			for (int i=0; i<r.length; i++) if (!r[i].getName().equals(vname)) randomvar[k++] = r[i];
		}
		saveContents();
	}

	public boolean isRandomVar(String vname) {
		return (getRandomVar(vname) != null);
	}

	public RandomNumber getRandomVar(String vname) {
		for (int i=0; i<randomvar.length; i++) {
			if (randomvar[i].getName().equals(vname)) return randomvar[i];
		}
		return null;
	}

	public RandomNumber [] getRandomVariables() {
		return randomvar;
	}

	public void randomizeExercises(String str) {
		for (int i=0; i<randomvar.length; i++) {
			// Values are recalculated before the exercises are read, so each call gives the
			// exercises new numbers.
			randomvar[i].recalculate();
		}
		exercise = ExerciseConfig.readExercises(randomVector,parser,str,decimales);
	}

	public Vector getRandomVector() {
		return randomVector;
	}

	public void randomize() {
		randomizeExercises(getContents());
	}


	/**
	 * @param inWeb indica si lee un archivo de internet
	 * @return lista de series con configuracion cargada de lo indicado en los parametros del applet
	 */
	public static SeriesConfig [] readAllSeries(DescartesA applet, Parser parser, int decimals, boolean inWeb) {
		Vector v = new Vector();

		// Scans the parameters SERIE_ with indexes 0 to 99; gaps are allowed. A series that throws
		// is printed and skipped, so the array can be shorter than expected or empty.
		for(int i=0; i<100; i++) {
			String str = applet.getParameter("SERIE_" + BasicStr.IntegerToString(i,2));
			if (BasicStr.hasContent(str)) {
				try {
					v.addElement(new SeriesConfig(applet, applet.Tr, parser, str, decimals, inWeb));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		SeriesConfig [] series = new SeriesConfig[v.size()];
		for (int i=0; i<series.length; i++)
			series[i] = (SeriesConfig) v.elementAt(i);
		return series;
	}


	/**
	 * @return lista de series con configuracion cargada de los contenidos en los parametros de entrada
	 */
	public static SeriesConfig [] readAllSeries(Applet applet, translator Tr, String header, String contents, Parser parser, int decimals, boolean inWeb) {
		Vector v = new Vector();

		try {
			v.addElement(new SeriesConfig(applet, Tr, contents, header, parser, decimals, inWeb));
		} catch (Exception e) {
			e.printStackTrace();
		}
		SeriesConfig [] series = new SeriesConfig[v.size()];
		for (int i=0; i<series.length; i++)
			series[i] = (SeriesConfig) v.elementAt(i);
		return series;
	}


	public int countModes() {
		return mode.length;
	}

	public int getMode(int i) {
		if (0<=i && i<mode.length) return mode[i];
		else return auto;
	}

	public int countExercises() {
		return exercise.length;
	}

	public ExerciseConfig getExercise(int i) {
		if (0<=i && i<countExercises()) return exercise[i];
		else return null;
	}

	public String [] getSExpressions(int i) {
		if (0<=i && i<countExercises()) return exercise[i].getSExpressions();
		else return new String[0];
	}
	public String getSExpression(int i, int sub) {
		// sub is not range-checked; an invalid i gives an empty array, so any sub then throws.
		return getSExpressions(i)[sub];
	}

	public String [] getExplanations(int i) {
		if (0<=i && i<countExercises()) return exercise[i].getExplanations();
		else return new String[0];
	}
	//--------------------------------------- PRIVATE METHODS ---------------------------------------
	/**
	 * convierte el parametro de modos, donde cada modo puede estar identificado por el nombre traducido, en un
	 * vector de enteros (cada uno es un modo).
	 * Si no logra se asigna clic o arrastre
	 * @param str, por ejemplo 2,4,1 o clic o arrastre
	 */
	private void parseModesString(String str) {
		Vector v = new Vector();
		if (BasicStr.hasContent(str)) {	//el caso ""... se asigna por defecto mouse
			for (int i=0; i<attrOptions[ix_mode].length; i++) {
				// A whole-string match on a mode name, Spanish or translated, gives exactly one
				// mode.
				if (attrOptions[ix_mode][i].equals(str) || translator.equals(str, modeix[i])) {
					v.addElement(new Integer(i+1));
					break;
				}
			}
			if (v.size()==0) {
				// Otherwise the string is read as a comma-separated list: "2,4,x,7" gives {2,4}.
				// Non-numbers and values outside 1..4 are dropped, and duplicates are kept.
				StringTokenizer stk = new StringTokenizer(str, ",");
				while (stk.hasMoreTokens()) {
					int a = 0;
					try {
						a = Integer.parseInt(stk.nextToken());
						if (auto<=a && a<=kbd) v.addElement(new Integer(a));
					} catch (NumberFormatException e) { }
				}
			}
		}

		if (v.size()==0) {
			v.addElement(new Integer(mouse));
		}

		mode = new int[v.size()];
		for (int i=0; i<v.size(); i++) {
			mode[i] = ((Integer) v.elementAt(i)).intValue();
		}
	}


	private void readInstructionsAndAttr(String input) {
		instructions = "";
		String [] str = BasicStr.toStrArr(input);
		int i=0;
		while (i < str.length && (str[i].length()!=0 && !str[i].startsWith("variable "))) instructions += str[i++];
		//saltar las lineas vacias
		while (i<str.length && str[i].length()==0) ++i;

		// Attribute lines are read only until the first line that holds none of the known
		// attributes.
		if ((i<str.length) && !str[i].startsWith("variable ")) {
			// leer atributos mientras las lineas los contengan
			while (i<str.length) {
				boolean found=false;
				for (int j=0; j<attrName.length; j++) {
					String tmpstr = Attribute.getValue(str[i],attrName[j]);
					if (BasicStr.hasContent(tmpstr)) {
						attrValue[j] = tmpstr;
						found = true;
					}
				}
				if (!found) break;		// si no encuentra ning\u00fan atributo
				i++;
			}
		}
	}


	public boolean isGuided() {
		return guided;
	}
	public String getGuidedStr() {
		if (guided) return "guiado";
		else return "libre";
	}
	public String getModeAndGuidedStr() {
		return getModeName(mode[0]) + "," + getGuidedStr();
	}


	public String getModos() {
		String str = "";
		for (int i=0; i<mode.length; i++) {
			if (i>0) str += ",";
			str += mode[i];
		}
		return str;
	}
	public String getGuiado() {
			if (guided) return "s";
			else return "n";
	}

	public String getHeader() {
		String str="";
		for (int i=0; i<attrName.length; i++) {
			str = str + attrName[i] + "='" + attrValue[i] + "' ";
		}
		return str;
	}

	/**
	 * Layout: instructions, a blank line, the variables block, then one exercise per line.
	 * applyContents reads this same text, and it is what gets saved and cloned.
	 */
	public String getContents() {
		String str=instructions + "\n\n";
		str += getRandomVariablesStr();
		for (int i=0; i<exercise.length; i++) {
			str += exercise[i].toString() + "\n";
		}
		return str;
	}

}
