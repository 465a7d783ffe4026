/*
 * Carries one user's archive data: maps for today, bound, permanent, asset and custom storage,
 * plus the sign-in streak, the active day count and a time value, with Lombok builder and
 * accessors.
 */
package com.zennerix.game.common.core.vo;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Setter
@Getter
@ToString
@EqualsAndHashCode
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class ArchiveVo {
    private Map<String, Object> today;
    private Map<String, Object> bound;
    private Map<String, Object> permanent;
    private Map<String, Object> assets;
    private Map<String, Object> custom;
    private Integer continuousSignInDays;
    private Long activeDays;
    private long time;
}
