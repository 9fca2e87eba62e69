/*
 * Swing window that checks a file named "license" in the directory LicenseUtil.getJarPath returns
 * and prints a message for the result code. One button runs checkLicenseFile and maps its code to
 * a line of text through System.out. The other button empties the read-only text area.
 */
package com.dv.license.swing;

import com.dv.license.LicenseChecker;
import com.dv.util.LicenseUtil;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

public class MainCrytoFrame {

	static final int frameWidth = 500;

	static final int frameHeight = 450;

	LicenseChecker tool = new LicenseChecker();

	public static final String licenseFileName = "license";

 	/**
 	 * Any exception from the check, including number parsing inside the license, is printed and
 	 * turned into 7, which the button handler reports as an unknown error.
 	 */
 	public int checkLicenseFile() {
		try {
			String licenseFilePath = LicenseUtil.getJarPath();

			return tool.checkLicenseFile(licenseFilePath.concat(File.separator).concat(licenseFileName));
		} catch (Exception e) {
			System.out.println(e.getMessage());
			return 7;
		}
	}

	public static void main(String[] args) throws IOException {

		final MainCrytoFrame frame = new MainCrytoFrame();

		// 设置字体
		final Font buttonFont = new Font("宋体", Font.PLAIN, 14);
		final Font textAreaFont = new Font("宋体", Font.PLAIN, 13);

		UIManager.put("Button.font", buttonFont);
		UIManager.put("TextArea.font", textAreaFont);

		// 窗口1开始------
		// 控制台
		final JFrame mainframe = new JFrame("授权生成程序");
		mainframe.setSize(frameWidth, frameHeight);
		// The window keeps its fixed 500 by 450 size.
		mainframe.setResizable(false);
		mainframe.setLocationByPlatform(true);

		// 文本域主区域--------------
		final JTextArea jtextArea = new ConsoleTextArea();
		jtextArea.setRows(10);
		jtextArea.setColumns(5);
		jtextArea.setAutoscrolls(true);
		jtextArea.setEditable(false); // 此文本域不可编辑
		mainframe.add(new JScrollPane(jtextArea), BorderLayout.CENTER);

		// 按钮底托----------------
		// 创建按钮
		final JButton jbuttonCheck = new JButton("检测授权文件");
		final JButton jbuttonClear = new JButton("清空控制台");
		jbuttonCheck.setToolTipText("生成license文件，请不要连续点击");
		jbuttonClear.setToolTipText("清空控制台");
		jbuttonCheck.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Acts only on events that come from this button.
				if (e.getSource() == jbuttonCheck) {
					int result = frame.checkLicenseFile();

					System.out.println("检测结果---------------");
					// Codes outside 0 to 7 print only the header line.
					switch (result) {
					case 0:
						System.out.println("    授权正常！");
						break;
					case 1:
						System.out.println("    无法获取授权文件！");
						break;
					case 2:
						System.out.println("    授权文件签名校验无效！");
						break;
					case 3:
						System.out.println("    授权文件签名校验无效！");
						break;
					case 4:
						System.out.println("    非授权服务器部署！");
						break;
					case 5:
						System.out.println("    授权类型错误！");
						break;
					case 6:
						System.out.println("    授权已经过期！");
						break;
					case 7:
						System.out.println("    未知错误！");
						break;   
					}

				}
			}
		});
		jbuttonClear.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (e.getSource() == jbuttonClear) {
					// Passing null empties the text area.
					jtextArea.setText(null);
				}
			}
		});

		JPanel bottomPanel = new JPanel();
		bottomPanel.setLayout(new FlowLayout(30));
		bottomPanel.add(jbuttonCheck);
		bottomPanel.add(jbuttonClear);

		mainframe.add(bottomPanel, BorderLayout.SOUTH);
		mainframe.setVisible(true);
		// 窗口1结束------
		mainframe.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);

	}

}
