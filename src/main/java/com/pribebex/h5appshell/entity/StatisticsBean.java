/*
 * Holds the statistics values that tools.FileUtils reads from the raw JSON and that App and
 * PayUtils use.
 */
package com.pribebex.h5appshell.entity;

/**
 * 行为统计配置（res/raw/statistics.json）
 */
public class StatisticsBean {
    public String teaAppName;
    public String teaChannel;
    public int teaAid;
    public String reyunAppKey;
}
