/*
 * Stand-in, on this machine, for the two outside servers the app calls:
 * - the company's ASMX web service (SOAP 1.1 at /service.asmx): web method Login, and web method get_sp for the
 *   stored procedures MSAFE_LOGIN, SCANPAJAK_CEK and SCANPAJAK_SIMPAN; users from stubs/data/users.txt
 *   (id,password,name,serverdb,version), saved fakturs kept in memory for each serverdb;
 * - the tax office's validation address: GET /faktur/<id> answers stubs/data/faktur/<id>.xml, 404 when there is none.
 * Run from the project's folder: java stubs/java/standin/StandInServer.java [port, 8090 by default]
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

public class StandInServer {
    static final Path DATA = Paths.get("stubs", "data");
    static final String SOAP = "http://schemas.xmlsoap.org/soap/envelope/";
    static final String AM = String.valueOf((char) 254);

    final HttpServer server;
    // saved fakturs by serverdb and faktur number
    public final Map<String, String> saved = new ConcurrentHashMap<>();

    public StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/service.asmx", this::service);
        server.createContext("/faktur/", this::faktur);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        StandInServer standIn = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("web service: " + standIn.url("/service.asmx") + ", fakturs: " + standIn.url("/faktur/<id>"));
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }

    void faktur(HttpExchange exchange) throws IOException {
        String id = exchange.getRequestURI().getPath().substring("/faktur/".length());
        Path file = DATA.resolve("faktur").resolve(id + ".xml");
        if (id.matches("[\\w.-]+") && Files.isRegularFile(file))
            reply(exchange, 200, "text/xml; charset=utf-8", Files.readString(file));
        else
            reply(exchange, 404, "text/plain", "faktur " + id + " not found");
    }

    void service(HttpExchange exchange) throws IOException {
        Element call;
        Map<String, String> in = new LinkedHashMap<>();
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Node body = factory.newDocumentBuilder().parse(exchange.getRequestBody()).getElementsByTagNameNS(SOAP, "Body").item(0);
            Node n = body.getFirstChild();
            while (!(n instanceof Element))
                n = n.getNextSibling();
            call = (Element) n;
            for (n = call.getFirstChild(); n != null; n = n.getNextSibling())
                if (n instanceof Element)
                    in.put(n.getLocalName(), n.getTextContent());
        } catch (Exception e) {
            reply(exchange, 400, "text/plain", "not a SOAP request: " + e);
            return;
        }
        Map<String, String> out = new LinkedHashMap<>();
        String method = call.getLocalName();
        if (method.equals("Login")) {
            String[] user = user(in.get("iUser"));
            boolean ok = user != null && user[1].equals(in.get("iPassword"));
            out.put("LoginResult", String.valueOf(ok));
            out.put("iNama", ok ? user[2] : "");
            out.put("iErrMsg", ok ? "" : "User ID atau password salah");
        } else if (method.equals("get_sp")) {
            out.put("iHasil", "");
            out.put("iErrMsg", getSp(in, out));
        } else {
            reply(exchange, 500, "text/plain", "no web method " + method);
            return;
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP
                + "\"><soap:Body><" + method + "Response xmlns=\"http://tempuri.org/\">");
        out.forEach((name, value) -> xml.append('<').append(name).append('>')
                .append(value.replace("&", "&amp;").replace("<", "&lt;")).append("</").append(name).append('>'));
        reply(exchange, 200, "text/xml; charset=utf-8", xml.append("</").append(method).append("Response></soap:Body></soap:Envelope>").toString());
    }

    // Runs stored procedure iProc: puts its answer into iHasil, answers its refusal ("" when there is none)
    String getSp(Map<String, String> in, Map<String, String> out) throws IOException {
        String data = in.getOrDefault("iData", "");
        String number = data.split(AM, -1)[0];
        switch (in.getOrDefault("iProc", "")) {
            case "MSAFE_LOGIN":
                String[] user = user(in.get("iUser"));
                if (user == null)
                    return "User " + in.get("iUser") + " tidak terdaftar";
                out.put("iHasil", user[3] + AM + url("/service.asmx") + AM + user[4]);
                return "";
            case "SCANPAJAK_CEK":
                return saved.containsKey(in.get("iServerDb") + AM + number) ? "Faktur Pajak " + number + " sudah tersimpan" : "";
            case "SCANPAJAK_SIMPAN":
                return saved.putIfAbsent(in.get("iServerDb") + AM + number, data) == null ? "" : "Faktur Pajak " + number + " sudah tersimpan";
            default:
                return "Prosedur " + in.get("iProc") + " tidak dikenal";
        }
    }

    // id, password, name, serverdb and version of a user, null for an unknown one
    static String[] user(String id) throws IOException {
        for (String line : Files.readAllLines(DATA.resolve("users.txt"))) {
            String[] user = line.split(",");
            if (user.length == 5 && user[0].equals(id))
                return user;
        }
        return null;
    }

    static void reply(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
