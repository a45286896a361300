/*
 * User record with region, school, subject and phase names, an image path, int flags for
 * friendship and mutual attention, and an attention type. It extends BaseItem and is serializable.
 * Three getters derive values instead of only returning fields: getFirstSubjectNames cuts the
 * subject list at its first comma, getPinyin converts TrueName through PinyinHelper, and getUserId
 * falls back to "0".
 */
package com.velnorel.lemon.bean;

import com.velnorel.lemon.pinyin.PinyinHelper;
import com.velnorel.lemon.utils.CommonUtils;

import java.io.Serializable;

public class UserAttentionPerson extends BaseItem implements Serializable
{
	private String TrueName ;
	private String ProvinceName;
	private String AreaName;
	private int IsFriends ;
	private String CityName;
	private String SchoolName ;
	private String SubjectNames ;
	private String PhaseName;
	private String UserId ;
	/**
	 * 是否为互相关注
	 */
	private int IsMutual ;
	private String ImagePath;
	private int AttentionType;
    public String getTrueName(){
    	return TrueName;
    }

    public String getAreaName()
    {
    	return AreaName;
    }
    public int getAttentionType(){
    	return AttentionType;
    }

    public String getCityName()
    {
    	return  CityName ;
    }
    /**
     * 仅仅取第一条数据
     */
    public String getFirstSubjectNames()
    {
    	String names = SubjectNames;
    	if(SubjectNames!=null)
    	{
    		int SubjectsLen = SubjectNames.length();
    		if(SubjectsLen>0)
			{
				int index =SubjectNames.indexOf(",");
				if(index>0 && index<SubjectsLen ){
					names = SubjectNames.substring(0, index);
				}
			}
    	}

    	return names;
    }


    public String getImagePath(){
    	return ImagePath;
    }

    public int getIsFriends(){
    	return IsFriends ;
    }

    public int getIsMutual(){
     return IsMutual ;
    }

    public String getPhaseName(){
    	return PhaseName ;
    }

    public String getProvinceName()
    {
    	return ProvinceName;
    }
    public String getSubjectNames(){
    	return SubjectNames ;
    }
   public void setSubjectNames(String SubjectNames){
	   this.SubjectNames = SubjectNames ;
   }
    public String getSchoolName(){
    	return SchoolName;
    }

    /**
     * When CommonUtils.isEmpty reports the id as empty, "0" is written into the field, so later
     * reads and serialization also see "0".
     */
    public String getUserId(){

      if(CommonUtils.isEmpty(UserId)){
    	  UserId ="0";
      }
    	return UserId ;


    }

    public void setAreaName(String AreaName){
    	this.AreaName = AreaName ;
    }

    public void setAttentionType(int AttentionType){
    	this.AttentionType = AttentionType ;
    }
    public void setPinyin(String pinyin)
	{
		this.pinyin = pinyin;
	}
	private String pinyin;
	/**
	 * Ignores any value set through setPinyin: each call converts TrueName again and overwrites
	 * the field. A null TrueName returns "" and leaves the field as it was.
	 */
	public String getPinyin()
	{

		return TrueName==null?"":(pinyin=PinyinHelper.getInstance().toPinyin(TrueName));

	}
	 public void setCityName(String CityName){
	    	this.CityName = CityName ;
	    }

	 public void setImagePath(String ImagePath){

		 this.ImagePath = ImagePath  ;
	 }

	 public void setIsFriends(int IsFriends){
		 this.IsFriends = IsFriends ;
	 }
	 public void setIsMutual(int IsMutual){
		 this.IsMutual = IsMutual  ;
	 }

	 public void setPhaseName(String PhaseName){
			this.PhaseName = PhaseName ;
		 }

	 public void setProvinceName(String ProvinceName){
		 this.ProvinceName = ProvinceName ;
		 }
	 public void setSchoolName(String SchoolName){
		 this.SchoolName = SchoolName ;
	 }
	public void setTrueName(String TrueName){
		this.TrueName = TrueName  ;
	}

	public void setUserId(String UserId){
		 this.UserId = UserId  ;
	}


}
