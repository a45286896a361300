/*
 * Tree node holding its id, parent id, display data and links to its parent and child nodes. Depth
 * is worked out from the parent chain. Collapsing a node collapses its whole subtree, while
 * expanding changes only that node.
 */
package com.velnorel.lemon.widget.treeview;

import java.util.ArrayList;
import java.util.List;

public class Node {
	// 当前的级别
	private int level;
	// 是否展开
	private boolean isExpand = false;
	// 图标对应的资源Id
	private int icon;
	// 当前节点的父和孩子
	private Node parent;
	/**
	 * Starts empty, so isLeaf is true until children are added; setChildren replaces this list
	 * reference rather than copying into it.
	 */
	private List<Node> children = new ArrayList<Node>();
	// 节点id
	private int id;
	// 父节点id
	private int pId = 0;
	// 节点name
	private String name;
	//节点封面Logo
	private String courseLogo;
	//节点计数
	private int count = 0;
	
	public Node() {
	}

	public Node(int id, int pId, String name, String courseLogo, int count) {
		super();
		this.id = id;
		this.pId = pId;
		this.name = name;
		this.courseLogo = courseLogo;
		this.count = count;
	}

	public List<Node> getChildren() {
		return children;
	}

	public int getCount() {
		return count;
	}

	public String getCourseLogo() {
		return courseLogo;
	}

	public int getIcon() {
		return icon;
	}

	public int getId() {
		return id;
	}

	public int getLevel() {
		// Computed recursively from the parent chain instead of from the level field: a root gives
		// 0, its child 1, a grandchild 2.
		return parent == null ? 0 : parent.getLevel() + 1;
	}

	public String getName() {
		return name;
	}

	public Node getParent() {
		return parent;
	}

	public int getpId() {
		return pId;
	}

	public boolean isExpand() {
		return isExpand;
	}

	public boolean isLeaf() {
		return children.size() == 0;
	}

	public boolean isParentExpand() {
		// A root has no parent, so it is never treated as under an expanded parent.
		if (parent == null)
			return false;
		return parent.isExpand();
	}

	public boolean isRoot() {
		return parent == null;
	}

	public void setChildren(List<Node> children) {
		this.children = children;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setCourseLogo(String courseLogo) {
		this.courseLogo = courseLogo;
	}

	public void setExpand(boolean isExpand) {
		this.isExpand = isExpand;
		// Only collapsing recurses: false is pushed to every descendant, so reopening this node
		// shows its children closed, while expanding leaves the children's own flags unchanged.
		if (!isExpand) {
			for (Node node : children) {
				node.setExpand(isExpand);
			}
		}
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setParent(Node parent) {
		this.parent = parent;
	}

	public void setpId(int pId) {
		this.pId = pId;
	}

}
