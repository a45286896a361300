package com.velnorel.lemon.bean;

/**
 * An entry of PersonalInfoSecondBean's list; nothing reads a member of it.
 */
public class PersonalInfoThirdBean {
}
