/*
 * Offers a key-value store over HTTP under /storage, in two parallel groups: /today is backed by
 * TodayAtomicService and /bound by DefaultTimeBoundService. Each group can write one field into
 * the hash named "storage", read one field back, or return the whole hash. The two groups differ
 * only in which service holds the data. Writes reject a blank key or value with BAD_REQUEST before
 * anything is stored, while reads pass the key through unchecked.
 */
package com.zennerix.game.scene.common.core.web.controllers;

import com.zennerix.game.scene.common.core.DefaultErrGen;
import com.zennerix.game.common.core.GameException;
import com.zennerix.game.scene.common.core.bean.storage.StorageRequest;
import com.zennerix.game.scene.common.core.user.DefaultTimeBoundService;
import com.zennerix.game.scene.common.core.user.TodayAtomicService;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 存储
 */
@RestController
@RequestMapping("/storage")
public class StorageController {

    private static final Logger log = LoggerFactory.getLogger(StorageController.class);

    @Autowired
    private TodayAtomicService todayAtomicService;

    @Autowired
    private DefaultTimeBoundService defaultTimeBoundService;

    @PostMapping("/today")
    public ResponseEntity<Boolean> todaySet(@RequestBody StorageRequest param) {
        // StringUtils.isBlank treats null, empty and whitespace-only strings as blank, so a key of
        // "  " is refused as well.
        if (StringUtils.isBlank(param.getKey()) || StringUtils.isBlank(param.getValue())) {
            throw new GameException(DefaultErrGen.BAD_REQUEST);
        }
        todayAtomicService.hSet("storage", param.getKey(), param.getValue());
        return ResponseEntity.ok(Boolean.TRUE);
    }

    @GetMapping("/today")
    public ResponseEntity<Map> todayGet(@RequestParam("key") String key) {
        // The requested key is echoed beside its value, so the reply always has both entries even
        // when the value is null.
        Map<Object, Object> response = new HashMap<>();
        response.put("key", key);
        response.put("value", todayAtomicService.hGet("storage", key, String.class));
        return ResponseEntity.ok(response);
    }

    @GetMapping("/today/getAll")
    public ResponseEntity<Map> todayGetAll() {
        // The hash is read with Object as the value type, unlike the single-field read, which asks
        // for String.
        Map<String, Object> entries = todayAtomicService.hGetAll("storage", Object.class);
        return ResponseEntity.ok(entries);
    }

    @PostMapping("/bound")
    public ResponseEntity<Boolean> boundSet(@RequestBody StorageRequest param) {
        if (StringUtils.isBlank(param.getKey()) || StringUtils.isBlank(param.getValue())) {
            throw new GameException(DefaultErrGen.BAD_REQUEST);
        }
        defaultTimeBoundService.hSet("storage", param.getKey(), param.getValue());
        return ResponseEntity.ok(Boolean.TRUE);
    }

    /**
     * Same shape as the /today read, but against the other service.
     */
    @GetMapping("/bound")
    public ResponseEntity<Map> boundGet(@RequestParam("key") String key) {
        Map<Object, Object> response = new HashMap<>();
        response.put("key", key);
        response.put("value", defaultTimeBoundService.hGet("storage", key, String.class));
        return ResponseEntity.ok(response);
    }

    @GetMapping("/bound/getAll")
    public ResponseEntity<Map> boundGetGetAll() {
        Map<String, Object> entries = defaultTimeBoundService.hGetAll("storage", Object.class);
        return ResponseEntity.ok(entries);
    }

}
