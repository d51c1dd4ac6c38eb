// Stand-in for the app's back end, which can't be had here: a small HTTP server on this machine.
// It keeps the body of each POST under its path (e-mail sign-ups under /email, analytics events
// under /analytics) and answers 200; GET /bonus serves the bonus list from a JSON file.
package backend;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Backend {

    public final Map<String, List<String>> recebidos = new ConcurrentHashMap<>();
    private final HttpServer server;

    public Backend(int porta, final String arquivoBonus) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", porta), 0);
        server.createContext("/", exchange -> {
            String caminho = exchange.getRequestURI().getPath();
            byte[] resposta = new byte[0];
            int status = 200;
            if (exchange.getRequestMethod().equals("POST")) {
                recebidos.computeIfAbsent(caminho, k -> new CopyOnWriteArrayList<>())
                        .add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            } else if (caminho.equals("/bonus")) {
                resposta = Files.readAllBytes(Paths.get(arquivoBonus));
            } else {
                status = 404;
            }
            exchange.sendResponseHeaders(status, resposta.length == 0 ? -1 : resposta.length);
            exchange.getResponseBody().write(resposta);
            exchange.close();
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }
}
