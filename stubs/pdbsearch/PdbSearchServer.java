/*
 * Stand-in for the PDB's molecule-name search service, which can't be reached from here. It
 * serves a folder of PDB files: for each POST it reads macromoleculeName from the XML body and
 * answers in plain text with the number of files whose HEADER or COMPND lines name it (ignoring
 * case), then the PDB ID of each (its file's name without .pdb), one a line.
 * Start: java pdbsearch.PdbSearchServer PORT FOLDER
 */
package pdbsearch;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpServer;

public class PdbSearchServer {
    private static final Pattern NAME = Pattern.compile("<macromoleculeName>(.*?)</macromoleculeName>", Pattern.DOTALL);

    public static HttpServer start(int port, final File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Matcher m = NAME.matcher(body);
            String name = m.find() ? m.group(1).trim().toUpperCase() : "";
            StringBuilder ids = new StringBuilder();
            int count = 0;
            File[] files = folder.listFiles((dir, file) -> file.toLowerCase().endsWith(".pdb"));
            Arrays.sort(files);
            for (File file : files) {
                for (String line : Files.readAllLines(file.toPath(), StandardCharsets.ISO_8859_1)) {
                    if (!name.isEmpty() && (line.startsWith("HEADER") || line.startsWith("COMPND"))
                            && line.toUpperCase().contains(name)) {
                        ids.append(file.getName(), 0, file.getName().length() - 4).append('\n');
                        count++;
                        break;
                    }
                }
            }
            byte[] answer = (count + "\n" + ids).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), new File(args[1]));
    }
}
