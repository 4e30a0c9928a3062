/*
 * Scores a module matrix with four penalty rules and reports which cells a numbered mask pattern
 * selects, so candidate masks can be compared by summing the scores. Each rule reads the rows
 * directly, treats 1 as dark and 0 as light, and multiplies its hit count by a fixed weight. All
 * methods are static and keep no state between calls.
 */
package com.google.encoder.matrix;

/**
 * <code>MaskUtil</code> 用于计算掩码及各项惩罚分
 * 
 */
final class MaskUtil {

	// 权重
	private static final int N1 = 3;
	private static final int N2 = 3;
	private static final int N3 = 40;

	/**
	 * Adds the run score of every row to that of every column; countRunPenalty walks the same grid
	 * along each axis.
	 */
	static int calculateRunPenalty(ByteMatrix matrix) {
		return countRunPenalty(matrix, true) + countRunPenalty(matrix, false);
	}

	
	static int calculateBlockPenalty(ByteMatrix matrix) {

		byte[][] array = matrix.getBits();
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int penalty = 0;
		// The loops stop one short of the last row and column so x+1 and y+1 stay in range.
		// Overlapping 2x2 squares count separately, so a solid 3x3 area gives 4 hits, worth 12
		// points.
		for (int y = 0; y < height - 1; ++y) {
			byte[] arrayY = array[y];
			for (int x = 0; x < width - 1; ++x) {
				byte array11 = arrayY[x];
				if (array11 == arrayY[x + 1] && array11 == array[y + 1][x]
						&& array11 == array[y + 1][x + 1]) {
					penalty++;
				}
			}
		}
		return N2 * penalty;
	}

	
	static int calculateFinderPenalty(ByteMatrix matrix) {
		byte[][] array = matrix.getBits();
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int penalty = 0;
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				byte[] arrayY = array[y];
				// 水平方向
				if (x + 6 < width && arrayY[x] == 1 && arrayY[x + 1] == 0
						&& arrayY[x + 2] == 1 && arrayY[x + 3] == 1
						&& arrayY[x + 4] == 1 && arrayY[x + 5] == 0
						&& arrayY[x + 6] == 1
						&& (isRangeWhite(arrayY, x - 4, x) || isRangeWhite(
								arrayY, x + 7, x + 11))) {
					penalty++;
				}
				// 垂直方向
				if (y + 6 < height && array[y][x] == 1 && array[y + 1][x] == 0
						&& array[y + 2][x] == 1 && array[y + 3][x] == 1
						&& array[y + 4][x] == 1 && array[y + 5][x] == 0
						&& array[y + 6][x] == 1
						&& (isColumnRangeWhite(array, x, y - 4, y) || isColumnRangeWhite(
								array, x, y + 7, y + 11))) {
					penalty++;
				}
			}
		}
		return penalty * N3;
	}

	/**
	 * Checks the cells from "from" up to, but not including, "to", after clamping both ends to the
	 * row. An empty range counts as light, so a pattern touching the edge at x=0 always passes the
	 * "before" test.
	 */
	private static boolean isRangeWhite(byte[] array, int from, int to) {
		from = Math.max(from, 0);
		to = Math.min(to, array.length);
		for (int i = from; i < to; i++) {
			if (array[i] == 1) {
				return false;
			}
		}
		return true;
	}

	private static boolean isColumnRangeWhite(byte[][] array, int column,
			int from, int to) {
		from = Math.max(from, 0);
		// The upper bound is clamped to array.length, which is the row count, because the walk
		// here goes down a column.
		to = Math.min(to, array.length);
		for (int i = from; i < to; i++) {
			if (array[i][column] == 1) {
				return false;
			}
		}
		return true;
	}

	
	static int calculateBalancePenalty(ByteMatrix matrix) {
		byte[][] array = matrix.getBits();
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int darkCount = 0;
		for (int y = 0; y < height; y++) {
			byte[] arrayY = array[y];
			for (int x = 0; x < width; x++) {
				if (arrayY[x] == 1) {
					darkCount += 1;
				}
			}
		}
		int size = matrix.getHeight() * matrix.getWidth();
		// Each full 5% step away from an even dark/light split costs 10 points. For 441 cells with
		// 260 dark: |520-441| = 79, 79*10/441 = 1 by integer division, times 10 gives 10.
		return Math.abs(darkCount * 2 - size) * 10 / size * 10;
	}

	
	/**
	 * Returns true where the pattern's formula is zero at column x, row y, and throws for patterns
	 * outside 0-7. For example, pattern 2 hits every column where x is a multiple of 3. Pattern 5
	 * at x=2, y=3 gives temp 6 and 0+0, so it is a hit.
	 */
	static boolean isMaskPatternHit(int maskPattern, int x, int y) {
		int tmp;
		   switch (maskPattern) {
		   case 0:
		     tmp = (y + x) & 0x1;
		     break;
		   case 1:
		     tmp = y & 0x1;
		     break;
		   case 2:
		     tmp = x % 3;
		     break;
		   case 3:
		     tmp = (y + x) % 3;
		     break;
		   case 4:
		     tmp = ((y / 2) + (x / 3)) & 0x1;
		     break;
		   case 5:
		     int temp = y * x;
		     tmp = (temp & 0x1) + (temp % 3);
		     break;
		   case 6:
		     temp = y * x;
		     tmp = (((temp & 0x1) + (temp % 3)) & 0x1);
		     break;
		   case 7:
		     temp = y * x;
		     tmp = (((temp % 3) + ((y + x) & 0x1)) & 0x1);
		     break;
		   default:
		     throw new IllegalArgumentException("Invalid mask pattern: " + maskPattern);
		   }
		   return (tmp == 0);
	}

	/**
	 * Scans each row, or each column when isHorizontal is false, tracking the length of the
	 * current run of equal cells. A run of five or more adds 3 plus one per extra cell, so a run
	 * of 7 adds 5. prevBit starts at -1, so a 0 or 1 in the first cell starts a run of 1.
	 */
	private static int countRunPenalty(ByteMatrix matrix, boolean isHorizontal) {
		int penalty = 0;
		int iLimit = isHorizontal ? matrix.getHeight() : matrix.getWidth();
		int jLimit = isHorizontal ? matrix.getWidth() : matrix.getHeight();
		byte[][] array = matrix.getBits();
		for (int i = 0; i < iLimit; i++) {
			int numSameBitCells = 0;
			byte prevBit = -1;
			for (int j = 0; j < jLimit; j++) {
				byte bit = isHorizontal ? array[i][j] : array[j][i];
				if (bit == prevBit) {
					numSameBitCells++;
				} else {
					if (numSameBitCells >= 5) {
						penalty += N1 + (numSameBitCells - 5);
					}
					numSameBitCells = 1; // Include the cell itself.
					prevBit = bit;
				}
			}
			// The last run in a line ends at the border without a change of value, so it is scored
			// here rather than inside the loop.
			if (numSameBitCells >= 5) {
				penalty += N1 + (numSameBitCells - 5);
			}
		}
		return penalty;
	}
}
