/*
 * Groups five int counters for one user, each 0 by default and read or written through a plain
 * getter and setter. The explicit serialVersionUID fixes the serialized version, so serialized
 * copies stay readable while that number and the field layout remain compatible.
 */
package com.velnorel.lemon.bean;

import java.io.Serializable;

public class UserParamterBean implements Serializable {

	private static final long serialVersionUID = 722834699010010458L;
	/**我的关注数量*/
	private int followCount;
	/**我的成长值*/
	private int growValue;
	/**我的财富值*/
	private int wealthValue;
	/**我的粉丝数量*/
	private int fansCount;
	/**我的鲜花数量*/
	private int flowerCount;
	public int getFansCount() {
		return fansCount;
	}
	public int getFlowerCount() {
		return flowerCount;
	}
	public int getFollowCount() {
		return followCount;
	}
	public int getGrowValue() {
		return growValue;
	}
	public int getWealthValue() {
		return wealthValue;
	}
	public void setFansCount(int fansCount) {
		this.fansCount = fansCount;
	}
	public void setFlowerCount(int flowerCount) {
		this.flowerCount = flowerCount;
	}
	public void setFollowCount(int followCount) {
		this.followCount = followCount;
	}
	public void setGrowValue(int growValue) {
		this.growValue = growValue;
	}
	public void setWealthValue(int wealthValue) {
		this.wealthValue = wealthValue;
	}
	
}
