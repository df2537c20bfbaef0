package com.norlelor.video.utils.zxing;

/**
 * Storage is row-major, bytes[y][x], while the accessors take (x, y). Keep that order when adding
 * methods.
 */
public final class ByteMatrix {

	// 字节矩阵
	private final byte[][] bytes;

	// 宽度
	private final int width;

	// 高度
	private final int height;

	/**
	 * 构造byteMatrix
	 * 
	 * @param width
	 * @param height
	 */
	public ByteMatrix(int width, int height) {
		bytes = new byte[height][width];
		this.width = width;
		this.height = height;
	}

	/**
	 * 获取高
	 * 
	 * @return height
	 */
	public final int getHeight() {
		return height;
	}

	/**
	 * 获取宽
	 * 
	 * @return width
	 */
	public final int getWidth() {
		return width;
	}

	/**
	 * 获取指定位置数
	 * 
	 * @param x
	 * @param y
	 * @return byte
	 */
	public final byte get(int x, int y) {
		return bytes[y][x];
	}

	/**
	 * 获取byte矩阵
	 * 
	 * @return byte[][]
	 */
	public final byte[][] getBytes() {
		// Returns the live array, so writes through it change the matrix.
		return bytes;
	}

	/**
	 * 设置值
	 * 
	 * @param x
	 * @param y
	 * @param value
	 */
	public final void set(int x, int y, int value) {
		// The int is narrowed to a byte, so only its low 8 bits are kept.
		bytes[y][x] = (byte) value;
	}

	/**
	 * @param x
	 * @param y
	 * @param value
	 */
	public final void setBoolean(int x, int y, boolean value) {
		bytes[y][x] = (byte) (value ? 1 : 0);
	}

	/**
	 * 全部置为指定值
	 * 
	 * @param value
	 */
	public final void clear(byte value) {
		// Here x runs over rows and y over columns. That matches the [row][column] layout despite
		// the names.
		for (int x = 0; x < height; ++x) {
			for (int y = 0; y < width; ++y) {
				bytes[x][y] = value;
			}
		}
	}

	/**
	 * 转成String
	 * 
	 * @return String
	 */
	public final String toString() {
		// Each cell prints two characters. Any value other than 0 or 1, such as a still-unset
		// cell, prints as blanks.
		StringBuilder result = new StringBuilder(2 * width * height + 2);
		for (int y = 0; y < height; ++y) {
			for (int x = 0; x < width; ++x) {
				switch (bytes[y][x]) {
				case 0:
					result.append(" 0");
					break;
				case 1:
					result.append(" 1");
					break;
				default:
					result.append("  ");
					break;
				}
			}
			result.append('\n');
		}
		return result.toString();
	}
}
