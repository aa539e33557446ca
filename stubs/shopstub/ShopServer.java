// Stand-in for the shop server (http://www.shop.example/ShopMS/...) that the app talks to; it is not that server.
// JDK only, state in memory. The app reaches it through -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT.
package shopstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public class ShopServer {
    private static final Pattern PAIR = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");
    private final HttpServer server;
    private final boolean update;
    private final Path staff;
    private final Map<String, String> roles = new HashMap<>();       // phone -> customer, employees or need
    private final Map<String, String> addresses = new HashMap<>();   // phone -> building + dorm
    private final Set<String> online = new LinkedHashSet<>();        // couriers online
    private final List<String[]> orders = new ArrayList<>();         // {id, state, customer, courier, "id#num#..."}

    /** Listens on 127.0.0.1:port (0 picks a free port); update is the answer of UpdateAction/isneedupdate. */
    public ShopServer(int port, boolean update, Path staff) throws IOException {
        this.update = update;
        this.staff = staff;
        reset();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        boolean update = args.length > 1 && Boolean.parseBoolean(args[1]);
        ShopServer shop = new ShopServer(port, update, Paths.get("stubs/staff.txt"));
        System.out.println("shop server stand-in on 127.0.0.1:" + shop.port());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Back to the state it starts with: staff only, nobody online, no orders. */
    public synchronized void reset() throws IOException {
        roles.clear();
        addresses.clear();
        online.clear();
        orders.clear();
        for (String line : Files.readAllLines(staff, StandardCharsets.UTF_8)) {
            String[] field = line.trim().split("\\s+");
            if (field.length == 2 && !line.startsWith("#")) {
                roles.put(field[0], field[1]);
            }
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type = "text/plain; charset=UTF-8";
        int status = 200;
        if (path.startsWith("/ShopMS/WebContent/")) {
            body = picture(path);
            type = "image/png";
        } else {
            String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String answer = answer(path.replaceFirst("^/ShopMS/", ""), json(request));
            if (answer == null) {
                status = 404;
                answer = "not found";
            }
            body = answer.getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized String answer(String action, Map<String, String> in) {
        switch (action) {
            case "LogAction/logIn": {
                String phone = in.containsKey("phone") ? in.get("phone") : in.get("appusername");
                String role = roles.get(phone);
                return role == null ? "false" : phone + "#" + role;
            }
            case "LogAction/registered":
                return roles.containsKey(in.get("phone")) ? "false" : "true";
            case "LogAction/registeredyes":
                roles.put(in.get("phone"), "customer");
                addresses.put(in.get("phone"), in.get("address-a") + in.get("address-b"));
                return "true";
            case "CustomerModifyAction/ModifyAddress":
                addresses.put(in.get("appusername"), in.get("address-a") + in.get("address-b"));
                return "true";
            case "LogAction/getAddress":
                return addresses.getOrDefault(in.get("id"), "");
            case "LogAction/changeEmployeesState":
                if ("1".equals(in.get("sate_up1"))) {
                    online.add(in.get("sate_up2"));
                } else {
                    online.remove(in.get("sate_up2"));
                }
                return "true";
            case "OrderAction/onCustomerOrderJudge": {
                if (online.isEmpty()) {
                    return "false";
                }
                List<String> couriers = new ArrayList<>(online);
                String id = String.valueOf(orders.size() + 1);
                orders.add(new String[]{id, "待配送", in.get("USERID"), couriers.get(orders.size() % couriers.size()), in.get("AAAA")});
                return id;
            }
            case "OrderAction/getEmployeesOrder": {
                List<String> mine = new ArrayList<>();
                for (String[] order : orders) {
                    if (order[3].equals(in.get("appusername"))) {
                        mine.add(String.join("&", order));
                    }
                }
                return String.join(";", mine);
            }
            case "OrderAction/getNeedList": {
                Map<String, Integer> total = new LinkedHashMap<>();
                for (String[] order : orders) {
                    String[] goods = order[4].split("#");
                    for (int i = 0; i + 1 < goods.length; i += 2) {
                        total.merge(goods[i], Integer.parseInt(goods[i + 1]), Integer::sum);
                    }
                }
                List<String> need = new ArrayList<>();
                total.forEach((id, num) -> need.add(id + "#" + num));
                return String.join("#", need);
            }
            case "UpdateAction/isneedupdate":
                return String.valueOf(update);
            default:
                return null;
        }
    }

    /** A small picture of one colour, the colour taken from its path. */
    private static byte[] picture(String path) throws IOException {
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.6f, 0.9f);
        for (int x = 0; x < 32; x++) {
            for (int y = 0; y < 32; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** The flat JSON objects the app posts: string keys and string values. */
    private static Map<String, String> json(String body) {
        Map<String, String> map = new HashMap<>();
        Matcher m = PAIR.matcher(body);
        while (m.find()) {
            map.put(unescape(m.group(1)), unescape(m.group(2)));
        }
        return map;
    }

    private static String unescape(String s) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' && i + 1 < s.length()) {
                c = s.charAt(++i);
                if (c == 'u') {
                    c = (char) Integer.parseInt(s.substring(i + 1, i + 5), 16);
                    i += 4;
                } else if (c == 'n') {
                    c = '\n';
                }
            }
            out.append(c);
        }
        return out.toString();
    }
}
