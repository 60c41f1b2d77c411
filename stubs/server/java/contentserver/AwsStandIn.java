package contentserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * A stand-in of the two Amazon services the maker's RAPR Recorder uses, for local runs and tests:
 * Cognito Identity (GetId, GetCredentialsForIdentity: an identity and short-lived keys for the
 * one identity pool it serves) and SQS (SendMessage to the one queue it serves, whose bodies it
 * keeps in order). The AWS SDK reaches services over HTTPS only, so it listens on 127.0.0.1 with
 * a certificate for that address, made by the JDK's keytool in the folder given.
 *
 * The SDK finds it through its own setting, the system property
 * com.amazonaws.regions.RegionUtils.fileOverride = regionsFile(), and trusts it through
 * sslContext() as the default for HTTPS connections; the content server's config hands the app
 * poolId() and queueUrl().
 */
public final class AwsStandIn {
    private static final String REGION = "ap-south-1";
    private static final String PASSWORD = "standin";

    private final HttpsServer server;
    private final ExecutorService executor;
    private final SSLContext sslContext;
    private final String host;
    private final String poolId = REGION + ":" + UUID.randomUUID();
    private final String queuePath = "/000000000000/rapr-events";
    private final Map<String, String> identities = new HashMap<>();
    private final List<String> messages = new ArrayList<>();
    private final Path regionsFile;

    private AwsStandIn(Path dir) throws IOException, GeneralSecurityException, InterruptedException {
        Files.createDirectories(dir);
        Path keystore = dir.resolve("aws-standin.p12");
        Files.deleteIfExists(keystore);
        Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-alias", "aws", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-storetype", "PKCS12",
                "-keystore", keystore.toString(), "-storepass", PASSWORD, "-keypass", PASSWORD)
                .redirectErrorStream(true).start();
        keytool.getInputStream().readAllBytes();
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool could not make the certificate");
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore.toFile())) {
            keys.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, PASSWORD.toCharArray());
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagers.init(keys);
        sslContext = SSLContext.getInstance("TLS");
        sslContext.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);

        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        host = "127.0.0.1:" + server.getAddress().getPort();

        regionsFile = dir.resolve("aws-regions.xml");
        Files.writeString(regionsFile, "<XML><Regions><Region><Name>" + REGION + "</Name><Domain>amazonaws.com</Domain>"
                + endpoint("cognito-identity") + endpoint("sqs") + "</Region></Regions></XML>");
    }

    private String endpoint(String service) {
        return "<Endpoint><ServiceName>" + service + "</ServiceName><Http>false</Http><Https>true</Https><Hostname>"
                + host + "</Hostname></Endpoint>";
    }

    /** Starts the stand-in, keeping its certificate and regions file in the folder. */
    public static AwsStandIn start(Path dir) {
        try {
            AwsStandIn standIn = new AwsStandIn(dir);
            standIn.server.start();
            return standIn;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (GeneralSecurityException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    public String poolId() {
        return poolId;
    }

    public String queueUrl() {
        return "https://" + host + queuePath;
    }

    public Path regionsFile() {
        return regionsFile;
    }

    /** Trusts this stand-in's certificate. */
    public SSLContext sslContext() {
        return sslContext;
    }

    /** The bodies the queue received, oldest first. */
    public synchronized List<String> messages() {
        return new ArrayList<>(messages);
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /**
     * Unlike the real services, no request is checked for an AWS signature or credentials, so any
     * caller that reaches the port gets an answer.
     */
    private void serve(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            String target = exchange.getRequestHeaders().getFirst("X-Amz-Target");
            if (target != null) {
                cognito(exchange, target.substring(target.indexOf('.') + 1), JsonParser.parseString(body).getAsJsonObject());
            } else if (exchange.getRequestURI().getPath().equals(queuePath)) {
                sqs(exchange, form(body));
            } else {
                reply(exchange, 404, "text/xml", error("AWS.SimpleQueueService.NonExistentQueue", "The specified queue does not exist."));
            }
        } finally {
            exchange.close();
        }
    }

    /**
     * Only GetId and GetCredentialsForIdentity are answered, and any other request fields, such as
     * logins, are ignored. The returned keys are random strings that nothing checks.
     */
    private void cognito(HttpExchange exchange, String action, JsonObject request) throws IOException {
        JsonObject answer = new JsonObject();
        if (action.equals("GetId") && request.has("IdentityPoolId") && poolId.equals(request.get("IdentityPoolId").getAsString())) {
            String identity = REGION + ":" + UUID.randomUUID();
            synchronized (this) {
                identities.put(identity, poolId);
            }
            answer.addProperty("IdentityId", identity);
        } else if (action.equals("GetCredentialsForIdentity") && request.has("IdentityId")
                && identities.containsKey(request.get("IdentityId").getAsString())) {
            JsonObject credentials = new JsonObject();
            credentials.addProperty("AccessKeyId", "ASIA" + UUID.randomUUID().toString().replace("-", "").substring(0, 16).toUpperCase());
            credentials.addProperty("SecretKey", UUID.randomUUID().toString());
            credentials.addProperty("SessionToken", UUID.randomUUID().toString());
            credentials.addProperty("Expiration", System.currentTimeMillis() / 1000 + 3600);
            answer.add("Credentials", credentials);
            answer.add("IdentityId", request.get("IdentityId"));
        } else {
            answer.addProperty("__type", "ResourceNotFoundException");
            answer.addProperty("message", "No such identity pool or identity for " + action);
            reply(exchange, 400, "application/x-amz-json-1.1", new Gson().toJson(answer));
            return;
        }
        reply(exchange, 200, "application/x-amz-json-1.1", new Gson().toJson(answer));
    }

    /**
     * Only SendMessage on the one queue path is handled. Other actions the real SQS offers, such
     * as ReceiveMessage, get an error here, and the stored bodies are read back through messages()
     * instead.
     */
    private void sqs(HttpExchange exchange, Map<String, String> form) throws IOException {
        String message = form.get("MessageBody");
        if (!"SendMessage".equals(form.get("Action")) || message == null || message.isEmpty()) {
            reply(exchange, 400, "text/xml", error("InvalidParameterValue", "SendMessage needs a MessageBody."));
            return;
        }
        synchronized (this) {
            messages.add(message);
        }
        reply(exchange, 200, "text/xml", "<SendMessageResponse><SendMessageResult><MD5OfMessageBody>" + md5(message)
                + "</MD5OfMessageBody><MessageId>" + UUID.randomUUID() + "</MessageId></SendMessageResult>"
                + "<ResponseMetadata><RequestId>" + UUID.randomUUID() + "</RequestId></ResponseMetadata></SendMessageResponse>");
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static String error(String code, String message) {
        return "<ErrorResponse><Error><Type>Sender</Type><Code>" + code + "</Code><Message>" + message
                + "</Message></Error><RequestId>" + UUID.randomUUID() + "</RequestId></ErrorResponse>";
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void reply(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
