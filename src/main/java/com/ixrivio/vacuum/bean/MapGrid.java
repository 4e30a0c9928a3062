/*
 * Data bean for a robot map held as two grids plus two tracked poses. The main grid has a width, a
 * height, a cell size and a flat list of integer cell values. A second grid has its own width,
 * height and value list, plus integer start coordinates. It also holds the robot's trail point and
 * heading, and the dock point and heading. Every field is reached only through plain getters and
 * setters with no checks, so callers keep sizes and lists consistent themselves.
 */
package com.ixrivio.vacuum.bean;

import java.util.List;

public class MapGrid {

    private int grid_width;
    private int grid_heigth;
    /**
     * One field serves two accessor pairs: getCell_size/setCell_size and getGrid_size/setGrid_size
     * both read and write grid_size, so a value set through either name is seen through both.
     */
    private double grid_size;
    /**
     * Flat cell values for the main grid; the setter keeps the given list reference, and nothing
     * here checks its length against grid_width times grid_heigth.
     */
    private List<Integer> gridValueList;

    public int getMidStartX() {
        return midStartX;
    }

    public void setMidStartX(int midStartX) {
        this.midStartX = midStartX;
    }

    public int getMidStartY() {
        return midStartY;
    }

    public void setMidStartY(int midStartY) {
        this.midStartY = midStartY;
    }

    /**
     * Integer start coordinates, held apart from the double trail and dock coordinates; no method
     * here derives one from the other.
     */
    private int midStartX;
    private int midStartY;

    //行走机器坐标跟踪点
    private double trailX = -1;
    /**
     * Both trail coordinates start at -1 rather than 0, so a MapGrid whose trail was never set
     * reports (-1, -1).
     */
    private double trailY = -1;
    //行走机器的方向跟踪角
    private double trailTheta;

    //回充点的坐标(不一定与机器行走点的坐标一致)
    private double dockTrailX = -1;
    /**
     * Dock coordinates also start at -1 and have their own setters; trailTheta and dockTrailTheta
     * have no initializer and start at 0.0.
     */
    private double dockTrailY = -1;
    //回充点的建图朝向
    private double dockTrailTheta;

    /**
     * Dimensions and values of the second grid, stored separately from grid_width, grid_heigth and
     * gridValueList; no method here relates the two grids.
     */
    private int grid_mid_width;
    private int grid_mid_heigth;
    private List<Integer> gridValueMidList;

    public int getGrid_width() {
        return grid_width;
    }

    public void setGrid_width(int grid_width) {
        this.grid_width = grid_width;
    }

    public int getGrid_heigth() {
        return grid_heigth;
    }

    public void setGrid_heigth(int grid_heigth) {
        this.grid_heigth = grid_heigth;
    }

    public double getCell_size() {
        return grid_size;
    }

    public void setCell_size(double grid_size) {
        this.grid_size = grid_size;
    }

    public List<Integer> getGridValueList() {
        return gridValueList;
    }

    public void setGridValueList(List<Integer> gridValueList) {
        this.gridValueList = gridValueList;
    }

    public double getGrid_size() {
        return grid_size;
    }

    public void setGrid_size(double grid_size) {
        this.grid_size = grid_size;
    }

    public double getTrailX() {
        return trailX;
    }

    public void setTrailX(double trailX) {
        this.trailX = trailX;
    }

    public double getTrailY() {
        return trailY;
    }

    public void setTrailY(double trailY) {
        this.trailY = trailY;
    }

    public double getTrailTheta() {
        return trailTheta;
    }

    public void setTrailTheta(double trailTheta) {
        this.trailTheta = trailTheta;
    }

    public double getDockTrailX() {
        return dockTrailX;
    }

    public void setDockTrailX(double dockTrailX) {
        this.dockTrailX = dockTrailX;
    }

    public double getDockTrailY() {
        return dockTrailY;
    }

    public void setDockTrailY(double dockTrailY) {
        this.dockTrailY = dockTrailY;
    }

    public double getDockTrailTheta() {
        return dockTrailTheta;
    }

    public void setDockTrailTheta(double dockTrailTheta) {
        this.dockTrailTheta = dockTrailTheta;
    }

    public int getGrid_mid_width() {
        return grid_mid_width;
    }

    public void setGrid_mid_width(int grid_mid_width) {
        this.grid_mid_width = grid_mid_width;
    }

    public int getGrid_mid_heigth() {
        return grid_mid_heigth;
    }

    public void setGrid_mid_heigth(int grid_mid_heigth) {
        this.grid_mid_heigth = grid_mid_heigth;
    }

    public List<Integer> getGridValueMidList() {
        return gridValueMidList;
    }

    public void setGridValueMidList(List<Integer> gridValueMidList) {
        this.gridValueMidList = gridValueMidList;
    }

    @Override
    public String toString() {
        // Only the main grid and the trail pose are printed; the dock fields, the second grid and
        // midStartX/midStartY do not appear in this text.
        return "MapGrid{" +
                "grid_width=" + grid_width +
                ", grid_heigth=" + grid_heigth +
                ", grid_size=" + grid_size +
                ", gridValueList=" + gridValueList +
                ", trailX=" + trailX +
                ", trailY=" + trailY +
                ", trailTheta=" + trailTheta +
                '}';
    }
}
