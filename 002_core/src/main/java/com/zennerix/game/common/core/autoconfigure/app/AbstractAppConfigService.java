package com.zennerix.game.common.core.autoconfigure.app;

/**
 * 根据appId获取当前活动基础配置信息
 */
public interface AbstractAppConfigService<A, S extends SceneCommonConfig> {

	/**
	 * 获取当前活动配置信息 默认 appId=AppContext.appId
	 * @return 活动配置信息
	 */
	A getConfig();

	/**
	 * 获取当前场景配置信息 默认 appId=AppContext.appId
	 * @param scene 场景
	 * @return 场景配置信息
	 */
	S getSceneConfig(String scene);

	/**
	 * 获取当前场景配置信息 默认 appId=AppContext.appId
	 * @param scene 场景
	 * @param isNewPeriod true:新奖励期配置 false:老奖励期配置
	 * @return 场景配置信息
	 */
	default S getSceneConfig(String scene, boolean isNewPeriod){
		// Returns null unless overridden, and the implementation then falls back to 0 for
		// frequency, asset number and limit, and 1 for the multiplier.
		return null;
	}

	/**
	 * 获取当前场景配置信息 默认 appId=AppContext.appId
	 * @param scene 场景
	 * @param period 奖励期id
	 * @return 场景配置信息
	 */
	default S getSceneConfig(String scene, int period){
		// Same null default as the boolean variant, so implementations that use periods must
		// override it.
		return null;
	}

	/**
	 * 获取频率 默认 appId=AppContext.appId
	 * @param scene 场景
	 * @return 频率
	 */
	Integer getFrequency(String scene);

	/**
	 * 获取频率 默认 appId=AppContext.appId
	 * @param scene 场景
	 * @param isNewPeriod true:新奖励期配置 false:老奖励期配置
	 * @return 频率
	 */
	Integer getFrequency(String scene, boolean isNewPeriod);

	/**
	 * 获取频率 默认 appId=AppContext.appId
	 * @param scene 场景
	 * @param period 奖励期id
	 * @return 频率
	 */
	Integer getFrequency(String scene, int period);

	/**
	 * 获取资产数量 默认 appId=AppContext.appId
	 * @param scene 场景
	 * @return 资产数量
	 */
	Integer getAssetNum(String scene);

	/**
	 * 获取资产数量 默认 appId=AppContext.appId
	 * @param scene 场景
	 * @param isNewPeriod true:新奖励期配置 false:老奖励期配置
	 * @return 资产数量
	 */
	Integer getAssetNum(String scene, boolean isNewPeriod);

	/**
	 * 获取资产数量 默认 appId=AppContext.appId
	 * @param scene 场景
	 * @param period 奖励期id
	 * @return 资产数量
	 */
	Integer getAssetNum(String scene, int period);

	/**
	 * 获取资产数量 默认 appId=AppContext.appId
	 * @param scene 场景
	 * @param sequence 序列
	 * @return 资产数量
	 */
	Integer getAssetNum(String scene, String sequence);

	/**
	 * 获取资产数量 默认 appId=AppContext.appId
	 * @param scene 场景
	 * @param isNewPeriod true:新奖励期配置 false:老奖励期配置
	 * @param sequence 序列
	 * @return 资产数量
	 */
	Integer getAssetNum(String scene, boolean isNewPeriod, String sequence);

	/**
	 * 获取资产数量 默认 appId=AppContext.appId
	 * @param scene 场景
	 * @param period 奖励期id
	 * @param sequence 序列
	 * @return 资产数量
	 */
	Integer getAssetNum(String scene, int period, String sequence);

	/**
	 * 获取资产乘数因子 默认 appId=AppContext.appId
	 * @param scene 场景
	 * @return 资产乘数因子
	 */
	Number getMultipleNum(String scene);

	/**
	 * 获取资产乘数因子 默认 appId=AppContext.appId
	 * @param scene 场景
	 * @param isNewPeriod true:新奖励期配置 false:老奖励期配置
	 * @return 资产乘数因子
	 */
	Number getMultipleNum(String scene, boolean isNewPeriod);

	/**
	 * 获取资产乘数因子 默认 appId=AppContext.appId
	 * @param scene 场景
	 * @param period 奖励期id
	 * @return 资产乘数因子
	 */
	Number getMultipleNum(String scene, int period);

	/**
	 * 获取每日限额 默认 appId=AppContext.appId
	 * @param scene 场景
	 * @return 每日限额
	 */
	Integer getLimitNum(String scene);

	/**
	 * 获取每日限额 默认 appId=AppContext.appId
	 * @param scene 场景
	 * @param isNewPeriod true:新奖励期配置 false:老奖励期配置
	 * @return 每日限额
	 */
	Integer getLimitNum(String scene, boolean isNewPeriod);

	/**
	 * 获取每日限额 默认 appId=AppContext.appId
	 * @param scene 场景
	 * @param period 奖励期id
	 * @return 每日限额
	 */
	Integer getLimitNum(String scene, int period);

	/**
	 * 获取每日限额 默认 appId=AppContext.appId
	 * @param scene 场景
	 * @param sequence 序列
	 * @return 每日限额
	 */
	Integer getLimitNum(String scene, String sequence);

	/**
	 * 获取每日限额 默认 appId=AppContext.appId
	 * @param scene 场景
	 * @param isNewPeriod true:新奖励期配置 false:老奖励期配置
	 * @param sequence 序列
	 * @return 每日限额
	 */
	Integer getLimitNum(String scene, boolean isNewPeriod, String sequence);

	/**
	 * 获取每日限额 默认 appId=AppContext.appId
	 * @param scene 场景
	 * @param period 奖励期id
	 * @param sequence 序列
	 * @return 每日限额
	 */
	Integer getLimitNum(String scene, int period, String sequence);
}
