/*
 * Drives the WeChat mini-game message callback end to end. The test encrypts and signs a JSON
 * message the way WeChat does and posts it to /wxminiCustomerMessage/send/{appid}. The dao bean
 * declared here decrypts it with the same token and key, records the plaintext in RECEIVED, and
 * forwards it to an in-process WeChat API stub whose sent messages are then checked. Other tests
 * cover the callback's GET echo, a bad signature that stops the message before the dao, and the
 * autowired API clients calling the stub, whose address is set as wechat.api-url before the Spring
 * context starts.
 */
package com.zennerix.game.wechat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;
import com.zennerix.game.AppTestBase;
import com.zennerix.game.GameApplication;
import com.zennerix.game.scene.common.core.api.wechat.BxmWxBasicService;
import com.zennerix.game.scene.common.core.api.wechat.BxmWxGenerateService;
import com.zennerix.game.scene.common.core.api.wechat.BxmWxMessageService;
import com.zennerix.game.scene.common.core.api.wechat.body.BxmWxCustomerMessageSendBody;
import com.zennerix.game.scene.common.core.api.wechat.model.BxmWxCustomerMessageDecryptRequest;
import com.zennerix.game.scene.common.core.api.wechat.model.BxmWxCustomerMessageRequest;
import com.zennerix.game.scene.common.core.api.wechat.model.BxmWxGenerateSchemeRequest;
import com.zennerix.game.scene.common.core.api.wechat.model.BxmWxUser;
import com.zennerix.game.scene.common.core.fun.wxmini.WxMiniCustomerMessagePlaintextInfo;
import com.zennerix.game.scene.common.core.fun.wxmini.WxMiniCustomerMessageRequest;
import com.zennerix.game.scene.common.core.fun.wxmini.dao.EmptyWxMiniCustomerMessageDao;
import com.zennerix.game.stub.wechat.WechatApiStub;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.TestConfiguration;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.context.annotation.Bean;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The WeChat mini-game message callback and the WeChat API clients against the in-process stand-in.
 */
