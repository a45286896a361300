/*
 * An empty class with no fields or methods, so instances carry no state.
 */
package com.velnorel.lemon.bean;

public class BaseInfo {

}
