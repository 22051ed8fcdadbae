import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;

/**
 * Stand-in for the app's score server, which can't be had here. It answers the scripts under
 * BaseUrl from a data folder, one file per script and id: "matches.pl" is matches.xml,
 * "sumary.pl?id=102" is sumary-102.xml, and any other name is the file of that name (an
 * article's picture). A missing file answers 404. "${server}" in a served XML file becomes
 * this server's own address, so the login template and picture URLs point back here. The
 * login script checks the username and password against users.txt ("id password" a line).
 * Arguments: port (default 8642, as in Scorecard.jad) and data folder (default stubs/data).
 */
public final class ScoreServer implements HttpHandler
{
	final File data;

	ScoreServer(File data)
	{
		this.data = data;
	}

	public static void main(String[] args) throws IOException
	{
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8642;
		HttpServer server = start(port, new File(args.length > 1 ? args[1] : "stubs/data"));
		System.out.println("score server on http://localhost:" + server.getAddress().getPort() + "/");
	}

	/** Starts a server on localhost; port 0 takes a free one. */
	public static HttpServer start(int port, File data) throws IOException
	{
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", new ScoreServer(data));
		server.start();
		return server;
	}

	public void handle(HttpExchange exchange) throws IOException
	{
		String path = exchange.getRequestURI().getPath();
		String name = path.substring(path.lastIndexOf('/') + 1);
		String query = exchange.getRequestURI().getRawQuery();
		byte[] body;
		if (name.equals("login.pl")) {
			body = login(param(query, "username"), param(query, "password")).getBytes("ISO-8859-1");
		} else {
			String id = param(query, "id");
			File file = new File(data, !name.endsWith(".pl") ? name
					: name.substring(0, name.length() - 3) + (id == null ? "" : "-" + id) + ".xml");
			if (!file.isFile()) {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
			body = read(file);
			if (file.getName().endsWith(".xml")) {
				String server = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
				body = new String(body, "ISO-8859-1").replace("${server}", server).getBytes("ISO-8859-1");
			}
		}
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** Answers as the canvas reads it: status=True, or status=False and error_msg ending in a newline. */
	String login(String user, String password) throws IOException
	{
		String[] users = new String(read(new File(data, "users.txt")), "ISO-8859-1").split("\n");
		for (int i = 0; i < users.length; i++) {
			String[] fields = users[i].trim().split(" ");
			if (fields[0].equals(user)) {
				if (fields.length > 1 && fields[1].equals(password)) {
					return "status=True\n";
				}
				return "status=False\nerror_msg=Wrong password for " + user + "\n";
			}
		}
		return "status=False\nerror_msg=Unknown login ID " + user + "\n";
	}

	static String param(String query, String key) throws IOException
	{
		if (query == null) {
			return null;
		}
		String[] pairs = query.split("&");
		for (int i = 0; i < pairs.length; i++) {
			if (pairs[i].startsWith(key + "=")) {
				return URLDecoder.decode(pairs[i].substring(key.length() + 1), "ISO-8859-1");
			}
		}
		return null;
	}

	static byte[] read(File file) throws IOException
	{
		return Files.readAllBytes(file.toPath());
	}
}
