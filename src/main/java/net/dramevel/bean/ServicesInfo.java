package net.dramevel.bean;

/**
 * 
 * 增值服务信息
 * 
 */
public class ServicesInfo {

}
