/*
 * Builds robot map packets by hand and feeds them to MapGridParser. The tests check the grid size,
 * the cell colours, the box of seen cells, the dock and robot poses, the rejection of malformed
 * packets, and the mapping between world and grid coordinates. map() writes the packet layout and
 * room() the cells, so each test can change one field or cell and see the effect. One test flips
 * the static AppConfig.useBinaryGrid and restores it in finally.
 */
package com.ixrivio.vacuum;

import com.ixrivio.vacuum.bean.MapGrid;
import com.ixrivio.vacuum.qinglian.AppConfig;
import com.ixrivio.vacuum.util.MapGridParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import static com.ixrivio.vacuum.util.MapGridParser.GRID_COLORS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The robot's map packets (GET_MAP / LOG_MAP) as the screens parse them. */
@RunWith(RobolectricTestRunner.class)
public class MapGridParserTest {

    /**
     * A 40 by 40 grid, big enough to hold the 9 by 9 room with an unknown margin around it.
     */
    private static final int W = 40, H = 40;

    /** As the robot builds a map: [8 bytes][i32 LE width][i32 LE height][f64 LE cell][cells][poses x, y, theta]. */
    private static byte[] map(int w, int h, byte[] cells, double... poses) {
        // 24 header bytes (8 leading, 4 width, 4 height, 8 cell size), then one byte per cell and
        // 8 per pose value.
        ByteBuffer bb = ByteBuffer.allocate(24 + cells.length + 8 * poses.length).order(ByteOrder.LITTLE_ENDIAN);
        // The leading 8 bytes are always zero and the cell size always 0.1 in these packets.
        bb.putLong(0).putInt(w).putInt(h).putDouble(0.1).put(cells);
        for (double p : poses) bb.putDouble(p);
        return bb.array();
    }

    /** Unknown (5) everywhere but a seen room: walls (10) on rows/columns 4 and 12, cleaned (0) inside. */
    private static byte[] room() {
        byte[] cells = new byte[W * H];
        Arrays.fill(cells, (byte) 5);
        // Rows and columns 4 through 12 form the room: 9 cells each way, walls on the border,
        // cleaned cells inside.
        for (int y = 4; y <= 12; y++) {
            // Row-major order: cell (x, y) sits at y * W + x.
            for (int x = 4; x <= 12; x++) cells[y * W + x] = (byte) (x == 4 || x == 12 || y == 4 || y == 12 ? 10 : 0);
        }
        return cells;
    }

    @Test
    public void robotMapGivesSizeColoursSeenBoxAndPoses() {
        MapGrid grid = MapGridParser.getInstance().parseMapGrid(map(W, H, room(), 0.5, 0.5, 0, 0.8, 1.0, 1.5));
        assertEquals(W, grid.getGrid_width());
        assertEquals(H, grid.getGrid_heigth());
        assertEquals(0.1, grid.getCell_size(), 1e-12);
        assertEquals(W * H, grid.getGridValueList().size());
        // Raw cell values become colours through GRID_COLORS, indexed by the value.
        assertEquals(GRID_COLORS[5], (int) grid.getGridValueList().get(0));
        assertEquals(GRID_COLORS[10], (int) grid.getGridValueList().get(4 * W + 4));
        assertEquals(GRID_COLORS[0], (int) grid.getGridValueList().get(6 * W + 7));
        // the box of seen cells, which the map view draws
        assertEquals(4, grid.getMidStartX());
        // The box spans 4 to 12 inclusive, so its origin is 4 and its width and height are 9,
        // which makes 81 cells.
        assertEquals(4, grid.getMidStartY());
        assertEquals(9, grid.getGrid_mid_width());
        assertEquals(9, grid.getGrid_mid_heigth());
        assertEquals(81, grid.getGridValueMidList().size());
        // Mid-list index 9 + 1 is row 1, column 1 of the box, which is cell (5, 5), the first cell
        // inside the wall.
        assertEquals(GRID_COLORS[0], (int) grid.getGridValueMidList().get(9 + 1));
        // dock pose first, then the robot's
        assertArrayEquals(new double[]{0.5, 0.5, 0}, new double[]{grid.getDockTrailX(), grid.getDockTrailY(), grid.getDockTrailTheta()}, 0);
        // With two poses, the first three values are the dock's and the last three the robot's.
        assertArrayEquals(new double[]{0.8, 1.0, 1.5}, new double[]{grid.getTrailX(), grid.getTrailY(), grid.getTrailTheta()}, 0);
        // a history map (LOG_MAP) is parsed the same way
        MapGrid log = MapGridParser.getInstance().parseGrid(map(W, H, room(), 0.5, 0.5, 0, 0.8, 1.0, 1.5));
        // parseGrid gives the same seen box and poses as parseMapGrid for the same bytes.
        assertEquals(grid.getGridValueMidList(), log.getGridValueMidList());
        assertEquals(grid.getTrailY(), log.getTrailY(), 0);
    }

