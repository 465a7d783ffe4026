/*
 * Boots the whole application through the shared base class and checks that a GET on the root path
 * comes back with any status at all.
 */
package com.zennerix.game;

import org.junit.jupiter.api.Test;
import org.springframework.http.ResponseEntity;

import static org.junit.jupiter.api.Assertions.assertNotNull;

class GameApplicationTest extends AppTestBase {

    @Test
    void contextStartsAndServesHttp() {
        ResponseEntity<String> response = rest.getForEntity("/", String.class);
        assertNotNull(response.getStatusCode());
    }
}
