/*
 * Returns the hardware address of the first up, non-loopback network interface that has one, as
 * uppercase hex, or an empty string when none qualifies.
 */
package com.dv.mc;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class MachineCode {

	/**
	 * 本机机器码：第一个已启用、非回环且有硬件地址的网卡的 MAC 地址，大写十六进制
	 */
	public String getMachineCode() throws SocketException {
		Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
		while (interfaces.hasMoreElements()) {
			NetworkInterface networkInterface = interfaces.nextElement();
			byte[] mac = networkInterface.getHardwareAddress();
			if (networkInterface.isUp() && !networkInterface.isLoopback() && mac != null) {
				StringBuilder code = new StringBuilder();
				for (byte b : mac) {
					// Each byte becomes two uppercase hex digits, so a 6-byte MAC gives 12
					// characters.
					code.append(String.format("%02X", b));
				}
				return code.toString();
			}
		}
		return "";
	}
}
