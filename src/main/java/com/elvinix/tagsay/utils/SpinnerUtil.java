/*
 * Holds string-array resource ids for a three-level province, city and county picker. city is
 * indexed by province position, and each countyOfXxx array is indexed by city position within that
 * province. A lookup takes city[province] for the city names, then the county table for that
 * province at the chosen city index. There are only static constant arrays here and no methods, so
 * each length must match the matching resource array, or the index lookup throws
 * ArrayIndexOutOfBoundsException.
 */
package com.elvinix.tagsay.utils;

import com.elvinix.tagsay.R;

/**
 * 省市区三级联动的数据：省的下标同 R.array.province_item，
 * city[省] 为该省城市表，countyOfXxx[市] 为该省各城市的区县表（数据见 res/values/address_arrays.xml）
 */
public class SpinnerUtil {

    /**
     * Has 34 entries, for province indices 0 to 33. The county tables declared below cover indices
     * 0 to 30, in the same order as this list.
     */
    public static final int[] city = {
            R.array.city_of_beijing, R.array.city_of_tianjing, R.array.city_of_hebei, R.array.city_of_shanxi1,
            R.array.city_of_neimenggu, R.array.city_of_liaoning, R.array.city_of_jilin, R.array.city_of_heilongjiang,
            R.array.city_of_shanghai, R.array.city_of_jiangsu, R.array.city_of_zhejiang, R.array.city_of_anhui,
            R.array.city_of_fujian, R.array.city_of_jiangxi, R.array.city_of_shandong, R.array.city_of_henan,
            R.array.city_of_hubei, R.array.city_of_hunan, R.array.city_of_guangdong, R.array.city_of_guangxi,
            R.array.city_of_hainan, R.array.city_of_chongqing, R.array.city_of_sichuan, R.array.city_of_guizhou,
            R.array.city_of_yunnan, R.array.city_of_xizang, R.array.city_of_shanxi2, R.array.city_of_gansu,
            R.array.city_of_qinghai, R.array.city_of_ningxia, R.array.city_of_xinjiang, R.array.city_of_taiwan,
            R.array.city_of_xianggang, R.array.city_of_aomen
    };

    /**
     * Province index 0. Has one table, so the only valid city index is 0.
     */
    public static final int[] countyOfBeiJing = {
            R.array.county_of_beijing_0
    };

    /**
     * Province index 1. Has one table, so the only valid city index is 0.
     */
    public static final int[] countyOfTianJing = {
            R.array.county_of_tianjing_0
    };

    /**
     * Province index 2. Has 11 tables, for city indices 0 to 10.
     */
    public static final int[] countyOfHeBei = {
            R.array.county_of_hebei_0, R.array.county_of_hebei_1, R.array.county_of_hebei_2,
            R.array.county_of_hebei_3, R.array.county_of_hebei_4, R.array.county_of_hebei_5,
            R.array.county_of_hebei_6, R.array.county_of_hebei_7, R.array.county_of_hebei_8,
            R.array.county_of_hebei_9, R.array.county_of_hebei_10
    };

    /**
     * Province index 3. Has 11 tables, for city indices 0 to 10.
     */
    public static final int[] countyOfShanXi1 = {
            R.array.county_of_shanxi1_0, R.array.county_of_shanxi1_1, R.array.county_of_shanxi1_2,
            R.array.county_of_shanxi1_3, R.array.county_of_shanxi1_4, R.array.county_of_shanxi1_5,
            R.array.county_of_shanxi1_6, R.array.county_of_shanxi1_7, R.array.county_of_shanxi1_8,
            R.array.county_of_shanxi1_9, R.array.county_of_shanxi1_10
    };

    /**
     * Province index 4. Has 12 tables, for city indices 0 to 11.
     */
    public static final int[] countyOfNeiMengGu = {
            R.array.county_of_neimenggu_0, R.array.county_of_neimenggu_1, R.array.county_of_neimenggu_2,
            R.array.county_of_neimenggu_3, R.array.county_of_neimenggu_4, R.array.county_of_neimenggu_5,
            R.array.county_of_neimenggu_6, R.array.county_of_neimenggu_7, R.array.county_of_neimenggu_8,
            R.array.county_of_neimenggu_9, R.array.county_of_neimenggu_10, R.array.county_of_neimenggu_11
    };

