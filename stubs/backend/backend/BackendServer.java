package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend, which can't be had here: a small HTTP server on 127.0.0.1 that
 * answers every call WebserviceHelper makes, keeping users, profiles, orders and payments in
 * memory, seeded from stubs/backend/seed.json. Replies are {"header": {"error", "message"},
 * "body": {...}}; a failed check answers error 1 with its message.
 */
public class BackendServer {

    private static final String[] PROFILE_FIELDS = {"security_question_id", "security_answer", "store_name",
            "bank_id", "first_name", "last_name", "email", "bank_name", "bank_address", "swift_code",
            "account_title", "account_number", "description", "business_address", "bank_status", "logo", "phone",
            "receipt_header_text", "receipt_footer_text", "receipt_bg_color", "receipt_text_color"};

    private final JSONObject seed;
    private final HttpServer server;
    private final Map<Integer, JSONObject> users = new HashMap<>();
    private final Map<Integer, JSONObject> orders = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private int nextOrderId;
    private volatile boolean answering = true;

    public BackendServer(String seedPath) throws IOException {
        try {
            seed = new JSONObject(new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8));
            reset();
        } catch (JSONException e) {
            throw new IOException("Bad seed file " + seedPath, e);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /**
     * When false, every connection is closed without an answer, as by a server that is down.
     */
    public void setAnswering(boolean answering) {
        this.answering = answering;
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    /**
     * Back to the seeded merchants and open orders, with no profile, payment or file kept.
     */
    public synchronized void reset() throws JSONException {
        users.clear();
        orders.clear();
        files.clear();
        JSONArray merchants = seed.getJSONArray("merchants");
        for (int i = 0; i < merchants.length(); i++) {
            JSONObject user = new JSONObject(merchants.getJSONObject(i).toString());
            users.put(user.getInt("user_id"), user);
        }
        nextOrderId = 100;
        JSONArray seeded = seed.getJSONArray("orders");
        for (int i = 0; i < seeded.length(); i++) {
            addOrder(seeded.getJSONObject(i).getInt("user_id"), seeded.getJSONObject(i).getString("total_amount"));
        }
    }

    /**
     * The order as the server keeps it (status open, paid or refunded), or null.
     */
    public synchronized JSONObject getOrder(int orderId) {
        return orders.get(orderId);
    }

    public synchronized JSONObject getUser(int userId) {
        return users.get(userId);
    }

    private JSONObject addOrder(int userId, String amount) throws JSONException {
        int id = nextOrderId++;
        JSONObject order = new JSONObject().put("order_id", id).put("order_id_display", 1000 + id)
                .put("user_id", userId).put("total_amount", amount).put("status", "open");
        orders.put(id, order);
        return order;
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (!answering) {
            throw new IOException("not answering");
        }
        String call = exchange.getRequestURI().getPath().substring("/api/".length());
        byte[] body = readAll(exchange.getRequestBody());
        try {
            byte[] image;
            synchronized (this) {
                image = call.startsWith("files/") ? files.get(call.substring(6)) : null;
            }
            if (image != null) {
                boolean jpeg = image.length > 1 && (image[0] & 0xff) == 0xff && (image[1] & 0xff) == 0xd8;
                send(exchange, jpeg ? "image/jpeg" : "image/png", image);
                return;
            }
            Request request = new Request(exchange, body);
            JSONObject reply;
            synchronized (this) {
                reply = answer(call, request);
            }
            send(exchange, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Failure f) {
            send(exchange, "application/json", error(f.getMessage()));
        } catch (JSONException | RuntimeException e) {
            send(exchange, "application/json", error("Bad request: " + e.getMessage()));
        }
    }

    private JSONObject answer(String call, Request request) throws JSONException, Failure {
        JSONObject body = new JSONObject();
        String message = "Success";
        switch (call) {
            case "loginEmail":
                body = login(request.field("email"), request.field("password"), null);
                break;
            case "login":
                body = login(request.field("auth_id"), request.field("auth_password"), request.field("secret_key"));
                break;
            case "forgetPassword":
                if (findByEmail(request.field("email")) == null) {
                    throw new Failure("No account uses this email address");
                }
                message = "A password reset link was sent to " + request.field("email");
                break;
            case "getSecurityQuestions":
                body.put("questions", seed.getJSONArray("questions"));
                break;
            case "startup":
                body.put("cc_payment_notice", seed.getString("cc_payment_notice"));
                body.put("states", new JSONObject().put("usa", seed.getJSONObject("states")));
                break;
            default:
                message = answerSignedIn(call, request, authorize(request), body);
        }
        return new JSONObject().put("header", new JSONObject().put("error", 0).put("message", message))
                .put("body", body);
    }

    private String answerSignedIn(String call, Request request, JSONObject user, JSONObject body)
            throws JSONException, Failure {
        switch (call) {
            case "setSecurityQuestion":
                if (!knownQuestion(request.field("security_question_id"))) {
                    throw new Failure("Unknown security question");
                }
                copy(request, user, "security_question_id", "security_question_id", "security_answer", "security_answer");
                return "Security question saved";
            case "setBusinessInfo":
                copy(request, user, "name", "store_name", "description", "description", "address",
                        "business_address", "phone", "phone");
                keepLogo(request, user);
                return "Business information saved";
            case "setReceiptInfo":
                copy(request, user, "header_text", "receipt_header_text", "footer_text", "receipt_footer_text",
                        "bg_color", "receipt_bg_color", "text_color", "receipt_text_color");
                keepLogo(request, user);
                return "Receipt design saved";
            case "setBankAccountInfo":
                copy(request, user, "bank_name", "bank_name", "bank_address", "bank_address", "swift_code",
                        "swift_code", "account_title", "account_title", "account_number", "account_number");
                user.put("bank_id", String.valueOf(user.getInt("user_id"))).put("bank_status", "active");
                return "Bank account saved";
            case "getUserDetails":
                JSONObject detail = new JSONObject();
                for (String field : PROFILE_FIELDS) {
                    detail.put(field, user.has(field) ? user.get(field).toString() : "null");
                }
                body.put("user_detail", detail);
                return "Success";
            case "getOrdersList":
                JSONArray list = new JSONArray();
                for (JSONObject order : orders.values()) {
                    if (order.getInt("user_id") == user.getInt("user_id") && order.getString("status").equals("open")) {
                        list.put(new JSONObject().put("order_id", String.valueOf(order.getInt("order_id")))
                                .put("order_id_display", String.valueOf(order.get("order_id_display")))
                                .put("total_amount", order.getString("total_amount")));
                    }
                }
                body.put("orders", list);
                return "Success";
            case "createOrder":
                JSONObject data = new JSONObject(request.json().getString("data"));
                double amount = data.optDouble("amount", 0);
                if (!(amount > 0)) {
                    throw new Failure("The order needs an amount above zero");
                }
                JSONObject order = addOrder(user.getInt("user_id"), String.format("%.2f", amount));
                order.put("data", data);
                body.put("order_id", String.valueOf(order.getInt("order_id"))).put("descriptor", seed.getString("descriptor"));
                return "Order created";
            case "checkCustomer":
                String email = new JSONObject(request.json().getString("data")).optString("email");
                JSONArray customers = seed.getJSONArray("customers");
                for (int i = 0; i < customers.length(); i++) {
                    if (customers.getJSONObject(i).getString("email").equalsIgnoreCase(email)) {
                        body.put("customer_info", customers.getJSONObject(i).toString());
                        return "Customer found";
                    }
                }
                throw new Failure("No customer with this email address");
            case "payNow":
                JSONObject toPay = ownOrder(request.field("order_id"), user, "open");
                if (!toPay.getString("total_amount").equals(request.field("amount"))) {
                    throw new Failure("The amount does not match the order");
                }
                if (request.field("card_number").isEmpty() || expired(request.field("exp_month"), request.field("exp_year"))) {
                    throw new Failure("The card was declined");
                }
                String number = request.field("card_number");
                toPay.put("status", "paid").put("card", number.substring(Math.max(0, number.length() - 4)));
                return "Payment approved";
            case "setCustomerSignatureForOrder":
                JSONObject signed = ownOrder(request.field("order_id"), user, null);
                if (request.files.isEmpty()) {
                    throw new Failure("No signature was sent");
                }
                String name = "signature_" + signed.getInt("order_id") + ".png";
                files.put(name, request.files.values().iterator().next());
                signed.put("signature", name);
                return "Signature saved";
            case "refundOrder":
                JSONObject refund = ownOrder(request.json().optString("order_id"), user, "paid");
                refund.put("status", "refunded");
                return "Order refunded";
            default:
                throw new Failure("Unknown call " + call);
        }
    }

    private JSONObject login(String email, String password, String secretKey) throws JSONException, Failure {
        JSONObject user = findByEmail(email);
        if (user == null || !user.getString("password").equals(password)
                || (secretKey != null && !user.getString("secret_key").equals(secretKey))) {
            throw new Failure("Invalid email or password");
        }
        user.put("token", UUID.randomUUID().toString());
        return new JSONObject().put("user_id", user.getInt("user_id")).put("token", user.getString("token"));
    }

    private JSONObject authorize(Request request) throws Failure {
        String userId = request.exchange.getRequestHeaders().getFirst("UserId");
        String token = request.exchange.getRequestHeaders().getFirst("Token");
        JSONObject user = userId == null || !userId.matches("\\d+") ? null : users.get(Integer.parseInt(userId));
        if (user == null || token == null || !token.equals(user.optString("token", null))) {
            throw new Failure("Your session has expired, please log in again");
        }
        return user;
    }

    private JSONObject findByEmail(String email) {
        for (JSONObject user : users.values()) {
            if (user.optString("email").equalsIgnoreCase(email)) {
                return user;
            }
        }
        return null;
    }

    private boolean knownQuestion(String id) throws JSONException {
        JSONArray questions = seed.getJSONArray("questions");
        for (int i = 0; i < questions.length(); i++) {
            if (String.valueOf(questions.getJSONObject(i).getInt("question_id")).equals(id)) {
                return true;
            }
        }
        return false;
    }

    private JSONObject ownOrder(String orderId, JSONObject user, String status) throws JSONException, Failure {
        JSONObject order = orderId.matches("\\d+") ? orders.get(Integer.parseInt(orderId)) : null;
        if (order == null || order.getInt("user_id") != user.getInt("user_id")) {
            throw new Failure("Order not found");
        }
        if (status != null && !status.equals(order.getString("status"))) {
            throw new Failure("The order is " + order.getString("status"));
        }
        return order;
    }

    private static boolean expired(String month, String year) {
        if (!month.matches("\\d{1,2}") || !year.matches("\\d{4}")) {
            return true;
        }
        Calendar now = Calendar.getInstance();
        int card = Integer.parseInt(year) * 12 + Integer.parseInt(month);
        return card < now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1;
    }

    /**
     * Copies request fields into the user's profile: pairs of request name and profile name. Each
     * field must be there and not empty.
     */
    private static void copy(Request request, JSONObject user, String... names) throws JSONException, Failure {
        for (int i = 0; i < names.length; i += 2) {
            if (request.field(names[i]).isEmpty()) {
                throw new Failure("Missing " + names[i]);
            }
        }
        for (int i = 0; i < names.length; i += 2) {
            user.put(names[i + 1], request.field(names[i]));
        }
    }

    private void keepLogo(Request request, JSONObject user) throws JSONException {
        byte[] logo = request.files.get("file");
        if (logo != null) {
            String name = "logo_" + user.getInt("user_id") + "_" + files.size() + ".jpg";
            files.put(name, logo);
            user.put("logo", getBaseUrl() + "files/" + name);
        }
    }

    private static byte[] error(String message) {
        try {
            return new JSONObject().put("header", new JSONObject().put("error", 1).put("message", message))
                    .toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange exchange, String type, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, data.length);
        OutputStream out = exchange.getResponseBody();
        out.write(data);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }

    private static class Failure extends Exception {
        Failure(String message) {
            super(message);
        }
    }

    /**
     * One request's fields, from a url-encoded form, a multipart form (with its files) or a JSON
     * body.
     */
    private static class Request {
        final HttpExchange exchange;
        final String text;
        final Map<String, String> fields = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();

        Request(HttpExchange exchange, byte[] body) throws IOException {
            this.exchange = exchange;
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")).trim();
            text = new String(body, StandardCharsets.UTF_8);
            if (type.startsWith("application/x-www-form-urlencoded")) {
                for (String pair : text.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                                URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                }
            } else if (type.startsWith("multipart/form-data")) {
                readParts(new String(body, StandardCharsets.ISO_8859_1), type.substring(type.indexOf("boundary=") + 9));
            }
        }

        private void readParts(String raw, String boundary) {
            for (String part : raw.split("--" + boundary)) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String head = part.substring(0, split);
                String content = part.substring(split + 4, part.lastIndexOf("\r\n"));
                int nameAt = head.indexOf("name=\"") + 6;
                String name = head.substring(nameAt, head.indexOf('"', nameAt));
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                if (head.contains("filename=\"")) {
                    files.put(name, bytes);
                } else {
                    fields.put(name, new String(bytes, StandardCharsets.UTF_8));
                }
            }
        }

        String field(String name) {
            String value = fields.get(name);
            return value == null ? "" : value.trim();
        }

        JSONObject json() throws JSONException {
            return new JSONObject(text);
        }
    }
}
