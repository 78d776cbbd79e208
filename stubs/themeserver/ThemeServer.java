// Stand-in for the theme download server: answers GET /theme/get?productId=..&token=.. on loopback with a zip of the folder <themes>/<productId>, its theme.json sealed with the app's key (assets/sk.dat) into theme.dat.
package themeserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SealedObject;
import javax.crypto.SecretKey;

/** Start: java -cp target/classes themeserver.ThemeServer &lt;themes folder&gt; &lt;key file&gt; &lt;port&gt; */
public class ThemeServer {
    private final File themes;
    private final SecretKey key;
    private final HttpServer server;

    public ThemeServer(File themes, File keyFile, int port) throws IOException, ClassNotFoundException {
        this.themes = themes;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(keyFile))) {
            key = (SecretKey) in.readObject();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/theme/get", this::serve);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] nameValue = pair.split("=", 2);
            query.put(nameValue[0], nameValue.length > 1 ? URLDecoder.decode(nameValue[1], "UTF-8") : "");
        }
        String productId = query.get("productId");
        byte[] body = new byte[0];
        int status = 200;
        if (query.get("token") == null || query.get("token").isEmpty()) {
            status = 403; // no purchase to deliver
        } else if (productId == null || !Arrays.asList(themes.list()).contains(productId)) {
            status = 404;
        } else {
            try {
                body = zip(productId, new File(themes, productId));
            } catch (Exception e) {
                status = 500;
            }
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The folder as the app unpacks it: a directory entry, then its files, theme.json sealed as theme.dat. */
    private byte[] zip(String productId, File folder) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(productId + "/"));
            for (File file : folder.listFiles()) {
                if (file.getName().equals("theme.json")) {
                    zip.putNextEntry(new ZipEntry(productId + "/theme.dat"));
                    Cipher cipher = Cipher.getInstance("DES");
                    cipher.init(Cipher.ENCRYPT_MODE, key);
                    ObjectOutputStream out = new ObjectOutputStream(zip);
                    out.writeObject(new SealedObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), cipher));
                    out.flush();
                } else {
                    zip.putNextEntry(new ZipEntry(productId + "/" + file.getName()));
                    Files.copy(file.toPath(), zip);
                }
            }
        }
        return bytes.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        ThemeServer server = new ThemeServer(new File(args[0]), new File(args[1]), Integer.parseInt(args[2]));
        server.start();
        System.out.println("Theme server on http://127.0.0.1:" + server.getPort());
    }
}
