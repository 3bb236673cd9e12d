/*
 * Three mutable static fields shared across the module, all starting at zero.
 */
package com.zenmelia.weisutong;

/**
 * Description: 临时存放一些该module内的全局变量
 * 
 */
public class AppSession {
	public static int Wid = 0;
	public static int Hei = 0;
	public static float Den = 0.0f;
}
