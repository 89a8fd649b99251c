/*
 * Stand-in for the app's web backend, for the tests and the start command (the real one cannot be
 * had). A small HTTP server (the JDK's com.sun.net.httpserver) over the MariaDB database that
 * BackendListener starts and fills from schema.sql and data.sql. The app's requests reach it
 * through the JVM's http.proxyHost/http.proxyPort, whatever their host; it routes on the `r`
 * parameter of / and /index.php. Every answer is computed from the database by queries.
 *
 * Run by hand: java -cp <classes>:<mariadb-java-client.jar> [-Dhttp.proxyPort=18555]
 * [-Dbackend.db.port=13306] backend.BackendServer   (from the project root; Ctrl-C stops it and
 * its MariaDB).
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class BackendServer {

    /** A date the app reads as "no date" (KnConstants.EMPTY_JOGO_DATA). */
    private static final String NO_DATE = "0000-00-00 00:00:00";
    private static final String DATE_FORMAT = "'%Y-%m-%d %H:%i:%s'";

    private final String jdbcUrl;
    private final HttpServer http;
    private final ExecutorService workers;

    public BackendServer(int port, String jdbcUrl) throws IOException {
        this.jdbcUrl = jdbcUrl;
        this.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 32);
        this.workers = Executors.newFixedThreadPool(4, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "backend-http");
                t.setDaemon(true);
                return t;
            }
        });
        http.setExecutor(workers);
        http.createContext("/", this::handle);
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
        workers.shutdownNow();
    }

    /** Starts MariaDB and the server as the tests do, and runs until the JVM is stopped. */
    public static void main(String[] args) throws Exception {
        BackendListener.startBackend();
        System.out.println("backend: serving on 127.0.0.1:" + BackendListener.httpPort()
                + " (use it as the HTTP proxy), MariaDB on 127.0.0.1:" + BackendListener.dbPort()
                + "; Ctrl-C stops both");
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------------------------------------
    // HTTP

    /** An answer that is not a 200: its status and message. */
    private static final class HttpError extends Exception {
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        Object answer;
        try {
            answer = route(ex);
        } catch (HttpError e) {
            status = e.status;
            answer = error(e.getMessage());
        } catch (SQLException e) {
            status = 500;
            answer = error("SQL: " + e.getMessage());
            System.err.println("backend: " + ex.getRequestURI() + ": " + e);
        } catch (RuntimeException e) {
            status = 500;
            answer = error(e.toString());
            System.err.println("backend: " + ex.getRequestURI() + ": " + e);
            e.printStackTrace();
        }
        byte[] body = Json.write(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.getResponseHeaders().set("Cache-Control", "no-cache, no-store");
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        }
        ex.close();
    }

    private static Map<String, Object> error(String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("error", message);
        return m;
    }

    private Object route(HttpExchange ex) throws HttpError, SQLException, IOException {
        URI uri = ex.getRequestURI();
        String path = uri.getRawPath();
        if (path != null && !path.isEmpty() && !"/".equals(path) && !"/index.php".equals(path)) {
            throw new HttpError(404, "no such path: " + path);
        }
        Map<String, String> q = params(uri.getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        if (body.length > 0) {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
                for (Map.Entry<String, String> e : params(text).entrySet()) {
                    if (!q.containsKey(e.getKey())) {
                        q.put(e.getKey(), e.getValue());
                    }
                }
            } else if (text.startsWith("{") && !q.containsKey("json")) {
                q.put("json", text);
            }
        }
        String r = q.get("r");
        if (r == null || r.isEmpty()) {
            // The calendar asks the bare host for timed sports: there is nothing to list.
            return new ArrayList<Object>();
        }
        switch (r) {
            case "site/sql":
                return siteSql(q);
            case "site/resultados":
                return resultados(q);
            case "site/tempoReal":
                return tempoReal(q);
            case "site/pontosAdversario":
                return pontosAdversario(q);
            case "evento/getUniversidades":
                return getUniversidades(q);
            case "evento/getDisputas":
                return getDisputas(q);
            case "appuser/cadastrar":
                return cadastrar(q);
            default:
                throw new HttpError(404, "no such route: " + r);
        }
    }

    private static Map<String, String> params(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return m;
        }
        for (String part : raw.split("&")) {
            if (part.isEmpty()) {
                continue;
            }
            int eq = part.indexOf('=');
            String k = decode(eq < 0 ? part : part.substring(0, eq));
            String v = eq < 0 ? "" : decode(part.substring(eq + 1));
            if (!m.containsKey(k)) {
                m.put(k, v);
            }
        }
        return m;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static int intParam(Map<String, String> q, String name) throws HttpError {
        String v = q.get(name);
        if (v == null || v.isEmpty()) {
            throw new HttpError(400, "missing parameter " + name);
        }
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new HttpError(400, "not a number: " + name + "=" + v);
        }
    }

    private Connection db() throws SQLException {
        return DriverManager.getConnection(jdbcUrl);
    }

    // ---------------------------------------------------------------------------------------------
    // site/sql: the app's own SQL, with each :name bound from "dados" as a JDBC parameter.

    private Object siteSql(Map<String, String> q) throws HttpError, SQLException {
        Map<String, Object> req = jsonObject(q.get("json"));
        Object sqlValue = req.get("sql");
        if (!(sqlValue instanceof String) || ((String) sqlValue).trim().isEmpty()) {
            throw new HttpError(400, "json has no sql");
        }
        Map<String, Object> dados = req.get("dados") instanceof Map ? asMap(req.get("dados"))
                : new LinkedHashMap<String, Object>();
        Map<String, Object> opt = req.get("opt") instanceof Map ? asMap(req.get("opt"))
                : new LinkedHashMap<String, Object>();
        boolean base64 = "true".equalsIgnoreCase(String.valueOf(opt.get("base64")));

        List<String> names = new ArrayList<>();
        String sql = positional((String) sqlValue, names);
        try (Connection c = db(); PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < names.size(); i++) {
                String name = names.get(i);
                if (!dados.containsKey(name)) {
                    throw new HttpError(400, "no value in dados for :" + name);
                }
                bind(ps, i + 1, dados.get(name));
            }
            if (ps.execute()) {
                try (ResultSet rs = ps.getResultSet()) {
                    return rows(rs, base64);
                }
            }
            Map<String, Object> done = new LinkedHashMap<>();
            done.put("rows", String.valueOf(ps.getUpdateCount()));
            return done;
        }
    }

    /**
     * Turns each :name outside quotes into ? and lists the names in order. A name is the longest
     * run of letters, digits and _ after the colon, so :id2 is id2, not id followed by 2.
     */
    static String positional(String sql, List<String> names) {
        StringBuilder out = new StringBuilder(sql.length());
        char quote = 0;
        for (int i = 0; i < sql.length(); i++) {
            char c = sql.charAt(i);
            if (quote != 0) {
                out.append(c);
                if (c == '\\' && quote != '`' && i + 1 < sql.length()) {
                    out.append(sql.charAt(++i));
                } else if (c == quote) {
                    quote = 0;
                }
            } else if (c == '\'' || c == '"' || c == '`') {
                quote = c;
                out.append(c);
            } else if (c == ':' && i + 1 < sql.length()
                    && (Character.isLetter(sql.charAt(i + 1)) || sql.charAt(i + 1) == '_')) {
                int j = i + 1;
                while (j < sql.length() && (Character.isLetterOrDigit(sql.charAt(j)) || sql.charAt(j) == '_')) {
                    j++;
                }
                names.add(sql.substring(i + 1, j));
                out.append('?');
                i = j - 1;
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    private static void bind(PreparedStatement ps, int index, Object value) throws SQLException {
        if (value == null) {
            ps.setNull(index, Types.VARCHAR);
        } else if (value instanceof Boolean) {
            ps.setBoolean(index, (Boolean) value);
        } else if (value instanceof Long) {
            ps.setLong(index, (Long) value);
        } else if (value instanceof Double) {
            ps.setDouble(index, (Double) value);
        } else if (value instanceof String) {
            ps.setString(index, (String) value);
        } else {
            ps.setString(index, Json.write(value));
        }
    }

    /** Rows as objects keyed by column label, values as text; a NULL leaves its key out. */
    private static List<Object> rows(ResultSet rs, boolean base64) throws SQLException {
        ResultSetMetaData md = rs.getMetaData();
        int n = md.getColumnCount();
        List<Object> list = new ArrayList<>();
        while (rs.next()) {
            Map<String, Object> row = new LinkedHashMap<>();
            for (int i = 1; i <= n; i++) {
                String v = text(rs, md, i);
                if (v == null) {
                    continue;
                }
                row.put(md.getColumnLabel(i),
                        base64 ? Base64.getEncoder().encodeToString(v.getBytes(StandardCharsets.UTF_8)) : v);
            }
            list.add(row);
        }
        return list;
    }

    private static String text(ResultSet rs, ResultSetMetaData md, int i) throws SQLException {
        int type = md.getColumnType(i);
        if (type == Types.BOOLEAN || (type == Types.BIT && md.getPrecision(i) <= 1)) {
            boolean b = rs.getBoolean(i);
            return rs.wasNull() ? null : String.valueOf(b);
        }
        return rs.getString(i);
    }

    // ---------------------------------------------------------------------------------------------
    // Games: site/resultados and site/tempoReal

    private static final String GAME_COLUMNS = "j.ID, j.nome, DATE_FORMAT(j.data, " + DATE_FORMAT + ") AS data,"
            + " j.status, j.nivel, j.paiID, j.ginasioID, g.nome AS ginasioNome, g.cidadeID, g.endereco,"
            + " em.ID AS emID, em.divisaoID, s.ID AS sexoID, s.nome AS sexoNome, s.nomeExibicao,"
            + " m.ID AS modalidadeID, m.nome AS modalidadeNome,"
            + " j.evento_universidade_1ID AS eu1, u1.ID AS u1, u1.nome AS u1nome, u1.cor AS u1cor, u1.torcida AS u1torcida,"
            + " j.evento_universidade_2ID AS eu2, u2.ID AS u2, u2.nome AS u2nome, u2.cor AS u2cor, u2.torcida AS u2torcida"
            + " FROM jogo j"
            + " JOIN evento_modalidade em ON em.ID = j.evento_modalidadeID"
            + " JOIN sexo s ON s.ID = em.sexoID"
            + " JOIN modalidade m ON m.ID = em.modalidadeID"
            + " LEFT JOIN ginasio g ON g.ID = j.ginasioID"
            + " LEFT JOIN evento_universidade eu1 ON eu1.ID = j.evento_universidade_1ID"
            + " LEFT JOIN universidade u1 ON u1.ID = eu1.universidadeID"
            + " LEFT JOIN evento_universidade eu2 ON eu2.ID = j.evento_universidade_2ID"
            + " LEFT JOIN universidade u2 ON u2.ID = eu2.universidadeID";

    /** One game row, as read by GAME_COLUMNS. */
    private static final class Game {
        int id;
        String nome;
        String data;
        String status;
        String nivel;
        String paiId;
        String ginasioId;
        String ginasioNome;
        String cidadeId;
        String endereco;
        String divisaoId;
        String sexoId;
        String sexoNome;
        String sexoExibicao;
        String modalidadeId;
        String modalidadeNome;
        Side[] sides = new Side[2];
        Score score;
    }

    /** A side of a game: its evento_universidade and universidade. */
    private static final class Side {
        String eu;
        String uni;
        String nome;
        String cor;
        String torcida;
    }

    private static Game game(ResultSet rs) throws SQLException {
        Game g = new Game();
        g.id = rs.getInt("ID");
        g.nome = rs.getString("nome");
        g.data = rs.getString("data");
        if (g.data == null) {
            g.data = NO_DATE;
        }
        g.status = rs.getString("status");
        g.nivel = rs.getString("nivel");
        g.paiId = rs.getString("paiID");
        g.ginasioId = rs.getString("ginasioID");
        g.ginasioNome = rs.getString("ginasioNome");
        g.cidadeId = rs.getString("cidadeID");
        g.endereco = rs.getString("endereco");
        g.divisaoId = rs.getString("divisaoID");
        g.sexoId = rs.getString("sexoID");
        g.sexoNome = rs.getString("sexoNome");
        g.sexoExibicao = rs.getString("nomeExibicao");
        g.modalidadeId = rs.getString("modalidadeID");
        g.modalidadeNome = rs.getString("modalidadeNome");
        for (int i = 0; i < 2; i++) {
            String p = i == 0 ? "1" : "2";
            String eu = rs.getString("eu" + p);
            if (eu != null) {
                Side s = new Side();
                s.eu = eu;
                s.uni = rs.getString("u" + p);
                s.nome = rs.getString("u" + p + "nome");
                s.cor = rs.getString("u" + p + "cor");
                s.torcida = rs.getString("u" + p + "torcida");
                g.sides[i] = s;
            }
        }
        return g;
    }

    private List<Game> games(Connection c, String where, List<Object> args) throws SQLException {
        List<Game> list = new ArrayList<>();
        try (PreparedStatement ps = c.prepareStatement("SELECT " + GAME_COLUMNS + " WHERE " + where
                + " ORDER BY j.data IS NULL, j.data, j.ID")) {
            for (int i = 0; i < args.size(); i++) {
                bind(ps, i + 1, args.get(i));
            }
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    list.add(game(rs));
                }
            }
        }
        scores(c, list);
        return list;
    }

    /** Points of one side in one period. */
    private static final class Period {
        int ordinal;
        String tipo;
        boolean closed;
        Map<String, Integer> points = new LinkedHashMap<>();
    }

    /** What the periods and scoring events of a game add up to. */
    private static final class Score {
        List<Period> periods = new ArrayList<>();
        Map<String, Integer> pontos = new LinkedHashMap<>();
        Map<String, Integer> penalty;
        List<Period> sets = new ArrayList<>();
        String vencedor = "";
        String perdedor = "";
    }

    /**
     * Adds up, for each game, the points of each side in each period it has been played in: a
     * scoring event gives its kind's `pontos` to the side that made it and its `pontosAdversario`
     * to the other side. Then works out the score (points of the regular periods and extra time,
     * or sets won), the shoot-out, and the winner and loser (the side ahead while a game is on).
     */
    private static void scores(Connection c, List<Game> games) throws SQLException {
        if (games.isEmpty()) {
            return;
        }
        Map<Integer, Game> byId = new LinkedHashMap<>();
        StringBuilder in = new StringBuilder();
        for (Game g : games) {
            byId.put(g.id, g);
            g.score = new Score();
            in.append(in.length() == 0 ? "?" : ",?");
        }
        String sql = "SELECT jt.jogoID, lado.euID, jt.ID AS jtID, mt.ordinal, mt.resultadoTipo,"
                + " jt.fim IS NOT NULL AS fechado,"
                + " COALESCE(SUM(CASE WHEN ma.ID IS NULL THEN 0"
                + "   WHEN ma.evento_universidadeID = lado.euID THEN t.pontos"
                + "   ELSE t.pontosAdversario END), 0) AS pontos"
                + " FROM jogo_tempo jt"
                + " JOIN modalidade_tempo mt ON mt.ID = jt.modalidade_tempoID"
                + " JOIN (SELECT ID AS jogoID, evento_universidade_1ID AS euID FROM jogo"
                + "       UNION ALL SELECT ID, evento_universidade_2ID FROM jogo) lado"
                + "   ON lado.jogoID = jt.jogoID AND lado.euID IS NOT NULL"
                + " LEFT JOIN marcacao ma ON ma.jogo_tempoID = jt.ID"
                + " LEFT JOIN tipomarcacao_modalidade tmm ON tmm.ID = ma.tipomarcacao_modalidadeID"
                + " LEFT JOIN tipomarcacao t ON t.ID = tmm.tipomarcacaoID"
                + " WHERE jt.jogoID IN (" + in + ")"
                + " GROUP BY jt.jogoID, lado.euID, jt.ID, mt.ordinal, mt.resultadoTipo, jt.fim"
                + " ORDER BY jt.jogoID, mt.ordinal, jt.ID";
        try (PreparedStatement ps = c.prepareStatement(sql)) {
            int i = 1;
            for (Integer id : byId.keySet()) {
                ps.setInt(i++, id);
            }
            try (ResultSet rs = ps.executeQuery()) {
                Period current = null;
                int currentJt = -1;
                while (rs.next()) {
                    Game g = byId.get(rs.getInt("jogoID"));
                    int jt = rs.getInt("jtID");
                    if (current == null || jt != currentJt) {
                        current = new Period();
                        currentJt = jt;
                        current.ordinal = rs.getInt("ordinal");
                        current.tipo = rs.getString("resultadoTipo");
                        current.closed = rs.getBoolean("fechado");
                        g.score.periods.add(current);
                    }
                    current.points.put(rs.getString("euID"), rs.getInt("pontos"));
                }
            }
        }
        for (Game g : games) {
            settle(g);
        }
    }

    private static void settle(Game g) {
        Score s = g.score;
        if (g.sides[0] == null || g.sides[1] == null) {
            return;
        }
        String a = g.sides[0].eu;
        String b = g.sides[1].eu;
        int pa = 0;
        int pb = 0;
        int setsA = 0;
        int setsB = 0;
        boolean setGame = false;
        for (Period p : s.periods) {
            int x = value(p.points, a);
            int y = value(p.points, b);
            if ("penalty".equals(p.tipo)) {
                if (s.penalty == null) {
                    s.penalty = new LinkedHashMap<>();
                    s.penalty.put(a, 0);
                    s.penalty.put(b, 0);
                }
                s.penalty.put(a, s.penalty.get(a) + x);
                s.penalty.put(b, s.penalty.get(b) + y);
            } else if ("set".equals(p.tipo)) {
                setGame = true;
                s.sets.add(p);
                if (p.closed || "finalizado".equals(g.status)) {
                    if (x > y) {
                        setsA++;
                    } else if (y > x) {
                        setsB++;
                    }
                }
            } else {
                pa += x;
                pb += y;
            }
        }
        if (setGame) {
            pa = setsA;
            pb = setsB;
        }
        s.pontos.put(a, pa);
        s.pontos.put(b, pb);
        if ("iniciado".equals(g.status) || "finalizado".equals(g.status)) {
            int cmp = Integer.compare(pa, pb);
            if (cmp == 0 && s.penalty != null) {
                cmp = Integer.compare(s.penalty.get(a), s.penalty.get(b));
            }
            s.vencedor = cmp >= 0 ? a : b;
            s.perdedor = cmp >= 0 ? b : a;
        }
    }

    private static int value(Map<String, Integer> m, String key) {
        Integer v = m.get(key);
        return v == null ? 0 : v;
    }

    /** The "resultado" object Resultado.fromJson reads; keys of the maps are evento_universidade ids. */
    private static Map<String, Object> resultado(Game g) {
        Map<String, Object> r = new LinkedHashMap<>();
        Score s = g.score;
        r.put("status", g.status);
        r.put("vencedorID", s.vencedor);
        r.put("perdedorID", s.perdedor);
        boolean started = "iniciado".equals(g.status) || "finalizado".equals(g.status);
        if (started && g.sides[0] != null && g.sides[1] != null) {
            r.put("pontos", texts(s.pontos));
            if (s.penalty != null) {
                r.put("penalty", texts(s.penalty));
            }
            if (!s.sets.isEmpty()) {
                Map<String, Object> sets = new LinkedHashMap<>();
                for (Period p : s.sets) {
                    Map<String, Object> set = new LinkedHashMap<>();
                    set.put(g.sides[0].eu, String.valueOf(value(p.points, g.sides[0].eu)));
                    set.put(g.sides[1].eu, String.valueOf(value(p.points, g.sides[1].eu)));
                    sets.put(String.valueOf(p.ordinal), set);
                }
                r.put("pontosSet", sets);
            }
        }
        return r;
    }

    private static Map<String, Object> texts(Map<String, Integer> m) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Integer> e : m.entrySet()) {
            out.put(e.getKey(), String.valueOf(e.getValue()));
        }
        return out;
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    private Object resultados(Map<String, String> q) throws HttpError, SQLException {
        StringBuilder where = new StringBuilder("1 = 1");
        List<Object> args = new ArrayList<>();
        boolean filtered = false;
        if (q.containsKey("eventoID")) {
            where.append(" AND em.eventoID = ?");
            args.add((long) intParam(q, "eventoID"));
            filtered = true;
        }
        if (q.containsKey("evtModID")) {
            where.append(" AND em.ID = ?");
            args.add((long) intParam(q, "evtModID"));
            filtered = true;
        }
        if (q.containsKey("status")) {
            where.append(" AND j.status = ?");
            args.add(q.get("status"));
        }
        if (q.containsKey("universidadeID")) {
            where.append(" AND (u1.ID = ? OR u2.ID = ?)");
            long id = intParam(q, "universidadeID");
            args.add(id);
            args.add(id);
        }
        if (q.containsKey("modalidadeID")) {
            where.append(" AND em.modalidadeID = ?");
            args.add((long) intParam(q, "modalidadeID"));
        }
        if (q.containsKey("ginasioID")) {
            where.append(" AND j.ginasioID = ?");
            args.add((long) intParam(q, "ginasioID"));
        }
        if (!filtered) {
            throw new HttpError(400, "site/resultados needs eventoID or evtModID");
        }
        List<Object> list = new ArrayList<>();
        try (Connection c = db()) {
            for (Game g : games(c, where.toString(), args)) {
                list.add(displayJogo(g));
            }
        }
        return list;
    }

    /** One element of site/resultados, as DisplayJogo.fromJson reads it. */
    private static Map<String, Object> displayJogo(Game g) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("paiID", orEmpty(g.paiId));
        o.put("nivel", g.nivel);
        o.put("divisao", g.divisaoId);

        Map<String, Object> jogo = new LinkedHashMap<>();
        jogo.put("ID", String.valueOf(g.id));
        jogo.put("nome", g.nome);
        jogo.put("data", g.data);
        jogo.put("status", g.status);
        for (int i = 0; i < 2; i++) {
            Map<String, Object> adv = new LinkedHashMap<>();
            Side s = g.sides[i];
            if (s != null) {
                adv.put("ID", s.uni);
                adv.put("evtUnivID", s.eu);
                adv.put("nome", s.nome);
                adv.put("cor", s.cor);
            }
            jogo.put(i == 0 ? "adv1" : "adv2", adv);
        }
        jogo.put("resultado", resultado(g));
        o.put("jogo", jogo);

        Map<String, Object> ginasio = new LinkedHashMap<>();
        if (g.ginasioId != null) {
            ginasio.put("ID", g.ginasioId);
            ginasio.put("nome", g.ginasioNome);
            ginasio.put("cidadeID", g.cidadeId);
            ginasio.put("endereco", orEmpty(g.endereco));
        }
        o.put("ginasio", ginasio);

        Map<String, Object> sexo = new LinkedHashMap<>();
        sexo.put("ID", g.sexoId);
        sexo.put("nome", g.sexoNome);
        sexo.put("nomeExibicao", g.sexoExibicao);
        o.put("sexo", sexo);

        Map<String, Object> modalidade = new LinkedHashMap<>();
        modalidade.put("ID", g.modalidadeId);
        modalidade.put("nome", g.modalidadeNome);
        o.put("modalidade", modalidade);
        return o;
    }

    private Object tempoReal(Map<String, String> q) throws HttpError, SQLException {
        long id = intParam(q, "jogoID");
        try (Connection c = db()) {
            List<Object> args = new ArrayList<>();
            args.add(id);
            List<Game> found = games(c, "j.ID = ?", args);
            if (found.isEmpty()) {
                throw new HttpError(404, "no game " + id);
            }
            Game g = found.get(0);

            Map<String, Object> jogo = new LinkedHashMap<>();
            jogo.put("ID", String.valueOf(g.id));
            jogo.put("nome", g.nome);
            jogo.put("data", g.data);
            jogo.put("status", g.status);
            jogo.put("ginasioID", orEmpty(g.ginasioId));
            jogo.put("evento_universidade_1ID", g.sides[0] == null ? "" : g.sides[0].eu);
            jogo.put("evento_universidade_2ID", g.sides[1] == null ? "" : g.sides[1].eu);
            jogo.put("vencedorID", g.score.vencedor);
            jogo.put("perdedorID", g.score.perdedor);
            jogo.put("modalidadeNome", g.modalidadeNome);
            jogo.put("modalidadeID", g.modalidadeId);
            jogo.put("sexo", g.sexoExibicao);
            jogo.put("sexoID", g.sexoId);
            jogo.put("resultado", resultado(g));
            jogo.put("tipoMarcacao", tiposMarcacao(c, g.modalidadeId));
            jogo.put("tempos", tempos(c, g.id));
            jogo.put("divisaoID", g.divisaoId);
            jogo.put("fase", g.nivel);
            jogo.put("paiID", orEmpty(g.paiId));

            Map<String, Object> out = new LinkedHashMap<>();
            out.put("jogo", jogo);
            for (int i = 0; i < 2; i++) {
                out.put(i == 0 ? "adv1" : "adv2", adversario(c, g, g.sides[i]));
            }
            return out;
        }
    }

    /** A side of site/tempoReal: its ID is the evento_universidade id (JogoEstatisticaJogadorFragment). */
    private static Map<String, Object> adversario(Connection c, Game g, Side s) throws SQLException {
        Map<String, Object> adv = new LinkedHashMap<>();
        if (s == null) {
            return adv;
        }
        adv.put("ID", s.eu);
        adv.put("evtUnivID", s.eu);
        adv.put("universidadeID", s.uni);
        adv.put("nome", s.nome);
        adv.put("cor", s.cor);
        adv.put("torcida", s.torcida);

        Map<String, Object> jogadores = new LinkedHashMap<>();
        try (PreparedStatement ps = c.prepareStatement(
                "SELECT jj.ID AS jjID, jg.ID, jg.pessoaID, jg.evento_universidadeID, p.nome, jg.numero"
                        + " FROM jogador_jogo jj"
                        + " JOIN jogador jg ON jg.ID = jj.jogadorID"
                        + " JOIN pessoa p ON p.ID = jg.pessoaID"
                        + " WHERE jj.jogoID = ? AND jg.evento_universidadeID = ?"
                        + " ORDER BY jg.numero, jj.ID")) {
            ps.setInt(1, g.id);
            ps.setString(2, s.eu);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    Map<String, Object> j = new LinkedHashMap<>();
                    j.put("ID", rs.getString("ID"));
                    j.put("pessoaID", rs.getString("pessoaID"));
                    j.put("evento_universidadeID", rs.getString("evento_universidadeID"));
                    j.put("nome", rs.getString("nome"));
                    j.put("numero", rs.getString("numero"));
                    j.put("jogador_jogoID", rs.getString("jjID"));
                    jogadores.put(rs.getString("jjID"), j);
                }
            }
        }
        adv.put("jogadores", jogadores);

        List<Object> marcacoes = new ArrayList<>();
        try (PreparedStatement ps = c.prepareStatement(
                "SELECT ma.ID, ma.jogoID, ma.evento_universidadeID, TIME_FORMAT(ma.horario, '%H:%i:%s') AS horario,"
                        + " tmm.tipomarcacaoID, ma.jogador_jogoID, ma.jogo_tempoID"
                        + " FROM marcacao ma"
                        + " JOIN tipomarcacao_modalidade tmm ON tmm.ID = ma.tipomarcacao_modalidadeID"
                        + " WHERE ma.jogoID = ? AND ma.evento_universidadeID = ?"
                        + " ORDER BY ma.horario, ma.ID")) {
            ps.setInt(1, g.id);
            ps.setString(2, s.eu);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("ID", rs.getString("ID"));
                    m.put("jogoID", rs.getString("jogoID"));
                    m.put("evento_universidadeID", rs.getString("evento_universidadeID"));
                    m.put("horario", rs.getString("horario"));
                    m.put("tipoMarcacaoID", rs.getString("tipomarcacaoID"));
                    m.put("jogador_jogoID", orEmpty(rs.getString("jogador_jogoID")));
                    m.put("jogo_tempoID", rs.getString("jogo_tempoID"));
                    marcacoes.add(m);
                }
            }
        }
        adv.put("marcacoes", marcacoes);
        return adv;
    }

    /** The kinds of scoring events of a sport, keyed by id, with their phrases. */
    private static Map<String, Object> tiposMarcacao(Connection c, String modalidadeId) throws SQLException {
        Map<String, Object> tipos = new LinkedHashMap<>();
        try (PreparedStatement ps = c.prepareStatement(
                "SELECT t.ID, t.nome, t.sigla, t.pontos, t.pontosAdversario"
                        + " FROM tipomarcacao_modalidade tmm JOIN tipomarcacao t ON t.ID = tmm.tipomarcacaoID"
                        + " WHERE tmm.modalidadeID = ? ORDER BY t.ID")) {
            ps.setString(1, modalidadeId);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    Map<String, Object> t = new LinkedHashMap<>();
                    t.put("ID", rs.getString("ID"));
                    t.put("pontos", rs.getString("pontos"));
                    t.put("nome", rs.getString("nome"));
                    t.put("sigla", rs.getString("sigla"));
                    t.put("pontosAdversario", rs.getString("pontosAdversario"));
                    tipos.put(rs.getString("ID"), t);
                }
            }
        }
        try (PreparedStatement ps = c.prepareStatement(
                "SELECT f.ID, f.tipomarcacaoID, f.frase"
                        + " FROM tipomarcacao_frase f"
                        + " JOIN tipomarcacao_modalidade tmm ON tmm.tipomarcacaoID = f.tipomarcacaoID"
                        + " WHERE tmm.modalidadeID = ? ORDER BY f.tipomarcacaoID, f.ID")) {
            ps.setString(1, modalidadeId);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    Map<String, Object> t = asMap(tipos.get(rs.getString("tipomarcacaoID")));
                    Map<String, Object> frases = asMap(t.get("frases"));
                    if (frases == null) {
                        frases = new LinkedHashMap<>();
                        t.put("frases", frases);
                    }
                    Map<String, Object> f = new LinkedHashMap<>();
                    f.put("ID", rs.getString("ID"));
                    f.put("frase", rs.getString("frase"));
                    frases.put(rs.getString("ID"), f);
                }
            }
        }
        return tipos;
    }

    /** The periods a game has been played in, keyed by jogo_tempo id. */
    private static Map<String, Object> tempos(Connection c, int jogoId) throws SQLException {
        Map<String, Object> tempos = new LinkedHashMap<>();
        try (PreparedStatement ps = c.prepareStatement(
                "SELECT jt.ID AS jtID, mt.ID, mt.nome, mt.duracao, mt.modalidadeID, mt.resultadoTipo, mt.ordinal,"
                        + " DATE_FORMAT(jt.inicio, " + DATE_FORMAT + ") AS inicio,"
                        + " DATE_FORMAT(jt.fim, " + DATE_FORMAT + ") AS fim"
                        + " FROM jogo_tempo jt JOIN modalidade_tempo mt ON mt.ID = jt.modalidade_tempoID"
                        + " WHERE jt.jogoID = ? ORDER BY mt.ordinal, jt.ID")) {
            ps.setInt(1, jogoId);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    Map<String, Object> t = new LinkedHashMap<>();
                    t.put("ID", rs.getString("ID"));
                    t.put("nome", rs.getString("nome"));
                    t.put("duracao", rs.getString("duracao"));
                    t.put("jogo_tempoID", rs.getString("jtID"));
                    t.put("modalidadeID", rs.getString("modalidadeID"));
                    t.put("resultadoTipo", rs.getString("resultadoTipo"));
                    t.put("ordinal", rs.getString("ordinal"));
                    t.put("inicio", rs.getString("inicio"));
                    if (rs.getString("fim") != null) {
                        t.put("fim", rs.getString("fim"));
                    }
                    tempos.put(rs.getString("jtID"), t);
                }
            }
        }
        return tempos;
    }

    // ---------------------------------------------------------------------------------------------
    // Rankings, averages, special events, push registration

    /**
     * evento/getUniversidades: every university of the event with its division and, when it has
     * placings or penalties, its place in the division (by points less penalties), its points as
     * a percentage of the division leader's, and the sums.
     */
    private Object getUniversidades(Map<String, String> q) throws HttpError, SQLException {
        int evento = intParam(q, "id");
        String sql = "SELECT x.*,"
                + " RANK() OVER (PARTITION BY x.divisaoID ORDER BY x.total DESC) AS posicao,"
                + " ROUND(100 * x.total / NULLIF(MAX(x.total) OVER (PARTITION BY x.divisaoID), 0)) AS porcentagem"
                + " FROM (SELECT eu.ID AS evtUnivID, eu.universidadeID, u.nome, eu.divisaoID,"
                + "         c.pontos, c.penalidades, c.pontos - c.penalidades AS total"
                + "       FROM evento_universidade eu"
                + "       JOIN universidade u ON u.ID = eu.universidadeID"
                + "       LEFT JOIN (SELECT evento_universidadeID, SUM(pontos) AS pontos, SUM(penalidades) AS penalidades"
                + "                  FROM evento_classificacao WHERE eventoID = ?"
                + "                  GROUP BY evento_universidadeID) c ON c.evento_universidadeID = eu.ID"
                + "       WHERE eu.eventoID = ?) x"
                + " ORDER BY x.divisaoID, x.total IS NULL, posicao, x.nome";
        List<Object> list = new ArrayList<>();
        try (Connection c = db(); PreparedStatement ps = c.prepareStatement(sql)) {
            ps.setInt(1, evento);
            ps.setInt(2, evento);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    Map<String, Object> o = new LinkedHashMap<>();
                    o.put("evtUnivID", rs.getString("evtUnivID"));
                    o.put("ID", rs.getString("universidadeID"));
                    o.put("nome", rs.getString("nome"));
                    o.put("divisao", rs.getString("divisaoID"));
                    if (rs.getString("total") != null) {
                        Map<String, Object> cl = new LinkedHashMap<>();
                        cl.put("classificacao", rs.getString("posicao"));
                        cl.put("porcentagem", rs.getString("porcentagem") == null ? "0" : rs.getString("porcentagem"));
                        cl.put("pontos", rs.getString("pontos"));
                        cl.put("penalidades", rs.getString("penalidades"));
                        cl.put("total", rs.getString("total"));
                        o.put("classificacao", cl);
                    }
                    list.add(o);
                }
            }
        }
        return list;
    }

    /**
     * site/pontosAdversario: per sport and sex, each university's points conceded per finished
     * game (shoot-outs left out): the other side's points plus what its own events gave away.
     */
    private Object pontosAdversario(Map<String, String> q) throws HttpError, SQLException {
        int evento = intParam(q, "eventoID");
        String sql = "SELECT em.modalidadeID, em.sexoID, eu.universidadeID, COUNT(*) AS jogos,"
                + " SUM(s.sofridos) AS sofridos, SUM(s.sofridos) / COUNT(*) AS media"
                + " FROM (SELECT lado.jogoID, lado.euID,"
                + "         COALESCE(SUM(CASE WHEN ma.ID IS NULL THEN 0"
                + "           WHEN ma.evento_universidadeID = lado.euID THEN t.pontosAdversario"
                + "           ELSE t.pontos END), 0) AS sofridos"
                + "       FROM (SELECT ID AS jogoID, evento_universidade_1ID AS euID FROM jogo WHERE status = 'finalizado'"
                + "             UNION ALL"
                + "             SELECT ID, evento_universidade_2ID FROM jogo WHERE status = 'finalizado') lado"
                + "       LEFT JOIN (marcacao ma"
                + "         JOIN jogo_tempo jt ON jt.ID = ma.jogo_tempoID"
                + "         JOIN modalidade_tempo mt ON mt.ID = jt.modalidade_tempoID AND mt.resultadoTipo <> 'penalty'"
                + "         JOIN tipomarcacao_modalidade tmm ON tmm.ID = ma.tipomarcacao_modalidadeID"
                + "         JOIN tipomarcacao t ON t.ID = tmm.tipomarcacaoID) ON ma.jogoID = lado.jogoID"
                + "       WHERE lado.euID IS NOT NULL"
                + "       GROUP BY lado.jogoID, lado.euID) s"
                + " JOIN jogo j ON j.ID = s.jogoID"
                + " JOIN evento_modalidade em ON em.ID = j.evento_modalidadeID"
                + " JOIN evento_universidade eu ON eu.ID = s.euID"
                + " WHERE em.eventoID = ?"
                + " GROUP BY em.modalidadeID, em.sexoID, eu.universidadeID"
                + " ORDER BY em.modalidadeID, em.sexoID, media, eu.universidadeID";
        List<Object> list = new ArrayList<>();
        try (Connection c = db(); PreparedStatement ps = c.prepareStatement(sql)) {
            ps.setInt(1, evento);
            try (ResultSet rs = ps.executeQuery()) {
                Map<String, Object> group = null;
                List<Object> unis = null;
                String key = null;
                while (rs.next()) {
                    String k = rs.getString("modalidadeID") + "/" + rs.getString("sexoID");
                    if (!k.equals(key)) {
                        key = k;
                        group = new LinkedHashMap<>();
                        unis = new ArrayList<>();
                        group.put("modalidadeID", rs.getString("modalidadeID"));
                        group.put("sexoID", rs.getString("sexoID"));
                        group.put("universidades", unis);
                        list.add(group);
                    }
                    Map<String, Object> u = new LinkedHashMap<>();
                    u.put("ID", rs.getString("universidadeID"));
                    u.put("media", rs.getString("media"));
                    u.put("jogos", rs.getString("jogos"));
                    u.put("pontos", rs.getString("sofridos"));
                    unis.add(u);
                }
            }
        }
        return list;
    }

    /** evento/getDisputas: the special events (competitions without two opponents). */
    private Object getDisputas(Map<String, String> q) throws HttpError, SQLException {
        int evento = intParam(q, "id");
        String sql = "SELECT d.ID, DATE_FORMAT(d.data, " + DATE_FORMAT + ") AS data, d.ginasioID, d.evento_modalidadeID,"
                + " em.modalidadeID, m.nome AS modalidadeNome, em.sexoID, em.divisaoID, dv.nome AS divisaoNome, d.nome"
                + " FROM disputa d"
                + " JOIN evento_modalidade em ON em.ID = d.evento_modalidadeID"
                + " JOIN modalidade m ON m.ID = em.modalidadeID"
                + " JOIN divisao dv ON dv.ID = em.divisaoID"
                + " WHERE em.eventoID = ?"
                + " ORDER BY d.data, d.ID";
        List<Object> list = new ArrayList<>();
        try (Connection c = db(); PreparedStatement ps = c.prepareStatement(sql)) {
            ps.setInt(1, evento);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    Map<String, Object> o = new LinkedHashMap<>();
                    for (String col : new String[] {"ID", "data", "ginasioID", "evento_modalidadeID", "modalidadeID",
                            "modalidadeNome", "sexoID", "divisaoID", "divisaoNome", "nome"}) {
                        o.put(col, orEmpty(rs.getString(col)));
                    }
                    list.add(o);
                }
            }
        }
        return list;
    }

    /**
     * appuser/cadastrar: stores a push registration {"userID","eventoID","universidadeID","ativo"}
     * (one row per userID and event; a new call updates it) and answers the stored row.
     */
    private Object cadastrar(Map<String, String> q) throws HttpError, SQLException {
        Map<String, Object> req = jsonObject(q.get("json"));
        Object user = req.get("userID");
        if (user == null || String.valueOf(user).trim().isEmpty()) {
            throw new HttpError(400, "json has no userID");
        }
        long evento = number(req.get("eventoID"), "eventoID");
        long uni = number(req.get("universidadeID"), "universidadeID");
        Object a = req.get("ativo");
        boolean ativo = a == null || Boolean.TRUE.equals(a) || "true".equalsIgnoreCase(String.valueOf(a))
                || "1".equals(String.valueOf(a));
        try (Connection c = db()) {
            try (PreparedStatement ps = c.prepareStatement(
                    "INSERT INTO appuser (userID, eventoID, universidadeID, ativo, cadastro, atualizacao)"
                            + " VALUES (?, ?, ?, ?, NOW(), NOW())"
                            + " ON DUPLICATE KEY UPDATE universidadeID = VALUES(universidadeID),"
                            + " ativo = VALUES(ativo), atualizacao = NOW()")) {
                ps.setString(1, String.valueOf(user));
                ps.setLong(2, evento);
                ps.setLong(3, uni);
                ps.setBoolean(4, ativo);
                ps.executeUpdate();
            }
            try (PreparedStatement ps = c.prepareStatement(
                    "SELECT ID, userID, eventoID, universidadeID, ativo FROM appuser WHERE userID = ? AND eventoID = ?")) {
                ps.setString(1, String.valueOf(user));
                ps.setLong(2, evento);
                try (ResultSet rs = ps.executeQuery()) {
                    List<Object> rows = rows(rs, false);
                    return rows.get(0);
                }
            }
        }
    }

    private static long number(Object v, String name) throws HttpError {
        if (v instanceof Long) {
            return (Long) v;
        }
        if (v instanceof Double) {
            return ((Double) v).longValue();
        }
        try {
            return Long.parseLong(String.valueOf(v).trim());
        } catch (NumberFormatException e) {
            throw new HttpError(400, "json has no number " + name);
        }
    }

    private static Map<String, Object> jsonObject(String text) throws HttpError {
        if (text == null || text.trim().isEmpty()) {
            throw new HttpError(400, "missing parameter json");
        }
        Object v;
        try {
            v = Json.parse(text);
        } catch (IllegalArgumentException e) {
            throw new HttpError(400, "bad json: " + e.getMessage());
        }
        if (!(v instanceof Map)) {
            throw new HttpError(400, "json is not an object");
        }
        return asMap(v);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asMap(Object o) {
        return (Map<String, Object>) o;
    }

    // ---------------------------------------------------------------------------------------------
    // JSON: objects are LinkedHashMaps, arrays Lists, strings Strings, numbers Long or Double.

    static final class Json {

        private final String s;
        private int i;

        private Json(String s) {
            this.s = s;
        }

        /**
         * Parses the first JSON value of the text; what follows it is ignored (one of the app's
         * statements ends with a stray "}"). Raw control characters inside strings are accepted
         * (EstatisticaTask sends TABs).
         */
        static Object parse(String text) {
            Json p = new Json(text);
            p.space();
            return p.value();
        }

        private IllegalArgumentException fail(String what) {
            return new IllegalArgumentException(what + " at " + i);
        }

        private void space() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
        }

        private Object value() {
            if (i >= s.length()) {
                throw fail("unexpected end");
            }
            char c = s.charAt(i);
            switch (c) {
                case '{':
                    return object();
                case '[':
                    return array();
                case '"':
                    return string();
                default:
                    if (s.startsWith("true", i)) {
                        i += 4;
                        return Boolean.TRUE;
                    }
                    if (s.startsWith("false", i)) {
                        i += 5;
                        return Boolean.FALSE;
                    }
                    if (s.startsWith("null", i)) {
                        i += 4;
                        return null;
                    }
                    return number();
            }
        }

        private Map<String, Object> object() {
            Map<String, Object> m = new LinkedHashMap<>();
            i++;
            space();
            if (i < s.length() && s.charAt(i) == '}') {
                i++;
                return m;
            }
            while (true) {
                space();
                if (i >= s.length() || s.charAt(i) != '"') {
                    throw fail("expected a key");
                }
                String k = string();
                space();
                if (i >= s.length() || s.charAt(i) != ':') {
                    throw fail("expected ':'");
                }
                i++;
                space();
                m.put(k, value());
                space();
                if (i < s.length() && s.charAt(i) == ',') {
                    i++;
                } else if (i < s.length() && s.charAt(i) == '}') {
                    i++;
                    return m;
                } else {
                    throw fail("expected ',' or '}'");
                }
            }
        }

        private List<Object> array() {
            List<Object> l = new ArrayList<>();
            i++;
            space();
            if (i < s.length() && s.charAt(i) == ']') {
                i++;
                return l;
            }
            while (true) {
                space();
                l.add(value());
                space();
                if (i < s.length() && s.charAt(i) == ',') {
                    i++;
                } else if (i < s.length() && s.charAt(i) == ']') {
                    i++;
                    return l;
                } else {
                    throw fail("expected ',' or ']'");
                }
            }
        }

        private String string() {
            StringBuilder b = new StringBuilder();
            i++;
            while (i < s.length()) {
                char c = s.charAt(i++);
                if (c == '"') {
                    return b.toString();
                }
                if (c != '\\') {
                    b.append(c);
                    continue;
                }
                if (i >= s.length()) {
                    break;
                }
                char e = s.charAt(i++);
                switch (e) {
                    case 'b':
                        b.append('\b');
                        break;
                    case 'f':
                        b.append('\f');
                        break;
                    case 'n':
                        b.append('\n');
                        break;
                    case 'r':
                        b.append('\r');
                        break;
                    case 't':
                        b.append('\t');
                        break;
                    case 'u':
                        if (i + 4 > s.length()) {
                            throw fail("bad \\u escape");
                        }
                        try {
                            b.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
                        } catch (NumberFormatException ex) {
                            throw fail("bad \\u escape");
                        }
                        i += 4;
                        break;
                    default:
                        b.append(e);
                }
            }
            throw fail("unterminated string");
        }

        private Object number() {
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) {
                i++;
            }
            String t = s.substring(start, i);
            if (t.isEmpty()) {
                throw fail("unexpected '" + s.charAt(i) + "'");
            }
            try {
                if (t.indexOf('.') < 0 && t.indexOf('e') < 0 && t.indexOf('E') < 0) {
                    return Long.parseLong(t);
                }
                return Double.parseDouble(t);
            } catch (NumberFormatException e) {
                throw fail("bad number " + t);
            }
        }

        static String write(Object v) {
            StringBuilder b = new StringBuilder();
            write(b, v);
            return b.toString();
        }

        private static void write(StringBuilder b, Object v) {
            if (v == null) {
                b.append("null");
            } else if (v instanceof String) {
                quote(b, (String) v);
            } else if (v instanceof Number || v instanceof Boolean) {
                b.append(v);
            } else if (v instanceof Map) {
                b.append('{');
                boolean first = true;
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                    if (!first) {
                        b.append(',');
                    }
                    first = false;
                    quote(b, String.valueOf(e.getKey()));
                    b.append(':');
                    write(b, e.getValue());
                }
                b.append('}');
            } else if (v instanceof List) {
                b.append('[');
                boolean first = true;
                for (Object o : (List<?>) v) {
                    if (!first) {
                        b.append(',');
                    }
                    first = false;
                    write(b, o);
                }
                b.append(']');
            } else {
                quote(b, String.valueOf(v));
            }
        }

        private static void quote(StringBuilder b, String s) {
            b.append('"');
            for (int k = 0; k < s.length(); k++) {
                char c = s.charAt(k);
                switch (c) {
                    case '"':
                        b.append("\\\"");
                        break;
                    case '\\':
                        b.append("\\\\");
                        break;
                    case '\n':
                        b.append("\\n");
                        break;
                    case '\r':
                        b.append("\\r");
                        break;
                    case '\t':
                        b.append("\\t");
                        break;
                    case '\b':
                        b.append("\\b");
                        break;
                    case '\f':
                        b.append("\\f");
                        break;
                    default:
                        if (c < 0x20 || c == '\u2028' || c == '\u2029') {
                            b.append(String.format("\\u%04x", (int) c));
                        } else {
                            b.append(c);
                        }
                }
            }
            b.append('"');
        }
    }
}
