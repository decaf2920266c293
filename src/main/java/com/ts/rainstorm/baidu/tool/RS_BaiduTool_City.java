/*
 * Maps a fixed list of city names to numeric keys and to UUIDs. Each getter fills its own static
 * map from CITYNAME on the first call, while that map is empty. After that it returns the same map
 * object, so any change a caller makes to it is seen by every later caller.
 */
package com.ts.rainstorm.baidu.tool;

import java.util.HashMap;
import java.util.Map;

public class RS_BaiduTool_City {
    private static Map<String, String> map_City = new HashMap<String, String>();
    private static Map<String, String> map_City_Uuid = new HashMap<String, String>();
    private static Map<String, String> map_City_key = new HashMap<String, String>();

    /*
     * 城市：哈尔滨 齐齐哈尔 牡丹江 佳木斯 大庆 伊春 鸡西 鹤岗 双鸭山 七台河 绥化 黑河 大兴安岭
     */
    public static String[] CITYNAME = { "哈尔滨", "齐齐哈尔", "牡丹江", "佳木斯", "大庆",
            "伊春", "鸡西", "鹤岗", "双鸭山", "七台河", "绥化", "黑河", "大兴安岭" };

    /**
     * This must stay index-aligned with CITYNAME and hold at least as many entries, because both
     * arrays are read by the same loop index.
     */
    private static String[] CITYNAME_UUID = { "54dd8fee57dab6037036c72c",
            "54dd8fea57dab6037036c72b", "54dd905757dab6037036c72e",
            "54dd8fe457dab6037036c72a", "54dd8fb157dab6037036c721",
            "54dd8fcd57dab6037036c726", "54dd905357dab6037036c72d",
            "54dd8fc057dab6037036c724", "54dd8fda57dab6037036c728",
            "54dd8fc757dab6037036c725", "54dd8fbc57dab6037036c723",
            "54dd8fb757dab6037036c722", "54dd8fab57dab6037036c720" };

    /**
     * 取得城市列表
     * */
    public static Map<String, String> getCity() {
        if (map_City.size() == 0) {
            for (int i = 0; i < CITYNAME.length; i++) {
                // Keys get the 市 suffix and values count from 1. Index 0, 哈尔滨, becomes key 哈尔滨市
                // with value "1", and index 12, 大兴安岭, becomes 大兴安岭市 with value "13".
                map_City.put(CITYNAME[i] + "市", (i + 1) + "");
            }
            return map_City;
        } else {
            return map_City;
        }

    }

    /**
     * 取得城市中文标题以及uuid的对应map关系
     * */
    public static Map<String, String> getCityUUID() {
        if (map_City_Uuid.size() == 0) {
            for (int i = 0; i < CITYNAME.length; i++) {
                // Reads CITYNAME_UUID with the same index, so if that array were shorter than
                // CITYNAME this line would throw ArrayIndexOutOfBoundsException.
                map_City_Uuid.put(CITYNAME[i] + "市", CITYNAME_UUID[i]);
            }
            return map_City_Uuid;
        } else {
            return map_City_Uuid;
        }
    }

    /**
     * 取得城市中文及key的对应map关系
     * */
    public static Map<String, String> getCityKey() {
        if (map_City_key.size() == 0) {
            for (int i = 0; i < CITYNAME.length; i++) {
                // Holds the inverse of getCity: "1" maps back to 哈尔滨市, so any value getCity
                // returns can be turned back into its suffixed city name.
                map_City_key.put((i + 1) + "", CITYNAME[i] + "市");
            }
            return map_City_key;
        } else {
            return map_City_key;
        }
    }
}
