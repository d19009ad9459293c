// Stand-in for the channel service (a WCF server at a fixed address that can't be had here): serves
// the category list, the channel lists, channel logos and a page per channel on 127.0.0.1, from the
// data file MobileTvService.json.
package mobiletv;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The data file is read once when the service is built; categories are then sorted by their
 * numeric Sira and channels by their numeric Id, and the server binds port 0 so the system picks a
 * free port. Each request's path below the base address is matched in cevapla, which builds the
 * answer from the two lists; category counts and channel addresses are worked out on each request,
 * and any JSON or runtime error gives a 500 carrying the error text.
 */
public class MobileTvService {

    private static final String YOL = "/Wcf/MobileTvWcf/";
    private final HttpServer server;
    private final List<JSONObject> kategoriler = new ArrayList<>();
    private final List<JSONObject> kanallar = new ArrayList<>();

    private MobileTvService() throws IOException, JSONException {
        try (InputStream in = MobileTvService.class.getResourceAsStream("/MobileTvService.json")) {
            JSONObject veri = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            ekle(kategoriler, veri.getJSONArray("Kategoriler"));
            ekle(kanallar, veri.getJSONArray("Kanallar"));
        }
        kategoriler.sort(Comparator.comparingInt(k -> Integer.parseInt(k.optString("Sira"))));
        kanallar.sort(Comparator.comparingInt(k -> Integer.parseInt(k.optString("Id"))));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(YOL, this::cevapla);
        server.start();
    }

    /** Starts the service on a free port of 127.0.0.1; url() gives its base address, the app's ServiceUrl. */
    public static MobileTvService baslat() throws IOException, JSONException {
        return new MobileTvService();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + YOL;
    }

    public void durdur() {
        server.stop(0);
    }

    private static void ekle(List<JSONObject> liste, JSONArray dizi) throws JSONException {
        for (int i = 0; i < dizi.length(); i++) {
            liste.add(dizi.getJSONObject(i));
        }
    }

    private void cevapla(HttpExchange exchange) throws IOException {
        String yol = exchange.getRequestURI().getPath().substring(YOL.length());
        String sorgu = exchange.getRequestURI().getQuery();
        try {
            if (yol.equals("MobileTvService.svc/KategoriListesi")) {
                gonder(exchange, 200, "application/json", kategoriListesi().toString().getBytes(StandardCharsets.UTF_8));
            } else if (yol.startsWith("MobileTvService.svc/KanalListesi/")) {
                String kategoriId = yol.substring("MobileTvService.svc/KanalListesi/".length());
                gonder(exchange, 200, "application/json", kanalListesi(kategoriId).toString().getBytes(StandardCharsets.UTF_8));
            } else if (yol.startsWith("LogoList/") && yol.endsWith(".png")) {
                gonder(exchange, 200, "image/png", logo(yol.substring("LogoList/".length(), yol.length() - 4)));
            } else if (yol.equals("Kanal") && sorgu != null && sorgu.startsWith("channel_id=")) {
                JSONObject kanal = kanal(sorgu.substring("channel_id=".length()).split("&")[0]);
                if (kanal == null) {
                    gonder(exchange, 404, "text/plain", new byte[0]);
                } else {
                    String sayfa = "<html><body><h1>" + kanal.getString("Adi") + "</h1></body></html>";
                    gonder(exchange, 200, "text/html; charset=utf-8", sayfa.getBytes(StandardCharsets.UTF_8));
                }
            } else {
                gonder(exchange, 404, "text/plain", new byte[0]);
            }
        } catch (JSONException | RuntimeException e) {
            gonder(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JSONObject kategoriListesi() throws JSONException {
        JSONArray dizi = new JSONArray();
        for (JSONObject kategori : kategoriler) {
            JSONObject cikti = new JSONObject(kategori.toString());
            cikti.put("KanalSayisi", String.valueOf(kanallariBul(kategori.getString("Id")).size()));
            dizi.put(cikti);
        }
        return new JSONObject().put("KategoriList", dizi);
    }

    private JSONObject kanalListesi(String kategoriId) throws JSONException {
        JSONArray dizi = new JSONArray();
        for (JSONObject kanal : kanallariBul(kategoriId)) {
            String id = kanal.getString("Id");
            dizi.put(new JSONObject()
                    .put("Id", id)
                    .put("Adi", kanal.getString("Adi"))
                    .put("ServerUrl", url() + "Kanal?channel_id=" + id)
                    .put("KanalUrl", url() + "Kanal?channel_id=" + id + "&izle=1"));
        }
        return new JSONObject().put("KanalList", dizi);
    }

    private List<JSONObject> kanallariBul(String kategoriId) throws JSONException {
        List<JSONObject> sonuc = new ArrayList<>();
        for (JSONObject kanal : kanallar) {
            if (kanal.getString("KategoriId").equals(kategoriId)) {
                sonuc.add(kanal);
            }
        }
        return sonuc;
    }

    private JSONObject kanal(String id) throws JSONException {
        for (JSONObject kanal : kanallar) {
            if (kanal.getString("Id").equals(id)) {
                return kanal;
            }
        }
        return null;
    }

    /** A solid square in a colour of the channel's own; -1 (no channel) gives a grey one. */
    private byte[] logo(String kanalId) throws IOException {
        int id = Integer.parseInt(kanalId);
        Color renk = id < 0 ? Color.GRAY : Color.getHSBColor((id * 0.17f) % 1f, 0.7f, 0.8f);
        BufferedImage resim = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 48; x++) {
            for (int y = 0; y < 48; y++) {
                resim.setRGB(x, y, renk.getRGB());
            }
        }
        ByteArrayOutputStream cikti = new ByteArrayOutputStream();
        ImageIO.write(resim, "png", cikti);
        return cikti.toByteArray();
    }

    private static void gonder(HttpExchange exchange, int kod, String tur, byte[] govde) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", tur);
        exchange.sendResponseHeaders(kod, govde.length == 0 ? -1 : govde.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(govde);
        }
    }
}