    /**
     * Province index 5. Has 14 tables, for city indices 0 to 13.
     */
    public static final int[] countyOfLiaoNing = {
            R.array.county_of_liaoning_0, R.array.county_of_liaoning_1, R.array.county_of_liaoning_2,
            R.array.county_of_liaoning_3, R.array.county_of_liaoning_4, R.array.county_of_liaoning_5,
            R.array.county_of_liaoning_6, R.array.county_of_liaoning_7, R.array.county_of_liaoning_8,
            R.array.county_of_liaoning_9, R.array.county_of_liaoning_10, R.array.county_of_liaoning_11,
            R.array.county_of_liaoning_12, R.array.county_of_liaoning_13
    };

    /**
     * Province index 6. Has 9 tables, for city indices 0 to 8.
     */
    public static final int[] countyOfJiLin = {
            R.array.county_of_jilin_0, R.array.county_of_jilin_1, R.array.county_of_jilin_2,
            R.array.county_of_jilin_3, R.array.county_of_jilin_4, R.array.county_of_jilin_5,
            R.array.county_of_jilin_6, R.array.county_of_jilin_7, R.array.county_of_jilin_8
    };

    /**
     * Province index 7. Has 13 tables, for city indices 0 to 12.
     */
    public static final int[] countyOfHeiLongJiang = {
            R.array.county_of_heilongjiang_0, R.array.county_of_heilongjiang_1, R.array.county_of_heilongjiang_2,
            R.array.county_of_heilongjiang_3, R.array.county_of_heilongjiang_4, R.array.county_of_heilongjiang_5,
            R.array.county_of_heilongjiang_6, R.array.county_of_heilongjiang_7, R.array.county_of_heilongjiang_8,
            R.array.county_of_heilongjiang_9, R.array.county_of_heilongjiang_10, R.array.county_of_heilongjiang_11,
            R.array.county_of_heilongjiang_12
    };

    /**
     * Province index 8. Has one table, so the only valid city index is 0.
     */
    public static final int[] countyOfShangHai = {
            R.array.county_of_shanghai_0
    };

    /**
     * Province index 9. Has 13 tables, for city indices 0 to 12.
     */
    public static final int[] countyOfJiangSu = {
            R.array.county_of_jiangsu_0, R.array.county_of_jiangsu_1, R.array.county_of_jiangsu_2,
            R.array.county_of_jiangsu_3, R.array.county_of_jiangsu_4, R.array.county_of_jiangsu_5,
            R.array.county_of_jiangsu_6, R.array.county_of_jiangsu_7, R.array.county_of_jiangsu_8,
            R.array.county_of_jiangsu_9, R.array.county_of_jiangsu_10, R.array.county_of_jiangsu_11,
            R.array.county_of_jiangsu_12
    };

    /**
     * Province index 10. Has 11 tables, for city indices 0 to 10.
     */
    public static final int[] countyOfZheJiang = {
            R.array.county_of_zhejiang_0, R.array.county_of_zhejiang_1, R.array.county_of_zhejiang_2,
            R.array.county_of_zhejiang_3, R.array.county_of_zhejiang_4, R.array.county_of_zhejiang_5,
            R.array.county_of_zhejiang_6, R.array.county_of_zhejiang_7, R.array.county_of_zhejiang_8,
            R.array.county_of_zhejiang_9, R.array.county_of_zhejiang_10
    };

