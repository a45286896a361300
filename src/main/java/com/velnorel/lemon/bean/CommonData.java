/*
 * Holds one package-private String with no accessors or constructor.
 */
package com.velnorel.lemon.bean;

public class CommonData {
    String datas;
}
