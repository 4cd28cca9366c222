/*
 * Shows a modal dialog with read-only text and two buttons, and returns which button closed it.
 */
package com.torvotia.gui;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Di\u00e1logos de texto
 */
public class mjaText {

	/** @return true si se oprimi\u00f3 el bot\u00f3n yes */
	public static boolean ask(String title, int rows, int cols, String message, String yes, String no) {
		final Dialog d = new Dialog(new Frame(), title, true);
		// A one-element array, because the listener can capture only final locals yet must set the
		// answer.
		final boolean [] answer = {false};
		TextArea ta = new TextArea(message, rows, cols);
		ta.setEditable(false);
		d.add(ta, BorderLayout.CENTER);
		Panel p = new Panel();
		final Button by = new Button(yes);
		Button bn = new Button(no);
		ActionListener al = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				answer[0] = (e.getSource() == by);
				d.dispose();
			}
		};
		by.addActionListener(al);
		bn.addActionListener(al);
		p.add(by);
		p.add(bn);
		d.add(p, BorderLayout.SOUTH);
		d.pack();
		// The dialog is modal, so this call blocks until a button's dispose; answer[0] is read
		// only after that.
		d.setVisible(true);
		return answer[0];
	}
}