    /**
     * Province index 11. Has 16 tables, for city indices 0 to 15.
     */
    public static final int[] countyOfAnHui = {
            R.array.county_of_anhui_0, R.array.county_of_anhui_1, R.array.county_of_anhui_2,
            R.array.county_of_anhui_3, R.array.county_of_anhui_4, R.array.county_of_anhui_5,
            R.array.county_of_anhui_6, R.array.county_of_anhui_7, R.array.county_of_anhui_8,
            R.array.county_of_anhui_9, R.array.county_of_anhui_10, R.array.county_of_anhui_11,
            R.array.county_of_anhui_12, R.array.county_of_anhui_13, R.array.county_of_anhui_14,
            R.array.county_of_anhui_15
    };

    /**
     * Province index 12. Has 9 tables, for city indices 0 to 8.
     */
    public static final int[] countyOfFuJian = {
            R.array.county_of_fujian_0, R.array.county_of_fujian_1, R.array.county_of_fujian_2,
            R.array.county_of_fujian_3, R.array.county_of_fujian_4, R.array.county_of_fujian_5,
            R.array.county_of_fujian_6, R.array.county_of_fujian_7, R.array.county_of_fujian_8
    };

    /**
     * Province index 13. Has 11 tables, for city indices 0 to 10.
     */
    public static final int[] countyOfJiangXi = {
            R.array.county_of_jiangxi_0, R.array.county_of_jiangxi_1, R.array.county_of_jiangxi_2,
            R.array.county_of_jiangxi_3, R.array.county_of_jiangxi_4, R.array.county_of_jiangxi_5,
            R.array.county_of_jiangxi_6, R.array.county_of_jiangxi_7, R.array.county_of_jiangxi_8,
            R.array.county_of_jiangxi_9, R.array.county_of_jiangxi_10
    };

    /**
     * Province index 14. Has 16 tables, for city indices 0 to 15.
     */
    public static final int[] countyOfShanDong = {
            R.array.county_of_shandong_0, R.array.county_of_shandong_1, R.array.county_of_shandong_2,
            R.array.county_of_shandong_3, R.array.county_of_shandong_4, R.array.county_of_shandong_5,
            R.array.county_of_shandong_6, R.array.county_of_shandong_7, R.array.county_of_shandong_8,
            R.array.county_of_shandong_9, R.array.county_of_shandong_10, R.array.county_of_shandong_11,
            R.array.county_of_shandong_12, R.array.county_of_shandong_13, R.array.county_of_shandong_14,
            R.array.county_of_shandong_15
    };

    /**
     * Province index 15. Has 18 tables, for city indices 0 to 17.
     */
    public static final int[] countyOfHeNan = {
            R.array.county_of_henan_0, R.array.county_of_henan_1, R.array.county_of_henan_2,
            R.array.county_of_henan_3, R.array.county_of_henan_4, R.array.county_of_henan_5,
            R.array.county_of_henan_6, R.array.county_of_henan_7, R.array.county_of_henan_8,
            R.array.county_of_henan_9, R.array.county_of_henan_10, R.array.county_of_henan_11,
            R.array.county_of_henan_12, R.array.county_of_henan_13, R.array.county_of_henan_14,
            R.array.county_of_henan_15, R.array.county_of_henan_16, R.array.county_of_henan_17
    };

    /**
     * Province index 16. Has 14 tables, for city indices 0 to 13.
     */
    public static final int[] countyOfHuBei = {
            R.array.county_of_hubei_0, R.array.county_of_hubei_1, R.array.county_of_hubei_2,
            R.array.county_of_hubei_3, R.array.county_of_hubei_4, R.array.county_of_hubei_5,
            R.array.county_of_hubei_6, R.array.county_of_hubei_7, R.array.county_of_hubei_8,
            R.array.county_of_hubei_9, R.array.county_of_hubei_10, R.array.county_of_hubei_11,
            R.array.county_of_hubei_12, R.array.county_of_hubei_13
    };

    /**
     * Province index 17. Has 14 tables, for city indices 0 to 13.
     */
    public static final int[] countyOfHuNan = {
            R.array.county_of_hunan_0, R.array.county_of_hunan_1, R.array.county_of_hunan_2,
            R.array.county_of_hunan_3, R.array.county_of_hunan_4, R.array.county_of_hunan_5,
            R.array.county_of_hunan_6, R.array.county_of_hunan_7, R.array.county_of_hunan_8,
            R.array.county_of_hunan_9, R.array.county_of_hunan_10, R.array.county_of_hunan_11,
            R.array.county_of_hunan_12, R.array.county_of_hunan_13
    };

