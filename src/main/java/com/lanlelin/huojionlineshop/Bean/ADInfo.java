package com.lanlelin.huojionlineshop.Bean;

/**
 * 轮播广告信息
 * */
public class ADInfo {
}
