/*
 * Constructing the area redirects System.out into it. Bytes are buffered until each newline, and
 * each whole line is appended on the Swing event thread in the order it was printed.
 */
package com.dv.license.swing;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * 控制台文本域：System.out 输出的每一行按顺序追加到文本域中
 */
public class ConsoleTextArea extends JTextArea {

	private static final String charset = "UTF-8";

	public ConsoleTextArea() throws UnsupportedEncodingException {
		System.setOut(new PrintStream(new OutputStream() {

			private final ByteArrayOutputStream line = new ByteArrayOutputStream();

			@Override
			public void write(int b) throws IOException {
				line.write(b);
				if (b == '\n') {
					// Decoding only full lines keeps multi-byte UTF-8 characters intact. Text
					// without a trailing newline stays buffered and is not shown.
					final String text = line.toString(charset);
					line.reset();
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							append(text);
						}
					});
				}
			}
		}, true, charset));
	}
}
