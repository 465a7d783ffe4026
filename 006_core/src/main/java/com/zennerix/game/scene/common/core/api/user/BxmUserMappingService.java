package com.zennerix.game.scene.common.core.api.user;

import java.util.Collection;
import java.util.Map;

/**
 * <pre>
 * 边玩玩映射关系
 *
 * 存在多种映射 解决多方的数据打通问题
 * </pre>
 *
 */
public interface BxmUserMappingService {
	/**
	 * <pre>
	 * 根据uid获取 cuid
	 *
	 * 注意：这里的cuid为用户在appid下的第一个cuid
	 *
	 * 当映射关系不存在时 false：返回null；true：存在脏数据的情况下，返回一个映射关系，并自动修复，再存在脏数据时 一直是脏数据
	 *
	 * pl_account
	 * </pre>
	 *
	 * @param appid 附带渠道信息
	 * @return null：不存在映射关系；其他：映射的cuid
	 */
	default String getByUid(String appid, String uid){
		// The two-argument form always passes isDirty false. A missing mapping returns null and
		// never triggers the automatic repair that the three-argument form can run.
		return getByUid(appid, uid, false);
	};

	/**
	 * <pre>
	 * 根据uid获取 cuid
	 *
	 * 注意：这里的cuid为用户在appid下的第一个cuid
	 *
	 * 当映射关系不存在时
	 * isDirty：false 不参与自动修复
	 * isDirty：true 参与自动修复
	 * 当存在脏数据时：再次确定映射关系唯一时，自动修复与该映射关系的所有用户productuser
	 * </pre>
	 *
	 * @param appid	附带渠道信息
	 * @param isDirty false：不参与自动修复；true：参与自动修复
	 * @return null：不存在映射关系；其他：映射的cuid
	 */
	String getByUid(String appid, String uid, boolean isDirty);

	/**
	 * <pre>
	 * 根据用户uid列表,批量获取 appid和cuid的映射关系
	 *
	 * 注意：最后获取到的cuid为用户在appid下的第一个cuid,key为cuid,value为主cuid
	 *
	 * 再存在脏数据时 一直是脏数据
	 * 只显示已经存在映射关系的
	 * pl_account
	 * </pre>
	 */
	Map<String, String> getByUids(String appid, Collection<String> uids);

	/**
	 * <pre>
	 * 根据cuid获取 uid
	 *
	 * 适用场景：边玩玩 为其他应用提供数据服务  ；  边玩玩根据 其他appid 进行索引
	 *
	 * 注意：这里的uid为用户在appid下的最后一个uid
	 *
	 * 当映射关系不存在时 false：返回null；true：存在脏数据的情况下，返回一个映射关系，并自动修复，再存在脏数据时 一直是脏数据
	 *
	 * pl_user_product_map
	 * </pre>
	 *
	 * @param appid 附带渠道信息
	 * @return null：不存在映射关系；其他：映射的uid
	 */
	default String getByCuid(String appid, String cuid) {
		// Delegates with isDirty false, so an absent mapping gives null. Call the three-argument
		// form with true to allow repair of dirty data.
		return getByCuid(appid, cuid, false);
	}

	/**
	 * <pre>
	 * 根据cuid获取 uid
	 *
	 * 适用场景：边玩玩 为其他应用提供数据服务  ；  边玩玩根据 其他appid 进行索引
	 *
	 * 注意：这里的uid为用户在appid下的最后一个uid
	 *
	 * 当映射关系不存在时
	 * isDirty：false 不参与自动修复
	 * isDirty：true 参与自动修复
	 * 当存在脏数据时：再次确定映射关系唯一时，自动修复与该映射关系的所有用户productuser
	 *
	 * pl_user_product_map
	 * </pre>
	 *
	 * @param appid	附带渠道信息
	 * @param isDirty false：不参与自动修复；true：参与自动修复
	 * @return null：不存在映射关系；其他：映射的uid
	 */
	String getByCuid(String appid, String cuid, boolean isDirty);

	/**
	 * <pre>
	 * 根据cuid获取 userId 映射
	 *
	 * 适用于 积分墙 升级
	 *
	 * 注意：这里的uid为用户在appid下的最后一个uid
	 *
	 * 当映射关系不存在时 false：返回null；true：存在脏数据的情况下，返回一个映射关系，并自动修复，再存在脏数据时 一直是脏数据
	 *
	 * 该接口下，相同渠道内 的多个cuid会映射到同一个userId
	 *
	 * pl_product_user
	 * </pre>
	 *
	 * @param appid 附带渠道信息
	 * @return null：不存在映射关系；其他：映射的 userId
	 */
	default String getAssetByCuid(String appid, String cuid){
		// Delegates with isDirty false. Several cuids in one channel can share one userId, so
		// distinct cuids may return the same value here.
		return getAssetByCuid(appid, cuid, false);
	}

	/**
	 * <pre>
	 * 根据cuid获取 userId 映射
	 *
	 * 适用于 积分墙 升级
	 *
	 * 注意：这里的uid为用户在appid下的最后一个uid
	 *
	 * 当映射关系不存在时
	 * isDirty：false 不参与自动修复
	 * isDirty：true 参与自动修复
	 * 当存在脏数据时：再次确定映射关系唯一时，自动修复与该映射关系的所有用户productuser
	 *
	 * 该接口下，相同渠道内 的多个cuid会映射到同一个userId
	 *
	 * pl_product_user
	 * </pre>
	 *
	 * @param appid	附带渠道信息
	 * @param isDirty false：不参与自动修复；true：参与自动修复
	 * @return null：不存在映射关系；其他：映射的 userId
	 */
	String getAssetByCuid(String appid, String cuid, boolean isDirty);

	/**
	 * <pre>
	 * id列表 生产外围application_reward表的唯一标识
	 *
	 * app_id = pl_product_user.id
	 *
	 * 如果需要知道用户的userId
	 * 1，请先通过cuid获取到pl_product_user.id
	 * 2，在通过 pl_product_user.id 获取到userId
	 *
	 * app_id的值用来查询或记录 如下三张表数据：
	 * pl_product_open_cash
	 * pl_product_asset_change_log
	 * pl_product_asset_bulk_log
	 * </pre>
	 *
	 * @param appid 附带渠道信息
	 * @param ids id列表
	 * @return null：传入的参数id不存在已有的映射关系丢失该key；其他：id的最新映射id
	 */
	Map<String, String> getAssetLastByIds(String appid, Collection<String> ids);
}
