// Stand-in for the app's PHP backend (stubs/): the in-memory tables and what each endpoint does with them.
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Store {

    static final DateTimeFormatter DB = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    static final DateTimeFormatter HOUR = DateTimeFormatter.ofPattern("HH:mm");
    private static final DateTimeFormatter SETTING_TIME = DateTimeFormatter.ofPattern("H:mm");
    private static final DateTimeFormatter DB_NO_SECONDS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final Pattern RELATIVE = Pattern.compile("([+-]?\\d+)d (\\d{1,2}:\\d{2})");

    private static final Set<String> INT_FIELDS = Set.of("id", "id_roles", "id_tenant", "status", "duration", "price",
            "id_service_categories", "id_users", "id_services", "is_unavailable", "id_users_provider", "id_users_customer");
    private static final String[] USER = {"id", "first_name", "last_name", "mobile_number", "email", "phone_number",
            "address", "city", "state", "zip_code", "address2", "city2", "state2", "zip_code2", "notes", "src_photo",
            "id_roles", "id_fb", "id_notif"};
    private static final String[] PROVIDER = {"id", "first_name", "last_name", "email", "mobile_number", "phone_number",
            "address", "city", "zip_code", "state", "address2", "city2", "zip_code2", "state2", "notes", "speciality",
            "src_photo", "id_tenant"};
    private static final String[] TENANT = {"id", "company_name", "company_email", "company_link", "company_phone",
            "company_adress", "company_city", "company_state", "company_zipcode", "company_src_Photo", "company_lat",
            "company_lan", "status"};
    private static final String[] SERVICE = {"id", "name", "duration", "price", "currency", "description",
            "id_service_categories", "src_photo"};
    private static final String[] LINK = {"id_users", "id_services"};
    private static final String[] SETTING = {"id", "name", "value"};
    private static final String[] APP = {"id", "book_datetime", "start_datetime", "end_datetime", "notes", "hash",
            "is_unavailable", "id_users_provider", "id_users_customer", "id_services", "id_google_calendar", "etat"};
    private static final String[] WAITING = {"id", "book_datetime", "start_datetime", "end_datetime", "notes", "hash",
            "id_users_provider", "id_users_customer", "id_services", "etat"};

    private final String seed;
    private final List<JSONObject> tenants = new ArrayList<>();
    private final List<JSONObject> users = new ArrayList<>();
    private final List<JSONObject> services = new ArrayList<>();
    private final List<JSONObject> links = new ArrayList<>();
    private final List<JSONObject> settings = new ArrayList<>();
    private final List<JSONObject> appointments = new ArrayList<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private int uploadCount;

    Store(String seed) {
        this.seed = seed;
        reset();
    }

    synchronized void reset() {
        try {
            JSONObject root = new JSONObject(seed);
            fill(tenants, root.getJSONArray("tenants"));
            fill(users, root.getJSONArray("users"));
            fill(services, root.getJSONArray("services"));
            fill(links, root.getJSONArray("providers_services"));
            fill(settings, root.getJSONArray("settings"));
            fill(appointments, root.getJSONArray("appointments"));
            LocalDate today = LocalDate.now();
            for (JSONObject a : appointments) {
                for (String f : new String[]{"book_datetime", "start_datetime", "end_datetime"}) {
                    a.put(f, resolve(a.getString(f), today));
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException("bad seed data", e);
        }
        uploads.clear();
    }

    private static void fill(List<JSONObject> table, JSONArray rows) throws JSONException {
        table.clear();
        for (int i = 0; i < rows.length(); i++) {
            table.add(rows.getJSONObject(i));
        }
    }

    private static String resolve(String value, LocalDate today) {
        Matcher m = RELATIVE.matcher(value.trim());
        if (!m.matches()) {
            return value;
        }
        LocalTime time = LocalTime.parse(m.group(2), SETTING_TIME);
        return today.plusDays(Integer.parseInt(m.group(1).replace("+", ""))).atTime(time).format(DB);
    }

    // ---- login_user ----

    synchronized JSONObject login(Map<String, String> p) throws JSONException {
        String idFb = p.getOrDefault("id_fb", "").trim();
        if (!idFb.isEmpty() && !idFb.equals("null")) {
            JSONObject u = userByFb(idFb);
            return u == null ? result(0) : userResult(u);
        }
        JSONObject u = userByEmail(p.getOrDefault("mail", ""));
        if (u == null) {
            return result(0);
        }
        if (!u.optString("password", "").equals(p.getOrDefault("pass", ""))) {
            return result(1);
        }
        return userResult(u);
    }

    private JSONObject userResult(JSONObject u) throws JSONException {
        return result(2).put("user", new JSONArray().put(project(u, USER)));
    }

    synchronized JSONObject createAccount(Map<String, String> p) throws JSONException {
        String email = p.getOrDefault("email", "").trim();
        if (!email.isEmpty() && userByEmail(email) != null) {
            return result(0);
        }
        JSONObject u = new JSONObject();
        u.put("id", nextId(users));
        u.put("id_roles", 3);
        u.put("first_name", p.getOrDefault("first_name", ""));
        u.put("last_name", p.getOrDefault("last_name", ""));
        u.put("email", email);
        u.put("password", p.getOrDefault("password", ""));
        u.put("mobile_number", p.getOrDefault("mobile_number", ""));
        for (String f : new String[]{"phone_number", "address", "city", "state", "zip_code", "address2", "city2",
                "state2", "zip_code2", "notes", "id_notif"}) {
            u.put(f, "");
        }
        u.put("src_photo", orEmpty(p.get("src_photo")));
        u.put("id_fb", orEmpty(p.get("id_fb")));
        users.add(u);
        return result(1);
    }

    synchronized JSONObject forgetPassword(Map<String, String> p) throws JSONException {
        JSONObject u = userByEmail(p.getOrDefault("email", ""));
        if (u == null) {
            return result(0);
        }
        u.put("password", p.getOrDefault("password", ""));
        return result(1);
    }

    synchronized JSONObject testFacebookId(Map<String, String> p) throws JSONException {
        String id = orEmpty(p.get("id"));
        return result(!id.isEmpty() && userByFb(id) != null ? 1 : 0);
    }

    synchronized JSONObject addNotificationId(Map<String, String> p) throws JSONException {
        JSONObject u = byId(users, intParam(p, "id_user"));
        if (u == null) {
            return result(0);
        }
        u.put("id_notif", p.getOrDefault("id_notif", ""));
        return result(1);
    }

    synchronized JSONObject editCustomer(Map<String, String> p) throws JSONException {
        JSONObject u = byId(users, intParam(p, "id_cus"));
        if (u == null) {
            return result(0);
        }
        String[][] names = {{"name", "first_name"}, {"last_name", "last_name"}, {"mobile", "mobile_number"},
                {"phone", "phone_number"}, {"address", "address"}, {"ville", "city"}, {"state1", "state"},
                {"zipcode", "zip_code"}, {"address2", "address2"}, {"ville2", "city2"}, {"state2", "state2"},
                {"zipcode2", "zip_code2"}};
        for (String[] n : names) {
            if (p.containsKey(n[0])) {
                u.put(n[1], p.get(n[0]));
            }
        }
        String photo = orEmpty(p.get("src_photo"));
        if (!photo.isEmpty()) {
            u.put("src_photo", photo);
        }
        return result(1);
    }

    // ---- clinics, doctors, services, settings ----

    synchronized JSONObject tenants() throws JSONException {
        return list("tenant", tenants, TENANT);
    }

    synchronized JSONObject providersOfTenant(Map<String, String> p) throws JSONException {
        int tenant = intParam(p, "id_tenant");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject u : doctors()) {
            if (u.optInt("id_tenant") == tenant) {
                found.add(u);
            }
        }
        return list("providers", found, PROVIDER);
    }

    synchronized JSONObject searchProviders(Map<String, String> p) throws JSONException {
        String type = p.getOrDefault("type", "");
        String key = p.getOrDefault("search_key", "");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject u : doctors()) {
            boolean match = type.equals("speciality") ? same(u.optString("speciality"), key)
                    : type.equals("location") && isAt(u, key);
            if (match) {
                found.add(u);
            }
        }
        return list("providers", found, PROVIDER);
    }

    synchronized JSONObject multiSearchProviders(Map<String, String> p) throws JSONException {
        String location = p.getOrDefault("location", "all");
        String speciality = p.getOrDefault("speciality", "all");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject u : doctors()) {
            if ((any(speciality) || same(u.optString("speciality"), speciality)) && (any(location) || isAt(u, location))) {
                found.add(u);
            }
        }
        return list("providers", found, PROVIDER);
    }

    private static boolean any(String criterion) {
        return criterion.trim().isEmpty() || criterion.trim().equalsIgnoreCase("all");
    }

    private static boolean isAt(JSONObject doctor, String location) {
        return same(doctor.optString("state"), location) || same(doctor.optString("city"), location);
    }

    private static boolean same(String a, String b) {
        return a.trim().toLowerCase(Locale.ROOT).equals(b.trim().toLowerCase(Locale.ROOT));
    }

    synchronized JSONObject services(Map<String, String> p) throws JSONException {
        return list("services", ofTenant(services, intParam(p, "id_tenant")), SERVICE);
    }

    synchronized JSONObject providersServices() throws JSONException {
        return list("providersservices", links, LINK);
    }

    synchronized JSONObject settings(Map<String, String> p) throws JSONException {
        return list("settings", ofTenant(settings, intParam(p, "id_tenant")), SETTING);
    }

    // ---- appointments ----

    synchronized JSONObject appointmentsOfUser(Map<String, String> p) throws JSONException {
        int tenant = intParam(p, "id_tenant");
        int user = intParam(p, "id_user");
        JSONArray rows = new JSONArray();
        for (JSONObject a : appointments) {
            if (a.optInt("id_tenant") == tenant && a.optInt("id_users_customer") == user) {
                rows.put(project(a, APP).put("etat", etatOf(a)));
            }
        }
        return result(1).put("app", rows);
    }

    synchronized JSONObject waitingListOfUser(Map<String, String> p) throws JSONException {
        int tenant = intParam(p, "id_tenant");
        int user = intParam(p, "id_user");
        JSONArray rows = new JSONArray();
        for (JSONObject a : appointments) {
            if (a.optInt("id_tenant") == tenant && a.optInt("id_users_customer") == user
                    && a.optString("etat").equals("waiting")) {
                rows.put(project(a, WAITING).put("etat", etatOf(a)));
            }
        }
        return result(1).put("waiting", rows);
    }

    synchronized JSONObject allAppointmentsOfUser(Map<String, String> p) throws JSONException {
        int user = intParam(p, "id_user");
        JSONArray rows = new JSONArray();
        for (JSONObject a : appointments) {
            if (a.optInt("id_users_customer") != user) {
                continue;
            }
            JSONObject service = byId(services, a.optInt("id_services"));
            JSONObject doctor = byId(users, a.optInt("id_users_provider"));
            JSONObject row = new JSONObject();
            row.put("id", a.optInt("id"));
            row.put("book_datetime", a.optString("book_datetime", ""));
            row.put("start_datetime", a.optString("start_datetime", ""));
            row.put("end_datetime", a.optString("end_datetime", ""));
            row.put("service_name", service == null ? "" : service.optString("name", ""));
            row.put("provider_name", doctor == null ? "" : doctor.optString("first_name", ""));
            row.put("provider_last_name", doctor == null ? "" : doctor.optString("last_name", ""));
            row.put("etat", etatOf(a));
            row.put("id_tenant", a.optInt("id_tenant"));
            rows.put(row);
        }
        return result(1).put("app", rows);
    }

    synchronized JSONObject addAppointment(Map<String, String> p, String defaultEtat) throws JSONException {
        JSONObject a = new JSONObject();
        a.put("id", nextId(appointments));
        a.put("book_datetime", p.getOrDefault("book_time", LocalDateTime.now().format(DB)));
        a.put("start_datetime", p.getOrDefault("start_time", ""));
        a.put("end_datetime", p.getOrDefault("end_time", ""));
        a.put("notes", p.getOrDefault("notes", ""));
        a.put("hash", UUID.randomUUID().toString().replace("-", ""));
        a.put("is_unavailable", 0);
        a.put("id_users_provider", intParam(p, "id_provider"));
        a.put("id_users_customer", intParam(p, "id_client"));
        a.put("id_services", intParam(p, "id_service"));
        a.put("id_google_calendar", "");
        a.put("etat", storedEtat(p.get("etat"), defaultEtat));
        a.put("id_tenant", tenantOf(p, a.getInt("id_users_provider")));
        appointments.add(a);
        return result(1);
    }

    synchronized JSONObject updateAppointment(Map<String, String> p) throws JSONException {
        JSONObject a = byId(appointments, intParam(p, "id_app"));
        if (a == null) {
            return result(0);
        }
        int provider = intParam(p, "id_provider");
        a.put("book_datetime", p.getOrDefault("book_time", a.optString("book_datetime")));
        a.put("start_datetime", p.getOrDefault("start_time", a.optString("start_datetime")));
        a.put("end_datetime", p.getOrDefault("end_time", a.optString("end_datetime")));
        a.put("notes", p.getOrDefault("notes", a.optString("notes")));
        a.put("id_users_provider", provider);
        a.put("id_users_customer", intParam(p, "id_client"));
        a.put("id_services", intParam(p, "id_service"));
        a.put("etat", storedEtat(p.get("etat"), a.optString("etat")));
        JSONObject doctor = byId(users, provider);
        if (doctor != null && doctor.has("id_tenant")) {
            a.put("id_tenant", doctor.optInt("id_tenant"));
        }
        return result(1);
    }

    synchronized JSONObject deleteAppointment(Map<String, String> p) throws JSONException {
        JSONObject a = byId(appointments, intParam(p, "id_app"));
        if (a == null) {
            return result(0);
        }
        appointments.remove(a);
        return result(1);
    }

    private int tenantOf(Map<String, String> p, int provider) {
        try {
            return Integer.parseInt(p.getOrDefault("id_tenant", "").trim());
        } catch (NumberFormatException e) {
            JSONObject doctor = byId(users, provider);
            return doctor == null ? 0 : doctor.optInt("id_tenant");
        }
    }

    private static String storedEtat(String given, String fallback) {
        if ("confirmed".equals(given) || "waiting".equals(given)) {
            return given;
        }
        return fallback;
    }

    private static String etatOf(JSONObject a) {
        LocalDateTime start = parseDb(a.optString("start_datetime", ""));
        if (start != null && start.isBefore(LocalDateTime.now())) {
            return "outdated";
        }
        return a.optString("etat", "");
    }

    static LocalDateTime parseDb(String text) {
        try {
            return LocalDateTime.parse(text.trim(), DB);
        } catch (DateTimeParseException e) {
            try {
                return LocalDateTime.parse(text.trim(), DB_NO_SECONDS);
            } catch (DateTimeParseException e2) {
                return null;
            }
        }
    }

    /** The free "HH:mm" starts of that doctor that day, as a JSON array text; a bad date throws DateTimeParseException. */
    synchronized String availableHours(int providerId, String date, int duration) {
        LocalDate day = LocalDate.parse(date, DAY);
        JSONArray hours = new JSONArray();
        JSONObject doctor = byId(users, providerId);
        if (doctor == null || doctor.optInt("id_roles") != 2) {
            return hours.toString();
        }
        int minutes = duration <= 0 ? 30 : duration;
        int tenant = doctor.optInt("id_tenant");
        LocalDateTime open = day.atTime(settingTime(tenant, "work_start", LocalTime.of(8, 0)));
        LocalDateTime close = day.atTime(settingTime(tenant, "work_end", LocalTime.of(18, 0)));
        List<LocalDateTime[]> busy = new ArrayList<>();
        for (JSONObject a : appointments) {
            if (a.optInt("id_users_provider") != providerId || !a.optString("etat").equals("confirmed")) {
                continue;
            }
            LocalDateTime s = parseDb(a.optString("start_datetime", ""));
            if (s == null) {
                continue;
            }
            LocalDateTime e = parseDb(a.optString("end_datetime", ""));
            busy.add(new LocalDateTime[]{s, e == null || !e.isAfter(s) ? s.plusMinutes(minutes) : e});
        }
        LocalDateTime now = LocalDateTime.now();
        for (LocalDateTime t = open; !t.plusMinutes(minutes).isAfter(close); t = t.plusMinutes(minutes)) {
            if (!t.isAfter(now)) {
                continue;
            }
            LocalDateTime end = t.plusMinutes(minutes);
            boolean free = true;
            for (LocalDateTime[] b : busy) {
                if (t.isBefore(b[1]) && b[0].isBefore(end)) {
                    free = false;
                    break;
                }
            }
            if (free) {
                hours.put(t.format(HOUR));
            }
        }
        return hours.toString();
    }

    private LocalTime settingTime(int tenant, String name, LocalTime fallback) {
        for (JSONObject s : ofTenant(settings, tenant)) {
            if (s.optString("name").equals(name)) {
                try {
                    return LocalTime.parse(s.optString("value", "").trim(), SETTING_TIME);
                } catch (DateTimeParseException e) {
                    return fallback;
                }
            }
        }
        return fallback;
    }

    // ---- uploads ----

    synchronized String addUpload(String extension, byte[] data) {
        uploadCount++;
        String name = "u" + uploadCount + "." + extension;
        uploads.put(name, data);
        return name;
    }

    synchronized byte[] upload(String name) {
        return uploads.get(name);
    }

    // ---- helpers ----

    private List<JSONObject> doctors() {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject u : users) {
            if (u.optInt("id_roles") == 2) {
                found.add(u);
            }
        }
        return found;
    }

    private JSONObject userByEmail(String email) {
        String wanted = email.trim();
        if (wanted.isEmpty()) {
            return null;
        }
        for (JSONObject u : users) {
            if (u.optString("email", "").equalsIgnoreCase(wanted)) {
                return u;
            }
        }
        return null;
    }

    private JSONObject userByFb(String idFb) {
        for (JSONObject u : users) {
            if (u.optString("id_fb", "").equals(idFb)) {
                return u;
            }
        }
        return null;
    }

    private static JSONObject byId(List<JSONObject> table, int id) {
        for (JSONObject row : table) {
            if (row.optInt("id") == id) {
                return row;
            }
        }
        return null;
    }

    private static List<JSONObject> ofTenant(List<JSONObject> table, int tenant) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject row : table) {
            if (row.optInt("id_tenant") == tenant) {
                found.add(row);
            }
        }
        return found;
    }

    private static int nextId(List<JSONObject> table) {
        int max = 0;
        for (JSONObject row : table) {
            max = Math.max(max, row.optInt("id"));
        }
        return max + 1;
    }

    /** A missing or unreadable number throws NumberFormatException; the server answers {"success":0}. */
    private static int intParam(Map<String, String> p, String name) {
        return Integer.parseInt(p.getOrDefault(name, "").trim());
    }

    private static String orEmpty(String value) {
        return value == null || value.trim().equals("null") ? "" : value.trim();
    }

    static JSONObject result(int success) throws JSONException {
        return new JSONObject().put("success", success);
    }

    private static JSONObject list(String key, List<JSONObject> rows, String[] fields) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject row : rows) {
            out.put(project(row, fields));
        }
        return result(1).put(key, out);
    }

    private static JSONObject project(JSONObject row, String[] fields) throws JSONException {
        JSONObject out = new JSONObject();
        for (String f : fields) {
            if (INT_FIELDS.contains(f)) {
                out.put(f, row.optInt(f));
            } else {
                out.put(f, row.optString(f, ""));
            }
        }
        return out;
    }
}
