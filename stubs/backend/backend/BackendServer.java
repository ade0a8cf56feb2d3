// Stand-in for the app's PHP backend (stubs/): an HTTP server on 127.0.0.1 answering the app's /rdvmedecinmulti/ calls.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.format.DateTimeParseException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {

    private static final String ROOT = "/rdvmedecinmulti/";
    private static final String HOURS = "appointment/CodeIgniter_rest/index.php/api/Example/available_hours/";
    private static final String JSON = "application/json; charset=utf-8";

    private final HttpServer server;
    private final Store store;

    private BackendServer(HttpServer server, Store store) {
        this.server = server;
        this.store = store;
    }

    public static BackendServer start(int port) throws IOException {
        Store store = new Store(new String(readResource("seed.json"), StandardCharsets.UTF_8));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        ExecutorService executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-worker");
            t.setDaemon(true);
            return t;
        });
        BackendServer backend = new BackendServer(server, store);
        server.createContext("/", backend::handle);
        server.setExecutor(executor);
        server.start();
        return backend;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Reloads the seed data: everything written since the start is gone. */
    public void reset() {
        store.reset();
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend listening on 127.0.0.1:" + backend.getPort());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            route(ex);
        } catch (NumberFormatException e) {
            send(ex, 200, JSON, "{\"success\":0}");
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, JSON, "{\"success\":0}");
        } finally {
            ex.close();
        }
    }

    private void route(HttpExchange ex) throws IOException, JSONException {
        String path = ex.getRequestURI().getPath();
        if (path.equals(ROOT)) {
            send(ex, 200, JSON, "{\"success\":1}");
            return;
        }
        if (!path.startsWith(ROOT)) {
            notFound(ex);
            return;
        }
        String rest = path.substring(ROOT.length());
        if (rest.startsWith("uploads/")) {
            sendFile(ex, rest.substring("uploads/".length()), store.upload(rest.substring("uploads/".length())));
            return;
        }
        if (rest.startsWith("photos/")) {
            String name = rest.substring("photos/".length());
            sendFile(ex, name, name.matches("[A-Za-z0-9_.-]+") && !name.contains("..") ? findResource("photos/" + name) : null);
            return;
        }
        if (rest.startsWith(HOURS)) {
            hours(ex, rest.substring(HOURS.length()));
            return;
        }
        if (rest.equals("upload.php")) {
            upload(ex);
            return;
        }
        Map<String, String> p = params(ex);
        JSONObject reply;
        switch (rest) {
            case "login_user/get_login_user.php": reply = store.login(p); break;
            case "login_user/create_account.php": reply = store.createAccount(p); break;
            case "login_user/forget_password.php": reply = store.forgetPassword(p); break;
            case "login_user/test_user_id_fb_.php": reply = store.testFacebookId(p); break;
            case "login_user/add_notification_id.php": reply = store.addNotificationId(p); break;
            case "tenant/get_all_tenant.php": reply = store.tenants(); break;
            case "providers/get_all_providers_by_id_tenant.php": reply = store.providersOfTenant(p); break;
            case "providers/get_all_searched_providers.php": reply = store.searchProviders(p); break;
            case "providers/multi_search_providers.php": reply = store.multiSearchProviders(p); break;
            case "services/get_all_services.php": reply = store.services(p); break;
            case "providersServices/get_all_providersServices.php": reply = store.providersServices(); break;
            case "settings/get_all_settings.php": reply = store.settings(p); break;
            case "appointment/get_app_by_user.php": reply = store.appointmentsOfUser(p); break;
            case "appointment/get_waiting_list_by_id_user.php": reply = store.waitingListOfUser(p); break;
            case "appointment/get_all_user_appointments.php": reply = store.allAppointmentsOfUser(p); break;
            case "appointment/add_appointment.php": reply = store.addAppointment(p, "confirmed"); break;
            case "appointment/add_waiting_appointment.php": reply = store.addAppointment(p, "waiting"); break;
            case "appointment/update_appointment_from_user.php": reply = store.updateAppointment(p); break;
            case "appointment/delete_appointment.php": reply = store.deleteAppointment(p); break;
            case "appointment/delete_waiting_list.php": reply = store.deleteAppointment(p); break;
            case "customers/edit_customer_from_user.php": reply = store.editCustomer(p); break;
            default:
                notFound(ex);
                return;
        }
        send(ex, 200, JSON, reply.toString());
    }

    /** provider_id/{id}/selected_date/{dd-MM-yyyy}/service_duration/{min}/manage_mode/{m} */
    private void hours(HttpExchange ex, String tail) throws IOException {
        String[] parts = tail.split("/");
        Map<String, String> p = new HashMap<>();
        for (int i = 0; i + 1 < parts.length; i += 2) {
            p.put(parts[i], parts[i + 1]);
        }
        try {
            int provider = Integer.parseInt(p.getOrDefault("provider_id", "").trim());
            int duration = Integer.parseInt(p.getOrDefault("service_duration", "0").trim());
            send(ex, 200, JSON, store.availableHours(provider, p.getOrDefault("selected_date", "").trim(), duration));
        } catch (NumberFormatException | DateTimeParseException e) {
            send(ex, 400, JSON, "[]");
        }
    }

    private void upload(HttpExchange ex) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String boundary = type == null ? null : headerParam(type, "boundary");
        if (!"POST".equals(ex.getRequestMethod()) || boundary == null) {
            send(ex, 400, JSON, "{\"success\":0}");
            return;
        }
        byte[] body = readAll(ex.getRequestBody());
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            if (body.length >= start + 2 && body[start] == '\r' && body[start + 1] == '\n') {
                start += 2;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headersEnd >= 0 && headersEnd < next) {
                String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
                String disposition = null;
                for (String line : headers.split("\r\n")) {
                    if (line.toLowerCase(Locale.ROOT).startsWith("content-disposition:")) {
                        disposition = line.substring(line.indexOf(':') + 1);
                    }
                }
                if (disposition != null && "image".equals(headerParam(disposition, "name"))) {
                    int dataEnd = next >= 2 && body[next - 2] == '\r' && body[next - 1] == '\n' ? next - 2 : next;
                    byte[] data = new byte[Math.max(0, dataEnd - (headersEnd + 4))];
                    System.arraycopy(body, headersEnd + 4, data, 0, data.length);
                    String name = store.addUpload(extension(headerParam(disposition, "filename")), data);
                    send(ex, 200, JSON, "{\"\":\"\\/rdvmedecinmulti\\/uploads\\/" + name + "\"}");
                    return;
                }
            }
            at = next;
        }
        send(ex, 400, JSON, "{\"success\":0}");
    }

    private static String extension(String filename) {
        if (filename != null) {
            String ext = filename.substring(filename.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
            if (ext.equals("png") || ext.equals("jpg") || ext.equals("jpeg") || ext.equals("gif")) {
                return ext;
            }
        }
        return "jpg";
    }

    /** The value of name=... (quoted or not) in a header value such as a Content-Type or Content-Disposition. */
    private static String headerParam(String header, String name) {
        for (String piece : header.split(";")) {
            String s = piece.trim();
            int eq = s.indexOf('=');
            if (eq > 0 && s.substring(0, eq).trim().equalsIgnoreCase(name)) {
                String v = s.substring(eq + 1).trim();
                if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) {
                    v = v.substring(1, v.length() - 1);
                }
                return v;
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /**
     * Query parameters, decoded as UTF-8 like PHP's $_GET, and a POST's form fields; a password
     * ("pass", "password") is taken from the form alone, never from the address.
     */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        put(p, ex.getRequestURI().getRawQuery());
        p.remove("pass");
        p.remove("password");
        if ("POST".equals(ex.getRequestMethod())) {
            put(p, new String(readAll(ex.getRequestBody()), StandardCharsets.ISO_8859_1));
        }
        return p;
    }

    private static void put(Map<String, String> p, String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            p.put(name, eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    /** Lenient URL decoding: %XX and '+' as PHP does, a stray '%' kept, raw non-ASCII text kept. */
    private static String decode(String s) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '+') {
                bytes.write(' ');
            } else if (c == '%' && i + 2 < s.length() && hex(s.charAt(i + 1)) >= 0 && hex(s.charAt(i + 2)) >= 0) {
                bytes.write(hex(s.charAt(i + 1)) * 16 + hex(s.charAt(i + 2)));
                i += 2;
            } else if (c < 0x100) {
                bytes.write(c);
            } else {
                byte[] b = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
                bytes.write(b, 0, b.length);
            }
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    private static int hex(char c) {
        return Character.digit(c, 16);
    }

    private static void notFound(HttpExchange ex) throws IOException {
        send(ex, 404, JSON, "{\"success\":0,\"message\":\"not found\"}");
    }

    private static void sendFile(HttpExchange ex, String name, byte[] data) throws IOException {
        if (data == null) {
            notFound(ex);
            return;
        }
        String lower = name.toLowerCase(Locale.ROOT);
        String type = lower.endsWith(".png") ? "image/png"
                : lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg"
                : lower.endsWith(".gif") ? "image/gif" : "application/octet-stream";
        send(ex, 200, type, data);
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static byte[] readResource(String name) throws IOException {
        byte[] data = findResource(name);
        if (data == null) {
            throw new IOException("backend data not found: " + name);
        }
        return data;
    }

    /** A data file beside these classes, from the class path. */
    private static byte[] findResource(String name) {
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend/" + name)) {
            return in == null ? null : readAll(in);
        } catch (IOException e) {
            return null;
        }
    }
}
