/*
 * Parses a binary map message into a MapGrid and converts between world coordinates and grid
 * cells. The layout read here is a 24-byte header, with width at bytes 8 to 11, height at 12 to 15
 * and cell size at 16 to 23. One byte per cell follows, then zero, one or two 24-byte poses of
 * three doubles each. Both parse methods check the length, fill the size fields and turn cells
 * into colors and a bounding box with buildGridValues. They then let the two pose readers inspect
 * the bytes left after the cells, all synchronized on the parser instance.
 */
package com.ixrivio.vacuum.util;

import android.support.annotation.NonNull;

import com.orhanobut.logger.Logger;
import com.ixrivio.vacuum.bean.MapGrid;
import com.ixrivio.vacuum.qinglian.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class MapGridParser {
    private static MapGridParser instance;

    /**
     * Eleven color ints, indexed by a cell value after buildGridValues clamps it to 0 through 10.
     */
    public static int[] GRID_COLORS = {-1443080, -5510690, -7743800, -8664388, -10109779, -1052689, -11422814, -12471649,
            -13259881, -14310258, -15820415};

    private byte[] emptyBytes = new byte[]{};

    /**
     * Lazily creates the shared parser on the first call.
     */
    public static MapGridParser getInstance() {
        if (instance == null)
            instance = new MapGridParser();

        return instance;
    }

    public synchronized MapGrid parseMapGrid(byte[] netBytes) {
        MapGrid mapGrid = new MapGrid();

        long parseStart = System.currentTimeMillis();

        // A null message gives an empty MapGrid, while a short or inconsistent one gives null, so
        // callers must handle both.
        if (netBytes == null)
            return mapGrid;

        if (netBytes.length < 24)
            return null;

        byte[] grid_width_high_bytes = new byte[4];
        // The four bytes go into the buffer in reverse order before CommonUtils.bytesToInt reads
        // them; bytes 0 to 7 are not read here.
        grid_width_high_bytes[3] = netBytes[8];
        grid_width_high_bytes[2] = netBytes[9];
        grid_width_high_bytes[1] = netBytes[10];
        grid_width_high_bytes[0] = netBytes[11];
        int grid_width = CommonUtils.bytesToInt(grid_width_high_bytes);

        byte[] grid_heigth_high_bytes = new byte[4];
        grid_heigth_high_bytes[3] = netBytes[12];
        grid_heigth_high_bytes[2] = netBytes[13];
        grid_heigth_high_bytes[1] = netBytes[14];
        grid_heigth_high_bytes[0] = netBytes[15];
        int grid_heigth = CommonUtils.bytesToInt(grid_heigth_high_bytes);

        byte[] cell_size_high_bytes = new byte[8];
        for (int i = 0; i < 8; i++) {
            // The cell size bytes are copied in their original order, unlike the two integers.
            cell_size_high_bytes[i] = netBytes[i + 16];
        }
        double cellSize = CommonUtils.bytesToDouble(cell_size_high_bytes);

        Logger.d("grid_width = " + grid_width + " grid_height = " + grid_heigth + " cellSize = " + cellSize + " bytes size = " + netBytes.length);
        mapGrid.setGrid_width(grid_width);
        mapGrid.setGrid_heigth(grid_heigth);
        mapGrid.setCell_size(cellSize);
        // The long product keeps the check from overflowing; negative sizes or too few cell bytes
        // give null even though the sizes were already set on the discarded grid.
        if (grid_width < 0 || grid_heigth < 0 || netBytes.length < (long) grid_width * grid_heigth + 24)
            return null;

        List<Integer> gridValueList = buildGridValues(mapGrid, netBytes);
        mapGrid.setGridValueList(gridValueList);

        // Both pose readers run after the cells because their offsets start at width * height +
        // 24.
        parseTrailPose(netBytes, mapGrid);

        parseDockTrailPose(netBytes, mapGrid);

        return mapGrid;
    }

    /**
     * Runs the same steps as parseMapGrid and returns the same results for the same bytes.
     */
    public synchronized MapGrid parseGrid(byte[] netBytes) {
        MapGrid mapGrid = new MapGrid();

        long parseStart = System.currentTimeMillis();

        if (netBytes == null)
            return mapGrid;

        if (netBytes.length < 24)
            return null;

        byte[] grid_width_high_bytes = new byte[4];
        grid_width_high_bytes[3] = netBytes[8];
        grid_width_high_bytes[2] = netBytes[9];
        grid_width_high_bytes[1] = netBytes[10];
        grid_width_high_bytes[0] = netBytes[11];
        int grid_width = CommonUtils.bytesToInt(grid_width_high_bytes);

        byte[] grid_heigth_high_bytes = new byte[4];
        grid_heigth_high_bytes[3] = netBytes[12];
        grid_heigth_high_bytes[2] = netBytes[13];
        grid_heigth_high_bytes[1] = netBytes[14];
        grid_heigth_high_bytes[0] = netBytes[15];
        int grid_heigth = CommonUtils.bytesToInt(grid_heigth_high_bytes);

        byte[] cell_size_high_bytes = new byte[8];
        for (int i = 0; i < 8; i++) {
            cell_size_high_bytes[i] = netBytes[i + 16];
        }
        double cellSize = CommonUtils.bytesToDouble(cell_size_high_bytes);

        Logger.d("grid_width = " + grid_width + " grid_height = " + grid_heigth + " cellSize = " + cellSize + " bytes size = " + netBytes.length);
        mapGrid.setGrid_width(grid_width);
        mapGrid.setGrid_heigth(grid_heigth);
        mapGrid.setCell_size(cellSize);

        if (grid_width < 0 || grid_heigth < 0 || netBytes.length < (long) grid_width * grid_heigth + 24)
            return null;

        List<Integer> gridValueList = buildGridValues(mapGrid, netBytes);
        mapGrid.setGridValueList(gridValueList);

        parseTrailPose(netBytes, mapGrid);

        parseDockTrailPose(netBytes, mapGrid);

        return mapGrid;
    }

    private synchronized void parseTrailPose(byte[] netBytes, MapGrid mapGrid) {
        int dataLen = netBytes.length;

        // Let base be width * height + 24. A trailing block of exactly 48 bytes puts the trail
        // pose second, at base + 24; exactly 24 bytes, or more than 48, puts it at base; from 25
        // to 47 bytes nothing is read. For a 10x10 grid base is 124, and a 172-byte message reads
        // the trail pose from bytes 148 to 171.
        int trailPoseStart = mapGrid.getGrid_width() * mapGrid.getGrid_heigth() + 24;
        if (dataLen > trailPoseStart + 24 && dataLen <= trailPoseStart + 24 + 24) {
            trailPoseStart += 24;
        }
        if (trailPoseStart < 24 || dataLen < trailPoseStart + 24) {
            return;
        }

        int pose_x_start = trailPoseStart;
        byte[] trailPoseXBytes = new byte[8];
        for (int i = 0; i < 8; i++) {
            trailPoseXBytes[i] = netBytes[pose_x_start + i];
        }
        // Each double occupies 8 bytes: x first, then y at +8, then theta at +16.
        double trailX = CommonUtils.bytesToDouble(trailPoseXBytes);
        mapGrid.setTrailX(trailX);

        int pose_y_start = trailPoseStart + 8;
        byte[] trailPoseYBytes = new byte[8];
        for (int i = 0; i < 8; i++) {
            trailPoseYBytes[i] = netBytes[pose_y_start + i];
        }
        double trailY = CommonUtils.bytesToDouble(trailPoseYBytes);
        mapGrid.setTrailY(trailY);

        int pose_theta_start = trailPoseStart + 16;
        byte[] trailPoseThetaBytes = new byte[8];
        for (int i = 0; i < 8; i++) {
            trailPoseThetaBytes[i] = netBytes[pose_theta_start + i];
        }
        double trailTheta = CommonUtils.bytesToDouble(trailPoseThetaBytes);
        mapGrid.setTrailTheta(trailTheta);
    }

    private synchronized void parseDockTrailPose(byte[] netBytes, MapGrid mapGrid) {
        int dataLen = netBytes.length;

        // The dock pose precedes the trail pose, which is then shifted by 24 bytes
        int dockStart = mapGrid.getGrid_width() * mapGrid.getGrid_heigth() + 24;
        // Up to 24 trailing bytes means no dock pose, so the dock fields are zeroed; more than 48
        // leaves them untouched; from 25 to 48 the first 24 bytes after the cells are read as the
        // dock pose. A 148-byte message for a 10x10 grid zeroes the dock, while a 172-byte one
        // reads it from bytes 124 to 147.
        if (dataLen <= dockStart + 24) {
            mapGrid.setDockTrailX(0);
            mapGrid.setDockTrailY(0);
            mapGrid.setDockTrailTheta(0);
            return;
        }

        if (dataLen > dockStart + 24 + 24) {
            return;
        }
        int pose_x_start = dockStart;
        byte[] trailPoseXBytes = new byte[8];
        for (int i = 0; i < 8; i++) {
            trailPoseXBytes[i] = netBytes[pose_x_start + i];
        }
        double dockTrailX = CommonUtils.bytesToDouble(trailPoseXBytes);
        mapGrid.setDockTrailX(dockTrailX);

        int pose_y_start = dockStart + 8;
        byte[] trailPoseYBytes = new byte[8];
        for (int i = 0; i < 8; i++) {
            trailPoseYBytes[i] = netBytes[pose_y_start + i];
        }
        double dockTrailY = CommonUtils.bytesToDouble(trailPoseYBytes);
        mapGrid.setDockTrailY(dockTrailY);

        int pose_theta_start = dockStart + 16;
        byte[] trailPoseThetaBytes = new byte[8];
        for (int i = 0; i < 8; i++) {
            trailPoseThetaBytes[i] = netBytes[pose_theta_start + i];
        }
        double dockTrailTheta = CommonUtils.bytesToDouble(trailPoseThetaBytes);
        mapGrid.setDockTrailTheta(dockTrailTheta);
    }

    /**
     * Returns one color per cell in message order and, as side effects, stores on the grid the
     * bounding box of cells whose clamped value is not 5 and the colors inside that box. An
     * exception is printed and the list is returned as far as it got.
     */
    @NonNull
    private List<Integer> buildGridValues(MapGrid mapGrid, byte[] netBytes) {
        int grid_width = mapGrid.getGrid_width();
        int grid_heigth = mapGrid.getGrid_heigth();
        List<Integer> gridMidValues = new ArrayList<>();
        List<Integer> gridValues = new ArrayList<>();

        int midGridStartY = 0;
        int midGridEndY = 0;
        int midGridStartX = 0;
        int midGridEndX = 0;

        boolean flagEndY = false;

        try {
            for (int i = 24; i < grid_width * grid_heigth + 24; i++) {
                int row = 0;
                int col = 0;

                byte gridVal = netBytes[i];

                // Bytes are signed, so values from 128 up read as negative and clamp to 0. Without
                // binary mode, 12 becomes 10 and -3 becomes 0; in binary mode, 7 becomes 5 and 3
                // becomes 0.
                if (!AppConfig.useBinaryGrid) {
                    if (gridVal >= 10) {
                        gridVal = 10;
                    }

                    if (gridVal <= 0) {
                        gridVal = 0;
                    }
                } else {
                    if (gridVal >= 5) {
                        gridVal = 5;
                    } else {
                        gridVal = 0;
                    }
                }

                if (gridVal != 5) {
                    // Row and column use grid_heigth as the row stride: with grid_heigth 50, cell
                    // index 123 is row 2, column 23.
                    row = (i - 24) / grid_heigth;
                    midGridEndY = row;
                    if (midGridStartY == 0) {
                        midGridStartY = row;
                    }
                    col = (i - 24) % grid_heigth;
                    // The first such cell seeds both column bounds and later cells widen them; the
                    // end row is the last such row, since rows only increase.
                    if (!flagEndY) {
                        midGridEndX = col;
                        midGridStartX = midGridEndX;
                        flagEndY = true;
                    }

                    if (col < midGridStartX) {
                        midGridStartX = col;
                    }

                    if (col > midGridEndX) {
                        midGridEndX = col;
                    }
                }

                int gridColor = GRID_COLORS[gridVal];
                gridValues.add(gridColor);
            }

            // If no cell differs from 5, the bounds stay 0 and the box is reported as 1 by 1 at
            // 0,0.
            mapGrid.setGrid_mid_width(midGridEndX - midGridStartX + 1);
            mapGrid.setGrid_mid_heigth(midGridEndY - midGridStartY + 1);

            mapGrid.setMidStartX(midGridStartX);
            mapGrid.setMidStartY(midGridStartY);

            // Copies colors inside the box in row-major order, so the middle list holds mid width
            // times mid height entries.
            for (int i = 0; i < gridValues.size(); i++) {
                int x = i % grid_heigth;
                int y = i / grid_heigth;
                if (x >= midGridStartX && x <= midGridEndX && y >= midGridStartY && y <= midGridEndY) {
                    gridMidValues.add(gridValues.get(i));
                }
            }

            mapGrid.setGridValueMidList(gridMidValues);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return gridValues;
    }

    public int[] worldToGridIndex(double x_world, double y_world, MapGrid mapGrid) {
        // The grid center sits at the world origin: with width 100 and cell size 0.05, x 1.0 gives
        // 20 + 49.5 = 69.5, rounded to 70. A cell outside either axis gives {-1, -1}.
        int grid_x = (int) Math.round(x_world / mapGrid.getCell_size() + (mapGrid.getGrid_width() - 1) / 2.0);
        if (grid_x < 0 || grid_x >= mapGrid.getGrid_width()) {
            return new int[]{-1, -1};
        }

        int grid_y = (int) Math.round(y_world / mapGrid.getCell_size() + (mapGrid.getGrid_heigth() - 1) / 2.0);
        if (grid_y < 0 || grid_y >= mapGrid.getGrid_heigth()) {
            return new int[]{-1, -1};
        }

        return new int[]{grid_x, grid_y};
    }

    public float[] gridToWorld(float gridX, float gridY, MapGrid mapGrid) {
        // Inverse of worldToGridIndex without rounding or range checks: cell 70 maps back to 0.05
        // * (70 - 49.5) = 1.025.
        float x_world = (float) (mapGrid.getCell_size() * (gridX - (mapGrid.getGrid_width() - 1) / 2.0F));
        float y_world = (float) (mapGrid.getCell_size() * (gridY - (mapGrid.getGrid_heigth() - 1) / 2.0F));

        return new float[]{x_world, y_world};
    }

    public static int[] transformIndex(int[] startIndex, int[] endIndex) {
        int startX = startIndex[0];
        int startY = startIndex[1];

        int endX = endIndex[0];
        int endY = endIndex[1];

        // Returns the row difference and the start x: start {3, 4} and end {7, 10} give {6, 3}.
        return new int[]{endY - startY, startX};
    }

    public static int[] offsetIndex(int[] mainIndex, int[] minIndex) {
        int ox = mainIndex[0];
        int oy = mainIndex[1];

        // Swaps axes while subtracting: main {2, 5} and min {10, 8} give {10 - 5, 8 - 2} = {5, 6}.
        return new int[]{minIndex[0] - oy, minIndex[1] - ox};
    }
}
