/*
 * Holds the packet protocol constants (version bytes, framing marker bytes, a magic number and the
 * no-encoding type) as static fields.
 */
package com.quanodex.app.communication.packet;

public class PacketConstants {
	/**
	 * The private constructor keeps this constants-only class from being instantiated.
	 */
	private PacketConstants()
	{
		
	}
	
	public static final byte VER_MAJOR = 0x01;
	public static final byte VER_MINOR = 0x00;
	
	public static final byte SOH = 0x01;
	public static final byte STX = 0x02;
	public static final byte ETX = 0x03;
	public static final byte[] CTX = new byte[]{0xF, 0X00, 0x0F, 0x00};
	public static final int MAGICNUMBER = 0x1234;
	
	/**
	 * 常用的压缩格式
	 */
	public static final byte ENCODETYPE_NONE = 0x00;
	
}
