/*
 * Checks that printed lines reach a ConsoleTextArea in order. The real System.out is restored
 * afterwards because the constructor replaces it.
 */
package com.dv.license.swing;

import static org.junit.Assert.assertEquals;

import java.io.PrintStream;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class ConsoleTextAreaTest {

	@Test
	public void printedLinesReachTheAreaInOrder() throws Exception {
		PrintStream out = System.out;
		try {
			ConsoleTextArea area = new ConsoleTextArea();
			System.out.println("检测结果---------------");
			System.out.println("    授权正常！");
			// An empty task on the event thread waits until the appends queued before it have run.
			SwingUtilities.invokeAndWait(new Runnable() {
				@Override
				public void run() {
				}
			});
			assertEquals("检测结果---------------\n    授权正常！\n", area.getText());
		} finally {
			System.setOut(out);
		}
	}
}