    /**
     * Province index 18. Has 21 tables, for city indices 0 to 20.
     */
    public static final int[] countyOfGuangDong = {
            R.array.county_of_guangdong_0, R.array.county_of_guangdong_1, R.array.county_of_guangdong_2,
            R.array.county_of_guangdong_3, R.array.county_of_guangdong_4, R.array.county_of_guangdong_5,
            R.array.county_of_guangdong_6, R.array.county_of_guangdong_7, R.array.county_of_guangdong_8,
            R.array.county_of_guangdong_9, R.array.county_of_guangdong_10, R.array.county_of_guangdong_11,
            R.array.county_of_guangdong_12, R.array.county_of_guangdong_13, R.array.county_of_guangdong_14,
            R.array.county_of_guangdong_15, R.array.county_of_guangdong_16, R.array.county_of_guangdong_17,
            R.array.county_of_guangdong_18, R.array.county_of_guangdong_19, R.array.county_of_guangdong_20
    };

    /**
     * Province index 19. Has 14 tables, for city indices 0 to 13.
     */
    public static final int[] countyOfGuangXi = {
            R.array.county_of_guangxi_0, R.array.county_of_guangxi_1, R.array.county_of_guangxi_2,
            R.array.county_of_guangxi_3, R.array.county_of_guangxi_4, R.array.county_of_guangxi_5,
            R.array.county_of_guangxi_6, R.array.county_of_guangxi_7, R.array.county_of_guangxi_8,
            R.array.county_of_guangxi_9, R.array.county_of_guangxi_10, R.array.county_of_guangxi_11,
            R.array.county_of_guangxi_12, R.array.county_of_guangxi_13
    };

    /**
     * Province index 20. Has 5 tables, for city indices 0 to 4.
     */
    public static final int[] countyOfHaiNan = {
            R.array.county_of_hainan_0, R.array.county_of_hainan_1, R.array.county_of_hainan_2,
            R.array.county_of_hainan_3, R.array.county_of_hainan_4
    };

    /**
     * Province index 21. Has 2 tables, for city indices 0 and 1.
     */
    public static final int[] countyOfChongQing = {
            R.array.county_of_chongqing_0, R.array.county_of_chongqing_1
    };

    /**
     * Province index 22. Has 21 tables, for city indices 0 to 20.
     */
    public static final int[] countyOfSiChuan = {
            R.array.county_of_sichuan_0, R.array.county_of_sichuan_1, R.array.county_of_sichuan_2,
            R.array.county_of_sichuan_3, R.array.county_of_sichuan_4, R.array.county_of_sichuan_5,
            R.array.county_of_sichuan_6, R.array.county_of_sichuan_7, R.array.county_of_sichuan_8,
            R.array.county_of_sichuan_9, R.array.county_of_sichuan_10, R.array.county_of_sichuan_11,
            R.array.county_of_sichuan_12, R.array.county_of_sichuan_13, R.array.county_of_sichuan_14,
            R.array.county_of_sichuan_15, R.array.county_of_sichuan_16, R.array.county_of_sichuan_17,
            R.array.county_of_sichuan_18, R.array.county_of_sichuan_19, R.array.county_of_sichuan_20
    };

    /**
     * Province index 23. Has 9 tables, for city indices 0 to 8.
     */
    public static final int[] countyOfGuiZhou = {
            R.array.county_of_guizhou_0, R.array.county_of_guizhou_1, R.array.county_of_guizhou_2,
            R.array.county_of_guizhou_3, R.array.county_of_guizhou_4, R.array.county_of_guizhou_5,
            R.array.county_of_guizhou_6, R.array.county_of_guizhou_7, R.array.county_of_guizhou_8
    };

