package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

/**
 * What the stand-in serves besides the API: the images that the seed names (sites' icons and banners, poster
 * templates, covers), as small plain squares, and the outside site suggestions host (API.md 4,
 * app.infinitynewtab.com/typelist.php) answered from the seeded sites by keyword.
 */
class Placeholder {

    private static final String[] SEEDED = {"sites", "poster_templates", "articles", "activities"};

    /** Whether a seeded row names the path (absolute URLs end with it). */
    static boolean named(State state, String path) {
        for (String table : SEEDED) {
            for (JsonObject row : state.table(table)) {
                if (row.toString().contains(path + "\"")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A plain 48x48 square, its grey taken from the path so that different images differ. */
    static byte[] png(String path) {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        int shade = 140 + Math.abs(path.hashCode() % 90);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new Color(shade, shade, shade));
        g.fillRect(0, 0, 48, 48);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** The first ten seeded sites whose title or description has the keyword, as {name, src, url}. */
    static byte[] suggestions(State state, Request request) {
        String keyword = request.params.get("keyword");
        try {
            keyword = keyword == null ? "" : URLDecoder.decode(keyword, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        JsonArray found = new JsonArray();
        for (JsonObject site : state.table("sites")) {
            if (found.size() < 10 && !keyword.isEmpty() && (AccountActions.text(site, "title").contains(keyword)
                    || AccountActions.text(site, "description").contains(keyword))) {
                JsonObject item = new JsonObject();
                item.add("name", site.get("title"));
                item.add("src", site.get("icon"));
                item.add("url", site.get("url"));
                found.add(item);
            }
        }
        StandInServer.log(request.scheme + "://" + request.host + request.path + " suggestions " + keyword + " -> " + found.size());
        return found.toString().getBytes(StandardCharsets.UTF_8);
    }
}
