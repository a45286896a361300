/*
 * Runtime-retained field annotation marking which bean field holds a node's count.
 */
package com.velnorel.lemon.widget.treeview;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface TreeNodeCount {

}
