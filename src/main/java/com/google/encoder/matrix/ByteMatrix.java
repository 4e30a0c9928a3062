/*
 * Holds a grid of byte cells stored row by row, so every accessor takes x as the column and y as
 * the row and reads or writes bits[y][x]. MaskUtil scores the grid by reading these rows directly
 * through getBits.
 */
package com.google.encoder.matrix;

import java.util.Arrays;

/**
 * <code>ByteMatrix</code> 用于记录二维码矩阵
 * 
 */
public final class ByteMatrix {
	
	/**
	 * Rows come first: bits.length equals height and each row holds width cells. getBits returns
	 * this same array, so writes through it change the matrix.
	 */
	private final byte[][] bits;
	private final int width;
	private final int height;

	// 二维存放矩阵数据
	public ByteMatrix(int width, int height) {
		this.bits = new byte[height][width];
		this.width = width;
		this.height = height;
	}

	public int getHeight() {
		return height;
	}

	public int getWidth() {
		return width;
	}

	public byte get(int x, int y) {
		return bits[y][x];
	}

	public byte[][] getBits() {
		return bits;
	}

	public void set(int x, int y, int value) {
		bits[y][x] = (byte) value;
	}

	public void setBoolean(int x, int y, boolean value) {
		bits[y][x] = (byte) (value ? 1 : 0);
	}

	public void clear(byte value) {
		for (byte[] arr : bits) {
			Arrays.fill(arr, value);
		}
	}

	// 二维码矩阵记录字符串
	@Override
	public String toString() {
		StringBuilder str = new StringBuilder(2 * width * height + 2);
		for (int y = 0; y < height; ++y) {
			byte[] arr = bits[y];
			for (int x = 0; x < width; ++x) {
				switch (arr[x]) {
				case 0:
					str.append(" 0");
					break;
				case 1:
					str.append(" 1");
					break;
				// Any value other than 0 or 1, for example a cell filled by clear with -1, prints
				// as two spaces so the columns stay aligned.
				default:
					str.append("  ");
					break;
				}
			}
			str.append('\n');
		}
		return str.toString();
	}
}
