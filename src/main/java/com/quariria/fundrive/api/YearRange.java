/*
 * Two mutable static year bounds that any code may reassign.
 */
package com.quariria.fundrive.api;

public class YearRange {
    // 起始年份
    public static int startYear = 2016;
    // 结束年份
    public static int endYear = 2021;
}
