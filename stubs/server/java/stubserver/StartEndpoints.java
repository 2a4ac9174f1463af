package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import stubserver.Router.Params;
import stubserver.Router.Refusal;
import stubserver.Router.Wrapper;

/**
 * What the start of the app calls: splash, home page, installed-game match, version check, and
 * the images the data's URLs name.
 */
final class StartEndpoints {
    /**
     * How many games the home page's "新游推荐" section lists.
     */
    private static final int NEW_GAMES = 3;

    private StartEndpoints() {
    }

    static void register(Router router, final Data data) {
        router.add("t201sdk/shanPing", Params.PLAIN, Wrapper.RESPONSE_DATA, request -> splash(data));
        router.add("t200sdk/smallApp_index", Params.PLAIN, Wrapper.RESPONSE_DATA, request -> home(data));
        router.add("t100/matchpkg", Params.PLAIN, Wrapper.RESPONSE_DATA, request -> matchPackages(data, request));
        router.add("t101/appversion", Params.PLAIN, Wrapper.RESPONSE_DATA, request -> version(data, request));
        router.add("img/*", Params.PLAIN, Wrapper.RAW, request -> png(request.path));
    }

    /**
     * The first banner: a game id opens the game (type 1), a web address the page (type 0).
     */
    private static JsonObject splash(Data data) {
        List<JsonObject> banners = data.list("banners");
        if (banners.isEmpty()) {
            throw new Refusal("暂无闪屏");
        }
        JsonObject banner = banners.get(0);
        String src = banner.get("src").getAsString();
        boolean web = src.startsWith("http://") || src.startsWith("https://");
        JsonObject splash = new JsonObject();
        splash.addProperty("type", web ? 0 : 1);
        splash.addProperty("splash_img_url", banner.get("img").getAsString());
        splash.addProperty("web_url", web ? src : "");
        splash.addProperty("game_id", web ? "" : src);
        return splash;
    }

    /**
     * Home2Bean: banners, the latest games (those not yet online as presale), the featured games,
     * the H5 zone, the games that have activities (the activity zone), the floating ad and a search
     * hint naming the most downloaded game.
     */
    private static JsonObject home(Data data) {
        List<JsonObject> games = data.list("games");
        JsonObject home = new JsonObject();
        home.add("lbt", Data.array(data.list("banners")));

        List<JsonObject> latest = new ArrayList<>(games);
        Collections.sort(latest, (a, b) -> b.get("online").getAsString().compareTo(a.get("online").getAsString()));
        String today = LocalDate.now().toString();
        JsonArray newGames = new JsonArray();
        for (JsonObject game : latest.subList(0, Math.min(NEW_GAMES, latest.size()))) {
            boolean presell = game.get("online").getAsString().compareTo(today) > 0;
            JsonObject item = Data.copy(game);
            item.addProperty("presell", String.valueOf(presell));
            item.addProperty("type", presell ? "1" : "0");
            newGames.add(item);
        }
        home.add("sxyg", newGames);

        JsonArray featured = new JsonArray();
        JsonObject mostDownloaded = null;
        for (JsonObject game : games) {
            if (game.get("featured").getAsBoolean()) {
                featured.add(game);
            }
            if (mostDownloaded == null || game.get("downloads").getAsInt() > mostDownloaded.get("downloads").getAsInt()) {
                mostDownloaded = game;
            }
        }
        home.add("jxyx", featured);
        if (mostDownloaded != null) {
            home.addProperty("search_hint", "大家都在搜：" + mostDownloaded.get("game_name").getAsString());
        }

        List<JsonObject> h5Games = data.list("h5games");
        JsonArray h5List = new JsonArray();
        for (JsonObject game : h5Games) {
            JsonObject item = Data.copy(game);
            item.addProperty("webgame", "1");
            h5List.add(item);
        }
        home.add("h5list", h5List);
        if (!h5Games.isEmpty()) {
            JsonObject h5Ad = new JsonObject();
            h5Ad.addProperty("src", "h5=" + h5Games.get(0).get("game_id").getAsString());
            h5Ad.addProperty("img", h5Games.get(0).get("icon").getAsString());
            h5Ad.addProperty("title", h5Games.get(0).get("game_name").getAsString());
            home.add("h5ad", h5Ad);
        }
        List<JsonObject> activities = data.list("game_activities");
        JsonArray activityGames = new JsonArray();
        for (JsonObject game : games) {
            if (Data.find(activities, "game_id", game.get("game_id").getAsString()) != null) {
                activityGames.add(game);
            }
        }
        home.add("hdzq", activityGames);
        home.add("fyt", data.object("fyt"));
        home.addProperty("download_enable", true);
        return home;
    }

    /**
     * pkgs is "package*label,package*label,...": returns the ids of the games whose package is
     * among them (the home page marks games by id).
     */
    private static List<String> matchPackages(Data data, Request request) {
        List<String> packages = new ArrayList<>();
        for (String item : request.require("pkgs").split(",")) {
            packages.add(item.split("\\*", 2)[0]);
        }
        List<String> ids = new ArrayList<>();
        for (JsonObject game : data.list("games")) {
            if (packages.contains(game.get("game_pkg").getAsString())) {
                ids.add(game.get("game_id").getAsString());
            }
        }
        return ids;
    }

    /**
     * VersionBean {code, des, url} of the app named by gameid.
     */
    private static JsonObject version(Data data, Request request) {
        JsonObject version = data.object("version");
        if (!version.get("gameid").getAsString().equals(request.require("gameid"))) {
            throw new Refusal("未知的应用");
        }
        JsonObject reply = new JsonObject();
        for (String key : Arrays.asList("code", "des", "url")) {
            reply.add(key, version.get(key));
        }
        return reply;
    }

    /**
     * A 64 x 64 PNG of one colour derived from the path.
     */
    private static byte[] png(String path) {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int colour = path.hashCode() & 0xffffff;
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, colour);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
