/*
 * Plain bean for one tree entry whose fields carry runtime-retained annotations marking which
 * field holds the id, parent id, label, logo and count. All values are set once in the constructor
 * and afterwards only read through getters.
 */
package com.velnorel.lemon.widget.treeview;

public class FileBean {
	@TreeNodeId
	private int id;
	@TreeNodePid
	private int parentId;
	@TreeNodeLabel
	private String name;
	@TreeNodeLogo
	private String ImagePath;
	@TreeNodeCount
	private int ViewCount;

	/**
	 * @param id 此节点的ID信息
	 * @param parentId 此节点的父id信息
	 * @param name 需要显示的字符串
	 * @param imagePath 此节点的图片信息
	 * @param viewCount 此节点的观看计数
	 */
	public FileBean(int id, int parentId, String name, String imagePath, int viewCount) {
		super();
		this.id = id;
		this.parentId = parentId;
		this.name = name;
		ImagePath = imagePath;
		ViewCount = viewCount;
	}

	public int getId() {
		return id;
	}

	public String getImagePath() {
		return ImagePath;
	}

	public String getName() {
		return name;
	}

	public int getParentId() {
		return parentId;
	}

	public int getViewCount() {
		return ViewCount;
	}

}
