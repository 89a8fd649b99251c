/*
 * Stand-in for the app's web backend, for the tests and the start command: the JUnit listener that
 * surefire registers (property `listener`), so it runs in the test JVM outside Robolectric's
 * sandbox. testRunStarted starts a private MariaDB (datadir target/mariadb/data, made by
 * mariadb-install-db on first use; its output goes to target/mariadb/log), loads
 * stubs/backend/schema.sql and data.sql into a fresh database `inter`, and starts BackendServer on
 * 127.0.0.1. testRunFinished and a shutdown hook stop both, so nothing is left running.
 *
 * System properties: http.proxyPort (the server's port, default 18555), backend.db.port (MariaDB's
 * port, default 13306), backend.dir (where schema.sql and data.sql are, default stubs/backend).
 * Paths are relative to the working directory (Maven runs the tests from the project root).
 */
package backend;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class BackendListener extends RunListener {

    private static Process mysqld;
    private static BackendServer server;
    private static boolean hooked;

    @Override
    public void testRunStarted(Description description) throws Exception {
        startBackend();
    }

    @Override
    public void testRunFinished(Result result) {
        stopBackend();
    }

    static int httpPort() {
        return Integer.getInteger("http.proxyPort", 18555);
    }

    static int dbPort() {
        return Integer.getInteger("backend.db.port", 13306);
    }

    private static String jdbcUrl(String database) {
        return "jdbc:mariadb://127.0.0.1:" + dbPort() + "/" + database + "?user=root&connectTimeout=3000";
    }

    /** Starts MariaDB, loads the schema and the sample data, and starts the HTTP server. */
    public static synchronized void startBackend() throws Exception {
        if (server != null) {
            return;
        }
        if (!hooked) {
            hooked = true;
            Runtime.getRuntime().addShutdownHook(new Thread(BackendListener::stopBackend, "backend-stop"));
        }
        try {
            startDatabase();
            load();
            server = new BackendServer(httpPort(), jdbcUrl("inter"));
            server.start();
        } catch (Exception e) {
            System.err.println("backend: could not start: " + e.getMessage());
            stopBackend();
            throw e;
        }
    }

    /** Stops the HTTP server and MariaDB (and waits for MariaDB to end). */
    public static synchronized void stopBackend() {
        if (server != null) {
            server.stop();
            server = null;
        }
        if (mysqld != null) {
            Process p = mysqld;
            mysqld = null;
            p.destroy();
            try {
                if (!p.waitFor(60, TimeUnit.SECONDS)) {
                    p.destroyForcibly();
                    p.waitFor(10, TimeUnit.SECONDS);
                }
            } catch (InterruptedException e) {
                p.destroyForcibly();
                Thread.currentThread().interrupt();
            }
        }
    }

    // ---------------------------------------------------------------------------------------------

    private static File base() {
        return new File("target/mariadb").getAbsoluteFile();
    }

    private static void startDatabase() throws Exception {
        File base = base();
        File data = new File(base, "data");
        File log = new File(base, "log");
        File pid = new File(base, "mysqld.pid");
        if (!base.isDirectory() && !base.mkdirs()) {
            throw new IOException("cannot make " + base);
        }
        stopStale(pid, data);

        if (!new File(data, "mysql").isDirectory()) {
            deleteTree(data);
            String install = find("mariadb-install-db", "mysql_install_db");
            run(log, 300, install, "--no-defaults", "--user=root", "--datadir=" + data.getPath(),
                    "--auth-root-authentication-method=normal", "--skip-test-db");
        }

        if (portTaken(dbPort())) {
            throw new IOException("port " + dbPort() + " is already in use; set -Dbackend.db.port to a free one");
        }

        File socket = new File(base, "mysqld.sock");
        if (socket.getPath().length() > 100) {
            socket = new File(System.getProperty("java.io.tmpdir"), "inter-mariadb-" + dbPort() + ".sock");
        }
        List<String> cmd = new ArrayList<>(Arrays.asList(find("mariadbd", "mysqld"), "--no-defaults",
                "--user=root",
                "--datadir=" + data.getPath(),
                "--socket=" + socket.getPath(),
                "--port=" + dbPort(),
                "--bind-address=127.0.0.1",
                "--skip-grant-tables",
                "--skip-name-resolve",
                "--pid-file=" + pid.getPath(),
                "--character-set-server=utf8mb4",
                "--collation-server=utf8mb4_unicode_ci",
                "--innodb-buffer-pool-size=64M"));
        ProcessBuilder pb = new ProcessBuilder(cmd);
        pb.redirectErrorStream(true);
        pb.redirectOutput(ProcessBuilder.Redirect.appendTo(log));
        mysqld = pb.start();

        long deadline = System.currentTimeMillis() + 60000;
        SQLException last = null;
        while (System.currentTimeMillis() < deadline) {
            if (!mysqld.isAlive()) {
                Process p = mysqld;
                mysqld = null;
                throw new IOException("MariaDB ended with code " + p.exitValue() + ": " + tail(log));
            }
            try (Connection c = DriverManager.getConnection(jdbcUrl(""))) {
                return;
            } catch (SQLException e) {
                last = e;
                Thread.sleep(200);
            }
        }
        throw new IOException("MariaDB did not answer in 60 s: " + (last == null ? "" : last.getMessage())
                + "\n" + tail(log));
    }

    /** A MariaDB left running on this datadir by a run that was killed is stopped first. */
    private static void stopStale(File pidFile, File data) throws Exception {
        if (!pidFile.isFile()) {
            return;
        }
        String pid = new String(Files.readAllBytes(pidFile.toPath()), StandardCharsets.UTF_8).trim();
        File cmdline = new File("/proc/" + pid + "/cmdline");
        if (pid.matches("\\d+") && cmdline.isFile()) {
            String cmd = new String(Files.readAllBytes(cmdline.toPath()), StandardCharsets.UTF_8);
            if (cmd.contains("--datadir=" + data.getPath())) {
                new ProcessBuilder("kill", pid).inheritIO().start().waitFor();
                long deadline = System.currentTimeMillis() + 60000;
                while (cmdline.exists() && System.currentTimeMillis() < deadline) {
                    Thread.sleep(200);
                }
            }
        }
        pidFile.delete();
    }

    private static boolean portTaken(int port) {
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress("127.0.0.1", port), 500);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Makes the database `inter` anew from schema.sql and data.sql. */
    private static void load() throws Exception {
        File dir = new File(System.getProperty("backend.dir", "stubs/backend"));
        try (Connection c = DriverManager.getConnection(jdbcUrl(""));
             Statement st = c.createStatement()) {
            st.execute("DROP DATABASE IF EXISTS inter");
            st.execute("CREATE DATABASE inter CHARACTER SET utf8mb4 COLLATE utf8mb4_unicode_ci");
            st.execute("USE inter");
            for (String name : new String[] {"schema.sql", "data.sql"}) {
                File f = new File(dir, name);
                String sql = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
                for (String statement : statements(sql)) {
                    try {
                        st.execute(statement);
                    } catch (SQLException e) {
                        throw new SQLException(f + ": " + e.getMessage() + "\nin: " + statement, e);
                    }
                }
            }
        }
    }

    /** Splits a script on the semicolons that end statements (not those in quotes or comments). */
    static List<String> statements(String sql) {
        List<String> out = new ArrayList<>();
        StringBuilder cur = new StringBuilder();
        int n = sql.length();
        for (int i = 0; i < n; i++) {
            char c = sql.charAt(i);
            if (c == '-' && i + 1 < n && sql.charAt(i + 1) == '-') {
                while (i < n && sql.charAt(i) != '\n') {
                    i++;
                }
                cur.append('\n');
            } else if (c == '/' && i + 1 < n && sql.charAt(i + 1) == '*') {
                int end = sql.indexOf("*/", i + 2);
                i = end < 0 ? n : end + 1;
                cur.append(' ');
            } else if (c == '\'' || c == '"' || c == '`') {
                cur.append(c);
                i++;
                while (i < n) {
                    char d = sql.charAt(i);
                    cur.append(d);
                    if (d == '\\' && c != '`' && i + 1 < n) {
                        cur.append(sql.charAt(++i));
                    } else if (d == c) {
                        if (i + 1 < n && sql.charAt(i + 1) == c) {
                            cur.append(sql.charAt(++i));
                        } else {
                            break;
                        }
                    }
                    i++;
                }
            } else if (c == ';') {
                if (!cur.toString().trim().isEmpty()) {
                    out.add(cur.toString().trim());
                }
                cur.setLength(0);
            } else {
                cur.append(c);
            }
        }
        if (!cur.toString().trim().isEmpty()) {
            out.add(cur.toString().trim());
        }
        return out;
    }

    private static String find(String... names) throws IOException {
        List<String> dirs = new ArrayList<>(Arrays.asList(System.getenv().getOrDefault("PATH", "").split(File.pathSeparator)));
        dirs.addAll(Arrays.asList("/usr/sbin", "/usr/bin", "/usr/local/sbin", "/usr/local/bin", "/sbin", "/bin"));
        for (String name : names) {
            for (String d : dirs) {
                File f = new File(d, name);
                if (!d.isEmpty() && f.canExecute()) {
                    return f.getPath();
                }
            }
        }
        throw new IOException("none of " + Arrays.toString(names) + " found; install Debian's mariadb-server");
    }

    private static void run(File log, int seconds, String... cmd) throws Exception {
        ProcessBuilder pb = new ProcessBuilder(cmd);
        pb.redirectErrorStream(true);
        pb.redirectOutput(ProcessBuilder.Redirect.appendTo(log));
        Process p = pb.start();
        if (!p.waitFor(seconds, TimeUnit.SECONDS)) {
            p.destroyForcibly();
            throw new IOException(cmd[0] + " did not finish in " + seconds + " s: " + tail(log));
        }
        if (p.exitValue() != 0) {
            throw new IOException(cmd[0] + " failed with code " + p.exitValue() + ": " + tail(log));
        }
    }

    private static String tail(File log) {
        try (RandomAccessFile f = new RandomAccessFile(log, "r")) {
            long start = Math.max(0, f.length() - 2000);
            byte[] b = new byte[(int) (f.length() - start)];
            f.seek(start);
            f.readFully(b);
            return "\n" + new String(b, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "(no log)";
        }
    }

    private static void deleteTree(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteTree(c);
            }
        }
        f.delete();
    }
}
