// Replacement for the pack list server behind R.string.json_link_menu, on this machine only.
// GET /paquetes?LINEAS=n&CANTIDAD=k&ESTADO=e answers the page that MainActivity.onStickerListLoaded
// parses: the packs k to k+n-1 of those in datos/packs.tsv whose estado is e, with tray_image_file
// and each image_file as full URLs under /imagenes/, where it serves the files of datos/imagenes/.
// Run from the project's root: java stubs/packserver/packserver/PackServer.java 8765
package packserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class PackServer {
    static final File DATOS = new File("stubs/packserver/datos");

    public static void main(String[] args) throws IOException {
        int puerto = Integer.parseInt(args[0]);
        start(puerto);
        System.out.println("Servidor de paquetes en http://localhost:" + puerto + "/paquetes");
    }

    public static HttpServer start(int puerto) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), puerto), 0);
        server.createContext("/paquetes", PackServer::pagina);
        server.createContext("/imagenes/", PackServer::imagen);
        server.start();
        return server;
    }

    static void pagina(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        for (String par : query == null ? new String[0] : query.split("&")) {
            String[] kv = par.split("=", 2);
            q.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        int lineas = Integer.parseInt(q.getOrDefault("LINEAS", "40"));
        int cantidad = Integer.parseInt(q.getOrDefault("CANTIDAD", "0"));
        String estado = q.getOrDefault("ESTADO", "1");
        String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/imagenes/";

        StringBuilder json = new StringBuilder("{\"android_play_store_link\":"
                + texto("https://play.google.com/store/apps/details?id=com.example.mexicanos") + ",\"sticker_packs\":[");
        int vistos = 0, escritos = 0;
        for (String linea : Files.readAllLines(new File(DATOS, "packs.tsv").toPath(), StandardCharsets.UTF_8)) {
            if (linea.isEmpty() || linea.startsWith("#")) continue;
            // identificador, nombre, autor, estado, descargas, bandeja, stickers
            String[] c = linea.split("\t");
            if (!c[3].equals(estado) || vistos++ < cantidad || escritos >= lineas) continue;
            if (escritos++ > 0) json.append(',');
            json.append("{\"identifier\":").append(texto(c[0]))
                    .append(",\"name\":").append(texto(c[1]))
                    .append(",\"publisher\":").append(texto(c[2]))
                    .append(",\"tray_image_file\":").append(texto(base + c[5]))
                    .append(",\"publisher_email\":").append(texto(c[2].toLowerCase() + "@stickers.example"))
                    .append(",\"publisher_website\":").append(texto("https://stickers.example/" + c[2].toLowerCase()))
                    .append(",\"privacy_policy_website\":\"\",\"license_agreement_website\":\"\"")
                    .append(",\"descargas\":").append(texto(c[4]))
                    .append(",\"stickers\":[");
            String[] stickers = c[6].split(",");
            for (int i = 0; i < stickers.length; i++) {
                json.append(i > 0 ? "," : "").append("{\"image_file\":").append(texto(base + stickers[i])).append('}');
            }
            json.append("]}");
        }
        json.append("]}");
        responder(ex, 200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void imagen(HttpExchange ex) throws IOException {
        String nombre = ex.getRequestURI().getPath().substring("/imagenes/".length());
        File archivo = new File(DATOS, "imagenes/" + nombre);
        if (nombre.contains("/") || !archivo.isFile()) {
            responder(ex, 404, "text/plain", "no existe".getBytes(StandardCharsets.UTF_8));
        } else {
            responder(ex, 200, nombre.endsWith(".png") ? "image/png" : "image/webp", Files.readAllBytes(archivo.toPath()));
        }
    }

    static String texto(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static void responder(HttpExchange ex, int codigo, String tipo, byte[] cuerpo) throws IOException {
        ex.getResponseHeaders().set("Content-Type", tipo);
        ex.sendResponseHeaders(codigo, cuerpo.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(cuerpo);
        }
    }
}
