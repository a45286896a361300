/*
 * Empty class: it declares no fields, methods or constructors.
 */
package com.velnorel.lemon.pojo;

public class ShareItem {
}
