/*
 * Serializable profile record of a friend: a circle-existence flag, phase, province, city, area
 * and school names, subject names, image path, user id and true name, with getters and setters.
 */
package com.velnorel.lemon.bean;

import com.velnorel.lemon.utils.CommonUtils;

import java.io.Serializable;

public class UserFriendsInfoBean implements Serializable{
	private static final long serialVersionUID = 1L;
	private int IsExistsCircle ;
	private String PhaseName ;
	private String ProvinceName ;

	private String CityName ;
	private String AreaName ;
	private String SchoolName ;
	/**
	 * SubjectNames, ImagePath and TrueName are protected, so subclasses can read them directly
	 * without going through the getters.
	 */
	protected String SubjectNames ;

	protected String ImagePath ;
	/**
	 * Starts as "0", but setUserId can store any value, including an empty one.
	 */
	private String UserId ="0" ;
	protected String TrueName ;
	public static long getSerialVersionUID()
	{
		return serialVersionUID;
	}
	public int getIsExistsCircle()
  {
       return IsExistsCircle ;
  }
	public void setIsExistsCircle(int IsExistsCircle)
	{
		this.IsExistsCircle = IsExistsCircle ;
	}
    public String getPhaseName()
    {
      return PhaseName ;

    }
  public void setPhaseName(String PhaseName)
  {
    this.PhaseName = PhaseName ;
  }
    public String getProvinceName()
    {
       return ProvinceName ;
    }
    public void setProvinceName(String ProvinceName)
  {
    this.ProvinceName = ProvinceName ;
  }
    public String getCityName()
    {
       return  CityName ;
    }
    public void setCityName(String CityName)
    {
      this.CityName = CityName ;
    }
    public String getAreaName()
    {
       return AreaName ;
    }
  public void setAreaName(String AreaName)
  {
    this.AreaName = AreaName ;
  }
    public String getSchoolName()
    {
      return SchoolName ;
    }
    public void setSchoolName(String SchoolName)
    {
      this.SchoolName =SchoolName  ;
    }
    public String getSubjectNames()
    {
       return SubjectNames ;
    }
    public void setSubjectNames(String SubjectNames)
    {
      this.SubjectNames = SubjectNames ;
    }


    public String getImagePath()
    {
      return ImagePath ;

    }

    public void setImagePath(String ImagePath)
    {
    	this.ImagePath = ImagePath ;
    }
    /**
     * When CommonUtils.isEmpty reports the id as empty, "0" is written back into the field and
     * returned, so later reads and serialization also see "0".
     */
    public  String getUserId()
    {
    	 if(CommonUtils.isEmpty(UserId)){
       	  UserId ="0";
         }
       	return UserId ;
    }
    public void setUserId(String UserId)
    {
    	this.UserId = UserId ;
    }
     public String getTrueName()
     {
     	 return TrueName ;
     }
     public void setTrueName(String TrueName)
     {
     	 this.TrueName = TrueName ;
     }

}
