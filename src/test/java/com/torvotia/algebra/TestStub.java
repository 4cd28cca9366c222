package com.torvotia.algebra;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

/** AppletStub de prueba: los par\u00e1metros dados y el documento index.html de una carpeta */
class TestStub implements AppletStub {
	Properties param = new Properties();
	URL doc;

	/** @param nameValue nombre, valor, nombre, valor ... */
	static DescartesA start(File folder, String... nameValue) throws Exception {
		TestStub stub = new TestStub();
		stub.doc = new File(folder, "index.html").toURI().toURL();
		// nameValue must hold pairs: an odd count throws ArrayIndexOutOfBoundsException, and a
		// null name or value throws NullPointerException from Properties.
		for (int i=0; i<nameValue.length; i+=2) stub.param.setProperty(nameValue[i], nameValue[i+1]);
		DescartesA applet = new DescartesA();
		// The stub is set before init, so parameters and the document base read during init come
		// from it.
		applet.setStub(stub);
		applet.init();
		return applet;
	}

	/** escribe el archivo de ejercicios name en folder/ejercicios */
	static File exercisesFile(File folder, String name, String text) throws Exception {
		File f = new File(folder, "ejercicios/" + name);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return f;
	}

	public boolean isActive() {return true;}
	public URL getDocumentBase() {return doc;}
	/**
	 * The code base is index.html itself, not its folder.
	 */
	public URL getCodeBase() {return doc;}
	public String getParameter(String name) {return param.getProperty(name);}
	/**
	 * No AppletContext is given; callers get null.
	 */
	public AppletContext getAppletContext() {return null;}
	public void appletResize(int width, int height) {}
}
