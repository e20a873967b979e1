// Stand-in for the shop's own WMS app config and COSMOS servers, which can't be had here. It listens
// on port 8080, answers the calls the app makes from the records of a plain data file
// (stubs/records.txt unless another is named), 404 where no record matches, and keeps and prints
// the box label verifications posted to it. Run: java stubs/StandInServer.java [data file]
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandInServer {

  /** Each answer as JSON, under the path (and query) that asks for it. */
  private static final Map<String, String> answers = new HashMap<>();
  private static final Map<String, List<String>> shipmentItems = new HashMap<>();
  private static final List<String> verifications = new ArrayList<>();

  public static void main(String[] args) throws IOException {
    for (String line : Files.readAllLines(Path.of(args.length > 0 ? args[0] : "stubs/records.txt"))) {
      String[] f = line.split("\\|");
      switch (f[0]) {
        case "warehouse" -> answers.put("/users/" + f[1] + "/warehouse",
            "{\"username\":\"" + f[1] + "\",\"warehouseCode\":\"" + f[2] + "\"}");
        case "shipment" -> answers.put("/inbound-shipments/" + f[1],
            "{\"shipmentId\":\"" + f[1] + "\",\"marketplace\":\"" + f[2] + "\"}");
        case "item" -> shipmentItems.computeIfAbsent(f[1], k -> new ArrayList<>()).add(
            "{\"shipmentId\":\"" + f[1] + "\",\"labelIndex\":" + f[2] + ",\"sku\":\"" + f[3] + "\"}");
        case "product" -> answers.put("/products/" + f[1] + "/" + f[2], "{\"marketplace\":\"" + f[1]
            + "\",\"sku\":\"" + f[2] + "\",\"modelNumber\":\"" + f[3] + "\"}");
        default -> { } // a comment or a blank line
      }
    }
    shipmentItems.forEach((shipmentId, items) -> answers.put(
        "/inbound-shipment-items?shipmentId=" + shipmentId, "[" + String.join(",", items) + "]"));

    HttpServer server = HttpServer.create(new InetSocketAddress(8080), 0);
    server.createContext("/", StandInServer::answer);
    server.start();
    System.out.println("Stand-in server on port 8080");
  }

  private static void answer(HttpExchange exchange) throws IOException {
    URI uri = exchange.getRequestURI();
    String answer;
    if (exchange.getRequestMethod().equals("POST")
        && uri.getPath().equals("/inbound-shipments/box-label-verifications")) {
      String posted = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
      // A JSON array of flat objects: split between "}" and "{".
      for (String verification : posted.replaceAll("^\\[|]$", "").split("(?<=}),(?=\\{)")) {
        verifications.add(verification);
        System.out.println("Verification " + verifications.size() + ": " + verification);
      }
      answer = "";
    } else {
      answer = answers.get(uri.getPath() + (uri.getQuery() == null ? "" : "?" + uri.getQuery()));
    }
    System.out.println(exchange.getRequestMethod() + " " + uri + " -> " + (answer == null ? 404 : 200));
    byte[] bytes = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().add("Content-Type", "application/json");
    exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
    exchange.getResponseBody().write(bytes);
    exchange.close();
  }
}