@SpringBootTest(classes = {WxMiniCustomerMessageTest.GameDao.class, GameApplication.class},
        webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@ExtendWith(OutputCaptureExtension.class)
class WxMiniCustomerMessageTest extends AppTestBase {

    // Must equal the cmToken the dao passes on, since sign() hashes it into the signature the
    // callback verifies.
    static final String TOKEN = "cm-token";
    // 43 base64 characters; encrypt() appends one "=" so it decodes to 32 bytes, an AES-256 key,
    // and the dao passes the same string as cmKey.
    static final String AES_KEY = "abcdefghijklmnopqrstuvwxyz0123456789ABCDEFG";
    // Written by the dao on server request threads and read by the test thread, hence a concurrent
    // list; it grows across tests, so tests read its last element or compare sizes.
    static final List<WxMiniCustomerMessagePlaintextInfo> RECEIVED = new CopyOnWriteArrayList<>();
    static HttpServer stub;

    @DynamicPropertySource
    static void apiUrl(DynamicPropertyRegistry registry) throws Exception {
        // Port 0 lets the OS pick a free port, and @DynamicPropertySource runs before the context
        // is built, so the clients see the stub's real port.
        stub = WechatApiStub.start(0);
        registry.add("wechat.api-url", () -> "http://localhost:" + stub.getAddress().getPort());
    }

    @AfterAll
    static void stopStub() {
        // The stub is started once per class in apiUrl, so it is stopped once after all tests.
        stub.stop(0);
    }

    /** The game's dao: decrypts with its token and key, then forwards the message. */
    @TestConfiguration
    static class GameDao {
        @Bean
        EmptyWxMiniCustomerMessageDao wxMiniCustomerMessageDao() {
            return new EmptyWxMiniCustomerMessageDao() {
                @Override
                protected BxmWxCustomerMessageDecryptRequest getBxmWxCustomerMessageDecryptRequest(WxMiniCustomerMessageRequest request) {
                    // Takes signature, timestamp, nonce and ciphertext from the incoming request
                    // and pairs them with TOKEN and AES_KEY, the values encrypt() and sign() use;
                    // a mismatch would make the signature check or decryption fail.
                    return new BxmWxCustomerMessageDecryptRequest().setCmToken(TOKEN).setCmKey(AES_KEY)
                            .setMsg_signature(request.getMsg_signature()).setTimestamp(request.getTimestamp())
                            .setNonce(request.getNonce()).setEncrypt(request.getRequestBody().getEncrypt());
                }

                @Override
                public void transferMessage(WxMiniCustomerMessageRequest request, WxMiniCustomerMessagePlaintextInfo plaintextInfo) {
                    // Recorded before forwarding, so the decrypted fields are kept even if
                    // forwardMessage throws.
                    RECEIVED.add(plaintextInfo);
                    forwardMessage(request.getWxappid(), "secret", plaintextInfo);
                }
            };
        }
    }

    @Autowired
    BxmWxBasicService basicService;
    @Autowired
    BxmWxGenerateService generateService;
    @Autowired
    BxmWxMessageService messageService;

    @Test
    void getEchoesEchostr() {
        // With echostr in the query the GET answers it verbatim; with no query it still answers
        // 200, with no body.
        assertEquals("e-123", get("/wxminiCustomerMessage/send/wx1?signature=s&timestamp=1&nonce=n&echostr=e-123").getBody());
        ResponseEntity<String> noEchostr = get("/wxminiCustomerMessage/send/wx1");
        assertEquals(HttpStatus.OK, noEchostr.getStatusCode());
        assertNull(noEchostr.getBody());
    }

    @Test
    void encryptedMessageReachesDaoAndIsForwarded() throws Exception {
        // The ciphertext carries "wx1" as its app id, matching the path, and the plaintext has
        // CreateTime 1700000000.
        String encrypt = encrypt("{\"ToUserName\":\"gh_game\",\"FromUserName\":\"o-user-1\",\"CreateTime\":1700000000,\"MsgType\":\"text\"}", "wx1");
        // sign() must get the same timestamp and nonce that post() writes into the query,
        // 1700000001 and n1, or the signature check fails.
        assertEquals("success", post("wx1", sign("1700000001", "n1", encrypt), encrypt));
        WxMiniCustomerMessagePlaintextInfo info = RECEIVED.get(RECEIVED.size() - 1);
        assertEquals("o-user-1", info.getFromUserName());
        assertEquals("gh_game", info.getToUserName());
        List<JSONObject> sent = WechatApiStub.sentMessages();
        JSONObject forwarded = sent.get(sent.size() - 1);
        // The stub's last record is expected to carry mode 2, the path's app id, and CreateTime as
        // the string createTime.
        assertEquals(2, forwarded.getIntValue("mode"));
        assertEquals("wx1", forwarded.getString("appId"));
        assertEquals("1700000000", forwarded.getJSONObject("forwardBody").getString("createTime"));
    }

    @Test
    void wrongSignatureIsRefusedAndRouteStillAnswersSuccess(CapturedOutput output) throws Exception {
        String encrypt = encrypt("{\"ToUserName\":\"gh_game\",\"FromUserName\":\"o-user-2\",\"CreateTime\":1700000000}", "wx1");
        // Sizes are taken before the post, because RECEIVED and the stub's list keep entries from
        // other tests.
        int received = RECEIVED.size();
        int sent = WechatApiStub.sentMessages().size();

        // "0000" does not match the SHA-1 signature. The route still answers "success", while the
        // unchanged sizes show the message reached neither the dao nor the stub.
        assertEquals("success", post("wx1", "0000", encrypt));
        assertEquals(received, RECEIVED.size());
        assertEquals(sent, WechatApiStub.sentMessages().size());
        // The refused request is logged without its token and key.
        assertTrue(output.getOut().contains("doPost error"));
        // The captured log must contain the error line but not the AES key.
        assertFalse(output.getOut().contains(AES_KEY));
    }

    @Test
    void clientsCallTheStandIn() {
        // getToken answers a JSON string whose "token" field feeds getUser; the stub derives the
        // openid from the code, so code-9 gives openid-code-9.
        String token = JSON.parseObject(basicService.getToken("wx1", "secret", "code-9")).getString("token");
        BxmWxUser user = basicService.getUser(token);
        assertTrue(user.success());
        assertEquals("openid-code-9", user.getOpenId());
        assertTrue(basicService.getPhone("wx1", "secret", "p-code").success());
        // An empty scheme request is enough for the stub, whose answer is expected to hold
        // "openlink".
        assertTrue(generateService.generateScheme(new BxmWxGenerateSchemeRequest()).contains("openlink"));

        BxmWxCustomerMessageRequest send = new BxmWxCustomerMessageRequest();
        send.setSendBody(new BxmWxCustomerMessageSendBody().setTouser("o-user-1").setMsgtype("text").setContent("hi"));
        assertTrue(messageService.sendCustomerMessage(send).success());
        List<JSONObject> sent = WechatApiStub.sentMessages();
        // The last message the stub recorded is this send, with its content under sendBody.
        assertEquals("hi", sent.get(sent.size() - 1).getJSONObject("sendBody").getString("content"));
    }

    private ResponseEntity<String> get(String url) {
        return rest.exchange(url, HttpMethod.GET, new HttpEntity<>(headers()), String.class);
    }

    private String post(String wxappid, String msgSignature, String encrypt) {
        HttpHeaders headers = headers();
        headers.setContentType(MediaType.APPLICATION_JSON);
        // Mirrors a WeChat encrypted push: the account name, and the Base64 ciphertext under
        // Encrypt.
        String body = new JSONObject().fluentPut("ToUserName", "gh_game").fluentPut("Encrypt", encrypt).toJSONString();
        // timestamp and nonce are fixed here and must match the values each test passes to sign().
        String url = "/wxminiCustomerMessage/send/" + wxappid + "?timestamp=1700000001&nonce=n1&encrypt_type=aes&msg_signature=" + msgSignature;
        return rest.postForObject(url, new HttpEntity<>(body, headers), String.class);
    }

    /** WeChat's message encryption: AES-256-CBC over 16 random bytes + length + message + app id, PKCS#7 to 32. */
    private static String encrypt(String msg, String appid) throws Exception {
        // Appending "=" gives 44 base64 characters, which decode to 32 bytes; the first 16 of
        // those bytes also serve as the IV.
        byte[] key = Base64.getDecoder().decode(AES_KEY + "=");
        byte[] text = msg.getBytes(StandardCharsets.UTF_8);
        byte[] app = appid.getBytes(StandardCharsets.UTF_8);
        // Counts 16 leading bytes, a 4-byte message length, the message, then the app id; a
        // 90-byte message with "wx1" gives 113.
        int length = 20 + text.length + app.length;
        // Pads to a multiple of 32, each pad byte holding the pad count. With 113 % 32 = 17 the
        // pad is 15, giving 128 bytes. A length already a multiple of 32 gets a full 32 bytes, so
        // the last byte always tells how much to strip.
        int pad = 32 - length % 32;
        // The 16 leading bytes are a fixed ASCII string here, and putInt writes the length
        // big-endian, ByteBuffer's default order.
        ByteBuffer plain = ByteBuffer.allocate(length + pad).put("0123456789abcdef".getBytes()).putInt(text.length).put(text).put(app);
        while (plain.hasRemaining()) {
            plain.put((byte) pad);
        }
        // NoPadding because the buffer is already padded to 32 bytes, a multiple of the 16-byte
        // AES block.
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key, 0, 16));
        return Base64.getEncoder().encodeToString(cipher.doFinal(plain.array()));
    }

    private static String sign(String timestamp, String nonce, String encrypt) throws Exception {
        String[] parts = {TOKEN, timestamp, nonce, encrypt};
        // The four strings are sorted lexicographically and joined with no separator before
        // hashing, and the receiver must do the same. Each digest byte becomes two lowercase hex
        // digits, 40 in all.
        Arrays.sort(parts);
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(String.join("", parts).getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