    @Test
    public void oneTrailingPoseIsTheRobotsAndNoneLeavesItUnset() {
        // With a single pose, the three values go to the robot and the dock stays at 0.
        MapGrid robotOnly = MapGridParser.getInstance().parseMapGrid(map(W, H, room(), 0.8, 1.0, 1.5));
        assertEquals(0.8, robotOnly.getTrailX(), 0);
        assertEquals(1.5, robotOnly.getTrailTheta(), 0);
        assertEquals(0, robotOnly.getDockTrailX(), 0);
        MapGrid none = MapGridParser.getInstance().parseMapGrid(map(W, H, room()));
        // With no pose at all, the robot's X reads -1 while the dock stays 0.
        assertEquals(-1, none.getTrailX(), 0);
        assertEquals(0, none.getDockTrailY(), 0);
    }

    @Test
    public void cellValuesAreClampedAndBinaryModeKeepsWallOrFree() {
        byte[] cells = room();
        // Byte 200 is -56 as a signed Java byte, and the parser maps it to colour 0.
        cells[6 * W + 6] = (byte) 200; // reads as negative
        // 12 is above the wall value and is clamped to 10.
        cells[6 * W + 7] = 12;
        cells[6 * W + 8] = 3;
        MapGrid grid = MapGridParser.getInstance().parseMapGrid(map(W, H, cells));
        assertEquals(GRID_COLORS[0], (int) grid.getGridValueList().get(6 * W + 6));
        assertEquals(GRID_COLORS[10], (int) grid.getGridValueList().get(6 * W + 7));
        assertEquals(GRID_COLORS[3], (int) grid.getGridValueList().get(6 * W + 8));
        // useBinaryGrid is a static seen by every test, hence the finally that restores it.
        AppConfig.useBinaryGrid = true;
        try {
            grid = MapGridParser.getInstance().parseMapGrid(map(W, H, cells));
        } finally {
            AppConfig.useBinaryGrid = false;
        }
        // In binary mode the clamped wall cell comes out as colour 5 and the value 3 as colour 0.
        assertEquals(GRID_COLORS[5], (int) grid.getGridValueList().get(6 * W + 7));
        assertEquals(GRID_COLORS[0], (int) grid.getGridValueList().get(6 * W + 8));
    }

    @Test
    public void missingDataGivesAnEmptyGridAndBadPacketsNone() {
        // Null input gives a blank grid rather than null: width 0 and no cell list.
        MapGrid empty = MapGridParser.getInstance().parseMapGrid(null);
        assertEquals(0, empty.getGrid_width());
        assertNull(empty.getGridValueList());
        // 23 bytes is one short of the header.
        assertNull(MapGridParser.getInstance().parseMapGrid(new byte[23]));
        // One cell fewer than width times height.
        assertNull(MapGridParser.getInstance().parseMapGrid(map(W, H, new byte[W * H - 1])));
        // A negative width.
        assertNull(MapGridParser.getInstance().parseMapGrid(map(-1, H, new byte[0])));
        // 50,000 squared is 2,500,000,000, past int range and far beyond the 16 cell bytes given.
        assertNull(MapGridParser.getInstance().parseMapGrid(map(50_000, 50_000, new byte[16])));
        // parseGrid rejects short cell data as well.
        assertNull(MapGridParser.getInstance().parseGrid(map(W, H, new byte[10])));
    }

    @Test
    public void worldAndGridCoordinatesMeetAtTheGridCentre() {
        MapGrid grid = MapGridParser.getInstance().parseMapGrid(map(W, H, room()));
        // World (0, 0) sits at grid centre (20, 20); at 0.1 per cell, 1.05 is 10.5 cells right and
        // truncates to column 30, and 0.05 gives row 20.
        assertArrayEquals(new int[]{30, 20}, MapGridParser.getInstance().worldToGridIndex(1.05, 0.05, grid));
        float[] world = MapGridParser.getInstance().gridToWorld(30, 20, grid);
        // Grid (30, 20) maps back to that cell's centre: (30 - 20) * 0.1 + 0.05 = 1.05.
        assertArrayEquals(new float[]{1.05f, 0.05f}, world, 1e-5f);
        // 2.1 is 21 cells from the centre, past the 20-cell half width, so both indices come back
        // -1; the same holds for -2.1 below.
        assertArrayEquals(new int[]{-1, -1}, MapGridParser.getInstance().worldToGridIndex(2.1, 0, grid));
        assertArrayEquals(new int[]{-1, -1}, MapGridParser.getInstance().worldToGridIndex(0, -2.1, grid));
    }
}
