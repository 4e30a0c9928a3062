/*
 * Holds one point of the walking trail: X, Y and heading angle, each a double that starts at 0.0
 * and is reached through plain getters and setters.
 */
package com.ixrivio.vacuum.bean;

/**
 * 扫地机提供的行走轨迹Item
 */
public class MapTrailItem {

    private double trailX;
    private double trailY;
    private double trailTheta;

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
}