    /**
     * Province index 24. Has 16 tables, for city indices 0 to 15.
     */
    public static final int[] countyOfYunNan = {
            R.array.county_of_yunnan_0, R.array.county_of_yunnan_1, R.array.county_of_yunnan_2,
            R.array.county_of_yunnan_3, R.array.county_of_yunnan_4, R.array.county_of_yunnan_5,
            R.array.county_of_yunnan_6, R.array.county_of_yunnan_7, R.array.county_of_yunnan_8,
            R.array.county_of_yunnan_9, R.array.county_of_yunnan_10, R.array.county_of_yunnan_11,
            R.array.county_of_yunnan_12, R.array.county_of_yunnan_13, R.array.county_of_yunnan_14,
            R.array.county_of_yunnan_15
    };

    /**
     * Province index 25. Has 7 tables, for city indices 0 to 6.
     */
    public static final int[] countyOfXiZang = {
            R.array.county_of_xizang_0, R.array.county_of_xizang_1, R.array.county_of_xizang_2,
            R.array.county_of_xizang_3, R.array.county_of_xizang_4, R.array.county_of_xizang_5,
            R.array.county_of_xizang_6
    };

    /**
     * Province index 26. Has 10 tables, for city indices 0 to 9.
     */
    public static final int[] countyOfShanXi2 = {
            R.array.county_of_shanxi2_0, R.array.county_of_shanxi2_1, R.array.county_of_shanxi2_2,
            R.array.county_of_shanxi2_3, R.array.county_of_shanxi2_4, R.array.county_of_shanxi2_5,
            R.array.county_of_shanxi2_6, R.array.county_of_shanxi2_7, R.array.county_of_shanxi2_8,
            R.array.county_of_shanxi2_9
    };

    /**
     * Province index 27. Has 14 tables, for city indices 0 to 13.
     */
    public static final int[] countyOfGanSu = {
            R.array.county_of_gansu_0, R.array.county_of_gansu_1, R.array.county_of_gansu_2,
            R.array.county_of_gansu_3, R.array.county_of_gansu_4, R.array.county_of_gansu_5,
            R.array.county_of_gansu_6, R.array.county_of_gansu_7, R.array.county_of_gansu_8,
            R.array.county_of_gansu_9, R.array.county_of_gansu_10, R.array.county_of_gansu_11,
            R.array.county_of_gansu_12, R.array.county_of_gansu_13
    };

    /**
     * Province index 28. Has 8 tables, for city indices 0 to 7.
     */
    public static final int[] countyOfQingHai = {
            R.array.county_of_qinghai_0, R.array.county_of_qinghai_1, R.array.county_of_qinghai_2,
            R.array.county_of_qinghai_3, R.array.county_of_qinghai_4, R.array.county_of_qinghai_5,
            R.array.county_of_qinghai_6, R.array.county_of_qinghai_7
    };

    /**
     * Province index 29. Has 5 tables, for city indices 0 to 4.
     */
    public static final int[] countyOfNingXia = {
            R.array.county_of_ningxia_0, R.array.county_of_ningxia_1, R.array.county_of_ningxia_2,
            R.array.county_of_ningxia_3, R.array.county_of_ningxia_4
    };

    /**
     * Province index 30. Has 15 tables, for city indices 0 to 14.
     */
    public static final int[] countyOfXinJiang = {
            R.array.county_of_xinjiang_0, R.array.county_of_xinjiang_1, R.array.county_of_xinjiang_2,
            R.array.county_of_xinjiang_3, R.array.county_of_xinjiang_4, R.array.county_of_xinjiang_5,
            R.array.county_of_xinjiang_6, R.array.county_of_xinjiang_7, R.array.county_of_xinjiang_8,
            R.array.county_of_xinjiang_9, R.array.county_of_xinjiang_10, R.array.county_of_xinjiang_11,
            R.array.county_of_xinjiang_12, R.array.county_of_xinjiang_13, R.array.county_of_xinjiang_14
    };
}
