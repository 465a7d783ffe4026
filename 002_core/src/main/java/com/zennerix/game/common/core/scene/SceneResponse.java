/*
 * Result of a scene take, holding the granted asset, its amount and multiplier, whether it was
 * acquired and the acquire time window; scene subclasses add their own fields.
 */
package com.zennerix.game.common.core.scene;

public class SceneResponse {

	/**
	 * id
	 */
	private String id;

	/**
	 * 奖品类型
	 */
	private String assetType;

	/**
	 * 领奖的本场倍率
	 */
	private Number multipleNum;

	/**
	 * 领取的数量
	 */
	private int propNum;

	/**
	 * 是否领取到了
	 */
	private boolean acquired;

	/**
	 * 开始领取时间
	 */
	private long startAcquireTime;
	/**
	 * 结束领取的time
	 */
	private long endAcquireTime;


	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAssetType() {
		return assetType;
	}

	public void setAssetType(String assetType) {
		this.assetType = assetType;
	}

	/**
	 * Kept as Number so an integer or fractional multiplier fits; unlike the primitive fields, it
	 * stays null until set.
	 */
	public Number getMultipleNum() {
		return multipleNum;
	}

	public void setMultipleNum(Number multipleNum) {
		this.multipleNum = multipleNum;
	}

	public int getPropNum() {
		return propNum;
	}

	public void setPropNum(int propNum) {
		this.propNum = propNum;
	}

	public boolean isAcquired() {
		return acquired;
	}

	public void setAcquired(boolean acquired) {
		this.acquired = acquired;
	}

	public long getStartAcquireTime() {
		return startAcquireTime;
	}

	public void setStartAcquireTime(long startAcquireTime) {
		this.startAcquireTime = startAcquireTime;
	}

	/**
	 * Both times default to 0 when unset, and nothing here enforces their unit or that start
	 * precedes end.
	 */
	public long getEndAcquireTime() {
		return endAcquireTime;
	}

	public void setEndAcquireTime(long endAcquireTime) {
		this.endAcquireTime = endAcquireTime;
	}
}
