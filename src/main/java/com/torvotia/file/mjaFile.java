package com.torvotia.file;

import com.torvotia.util.BasicStr;

import java.applet.Applet;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URL;

/**
 * Lectura y escritura de archivos de texto (UTF-8)
 */
public class mjaFile {

	/**
	 * @param inWeb lee la URL relPath relativa al documento del applet; si no, el archivo local
	 * @return el contenido, o "" si no se pudo leer
	 */
	public static String readFile(Applet applet, boolean inWeb, String relPath) {
		try {
			InputStream in;
			// Platform separators become '/' so that the path resolves against the document URL.
			if (inWeb) in = new URL(applet.getDocumentBase(), BasicStr.replace(relPath, File.separator, "/")).openStream();
			else in = new FileInputStream(BasicStr.DocPath(applet) + relPath);
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte [] buf = new byte[4096];
				// The loop stops when read returns -1 at the end of the stream.
				for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
				// Bytes are decoded as UTF-8 whatever the platform default is.
				return out.toString("UTF-8");
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, such as a missing file or a bad URL, gives "" instead of an exception.
			return "";
		}
	}

	public static void save(String path, String text) {
		try {
			// An existing file at path is overwritten, and failures are only printed.
			Writer w = new OutputStreamWriter(new FileOutputStream(path), "UTF-8");
			try {
				w.write(text);
			} finally {
				w.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
