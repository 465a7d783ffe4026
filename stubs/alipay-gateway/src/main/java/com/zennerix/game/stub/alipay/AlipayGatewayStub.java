package com.zennerix.game.stub.alipay;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay open-platform gateway (Alipay is a payment and sign-in service), for local
 * runs and tests only. It answers the two calls the program makes through alipay-sdk-java:
 * {@code alipay.system.oauth.token} (a known auth code gives its user id and an access token, an
 * unknown one answers with a sub code) and {@code alipay.user.info.share} (the profile of the user
 * behind an access token). Answers are signed RSA2 with the stand-in's key pair
 * ({@code alipay-stub/private_key.txt}, {@code alipay-stub/public_key.txt} on the classpath), the
 * public key being {@code alipay.alipay-public-key} in the program's settings. The program signs its
 * requests with a local test app key of its own ({@code alipay.private-key}; the SDK refuses an Alipay
 * public key that belongs to the app's own key); request signatures are not checked here.
 * Known codes: auth-code-1 (user 2088000000000001), auth-code-2 (user 2088000000000002).
 * Needs only the JDK. Start: {@code java -cp stubs/alipay-gateway/target/classes
 * com.zennerix.game.stub.alipay.AlipayGatewayStub 8091}; gateway address
 * {@code http://localhost:8091/gateway.do}.
 */
public class AlipayGatewayStub {

    /** Known auth codes and the users they stand for. */
    private static final Map<String, User> USERS_BY_CODE = new HashMap<>();

    static {
        USERS_BY_CODE.put("auth-code-1", new User("2088000000000001", "Alice", "https://localhost/avatar/1.png", "杭州市", "浙江省", "F"));
        USERS_BY_CODE.put("auth-code-2", new User("2088000000000002", "Bob", "https://localhost/avatar/2.png", "上海市", "上海", "M"));
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8091;
        start(port);
        System.out.println("Alipay gateway stand-in on http://localhost:" + port + "/gateway.do");
    }

    /** Starts the stand-in on the port; any path serves as the gateway. */
    public static HttpServer start(int port) throws IOException {
        PrivateKey key = loadPrivateKey();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> handle(exchange, key));
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange, PrivateKey key) throws IOException {
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
        String method = params.getOrDefault("method", "");
        String rootNode = method.replace('.', '_') + "_response";
        Map<String, Object> answer;
        if ("alipay.system.oauth.token".equals(method)) {
            User user = USERS_BY_CODE.get(params.get("code"));
            if (user == null) {
                rootNode = "error_response";
                answer = error("40002", "Invalid Arguments", "isv.code-invalid", "授权码code无效");
            } else {
                answer = new LinkedHashMap<>();
                answer.put("access_token", "token-" + user.userId);
                answer.put("alipay_user_id", user.userId);
                answer.put("expires_in", 1296000);
                answer.put("re_expires_in", 2592000);
                answer.put("refresh_token", "refresh-" + user.userId);
                answer.put("user_id", user.userId);
            }
        } else if ("alipay.user.info.share".equals(method)) {
            User user = byToken(params.get("auth_token"));
            if (user == null) {
                answer = error("20001", "Invalid Token", "aop.invalid-auth-token", "无效的访问令牌");
            } else {
                answer = new LinkedHashMap<>();
                answer.put("code", "10000");
                answer.put("msg", "Success");
                answer.put("user_id", user.userId);
                answer.put("avatar", user.avatar);
                answer.put("city", user.city);
                answer.put("nick_name", user.nickName);
                answer.put("province", user.province);
                answer.put("gender", user.gender);
            }
        } else {
            rootNode = "error_response";
            answer = error("40004", "Business Failed", "isv.invalid-method", "stand-in does not serve " + method);
        }
        String content = toJson(answer);
        String body = "{\"" + rootNode + "\":" + content + ",\"sign\":\"" + sign(content, key) + "\"}";
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static User byToken(String token) {
        for (User user : USERS_BY_CODE.values()) {
            if (("token-" + user.userId).equals(token)) {
                return user;
            }
        }
        return null;
    }

    private static Map<String, Object> error(String code, String msg, String subCode, String subMsg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("msg", msg);
        answer.put("sub_code", subCode);
        answer.put("sub_msg", subMsg);
        return answer;
    }

    /** Flat JSON object of strings and numbers, in insertion order. */
    private static String toJson(Map<String, Object> map) {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, Object> e : map.entrySet()) {
            if (sb.length() > 1) {
                sb.append(',');
            }
            sb.append('"').append(e.getKey()).append("\":");
            Object v = e.getValue();
            if (v instanceof Number) {
                sb.append(v);
            } else {
                sb.append('"').append(String.valueOf(v).replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
            }
        }
        return sb.append('}').toString();
    }

    private static String sign(String content, PrivateKey key) {
        try {
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(key);
            signature.update(content.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(signature.sign());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static PrivateKey loadPrivateKey() throws IOException {
        try (InputStream in = AlipayGatewayStub.class.getResourceAsStream("/alipay-stub/private_key.txt")) {
            String text = new String(readAll(in), StandardCharsets.UTF_8).trim();
            return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(text)));
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private static void parse(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static class User {
        final String userId;
        final String nickName;
        final String avatar;
        final String city;
        final String province;
        final String gender;

        User(String userId, String nickName, String avatar, String city, String province, String gender) {
            this.userId = userId;
            this.nickName = nickName;
            this.avatar = avatar;
            this.city = city;
            this.province = province;
            this.gender = gender;
        }
    }
}
