/*
 * Stand-in for the app's cloud configuration server (www.news-cloud.example): answers
 * POST /api/GetCloudMsgAdv with the records it holds for the requesting package (a new APK, a
 * version newer than the one the request names, and start-page images with their dates, each with
 * the MD5 of the file it holds; and the content domains) and serves those files under /files/,
 * resuming from a Range header.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public final class CloudHandler implements StubServer.HostHandler {

    public static final String HOST = "www.news-cloud.example";

    /** One record: func_type 3 (APK) or 4 (a section such as a start page). */
    private static final class Record {
        final int funcType;
        final String section;
        final String versionName;
        final int version;
        final String content;
        final String fileName;
        final int startDate;
        final int endDate;
        /** The MD5 announced for the file; set when the file is published. */
        String md5;

        Record(int funcType, String section, String versionName, int version, String content, String fileName,
               int startDate, int endDate) {
            this.funcType = funcType;
            this.section = section;
            this.versionName = versionName;
            this.version = version;
            this.content = content;
            this.fileName = fileName;
            this.startDate = startDate;
            this.endDate = endDate;
        }
    }

    private static final List<Record> RECORDS = new ArrayList<Record>();
    private static final Map<String, byte[]> FILES = new HashMap<String, byte[]>();

    static {
        reset();
    }

    /** The records every run starts with: version 1.1.0.1 of the app and one start page for 30 days. */
    public static synchronized void reset() {
        RECORDS.clear();
        FILES.clear();
        byte[] apk = new byte[64 * 1024];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) (i * 31 + 7);
        }
        publish(new Record(3, null, "1.1.0.1", 10100001, "新版特性一|新版特性二", "news-1.1.0.1.apk", 0, 0), apk);
        Calendar day = Calendar.getInstance();
        int today = dateNumber(day);
        day.add(Calendar.DAY_OF_MONTH, 30);
        publish(new Record(4, "newstart_page1", null, 1, "", "start1.png", today, dateNumber(day)), png(0xFF3366CC));
        RECORDS.add(new Record(4, "cp_domain", null, 1, "http://m.news.example,http://news.example", null, 0, 0));
    }

    private static void publish(Record record, byte[] data) {
        FILES.put(record.fileName, data);
        record.md5 = md5(data);
        RECORDS.add(record);
    }

    public static synchronized byte[] file(String fileName) {
        return FILES.get(fileName);
    }

    public static String fileUrl(String fileName) {
        return "http://" + HOST + "/files/" + fileName;
    }

    @Override
    public void handle(StubServer server, HttpExchange exchange, String path, byte[] body) throws IOException {
        if (path.equals("/api/GetCloudMsgAdv")) {
            StubServer.sendJson(exchange, answer(parseForm(new String(body, "UTF-8"))));
        } else if (path.startsWith("/files/")) {
            byte[] data = file(path.substring("/files/".length()));
            if (data == null) {
                StubServer.send(exchange, 404, "text/plain", new byte[0]);
                return;
            }
            StubServer.sendFile(exchange, data);
        } else {
            StubServer.send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    /** The records for the request's fields: no package, no answer; an APK only if its version is not the one asked with. */
    private static synchronized String answer(Map<String, String> request) {
        List<String> data = new ArrayList<String>();
        if (request.get("pkg") != null && !"null".equals(request.get("pkg"))) {
            for (Record r : RECORDS) {
                Map<String, Object> value = new LinkedHashMap<String, Object>();
                if (r.funcType == 3) {
                    if (r.versionName.equals(request.get("apkversion"))) {
                        continue;
                    }
                    value.put("version", r.version);
                    value.put("url", fileUrl(r.fileName));
                    value.put("content", r.content);
                    value.put("md5", r.md5);
                } else if (r.fileName == null) {
                    value.put("urls", r.content);
                } else {
                    value.put("logo_url", fileUrl(r.fileName));
                    value.put("md5", r.md5);
                    value.put("version", r.version);
                    value.put("starttime", r.startDate);
                    value.put("endtime", r.endDate);
                }
                Map<String, Object> item = new LinkedHashMap<String, Object>();
                item.put("func_type", r.funcType);
                if (r.section != null) {
                    item.put("section", r.section);
                }
                item.put("key_value", json(value));
                data.add(json(item));
            }
        }
        return "{\"error\":\"0\",\"count\":" + data.size() + ",\"data\":[" + String.join(",", data) + "]}";
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static String json(Map<String, Object> map) {
        StringBuilder b = new StringBuilder("{");
        for (Map.Entry<String, Object> e : map.entrySet()) {
            if (b.length() > 1) {
                b.append(',');
            }
            b.append(quote(e.getKey())).append(':');
            b.append(e.getValue() instanceof String ? quote((String) e.getValue()) : String.valueOf(e.getValue()));
        }
        return b.append('}').toString();
    }

    private static String quote(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                b.append('\\').append(c);
            } else if (c < 0x20) {
                b.append(String.format("\\u%04x", (int) c));
            } else {
                b.append(c);
            }
        }
        return b.append('"').toString();
    }

    private static int dateNumber(Calendar day) {
        return Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(day.getTime()));
    }

    private static byte[] png(int argb) {
        try {
            BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB);
            for (int x = 0; x < 8; x++) {
                for (int y = 0; y < 8; y++) {
                    image.setRGB(x, y, argb);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String md5(byte[] data) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(data)) {
                b.append(String.format("%02x", x & 0xff));
            }
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
