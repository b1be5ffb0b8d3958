package com.dramevel.koo_main.handler;

import com.dramevel.koo_main.module.AddrModule;

import java.util.Comparator;

/**
 * Orders addresses by ascending speed; equal speeds compare as 0.
 */
public class MapComparable implements Comparator<AddrModule> {

    @Override
    public int compare(AddrModule o1, AddrModule o2) {
        // For example, speeds 5 and 3 give 1, so the speed-3 address is placed first.
        return o1.getSpeed()>o2.getSpeed()?1:(o1.getSpeed()<o2.getSpeed()?-1:0);//按照速度排序
    }

}
