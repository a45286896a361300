package com.velnorel.lemon.bean;

public class UpdateImageInfoBean {
}
