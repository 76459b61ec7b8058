/*
 * Keeps a single byte of save data, written as a length byte of 1 followed by that byte, and read
 * back by copying the length-prefixed bytes into the buffer.
 */
package com.ss.magicTower.model;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 单字节的存档数据记录。
 */
public final class SaveBuffer
{
	private byte[] data = new byte[1];
	
	public SaveBuffer()
	{
		
	}
	
	/**
	 * 重置存档：清空数据的存档。
	 */
	public final void reset()
	{
		data = new byte[1];
	}
	
	public final void setValue(int val)
	{
		data[0] = (byte)val;
	}
	
	public final void load(InputStream is) throws IOException
	{
		int len = is.read();
		if (len > 0)
		{
			byte[] buf = new byte[len];
			is.read(buf);
			System.arraycopy(buf, 0, data, 0, len);
		}
	}
	
	public final void save(OutputStream os) throws IOException
	{
		os.write(1);	//写入长度
		os.write(data);
	}
	
	public final int getValue()
	{
		// Returns the byte sign-extended, so setValue(200) reads back as -56.
		return data[0];
	}
}
