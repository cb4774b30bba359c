// Stand-in for the old note cloud (outside code), the server that the older sync agent's requests reach
// (HttpServiceProtocolAdapter over ReleaseURLFactory). It is a small HTTP server on this machine; the setting
// debug.note.cloud_server points the app at it. It keeps records per account (the token that the request carries)
// and module (richnote, todo, note) and answers from them: backup stores what the app sends, change query tells
// whether anything changed since the app's anchor, restore hands back what changed since then, confirm acknowledges the
// app's ids, and files are kept as uploaded and downloaded by their id. Requests come in the app's digital
// envelope: the session key under RSA, the body under AES/CTR, and the answer under the same session key. The
// stand-in has its own key pair; an envelope it cannot open (another server's key) is answered with code 222 and
// its public key, which the app keeps for its next requests.
package notecloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class NoteCloudServer {
    private static final byte[] IV = "1234567812345678".getBytes(StandardCharsets.UTF_8);
    private static final int PUBLIC_KEY_ERROR = 222;

    private final HttpServer mServer;
    private final KeyPair mKeyPair;
    private final Map<String, Module> mModules = new HashMap<>();
    private final Map<String, byte[]> mFiles = new HashMap<>();

    /** One module of one account: its records by global id and the anchor of its last change. */
    private static final class Module {
        final Map<String, Record> records = new LinkedHashMap<>();
        JsonArray folders = new JsonArray();
        long last;
    }

    private static final class Record {
        JsonObject data;
        long created;
        long modified;
        boolean deleted;
    }

    private NoteCloudServer(HttpServer server) throws GeneralSecurityException {
        mServer = server;
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(512);
        mKeyPair = generator.generateKeyPair();
    }

    /** Starts the server on 127.0.0.1 at [port] (0: any free port). */
    public static NoteCloudServer start(int port) throws IOException, GeneralSecurityException {
        NoteCloudServer cloud = new NoteCloudServer(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
        cloud.mServer.createContext("/", cloud::handle);
        cloud.mServer.start();
        return cloud;
    }

    /** The address for the setting: http://127.0.0.1:port. */
    public String address() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    /** The public key (X.509) that the server hands out with code 222. */
    public byte[] publicKey() {
        return mKeyPair.getPublic().getEncoded();
    }

    public void stop() {
        mServer.stop(0);
    }

    public static void main(String[] args) throws Exception {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0).address());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = readAll(exchange.getRequestBody());
            if (path.startsWith("/file/file_download/")) {
                byte[] file;
                synchronized (this) {
                    file = mFiles.get(path.substring("/file/file_download/".length()));
                }
                send(exchange, file == null ? 404 : 200, file);
                return;
            }
            if (path.equals("/file/file_upload")) {
                String id = UUID.randomUUID().toString();
                byte[] file = filePart(body, exchange.getRequestHeaders().getFirst("Content-Type"));
                if (file == null) {
                    send(exchange, 400, null);
                    return;
                }
                synchronized (this) {
                    mFiles.put(id, file);
                }
                JsonObject answer = new JsonObject();
                answer.addProperty("fileId", "/" + id);
                send(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] sessionKey;
            JsonObject request;
            try {
                int keyLength = 64; // RSA-512: the session key under the server's public key
                Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                rsa.init(Cipher.DECRYPT_MODE, mKeyPair.getPrivate());
                sessionKey = rsa.doFinal(body, 0, keyLength);
                String text = new String(aes(Cipher.DECRYPT_MODE, sessionKey,
                        Arrays.copyOfRange(body, keyLength, body.length)), StandardCharsets.UTF_8);
                request = JsonParser.parseString(text).getAsJsonObject();
            } catch (GeneralSecurityException | RuntimeException e) {
                send(exchange, PUBLIC_KEY_ERROR, publicKey());
                return;
            }
            JsonElement token = request.get("token");
            if (token == null || token.isJsonNull() || token.getAsString().isEmpty()) {
                send(exchange, 403, null);
                return;
            }
            JsonObject answer;
            synchronized (this) {
                answer = answer(path, token.getAsString(), request);
            }
            if (answer == null) {
                send(exchange, 404, null);
                return;
            }
            send(exchange, 200, aes(Cipher.ENCRYPT_MODE, sessionKey, answer.toString().getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            send(exchange, 500, null);
        }
    }

    private JsonObject answer(String path, String token, JsonObject request) {
        String dataType = request.get("dataType").getAsString();
        Module module = mModules.computeIfAbsent(token + "/" + dataType, key -> new Module());
        if (path.endsWith("/has-new") || path.endsWith("/has_new_data")) {
            return hasNew(module, dataType, request);
        } else if (path.endsWith("/recovery") || path.endsWith("/recovery.json")) {
            return recovery(module, dataType, request);
        } else if (path.endsWith("/backup") || path.endsWith("/backup.json")
                || path.endsWith("/manual_backup") || path.endsWith("/manual_backup.json")) {
            return backup(module, dataType, request);
        } else if (path.endsWith("/confirm") || path.endsWith("/confirm.json")) {
            return new JsonObject(); // errCode 0: the app's ids are taken
        }
        return null;
    }

    private static JsonObject hasNew(Module module, String dataType, JsonObject request) {
        long last;
        if ("todo".equals(dataType)) {
            last = request.getAsJsonArray("appReqVOs").get(0).getAsJsonObject().get("anchor").getAsLong();
        } else {
            last = request.get("last").getAsLong();
        }
        boolean hasNew = module.last > last;
        JsonObject answer = new JsonObject();
        if ("todo".equals(dataType)) {
            JsonObject vo = new JsonObject();
            vo.addProperty("appName", dataType);
            vo.addProperty("hasNewData", hasNew);
            JsonArray vos = new JsonArray();
            vos.add(vo);
            answer.add("hasNewDataVOs", vos);
        } else {
            JsonObject data = new JsonObject();
            data.addProperty("hasNew", hasNew);
            answer.addProperty("code", "200");
            answer.add("data", data);
        }
        return answer;
    }

    /** One page: everything that changed after the request's anchor ("full": everything there is). */
    private static JsonObject recovery(Module module, String dataType, JsonObject request) {
        boolean full = "full".equals(request.has("syncType") ? request.get("syncType").getAsString() : "");
        long last = full || !request.has("last") ? -1 : request.get("last").getAsLong();
        JsonArray items = new JsonArray();
        JsonArray deleted = new JsonArray();
        for (Map.Entry<String, Record> entry : module.records.entrySet()) {
            Record record = entry.getValue();
            if (record.modified <= last) {
                continue;
            }
            if (record.deleted) {
                if (!full) {
                    deleted.add(entry.getKey());
                }
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("cmd", record.created > last ? "add" : "update");
            item.add("data", record.data);
            items.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("last", module.last);
        answer.addProperty("final", true);
        answer.addProperty("sessionId", "");
        answer.add("items", items);
        answer.add(deletedKey(dataType), deleted);
        answer.add("folders", module.folders);
        return answer;
    }

    /** Stores the items and folders that the app sends (new items get a global id) and marks the deleted ones. */
    private static JsonObject backup(Module module, String dataType, JsonObject request) {
        long now = Math.max(System.currentTimeMillis(), module.last + 1);
        JsonArray matchIds = new JsonArray();
        JsonArray items = request.has("items") ? request.getAsJsonArray("items") : new JsonArray();
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            JsonObject data = item.getAsJsonObject("data");
            String globalId = string(item, "globalId");
            if (globalId == null) {
                globalId = string(data, "globalId");
            }
            Record record = globalId == null ? null : module.records.get(globalId);
            if (record == null) {
                globalId = globalId == null ? UUID.randomUUID().toString() : globalId;
                record = new Record();
                record.created = now;
                module.records.put(globalId, record);
                JsonObject match = new JsonObject();
                match.addProperty("itemId", string(item, "itemId"));
                match.addProperty("globalId", globalId);
                matchIds.add(match);
            }
            data.addProperty("globalId", globalId);
            record.data = data;
            record.modified = now;
            record.deleted = false;
        }
        JsonElement deletedIds = request.get(deletedKey(dataType));
        if (deletedIds != null && deletedIds.isJsonArray()) {
            for (JsonElement id : deletedIds.getAsJsonArray()) {
                Record record = module.records.get(id.getAsString());
                if (record != null) {
                    record.deleted = true;
                    record.modified = now;
                }
            }
        }
        if (request.has("folders")) {
            module.folders = request.getAsJsonArray("folders");
        }
        module.last = now;
        JsonObject answer = new JsonObject();
        answer.addProperty("last", now);
        answer.add("matchIds", matchIds);
        return answer;
    }

    private static String deletedKey(String dataType) {
        if ("todo".equals(dataType)) {
            return "todoDelGIds";
        }
        return "richnote".equals(dataType) ? "richNoteDelGIds" : "recycledDelGIds";
    }

    private static String string(JsonObject object, String key) {
        JsonElement element = object == null ? null : object.get(key);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    /** The content of the multipart part that carries a file name (the uploaded file). */
    private static byte[] filePart(byte[] body, String contentType) {
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        byte[] boundary = ("--" + contentType.substring(at + "boundary=".length())).getBytes(StandardCharsets.ISO_8859_1);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String separator = new String(boundary, StandardCharsets.ISO_8859_1);
        for (String part : text.split(separator)) {
            int headersEnd = part.indexOf("\r\n\r\n");
            if (headersEnd > 0 && part.substring(0, headersEnd).contains("filename=")) {
                String content = part.substring(headersEnd + 4);
                if (content.endsWith("\r\n")) {
                    content = content.substring(0, content.length() - 2);
                }
                return content.getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        return null;
    }

    private static byte[] aes(int mode, byte[] key, byte[] bytes) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(IV));
        return cipher.doFinal(bytes);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body == null ? -1 : body.length);
        if (body != null) {
            exchange.getResponseBody().write(body);
        }
        exchange.close();
    }
}
