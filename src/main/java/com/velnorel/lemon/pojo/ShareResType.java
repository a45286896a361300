/*
 * Integer codes for the kinds of shareable resource, held as constants on an interface;
 * RES_TYPE_BASE is a large offset set apart from the small type codes.
 */
package com.velnorel.lemon.pojo;

public interface ShareResType {
	/**
	 * 躲避正常资源id
	 */
	public static final int RES_TYPE_BASE= 10000;
	/**
	 * 教案
	 */
	public static final int RES_TYPE_TEACH_PLAN= 1;
	/**
	 * 课件
	 */
	public static final int RES_TYPE_COURSEWARE= 2;
	/**
	 * 微课
	 */
	public static final int RES_TYPE_MICROCOURSE= 4;
	/**
	 * 试卷
	 */
	public static final int RES_TYPE_EXERCISE= 23;
}
