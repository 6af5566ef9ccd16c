/*
 * Holds one filter's name, its red, green, blue and alpha values (each divided by 128 into a
 * color-matrix scale), and whether it is selected.
 */
package com.velmerix.mycamera.imageedit.imageeditlayout.filterlayout;

/**
 * 类描述：滤镜信息
 */
public class FilterEntity {

    FilterEntity(String filterName, int colorR, int colorG, int colorB, int colorA) {
        this.filterName = filterName;
        this.colorR = colorR;
        this.colorG = colorG;
        this.colorB = colorB;
        this.colorA = colorA;
    }

    boolean isSelect = false;
    String filterName;
    int colorR,colorG, colorB, colorA;
}
