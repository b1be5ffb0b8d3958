/*
 * Lists the product categories a download can belong to, each with an int code, and maps a code
 * back to its constant.
 */
package com.ixleria.downLoad;

import java.io.Serializable;

/**
 * 当前下载项目的类型
 */
public enum IxleriaDownLoadProductType implements Serializable {
    IXLERIA(0),
    KAOYAN_2018(1),
    KAOYAN_2019(2),
    CHUGUO(3),
    TONGYONG(4),
    QIUJIBAN(5),
    ZHITONGCHE(6),
    KAOYAN_2020(7),
    CHUGUOBANJIAO(8),
    ZILIAO(10);

    /**
     * This code is separate from ordinal(): the codes skip 9, so ZILIAO has code 10 but ordinal 9.
     */
    public int value = 0;

    private IxleriaDownLoadProductType(int value) {
        this.value = value;
    }

    /**
     * 通过value值获取对应的枚举类型对象，没有匹配的值时返回null
     */
    public static IxleriaDownLoadProductType valueOf(int value) {    //    手写的从int到enum的转换函数
        // Overloads the standard valueOf(String) by parameter type; for example, valueOf(9) and
        // valueOf(-1) both reach the default branch.
        switch (value) {
            case 0:
                return IXLERIA;
            case 1:
                return KAOYAN_2018;
            case 2:
                return KAOYAN_2019;
            case 3:
                return CHUGUO;
            case 4:
                return TONGYONG;
            case 5:
                return QIUJIBAN;
            case 6:
                return ZHITONGCHE;
            case 7:
                return KAOYAN_2020;
            case 8:
                return CHUGUOBANJIAO;
            case 10:
                return ZILIAO;
            default:
                return null;
        }
    }

}
