package com.jalrera.pagescopemobile.nfctagwriter;

import com.google.zxing.LuminanceSource;

/**
 * Luminance view of a sub-rectangle of a row-major byte buffer that holds dataWidth bytes per row.
 */
public final class CroppedLuminanceSource extends LuminanceSource {

	private final byte[] data;
	private final int dataWidth;
	private final int dataHeight;
	private final int left;
	private final int top;

	public CroppedLuminanceSource(byte[] data, int dataWidth, int dataHeight,
			int left, int top, int width, int height, boolean reverseHorizontal) {
		super(width, height);

		// Only the right and bottom edges are checked against the buffer. For example, dataWidth
		// 640 with left 600 and width 100 is rejected because 700 > 640.
		if (left + width > dataWidth || top + height > dataHeight) {
			throw new IllegalArgumentException(
					"Crop rectangle does not fit within image data.");
		}

		this.data = data;
		this.dataWidth = dataWidth;
		this.dataHeight = dataHeight;
		this.left = left;
		this.top = top;
	}

	@Override
	public byte[] getRow(int y, byte[] row) {
		return null;
	}

	@Override
	public byte[] getMatrix() {
		int width = getWidth();
		int height = getHeight();

		// If the caller asks for the entire underlying image, save the copy and
		// give them the
		// original data.
		if (width == dataWidth && height == dataHeight) {
			return data;
		}

		int area = width * height;
		byte[] matrix = new byte[area];
		// Start of the crop's first row in the full buffer. With dataWidth 640, top 10 and left 20
		// it is 10 * 640 + 20 = 6420.
		int inputOffset = top * dataWidth + left;

		// If the width matches the full width of the underlying data, perform a
		// single copy.
		if (width == dataWidth) {
			System.arraycopy(data, inputOffset, matrix, 0, area);
			return matrix;
		}

		// Otherwise copy one cropped row at a time.
		for (int y = 0; y < height; y++) {
			int outputOffset = y * width;
			System.arraycopy(data, inputOffset, matrix, outputOffset, width);
			inputOffset += dataWidth;
		}
		return matrix;
	}

	@Override
	public boolean isCropSupported() {
		return false;
	}
}
