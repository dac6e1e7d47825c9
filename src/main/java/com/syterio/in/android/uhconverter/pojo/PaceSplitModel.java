/*
 * Holds one row of a pace split as four strings: a distance label and value, and a pace label and
 * value. The constructor sets all four together, and setters can replace each one later. Nothing
 * here parses or checks them.
 */
package com.syterio.in.android.uhconverter.pojo;

public class PaceSplitModel {

    private String distanceUnitName;
    private String distanceUnitValue;
    private String  paceUnitName;
    private String  paceUnitValue;

    /**
     * The order is distance name, distance value, pace name, pace value; because all four are
     * strings, swapped arguments still compile.
     */
    public PaceSplitModel(String distanceUnitName,String distanceUnitValue,String paceUnitName,String paceUnitValue){
        this.distanceUnitName=distanceUnitName;
        this.distanceUnitValue=distanceUnitValue;
        this.paceUnitName=paceUnitName;
        this.paceUnitValue=paceUnitValue;
    }

    public String getDistanceUnitName() {
        return distanceUnitName;
    }

    public void setDistanceUnitName(String distanceUnitName) {
        this.distanceUnitName = distanceUnitName;
    }

    public String getDistanceUnitValue() {
        return distanceUnitValue;
    }

    public void setDistanceUnitValue(String distanceUnitValue) {
        this.distanceUnitValue = distanceUnitValue;
    }

    public String getPaceUnitName() {
        return paceUnitName;
    }

    public void setPaceUnitName(String paceUnitName) {
        this.paceUnitName = paceUnitName;
    }

    public String getPaceUnitValue() {
        return paceUnitValue;
    }

    public void setPaceUnitValue(String paceUnitValue) {
        this.paceUnitValue = paceUnitValue;
    }
}
